/*
 * A bottom sheet that lists folders, lets the user pick one, and hands the chosen folder id to an
 * OnConfirmListener. The folder list is copied from the caller at construction. Each GroupNoticeV2
 * row carries a tag, where 0 means not marked, and an optional groupAlbumList of second-level
 * folders shown by a nested adapter inside the row. Taps on rows go through the two adapterOnClick
 * overloads, which clear every mark, mark the tapped folder, store its folderId and redraw the
 * list. The post button either confirms the move, asking once more when the moved item still holds
 * content, or prompts for a name and creates a folder for the room on the server.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.view.PostDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择目标文件夹进行移动 的弹窗
 */
public class GroupNoticeMoveDialog extends Dialog implements View.OnClickListener {
    private TextView folderName;
    private View tv_cancel;
    private TextView tv_post;
    private RecyclerView recyclerView;
    private TextView title_tv;
    /**
     * When true, the marked top-level row expands to show its second-level folders. When false,
     * those folders are never shown.
     */
    private boolean isShowTwoFolder;//是否展示二级文件夹
    /**
     * A separate list holding the caller's elements. Removing entries here leaves the caller's
     * list intact, but writes to tag or folderName change the shared GroupNoticeV2 objects.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Set only by adapterOnClick. It stays null until the user taps a folder, and post() refuses
     * to continue while it is empty.
     */
    private String folderId;
    /**
     * Set only by the first constructor. When it is null, post() skips the content warning.
     */
    private GroupNoticeV2 picturesInfo;//被移动的内容
    private OnConfirmListener mOnConfirmListener;
    private Context context;
    /**
     * Set, together with roomId, only by the second constructor. addFolder reads both of them.
     */
    private CoreManager coreManager;//为了创建文件夹
    private String roomId;


