/*
 * Shows a room's folders in a three-column grid and lets the user pick one, open a folder's album
 * sublist, or create a new folder. start passes the list URL, room id and room type as extras;
 * onCreate reads them, binds views, sets up the title bar, builds the adapter over list and then
 * calls getFolder. State is shared across these callbacks: list holds the top-level folders,
 * folderType records whether the grid shows list (1) or a sublist (2), and folderId holds the
 * current pick. Tapping post sends that pick over EventBus and closes the screen.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.view.MergerStatus;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RoomFolderListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.post)
    View post;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataTV)
    View noDataTV;
    /**
     * Top-level folders; getFolder clears and refills this same list in place so the adapter,
     * which wraps it at creation, sees the new rows, and the back button restores it with
     * setNewData.
     */
    private List<GroupNoticeV2> list=new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * Holds the selected GroupNoticeV2 object itself, not an id; stays null until a row or its tag
     * icon selects something, and onClick will not finish while it is null.
     */
    private GroupNoticeV2 folderId=null;
    private String url;
    private String roomId;
    /**
     * Read from the extras and forwarded to the server as the "type" filter and as roomType in
     * new-folder requests.
     */
    private int roomType;
    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context,String url,String roomId,int type){
        Intent intent = new Intent(context, RoomFolderListActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("roomId",roomId);
        intent.putExtra("roomType",type);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_folder_list);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        roomId = getIntent().getStringExtra("roomId");
        // A missing extra yields 0, which getFolder treats as no type filter.
        roomType=getIntent().getIntExtra("roomType",0);
        initActionBar();
        post.setOnClickListener(this);
        setAdapter();
        // getFolder's response handler calls adapter, so the adapter must be built first.
        getFolder();
    }

    /**
     * 1 while the grid shows list, 2 while it shows some folder's groupAlbumList; it picks the row
     * icon and decides whether back closes the activity.
     */
    private int folderType=1;
    private void setAdapter() {
        adapter = new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_folder_v2,list) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2 item) {
                // The default name is written into the bean itself, not just the label, so the
                // item keeps it afterwards.
                if (TextUtils.isEmpty(item.folderName)) {
                    item.folderName = "默认文件夹名称";
                }
                ImageView folder_img = helper.getView(R.id.folder_img);
                // The icon follows the screen-wide folderType rather than the item, so every row
                // on one page shows the same icon.
                if (folderType == 1) {
                    //文件夹
                    folder_img.setImageResource(R.mipmap.file_ico);
                } else {
                    //图片
                    folder_img.setImageResource(R.mipmap.ico_group_tow_folder);
                }
                helper.setText(R.id.file_name,item.folderName);
                // tag 0 means unselected, any other value selected; the click handlers reset every
                // shown row to 0 before marking one, so at most one displayed row is marked.
                if (item.tag==0){
                    helper.setImageResource(R.id.iv_tag,R.mipmap.crow_no_select);
                }else {
                    helper.setImageResource(R.id.iv_tag,R.mipmap.crow_select);
                }

                helper.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A folder with a non-empty groupAlbumList opens it: the adapter switches
                        // to that sublist while list stays untouched. A folder whose sublist is
                        // null or empty is selected instead, the same way as tapping its tag icon.
                        if (null!=item.groupAlbumList&&item.groupAlbumList.size()>0){
                            folderType=2;
                            adapter.setNewData(item.groupAlbumList);
                        }else {
                            for (GroupNoticeV2 fileBean:getData()){
                                fileBean.tag=0;
                            }
                            item.tag=1;
                            folderId=item;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // Tapping the tag icon always selects the row, even one that has a sublist, so it
                // never opens anything.
                helper.setOnClickListener(R.id.iv_tag, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (GroupNoticeV2 fileBean:getData()){
                            fileBean.tag=0;
                        }
                        item.tag=1;
                        folderId=item;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
    }


    private void getFolder() {
        HashMap<String, String> params = new HashMap<>();
        // One request asks for page 0 with 1000 items and an empty keyword, so at most 1000
        // entries are fetched and there is no paging.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex","0");
        params.put("pageSize","1000");
        params.put("fileType", "0");
        // Only room types 1, 2 and 5 add a type parameter; roomType 0 or 3, for example, sends
        // none.
        if (roomType==1){
            params.put("type", "1");
        }else if (roomType==2){
            params.put("type", "2");
        }else if (roomType==5){
            params.put("type", "5");
        }
        params.put("roomId",roomId);
        HttpUtils.get().url(url).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                // list is replaced only when resultCode is 1 and data is non-null; on any other
                // result the old rows remain, and the empty view is still recomputed from list's
                // size.
                if (1 == result.getResultCode() && result.getData() != null) {
                    list.clear();
                    list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
                if (list.size()>0){
                    noDataTV.setVisibility(View.GONE);
                }else {
                    noDataTV.setVisibility(View.VISIBLE);
                }
            }

            // On a failed request nothing changes, so the grid and empty view keep their previous
            // state.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void initActionBar() {
        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setRightTitle("新建");
        // The cast throws ClassCastException if the right view's layout params are not
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tbTitle.getRightView().getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // 30 dp converted to pixels for the current screen density.
        layoutParams.height = ScreenUtil.dip2px(this, 30);
        tbTitle.getRightView().setLayoutParams(layoutParams);
        tbTitle.getRightView().setTextColor(Color.WHITE);
        tbTitle.getRightView().setBackgroundResource(R.drawable.bg_push_report_circle_4);
        tbTitle.setPadding(0, 0, 20, 0);


        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Back from a sublist returns to the top-level folders; only from the top level
                // does it close the screen.
                if (folderType==2){
                    folderType=1;
                    adapter.setNewData(list);
                }else {
                    finish();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
               addFolder();
            }
        });
    }

    private void addFolder(){
        InputModiyPhotoDialog modiyGroupNickNameDialog = new InputModiyPhotoDialog(this, new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String folderName) {
                if (TextUtils.isEmpty(folderName)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                if(!TextUtils.isEmpty(folderName)){
                    // Spaces are removed before the sensitive-word check, so "a b" is tested as
                    // "ab".
                    if(SensitiveWordsUtils.contains(folderName.replace(" ", ""))){
                        ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                        return;
                    }
                }
                // The folders parameter is a JSON array holding one object with folderName,
                // roomType as a number and opType as the string "1".
                List<Map<String,Object>> folders=new ArrayList<>();
                Map<String,Object> folderMap=new HashMap<>();
                folderMap.put("folderName",folderName);
                folderMap.put("roomType",roomType);
                folderMap.put("opType","1");
                folders.add(folderMap);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders",JSON.toJSONString(folders));
                params.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        // On success an empty GroupNoticeV2 is posted as a change signal and the
                        // list is reloaded from the server; the new folder is not inserted
                        // locally.
                        if (1 == result.getResultCode() ) {
                            EventBus.getDefault().post(new GroupNoticeV2());
                            getFolder();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, "创建文件夹失败");

                    }
                });
            }
        });
        modiyGroupNickNameDialog.show();
    }
    @Override
    public void onClick(View v) {
        // Only the post view is handled; without a selection a toast is shown and the screen stays
        // open.
        if (v.getId()==R.id.post){
            if (folderId==null){
                ToastUtil.showToast(this,"请选择文件夹");
            }else {
                // Subscribers receive the selected object itself, with tag set to 1 and any
                // default name that convert wrote into it.
                EventBus.getDefault().post(folderId);
                finish();
            }

        }
    }
}