    /**
     * Constructor for moving a given item. The loop removes only the first entry whose folderId is
     * empty, then stops. For example, [A(""), B("x"), C("")] becomes [B("x"), C("")].
     */
    public GroupNoticeMoveDialog(@NonNull Context context, GroupNoticeV2 picturesInfo, boolean isShowTwoFolder, List<GroupNoticeV2> groupAlbumInfoList, OnConfirmListener onConfirmListener) {
        super(context);
        this.context = context;
        this.picturesInfo = picturesInfo;
        this.isShowTwoFolder = isShowTwoFolder;
        this.mOnConfirmListener = onConfirmListener;
        list.addAll(groupAlbumInfoList);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).folderId)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Constructor for the case where the dialog may create folders, so it keeps coreManager and
     * roomId. It filters the list the same way as the first constructor.
     */
    public GroupNoticeMoveDialog(@NonNull Context context, CoreManager coreManager, String roomId, boolean isShowTwoFolder, List<GroupNoticeV2> groupAlbumInfoList, OnConfirmListener onConfirmListener) {
        super(context);
        this.context = context;
        this.coreManager = coreManager;
        this.roomId = roomId;
        this.isShowTwoFolder = isShowTwoFolder;
        this.mOnConfirmListener = onConfirmListener;
        list.addAll(groupAlbumInfoList);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).folderId)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * This constructor leaves picturesInfo, coreManager and roomId null. post() therefore confirms
     * without the content warning.
     */
    public GroupNoticeMoveDialog(@NonNull Context context, boolean isShowTwoFolder, List<GroupNoticeV2> groupAlbumInfoList, OnConfirmListener onConfirmListener) {
        super(context);
        this.context = context;
        this.isShowTwoFolder = isShowTwoFolder;
        this.mOnConfirmListener = onConfirmListener;
        list.addAll(groupAlbumInfoList);
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).folderId)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * title_tv is looked up in onCreate, so this must be called after the dialog has been created,
     * for example after show(). Before that, title_tv is still null.
     */
    public void setTitleText(String hintText) {
        title_tv.setText(hintText);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_move);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_post = findViewById(R.id.tv_post);
        recyclerView = findViewById(R.id.recyclerView);
        title_tv = findViewById(R.id.title_tv);
        folderName = findViewById(R.id.folderName);
        tv_cancel.setOnClickListener(this);
        tv_post.setOnClickListener(this);
        Log.e("----className----", this.getClass().getName());

        if (list != null) {
            list.size();
        }
        // The window spans the full width and 75% of the display height, so a 1920 px tall display
        // gives a 1440 px sheet. It sits at the bottom with a 50% dim behind it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (display.getHeight() * 0.75);
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        window.getDecorView().setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setDimAmount(0.5f);
        // The width is applied a second time from the screen-width helper, after the earlier
        // MATCH_PARENT setting.
        params.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.FullScreenDialogStyle);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_notice_move, list) {

            @Override
            protected void convert(BaseViewHolder holder, GroupNoticeV2 item) {
                // An empty name is replaced on the item itself, so the default label stays on the
                // shared object after this bind.
                if (TextUtils.isEmpty(item.folderName)) {
                    item.folderName = "默认文件夹名称";
                }
                holder.setText(R.id.folderName, item.folderName);
                RecyclerView recyclerViewtwo = holder.getView(R.id.recyclerView);
                // A tag of 0 shows the unmarked icon and collapses the row. Any other tag shows
                // the marked icon, and the children appear only when isShowTwoFolder is set.
                if (item.tag == 0) {
                    holder.setImageResource(R.id.iv_tag, R.mipmap.crow_no_select);
                    recyclerViewtwo.setVisibility(View.GONE);
                } else {
                    holder.setImageResource(R.id.iv_tag, R.mipmap.crow_select);
                    if (isShowTwoFolder) {
                        recyclerViewtwo.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewtwo.setVisibility(View.GONE);
                    }
                }
                // The row position is captured at bind time. Every selection calls
                // notifyDataSetChanged, which rebinds all rows, so the captured positions are
                // refreshed after each change.
                int position = holder.getPosition();
                holder.setOnClickListener(R.id.folderLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapterOnClick(position);
                    }
                });
                // The nested list gets a fresh layout manager and adapter on every bind. It is
                // cleared first so that a recycled row does not keep the previous item's children
                // when this item has none.
                recyclerViewtwo.setLayoutManager(new LinearLayoutManager(context));
                recyclerViewtwo.setAdapter(null);
                if (item.groupAlbumList != null) {
                    // 二级文件夹
                    recyclerViewtwo.setAdapter(new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_notice_move, item.groupAlbumList) {

                        @Override
                        protected void convert(BaseViewHolder holder, GroupNoticeV2 item) {
                            if (TextUtils.isEmpty(item.folderName)) {
                                item.folderName = "默认文件夹名称";
                            }
                            holder.setText(R.id.folderName, item.folderName);
                            if (item.tag == 0) {
                                holder.setImageResource(R.id.iv_tag, R.mipmap.crow_no_select);
                            } else {
                                holder.setImageResource(R.id.iv_tag, R.mipmap.crow_select);
                            }
                            holder.setOnClickListener(R.id.folderLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A child tap passes two values: the parent position captured
                                    // by the outer bind, and the child's own position within the
                                    // nested list.
                                    adapterOnClick(position, holder.getPosition());
                                }
                            });
                        }
                    });
                }
            }
        });

    }

    /**
     * Selects a second-level folder. It first clears the tags at both levels. A tap on (1, 2) then
     * sets list[1].tag and list[1].groupAlbumList[2].tag to 1 and takes folderId from that child.
     * Marking the parent keeps its row expanded after the redraw.
     */
    private void adapterOnClick(int position, int childPosition) {
        for (GroupNoticeV2 groupNoticeV2 : list) {
            groupNoticeV2.tag = 0;
            if (groupNoticeV2.groupAlbumList != null) {
                for (GroupNoticeV2 groupNoticeV22 : groupNoticeV2.groupAlbumList) {
                    groupNoticeV22.tag = 0;
                }
            }

        }
        list.get(position).tag = 1;
        list.get(position).groupAlbumList.get(childPosition).tag = 1;
        folderId = list.get(position).groupAlbumList.get(childPosition).folderId;
        // The full redraw rebinds every row and rebuilds the nested adapters, so icons and
        // expansion follow the new tags.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Selects a top-level folder. Only that row is marked and folderId becomes its own id. When
     * isShowTwoFolder is set, the row expands on the redraw.
     */
    private void adapterOnClick(int position) {
        for (GroupNoticeV2 groupNoticeV2 : list) {
            groupNoticeV2.tag = 0;
            if (groupNoticeV2.groupAlbumList != null) {
                for (GroupNoticeV2 groupNoticeV22 : groupNoticeV2.groupAlbumList) {
                    groupNoticeV22.tag = 0;
                }
            }
        }
        list.get(position).tag = 1;
        folderId = list.get(position).folderId;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_post: {
                // The post button's action depends on its current text. When the text equals the
                // confirm label, the move is confirmed; any other text starts folder creation
                // instead.
                if (tv_post.getText().toString().equals("确定")) {
                    post();
                } else {
                    addFolder();
                }
                break;
            }
        }
    }

    /**
     * A folder must be chosen first. If the moved item has any non-empty notice, activity or share
     * list, a PostDialog warns the user, and the listener runs only if that warning is confirmed.
     * Otherwise the listener runs at once. In both paths this dialog dismisses right after the
     * listener.
     */
    private void post() {
        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.showToast(context, "请选择文件夹");
            return;
        }
        boolean hasContent = false;

        if (picturesInfo != null) {
            if (picturesInfo.noticeList != null && picturesInfo.noticeList.size() > 0) {
                hasContent = true;
            }
            if (picturesInfo.activityList != null && picturesInfo.activityList.size() > 0) {
                hasContent = true;
            }
            if (picturesInfo.groupShareList != null && picturesInfo.groupShareList.size() > 0) {
                hasContent = true;
            }
        }
        if (hasContent) {
            PostDialog dialog = new PostDialog(getContext(), "该文件夹和文件中的内容将会一起被移动，是否确定移动。", new PostDialog.OnClickListener() {
                @Override
                public void post() {
                    mOnConfirmListener.onConfirmListener(folderId);
                    GroupNoticeMoveDialog.this.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.show();
        } else {
            mOnConfirmListener.onConfirmListener(folderId);
            dismiss();
        }
    }

    /**
     * 新建文件夹
     */
    private void addFolder() {
        // An empty name is rejected with a toast. Spaces are removed only for the sensitive-word
        // check, and the name as typed is what gets sent.
        new InputModiyPhotoDialog(context, new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String v) {
                if (TextUtils.isEmpty(v)) {
                    ToastUtil.showToast(context, "请输入文件夹名字");
                } else {
                    if (!TextUtils.isEmpty(v)) {
                        //敏感词检测
                        String content = v.replace(" ", "");
                        if (SensitiveWordsUtils.contains(content)) {
                            ToastUtil.showToast(context, "文件夹名字包含敏感词，请重新输入");
                            return;
                        }
                    }
                    // The request carries a JSON array holding one object with folderName,
                    // roomType 2 (a group) and opType "1". It is sent together with the access
                    // token and roomId, and both of those come from the second constructor.
                    List<Map<String, Object>> folders = new ArrayList<>();
                    Map<String, Object> map = new HashMap<>();
                    map.put("folderName", v);
                    map.put("roomType", 2);//群
                    map.put("opType", "1");
                    folders.add(map);

                    final HashMap<String, String> params = new HashMap<>();
                    params.put("access_token", coreManager.getSelfStatus().accessToken);
                    params.put("folders", JSON.toJSONString(folders));
                    params.put("roomId", roomId);
                    HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                            .params(params)
                            .build()
                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                @Override
                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                    // A result code of 1 means success. Any other code shows the
                                    // server's message.
                                    if (result.getResultCode() != 1) {//1 成功
                                        ToastUtils.showShort(result.getResultMsg());
                                        return;
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    // A failed request shows a generic "folder creation failed"
                                    // toast.
                                    ToastUtil.showToast(context, "创建文件夹失败");
                                }
                            });
                }
            }
        }).show();
    }

    /**
     * Receives the chosen folder id once the move is confirmed, just before the dialog dismisses.
     */
    public interface OnConfirmListener {
        void onConfirmListener(String folderId);
    }
}
