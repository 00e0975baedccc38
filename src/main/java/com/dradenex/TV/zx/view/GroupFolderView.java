/*
 * Shows folders as a three-level browser: the folder grid or list in layout_view_1, an opened
 * folder with its subfolders and items in layout_view_2, and an opened subfolder's items in
 * layout_view_3. The host calls setAdapter3 to supply the item adapter and room type before any
 * folder opens, then setData to load folders; roomType decides whether intoInfo and intoTwoInfo
 * show share, notice or activity lists. Search boxes and a filter dialog narrow what is shown,
 * while add, rename, move and delete requests go to the OnBackClick host. Subfolder covers in room
 * type 3 are fetched on worker threads and drawn through mhandler.
 */
package com.dradenex.TV.zx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.io.ByteStreams;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.Constants;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.view.GroupNoticePpWindow;
import com.dradenex.TV.view.PostDialog;
import com.dradenex.TV.zx.activity.room.GroupFileInfoActivity;
import com.dradenex.TV.zx.dialog.GroupNoticeScreenDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Inflates group_folder_layout into itself and acts as the click listener for nine of its child
 * views, routing them through onClick by view id. Much of its state lives in views: which of
 * layout_view_1, layout_view_2 and layout_view_3 is visible decides what setData reopens, and
 * which adapter rl_list holds decides grid or list mode for subfolders and the long-press popup.
 */
public class GroupFolderView extends LinearLayout implements View.OnClickListener {
    /**
     * Header counts: floderNum shows the opened folder's items plus those of all its subfolders,
     * while floderNumTwo shows only the opened subfolder's own items, both followed by 条.
     */
    public TextView floderNum;
    public TextView floderNumTwo;
    public TextView folderName;
    public TextView folderNameTwo;
    /**
     * contentRecycler lists the opened folder's items, contentRecyclerTwo the opened subfolder's
     * items, and twoFolderRecycler the opened folder's subfolders, switched between grid and list
     * by intoInfo.
     */
    public RecyclerView contentRecycler;
    public RecyclerView contentRecyclerTwo;
    public RecyclerView twoFolderRecycler;
    /**
     * The three browsing levels. Their visibility is also read back as state: setData reopens a
     * folder only while layout_view_2 is visible, and re-enters a subfolder only while
     * layout_view_3 is visible too.
     */
    public View layout_view_1;
    public View layout_view_2;
    public View layout_view_3;
    public View add_folder_2;
    public View add_file;
    public ImageView screen;
    public ImageView screenTwo;
    /**
     * Grid and list variants for subfolders. Both are built on twoFolderList, so code that refills
     * that list in place notifies both of them.
     */
    private BaseQuickAdapter twoFolderAdapter;
    private BaseQuickAdapter twoFolderAdapter2;
    /**
     * Item adapters supplied by setAdapter3, which assigns the same instance to both fields, so
     * data set through either one is the data both content recyclers display.
     */
    private BaseQuickAdapter contentListAdapter;
    private BaseQuickAdapter contentListAdapterTwo;
    /**
     * find_et filters the opened folder's subfolders and items; find_etTwo filters the opened
     * subfolder's items. The matching icons toggle them, and hiding a box clears its text.
     */
    public EditText find_et;
    public View ic_find_folder;
    public EditText find_etTwo;
    public View ic_find_folderTwo;
    public View noDataTV;
    /**
     * Top-level folder recycler. Whether it holds adapter1 (three-column grid) or adapter1_2
     * (list) serves as the layout-mode flag: intoInfo copies it to the subfolder recycler and
     * showLongDialog passes it to the popup, while switch_ui shows the matching icon.
     */
    public RecyclerView rl_list;
    public ImageView switch_ui;
    /**
     * Top-level folder adapters, both constructed on the list field so they begin with the same
     * data; setData later hands both the caller's list.
     */
    private BaseQuickAdapter adapter1;
    private BaseQuickAdapter adapter1_2;
    private OnBackClick onBackClick;
    /**
     * Copy of the folders last passed to setData. setData searches it to reopen the selection, and
     * the long-press handler and the move check read from it, so it must hold the same folders as
     * the top adapters.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Subfolders currently shown. intoInfo and the find_et watcher clear and refill this same
     * instance rather than replacing it, because both subfolder adapters were constructed on it.
     */
    private List<GroupNoticeV2> twoFolderList = new ArrayList<>();
    /**
     * When true, intoInfo does not make add_folder_2 visible for any folder.
     */
    public boolean isPush = false;
    /**
     * Room value from getRoomInfo, 0 until the reply arrives. It is passed to the filter dialog
     * and the info activity, and when type is 11 or more it picks between two rule sets in the
     * filter confirm handlers.
     */
    public int inside = 0;
    /**
     * Passed unchanged to each GroupNoticePpWindow this view opens; this class only reads it.
     */
    public boolean isFolderInfo = true;
    /**
     * Also the fallback target in mhandler when a message carries no image view, which is what the
     * public one-argument getBitmapss sends.
     */
    ImageView folderBg;

    /**
     * Room members from the last successful getRoomInfo reply, null before that; this class only
     * writes it.
     */
    public ArrayList<MucRoomMember> members;
    /**
     * The one- and two-argument constructors delegate to the three-argument one, so inflation and
     * adapter setup happen once whichever constructor the framework or code uses.
     */
    public GroupFolderView(@NonNull Context context) {
        this(context, null);
    }

    public GroupFolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before setAdapter: setAdapter attaches adapters to rl_list and
     * twoFolderRecycler, which initView looks up from the inflated layout, so swapping the calls
     * would dereference null views.
     */
    public GroupFolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setAdapter();
    }

    /**
     * Member role. Only 1 and 2 may open the long-press popup and get add_folder_2 from intoInfo.
     * The default 0 blocks the popup, but the add buttons keep their layout visibility until
     * setRole is called.
     */
    private int role;

    /**
     * Hides both add buttons for roles other than 1 and 2 but never shows them, so a later call
     * with 1 or 2 does not bring back buttons hidden by an earlier call.
     */
    public void setRole(int role) {
        this.role = role;
        if (role != 1 && role != 2) {
            add_file.setVisibility(View.GONE);
            add_folder_2.setVisibility(View.GONE);
        }
    }

    /**
     * Host setup: the given adapter serves both content recyclers, each with its own layout
     * manager; the two managers must be different objects because a RecyclerView layout manager
     * cannot be attached to two recyclers at once. roomType and roomId are stored before
     * getRoomInfo reads roomId.
     */
    public void setAdapter3(BaseQuickAdapter contentListAdapter, RecyclerView.LayoutManager layoutManager1, int roomType, RecyclerView.LayoutManager layoutManager3, String id) {
        this.contentListAdapter = contentListAdapter;
        this.roomType = roomType;
        this.roomId = id;
        contentRecycler.setLayoutManager(layoutManager1);
        contentRecycler.setAdapter(contentListAdapter);
        this.contentListAdapterTwo = contentListAdapter;
        contentRecyclerTwo.setLayoutManager(layoutManager3);
        contentRecyclerTwo.setAdapter(contentListAdapterTwo);
        // Room types 2 and 3 hide the icon that toggles find_etTwo.
        if (roomType == 2 || roomType == 3) {
            ic_find_folderTwo.setVisibility(View.GONE);
        }

        // A null or empty id skips the request, leaving type, inside and members as they were.
        if (!TextUtils.isEmpty(id)) {
            getRoomInfo();
        }
    }

    /**
     * Room id read by getRoomInfo, set in setAdapter3.
     */
    private String roomId;
    /**
     * Room type from the server. The filter handlers compare it with 2 and with 11 or more; any
     * other value uses the last rule set, the same one used for 11 or more when inside is not 0.
     */
    private int type;

    /**
     * Requests room details with the user's access token, the room id and a member page size. The
     * reply is handled asynchronously, so type, inside and members keep earlier values until it
     * arrives, and a filter dialog or info activity opened before then receives those earlier
     * values.
     */
    private void getRoomInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("pageSize", Constants.MUC_MEMBER_PAGE_SIZE);
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {

                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Only result code 1 with data counts as success; other codes and onError
                        // leave the fields unchanged.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            MucRoom mucRoom = result.getData();
                            inside = mucRoom.inside;
                            type = mucRoom.type;
                            // Stored as returned by the room bean, so it may be null if the reply
                            // has no members.
                            members = mucRoom.getMembers();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Set by setAdapter3. Values 1, 2 and 3 select share lists, 4 notice lists and 5 activity
     * lists throughout the class; other values match no case, so counts and item lists are not
     * updated.
     */
    private int roomType;

    /**
     * Each call into this listener is guarded by a null check, so without one the popup actions,
     * add buttons and delete confirmation do nothing beyond closing their popups.
     */
    public void setOnBackClick(OnBackClick onBackClick) {
        this.onBackClick = onBackClick;
    }

    /**
     * Replaces the folder list and, if a folder was open, reopens it from the new data by folderId
     * so the view keeps its place after a refresh. When both the old and new lists are non-empty
     * but differ in size it first returns to the top level: 3 folders before and 4 after shows the
     * grid, while 3 and 3 keeps the opened folder.
     */
    public void setData(List<GroupNoticeV2> list) {
        if (list != null && list.size() > 0 && this.list != null && this.list.size() > 0 && list.size() != this.list.size()) {
            layout_view_1.setVisibility(VISIBLE);
            layout_view_2.setVisibility(GONE);
        }
        // A null list passes the first check but makes addAll throw NullPointerException here.
        this.list.clear();
        this.list.addAll(list);
        adapter1.setNewData(list);
        adapter1_2.setNewData(list);
        // The empty hint is shown only when the top level is visible and the new list has no
        // folders; at deeper levels it stays hidden.
        noDataTV.setVisibility(GONE);
        if (layout_view_1.getVisibility() == VISIBLE) {
            if (list.size() == 0) {
                noDataTV.setVisibility(VISIBLE);
            }
        }
        // Reopening compares folderId, turning null ids on both sides into empty strings so a
        // folder without an id matches the first new folder without one. The match goes through
        // intoInfo, which also refills twoFolderList from the new object. If no folder matches,
        // the levels stay visible with the old selection.
        if (layout_view_2.getVisibility() == VISIBLE) {
            if (selectNotice != null) {
                for (GroupNoticeV2 item : this.list) {
                    if (selectNotice.folderId == null) {
                        selectNotice.folderId = "";
                    }
                    if (item.folderId == null) {
                        item.folderId = "";
                    }
                    // This empty-id match breaks out before the subfolder step, so an open
                    // subfolder under a folder without an id is not re-entered from the new data.
                    if (TextUtils.isEmpty(selectNotice.folderId) && TextUtils.isEmpty(item.folderId)) {
                        intoInfo(item);
                        break;
                    }
                    if (selectNotice.folderId.equals(item.folderId)) {
                        intoInfo(item);
                        // The subfolder is re-entered only while its level is still visible, by
                        // folderId within the new folder's groupAlbumList; the first match is
                        // used.
                        if (layout_view_3.getVisibility() == VISIBLE) {
                            if (selectNoticeTwo != null && item.groupAlbumList != null) {
                                for (GroupNoticeV2 item2 : item.groupAlbumList) {
                                    if (selectNoticeTwo.folderId.equals(item2.folderId)) {
                                        intoTwoInfo(item2);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the four folder adapters and their tap and long-press handlers. Top-level cells show
     * totals that include subfolder items; subfolder cells show only their own items.
     */
    private void setAdapter() {
        // Grid cell for a top-level folder. The count adds the folder's own list for the room type
        // and the same list of each subfolder; for example, room type 4 with 2 notices and
        // subfolders holding 3 and none gives 5条.
        adapter1 = new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_notice_v2, list) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2 item) {
                // The default name is written into the item itself, so intoInfo, the breadcrumb
                // and the folder search later see it as the name.
                if (TextUtils.isEmpty(item.folderName)) {
                    item.folderName = "默认文件夹名称";
                }
                helper.setText(R.id.file_name, item.folderName);
                int twoFolderSize = 0;
                if (item.groupAlbumList != null) {
                    twoFolderSize = item.groupAlbumList.size();
                }
                int fileSize = 0;
                // Room types outside 1 to 5 reach no case, so num_tv keeps whatever text the
                // layout or a previously bound item left.
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        if (item.groupShareList != null) {
                            fileSize += item.groupShareList.size();
                        }
                        if (item.groupAlbumList != null) {
                            for (GroupNoticeV2 item2 : item.groupAlbumList
                            ) {
                                if (item2.groupShareList != null) {
                                    fileSize += item2.groupShareList.size();
                                }
                            }
                        }
                        helper.setText(R.id.num_tv, fileSize + "条");
                        break;
                    case 4:
                        if (item.noticeList != null) {
                            fileSize += item.noticeList.size();
                        }
                        if (item.groupAlbumList != null) {
                            for (GroupNoticeV2 item2 : item.groupAlbumList
                            ) {
                                if (item2.noticeList != null) {
                                    fileSize += item2.noticeList.size();
                                }
                            }
                        }
                        helper.setText(R.id.num_tv, fileSize + "条");
                        break;
                    case 5:
                        if (item.activityList != null) {
                            fileSize += item.activityList.size();
                        }
                        if (item.groupAlbumList != null) {
                            for (GroupNoticeV2 item2 : item.groupAlbumList
                            ) {
                                if (item2.activityList != null) {
                                    fileSize += item2.activityList.size();
                                }
                            }
                        }
                        helper.setText(R.id.num_tv, fileSize + "条");
                        break;
                }
            }
        };


        // The top level starts as a three-column grid with adapter1; switch_ui and the popup's
        // tv_list item swap in adapter1_2 with a linear layout.
        rl_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rl_list.setAdapter(adapter1);
        // List-row variant with the same counting as adapter1. Its binding is wrapped in
        // try/catch, so an exception while binding leaves the row partly filled and is printed
        // rather than thrown.
        adapter1_2 = new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_notice_v2_2, list) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2 item) {
                try {
                    if (TextUtils.isEmpty(item.folderName)) {
                        item.folderName = "默认名称夹";
                    }
                    helper.setText(R.id.file_name, item.folderName);
                    int twoFolderSize = 0;
                    if (item.groupAlbumList != null) {
                        twoFolderSize = item.groupAlbumList.size();
                    }
                    int fileSize = 0;
                    switch (roomType) {
                        case 1:
                        case 2:
                        case 3:
                            if (item.groupShareList != null) {
                                fileSize += item.groupShareList.size();
                            }
                            if (item.groupAlbumList != null) {
                                for (GroupNoticeV2 item2 : item.groupAlbumList
                                ) {
                                    if (item2.groupShareList != null) {
                                        fileSize += item2.groupShareList.size();
                                    }
                                }
                            }
                            helper.setText(R.id.num_tv, fileSize + "条");
                            break;
                        case 4:
                            if (item.noticeList != null) {
                                fileSize += item.noticeList.size();
                            }
                            if (item.groupAlbumList != null) {
                                for (GroupNoticeV2 item2 : item.groupAlbumList
                                ) {
                                    if (item2.noticeList != null) {
                                        fileSize += item2.noticeList.size();
                                    }
                                }
                            }
                            helper.setText(R.id.num_tv, fileSize + "条");
                            break;
                        case 5:
                            if (item.activityList != null) {
                                fileSize += item.activityList.size();
                            }
                            if (item.groupAlbumList != null) {
                                for (GroupNoticeV2 item2 : item.groupAlbumList
                                ) {
                                    if (item2.activityList != null) {
                                        fileSize += item2.activityList.size();
                                    }
                                }
                            }
                            helper.setText(R.id.num_tv, fileSize + "条");
                            break;
                    }
                } catch (Exception u) {
                    u.printStackTrace();
                }


            }
        };


        // Both top-level tap handlers open the folder from the adapter's current data at the
        // tapped position, so they open exactly what is shown.
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intoInfo((GroupNoticeV2) adapter.getData().get(position));
            }
        });
        adapter1_2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intoInfo((GroupNoticeV2) adapter.getData().get(position));
            }
        });

        // Grid cell for a subfolder; its count covers only the subfolder's own list. In room types
        // 1 and 2 the cell gets the default folder background in both branches, while room type 3
        // sets it only for a null share list.
        twoFolderAdapter = new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_two_notice_v2, twoFolderList) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2 item) {

                if (TextUtils.isEmpty(item.folderName)) {
                    item.folderName = "默认文件夹名称";
                }

                // folderBg is overwritten on every bind, so it holds the image view of the row
                // bound most recently. mhandler draws a downloaded cover into the image view of
                // the row that requested it.
                folderBg = helper.getView(R.id.folder_img_iv);

                if (twoFolderList != null) {
                    Log.e("----roomType==", roomType + "" + "   " + twoFolderList.size());
                }
                helper.setText(R.id.file_name, item.folderName);

                // The preset 0条 remains for room types outside 1 to 5.
                helper.setText(R.id.tv_file_count_two, "0条");


                TextView fileCountNum = helper.getView(R.id.tv_file_count_two);

                switch (roomType) {
                    case 1:
                    case 2:
                        if (item.groupShareList != null) {
                            fileCountNum.setText(item.groupShareList.size() + "条");
                            folderBg.setBackgroundResource(R.mipmap.ico_group_tow_folder);
                        } else {
                            fileCountNum.setText("0条");
                            folderBg.setBackgroundResource(R.mipmap.ico_group_tow_folder);
                        }
                        break;
                    case 3:
                        if (item.groupShareList != null) {
                            fileCountNum.setText(item.groupShareList.size() + "条");

                            // In room type 3, a subfolder cell loads the first share's url, or its
                            // msg when url is empty, on a new thread because the image comes over
                            // the network. The cover is applied later on the main thread through
                            // mhandler, which draws into this cell's image view.
                            if (!item.groupShareList.isEmpty()) {
                                // The view is copied into a final local before the thread starts
                                // because folderBg is reassigned on the next bind and may point to
                                // another cell by the time the download ends.
                                final ImageView cover = folderBg;
                                //异步设置bitmap样式
                                new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (!TextUtils.isEmpty(item.groupShareList.get(0).getUrl())) {
                                                 getBitmapss(item.groupShareList.get(0).getUrl(), cover);
                                             } else {
                                                 getBitmapss(item.groupShareList.get(0).getMsg(), cover);
                                             }
                                         }
                                     }
                                ).start();
                                Log.e("---url11---", JSON.toJSONString(item.groupShareList.get(0)));
                            }
                        } else {
                            fileCountNum.setText("0条");
                            folderBg.setBackgroundResource(R.mipmap.ico_group_tow_folder);
                        }
                        break;
                    // In room types 4 and 5 a non-null list sets only the count and leaves the
                    // cell background as it was; only a null list sets the default icon.
                    case 4:
                        if (item.noticeList != null) {
                            fileCountNum.setText(item.noticeList.size() + "条");
                        } else {
                            fileCountNum.setText("0条");
                            folderBg.setBackgroundResource(R.mipmap.ico_group_tow_folder);
                        }
                        break;
                    case 5:
                        if (item.activityList != null) {
                            fileCountNum.setText(item.activityList.size() + "条");
                        } else {
                            fileCountNum.setText("0条");
                            folderBg.setBackgroundResource(R.mipmap.ico_group_tow_folder);
                        }
                        break;
                }

            }
        };
        // List-row variant for subfolders: it shows name and own count for room types 1 to 5 and
        // loads no cover images, so covers appear only in grid mode.
        twoFolderAdapter2 = new BaseQuickAdapter<GroupNoticeV2, BaseViewHolder>(R.layout.adapter_group_notice_v2_2_2, twoFolderList) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2 item) {

                if (TextUtils.isEmpty(item.folderName)) {
                    item.folderName = "默认文件夹名称";
                }
                helper.setText(R.id.file_name, item.folderName);

                helper.setText(R.id.tv_file_count_two, "0条");
                TextView fileCountNum = helper.getView(R.id.tv_file_count_two);
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        if (item.groupShareList != null) {
                            fileCountNum.setText(item.groupShareList.size() + "条");
                        } else {
                            fileCountNum.setText("0条");
                        }
                        break;
                    case 4:
                        if (item.noticeList != null) {
                            fileCountNum.setText(item.noticeList.size() + "条");
                        } else {
                            fileCountNum.setText("0条");
                        }
                        break;
                    case 5:
                        if (item.activityList != null) {
                            fileCountNum.setText(item.activityList.size() + "条");
                        } else {
                            fileCountNum.setText("0条");
                        }
                        break;
                }

            }
        };

        // Subfolders start in the grid adapter; intoInfo replaces adapter and layout manager each
        // time a folder opens so they follow the top level's mode.
        twoFolderRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        twoFolderRecycler.setAdapter(twoFolderAdapter);
        // Top-level long presses look the folder up in the list field with isTwo false; subfolder
        // long presses below use twoFolderList with isTwo true. The position indexes that list
        // rather than the adapter's data, so both must hold the same folders. Returning true marks
        // the press as handled.
        adapter1.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showLongDialog(view, position, list, false);
                return true;
            }
        });
        adapter1_2.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showLongDialog(view, position, list, false);
                return true;
            }
        });
        // Subfolder taps in either mode open the subfolder level through intoTwoInfo.
        twoFolderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intoTwoInfo((GroupNoticeV2) adapter.getData().get(position));
            }
        });
        twoFolderAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showLongDialog(view, position, twoFolderList, true);
                return true;
            }
        });
        twoFolderAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intoTwoInfo((GroupNoticeV2) adapter.getData().get(position));
            }
        });
        twoFolderAdapter2.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showLongDialog(view, position, twoFolderList, true);
                return true;
            }
        });
    }

    /**
     * （生成素材Bitmap）
     *
     * @param url
     * @return bitmap
     */
    public Bitmap getBitmapss(String url) {
        // Passes no target, so mhandler draws the result into folderBg, the cell bound last. It
        // does network I/O on the calling thread, which Android rejects on the main thread with
        // NetworkOnMainThreadException.
        return getBitmapss(url, null);
    }

    /**
     * Downloads url fully into memory and decodes it; on success it posts the bitmap with target
     * to mhandler and returns it, and on IOException or undecodable data it returns null without
     * posting, leaving the cell as it was. It blocks on the network, which is why room type 3
     * binding calls it from a new thread. A malformed url raises MalformedURLException, an
     * IOException, so it also yields null.
     */
    private Bitmap getBitmapss(String url, ImageView target) {
        // try-with-resources closes the network stream on every exit; 1024 is the buffer size in
        // bytes.
        try (BufferedInputStream buffIn = new BufferedInputStream(new URL(url).openStream(), 1024)) { //设置读取文件的域
            ByteArrayOutputStream buffOut = new ByteArrayOutputStream();  //从内存中分配bufferout
            BufferedOutputStream out = new BufferedOutputStream(buffOut, 1024);

// Guava库
            ByteStreams.copy(buffIn, out);//把buffin写到out当中。
            // Flushing is required before reading buffOut: without it the last bytes, up to the
            // 1024-byte buffer, would still sit in out and the image would be cut short.
            out.flush();
            byte[] data = buffOut.toByteArray();//将分配的内存转换为字节流。
            // decodeByteArray returns null when the bytes are not a supported image, for example a
            // text error page, and then nothing is posted.
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);//将字节流内容转换为bitmap
            if (null == bmp) { //判断转换的Bitmap的内容是否为空
                return null;
            }
            // A blank bitmap of the decoded size is allocated in ARGB_8888 (4 bytes per pixel),
            // then in RGB_565 (2 bytes) after OutOfMemoryError; for 1000 by 800 pixels that is
            // 3,200,000 versus 1,600,000 bytes. If both fail the method returns null without
            // posting.
            Bitmap scaledBmp = null;
            try {
                scaledBmp = Bitmap.createBitmap(bmp.getWidth(),
                        bmp.getHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                try {
                    scaledBmp = Bitmap.createBitmap(bmp.getWidth(),
                            bmp.getHeight(),
                            Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e2) {
                    return null;
                }
            }
            // Target and bitmap travel together in one Object array so the handler draws into the
            // cell that asked, not into whichever cell folderBg points to by then.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new Object[]{target, bmp};
            mhandler.sendMessage(msg);

            return bmp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this view, normally the main thread; that is what lets download threads
     * update views through it. Message what 1 is the only one handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 1:
                    // 现在主线程中更新ui
                    Object[] pair = (Object[]) msg.obj;
                    // A null target, as sent by the one-argument getBitmapss, falls back to
                    // folderBg; a null bitmap gets the default folder icon.
                    ImageView target = pair[0] != null ? (ImageView) pair[0] : folderBg;
                    Bitmap bmp = (Bitmap) pair[1];
                    if (bmp != null) {
                        second(target, bmp);
                    } else {
                        target.setBackgroundResource(R.mipmap.ico_group_tow_folder);
                    }
                    break;
            }
        }
    };


    /**
     * Stacks the back image, the cover and the front image in a three-layer LayerDrawable and sets
     * it as btn's background. Both mipmaps must load as BitmapDrawable or the casts throw
     * ClassCastException. Insets are pixels as left, top, right, bottom: the cover sits 1 from the
     * left, 30 from the top, 41 from the right and 20 from the bottom, the back ends 10 short of
     * the right edge, and the front starts 1 left of the left edge.
     */
    public void second(ImageView btn, Bitmap cover) {

        Bitmap bottom_bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.folder_back)).getBitmap();//底层图片
        Bitmap top_bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.folder_front)).getBitmap();//顶层图片

// 将底层、封面、顶层图片合并成LayerDrawable
        @SuppressLint("UseCompatLoadingForDrawables") Drawable[] array = new Drawable[3];
        array[0] = new BitmapDrawable(bottom_bitmap);
        array[1] = new BitmapDrawable(cover);
        array[2] = new BitmapDrawable(top_bitmap);
        LayerDrawable la = new LayerDrawable(array);

// 设置图层绘制位置
        la.setLayerInset(0, 0, 0, 10, 0);
        la.setLayerInset(1, 1, 30, 41, 20);
        la.setLayerInset(2, -1, 0, 10, 0);
// 将LayerDrawable应用到ImageView上
        btn.setBackground(la);
    }


    /**
     * 列表&长按的时候
     */
    GroupNoticePpWindow mPpWindow;

    /**
     * Opens the folder action popup for the item at position in the given list, for roles 1 and 2
     * only. Each action dismisses the popup before acting on the chosen folder.
     */
    private void showLongDialog(View view, int position, List<GroupNoticeV2> list, boolean isTwo) {
        if (role != 1 && role != 2) {
            //普通成员
            return;
        }
        GroupNoticeV2 picturesInfo = list.get(position);
        // The popup is told whether folder info is enabled, whether the item is a subfolder, and
        // whether the top level is in list mode.
        mPpWindow = new GroupNoticePpWindow(getContext(), isFolderInfo, isTwo, !(rl_list.getAdapter() == adapter1),
                new OnClickListener() {
                    @SuppressLint("NonConstantResourceId")
                    @Override
                    public void onClick(View v) {
                        mPpWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.tv_info:
                                // The info activity receives the room type, the server room type
                                // and inside, which are 0 if getRoomInfo has not replied.
                                GroupFileInfoActivity.start(getContext(), picturesInfo, roomType, type, inside);
                                break;
                            case R.id.tv_delete:
                                delete(picturesInfo);
                                break;
                            case R.id.tv_update:
                                if (onBackClick != null) {
                                    onBackClick.updateNme(picturesInfo);
                                }
                                break;
                            // Moving needs another top-level folder, counted from the list field.
                            // With one folder it is refused. With exactly two it is refused when
                            // the second has an empty folderId: [Work, no-id folder] shows the
                            // toast, while [Work, Trips] calls moveTwoFolder. Three or more go
                            // straight to the host.
                            case R.id.tv_move_select:
                                if (GroupFolderView.this.list.size() <= 1) {
                                    Toast.makeText(getContext(), "暂无其它文件夹可移动", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (GroupFolderView.this.list.size() == 2) {
                                        if (TextUtils.isEmpty(GroupFolderView.this.list.get(1).folderId)) {
                                            Toast.makeText(getContext(), "暂无其它文件夹可移动", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (onBackClick != null) {
                                                onBackClick.moveTwoFolder(picturesInfo);
                                            }
                                        }
                                    } else {
                                        if (onBackClick != null) {
                                            onBackClick.moveTwoFolder(picturesInfo);
                                        }
                                    }
                                }
                                break;

                            // Same grid and list toggle as the switch_ui case in onClick; the two
                            // must change together.
                            case R.id.tv_list:
                                if (rl_list.getAdapter() == adapter1) {
                                    rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rl_list.setAdapter(adapter1_2);
                                    switch_ui.setImageResource(R.mipmap.ic_g_n_f_2);
                                } else {
                                    rl_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                    rl_list.setAdapter(adapter1);
                                    switch_ui.setImageResource(R.mipmap.ic_g_n_f_);
                                }
                                break;
                        }
                    }
                });
        // Anchors the popup to the pressed cell: x shifts left by half the cell width then right
        // by 15dp, and y moves it up by the cell height plus 100 pixels. For a cell 300 pixels
        // wide and 240 tall where 15dp is 30 pixels, x is -150 + 30 = -120 and y is -340.
        mPpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -view.getHeight() - 100);
    }

    /**
     * Shows a dialog warning that the folder and its contents are deleted together; the lambda
     * handed to PostDialog is what calls the host's delete with this folder. The window background
     * is made transparent before show so only the dialog's own layout is drawn.
     */
    @SuppressLint("ResourceType")
    private void delete(GroupNoticeV2 notice) {
        Log.e("------className", "--" + "PostDialog" + "--");
        PostDialog dialog = new PostDialog(getContext(), "该文件夹和文件夹中的内容将会一起被删除，是否确定删除。"
                , () -> {
            if (onBackClick != null) {
                onBackClick.delete(notice);
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);//去掉全部边框，扩充dialog窗口
        dialog.show();
    }

    /**
     * Folder and subfolder currently open; both stay null until first opened and are not cleared
     * when going back. The search watchers, the add_folder_2 click and intoTwoInfo read them and
     * expect a folder to be open.
     */
    private GroupNoticeV2 selectNotice;
    private GroupNoticeV2 selectNoticeTwo;

    /**
     * Opens a subfolder of selectNotice: shows the third level, resets the subfolder filter icon,
     * and fills breadcrumb, count and contentListAdapterTwo from the subfolder's list for the room
     * type. When parent/child exceeds 10 characters, each name over 5 characters is cut to 5 plus
     * ...; Holidayphotos and Trip give Holid.../Trip, while Work/Trip stays whole.
     */
    private void intoTwoInfo(GroupNoticeV2 selectNoticeTwo) {
        screenTwo.setImageResource(R.mipmap.ic_f_g_n7007);
        this.selectNoticeTwo = selectNoticeTwo;
        layout_view_3.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(selectNoticeTwo.folderName)) {
            selectNoticeTwo.folderName = "默认文件夹名称";
        }
        if (TextUtils.isEmpty(selectNotice.folderName)) {
            selectNotice.folderName = "默认文件夹名称";
        }
        if ((selectNotice.folderName + "/" + selectNoticeTwo.folderName).length() > 10) {
            String str1 = selectNotice.folderName.length() > 5 ? selectNotice.folderName.substring(0, 5) + "..." : selectNotice.folderName;
            String str2 = selectNoticeTwo.folderName.length() > 5 ? selectNoticeTwo.folderName.substring(0, 5) + "..." : selectNoticeTwo.folderName;
            folderNameTwo.setText(str1 + "/" + str2);
        } else {
            folderNameTwo.setText(selectNotice.folderName + "/" + selectNoticeTwo.folderName);
        }
        switch (roomType) {
            case 1:
            case 2:
            case 3:
                if (selectNoticeTwo.groupShareList != null) {
                    floderNumTwo.setText(selectNoticeTwo.groupShareList.size() + "条");
                } else {
                    floderNumTwo.setText("0条");
                }
                // A null list is replaced by an empty one so items of a previously opened
                // subfolder do not remain.
                if (selectNoticeTwo.groupShareList != null) {
                    contentListAdapterTwo.setNewData(selectNoticeTwo.groupShareList);
                } else {
                    contentListAdapterTwo.setNewData(new ArrayList());
                }
                break;
            case 4:
                if (selectNoticeTwo.noticeList != null) {
                    floderNumTwo.setText(selectNoticeTwo.noticeList.size() + "条");
                } else {
                    floderNumTwo.setText("0条");
                }
                if (selectNoticeTwo.noticeList != null) {
                    contentListAdapterTwo.setNewData(selectNoticeTwo.noticeList);
                } else {
                    contentListAdapterTwo.setNewData(new ArrayList());
                }
                break;
            case 5:
                if (selectNoticeTwo.activityList != null) {
                    floderNumTwo.setText(selectNoticeTwo.activityList.size() + "条");
                } else {
                    floderNumTwo.setText("0条");
                }
                if (selectNoticeTwo.activityList != null) {
                    contentListAdapterTwo.setNewData(selectNoticeTwo.activityList);
                } else {
                    contentListAdapterTwo.setNewData(new ArrayList());
                }
                break;
        }
    }

    /**
     * Opens a top-level folder: matches the subfolder recycler to the top level's grid or list
     * mode, resets the filter icon, shows the second level and fills title, total count,
     * subfolders and items. It leaves the third level's visibility alone, which is what lets
     * setData re-enter a subfolder after a refresh.
     */
    private void intoInfo(GroupNoticeV2 selectNotice) {
        if (rl_list.getAdapter() == adapter1) {
            twoFolderRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            twoFolderRecycler.setAdapter(twoFolderAdapter);
        } else {
            twoFolderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            twoFolderRecycler.setAdapter(twoFolderAdapter2);
        }
        screen.setImageResource(R.mipmap.ic_f_g_n7007);
        this.selectNotice = selectNotice;
        layout_view_1.setVisibility(GONE);
        layout_view_2.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(selectNotice.folderName)) {
            selectNotice.folderName = "默认文件夹名称";
        }
        // A folder without a folderId gets no add-subfolder button; other folders show it only for
        // roles 1 and 2 while isPush is false, and otherwise it is left as it was.
        if (TextUtils.isEmpty(selectNotice.folderId)) {
            //默认文件夹隐藏添加图标
            add_folder_2.setVisibility(View.GONE);
        } else {
            if (!isPush) {
                if (role == 1 || role == 2) {
                    add_folder_2.setVisibility(View.VISIBLE);
                }
            }
        }
        // Names over 10 characters show their first 10 plus ...; a 12-character name becomes 10
        // characters and an ellipsis.
        if (selectNotice.folderName.length() > 10) {
            String str = selectNotice.folderName.substring(0, 10) + "...";
            folderName.setText(str);
        } else {
            folderName.setText(selectNotice.folderName);
        }
        int folderSize = 0;
        if (selectNotice.groupAlbumList != null) {
            folderSize = selectNotice.groupAlbumList.size();
        }
        // The header total counts the folder's own items plus every subfolder's, matching the
        // top-level cell for the same folder.
        int fileSize = 0;
        switch (roomType) {
            case 1:
            case 2:
            case 3:
                if (selectNotice.groupShareList != null) {
                    fileSize += selectNotice.groupShareList.size();
                }
                if (selectNotice.groupAlbumList != null) {
                    for (GroupNoticeV2 item2 : selectNotice.groupAlbumList
                    ) {
                        if (item2.groupShareList != null) {
                            fileSize += item2.groupShareList.size();
                        }
                    }
                }
                floderNum.setText(fileSize + "条");
                break;
            case 4:
                if (selectNotice.noticeList != null) {
                    fileSize += selectNotice.noticeList.size();
                }
                if (selectNotice.groupAlbumList != null) {
                    for (GroupNoticeV2 item2 : selectNotice.groupAlbumList
                    ) {
                        if (item2.noticeList != null) {
                            fileSize += item2.noticeList.size();
                        }
                    }
                }
                floderNum.setText(fileSize + "条");
                break;
            case 5:
                if (selectNotice.activityList != null) {
                    fileSize += selectNotice.activityList.size();
                }
                if (selectNotice.groupAlbumList != null) {
                    for (GroupNoticeV2 item2 : selectNotice.groupAlbumList
                    ) {
                        if (item2.activityList != null) {
                            fileSize += item2.activityList.size();
                        }
                    }
                }
                floderNum.setText(fileSize + "条");
                break;
        }
        // The subfolder list is refilled in place and both subfolder adapters notified, since both
        // read this instance; a folder without subfolders leaves it empty.
        twoFolderList.clear();
        if (selectNotice.groupAlbumList != null && selectNotice.groupAlbumList.size() > 0) {
            twoFolderList.addAll(selectNotice.groupAlbumList);
        }
        twoFolderAdapter.notifyDataSetChanged();
        twoFolderAdapter2.notifyDataSetChanged();
        // Items shown are the folder's own list, not its subfolders'. A null list becomes an empty
        // one so the previous folder's items are cleared.
        switch (roomType) {
            case 1:
            case 2:
            case 3:
                if (selectNotice.groupShareList != null) {
                    contentListAdapter.setNewData(selectNotice.groupShareList);
                } else {
                    contentListAdapter.setNewData(new ArrayList());
                }
                break;
            case 4:
                if (selectNotice.noticeList != null) {
                    contentListAdapter.setNewData(selectNotice.noticeList);
                } else {
                    contentListAdapter.setNewData(new ArrayList());
                }
                break;
            case 5:
                if (selectNotice.activityList != null) {
                    contentListAdapter.setNewData(selectNotice.activityList);
                } else {
                    contentListAdapter.setNewData(new ArrayList());
                }
                break;
        }
    }

    /**
     * Inflates the layout with this view as parent, looks up each child view the class uses,
     * registers this view as their click listener, then attaches the two search watchers. These
     * lookups must finish before setAdapter runs.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_folder_layout, this);
        layout_view_1 = view.findViewById(R.id.layout_view_1);
        layout_view_2 = view.findViewById(R.id.layout_view_2);
        layout_view_3 = view.findViewById(R.id.layout_view_3);
        screenTwo = view.findViewById(R.id.screenTwo);
        contentRecyclerTwo = view.findViewById(R.id.contentRecyclerTwo);
        switch_ui = view.findViewById(R.id.switch_ui);
        folderName = view.findViewById(R.id.folderName);
        folderNameTwo = view.findViewById(R.id.folderNameTwo);
        floderNum = view.findViewById(R.id.floderNum);
        floderNumTwo = view.findViewById(R.id.floderNumTwo);
        screen = view.findViewById(R.id.screen);
        twoFolderRecycler = view.findViewById(R.id.twoFolderRecycler);
        contentRecycler = view.findViewById(R.id.contentRecycler);
        add_folder_2 = view.findViewById(R.id.add_folder_2);
        ic_find_folder = view.findViewById(R.id.ic_find_folder);
        ic_find_folderTwo = view.findViewById(R.id.ic_find_folderTwo);
        find_et = view.findViewById(R.id.find_et);
        find_etTwo = view.findViewById(R.id.find_etTwo);
        rl_list = view.findViewById(R.id.rl_list);
        add_file = view.findViewById(R.id.add_file);
        noDataTV = view.findViewById(R.id.noDataTV);
        add_file.setOnClickListener(this);
        switch_ui.setOnClickListener(this);
        folderName.setOnClickListener(this);
        add_folder_2.setOnClickListener(this);
        screen.setOnClickListener(this);
        ic_find_folder.setOnClickListener(this);
        folderNameTwo.setOnClickListener(this);
        screenTwo.setOnClickListener(this);
        ic_find_folderTwo.setOnClickListener(this);
        // Filters as the user types: subfolders by name and the opened folder's items by room-type
        // fields, using the trimmed text as a case-sensitive substring, so ab matches Tab but not
        // AB. Blank text restores the full lists.
        find_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Subfolders are filtered only when there is text and at least one subfolder;
                // otherwise the full subfolder list is restored if a folder is open.
                if (!TextUtils.isEmpty(s.toString().trim())
                        && selectNotice.groupAlbumList != null && selectNotice.groupAlbumList.size() > 0) {
                    List<GroupNoticeV2> list = new ArrayList<>();
                    for (GroupNoticeV2 item : selectNotice.groupAlbumList) {
                        if (item.folderName.contains(s.toString().trim())) {
                            list.add(item);
                        }
                    }
                    twoFolderList.clear();
                    twoFolderList.addAll(list);
                    twoFolderAdapter.notifyDataSetChanged();
                    twoFolderAdapter2.notifyDataSetChanged();
                } else if (selectNotice != null && selectNotice.groupAlbumList != null) {
                    twoFolderList.clear();
                    twoFolderList.addAll(selectNotice.groupAlbumList);
                    twoFolderAdapter.notifyDataSetChanged();
                    twoFolderAdapter2.notifyDataSetChanged();
                }
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        // A non-empty query builds a new list, so the folder's own share list is
                        // not changed by searching; blank text puts that full list back.
                        try {
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                List<GroupNoticeV2.GroupShareListBean> list = new ArrayList<>();
                                for (GroupNoticeV2.GroupShareListBean item : selectNotice.groupShareList
                                ) {
                                    // The fields are checked in turn: file name, title, msg and
                                    // url, and an item is added once at its first match. A null
                                    // field is either guarded or caught below, so the
                                    // rest of the list is skipped instead of crashing.
                                    if (item.resource!=null && item.resource.getoFileName().contains(s.toString().trim())) {
                                        list.add(item);
                                    } else if (!TextUtils.isEmpty(item.title) && item.title.contains(s.toString().trim())) {
                                        list.add(item);
                                    } else if (!TextUtils.isEmpty(item.msg) && item.msg.contains(s.toString().trim())) {
                                        list.add(item);
                                    } else if (!TextUtils.isEmpty(item.url) && item.url.contains(s.toString().trim())) {
                                        list.add(item);
                                    }
                                }

                                contentListAdapter.setNewData(list);
                            } else {
                                contentListAdapter.setNewData(selectNotice.groupShareList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Notices match on title or text without null checks: an item whose title is
                    // null, or whose text is null when the title does not match, throws, and the
                    // catch leaves the adapter showing what it had.
                    case 4:
                        try {
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                List<GroupNoticeV2.NoticeListBean> list = new ArrayList<>();
                                for (GroupNoticeV2.NoticeListBean item : selectNotice.noticeList
                                ) {
                                    if (item.title.contains(s.toString().trim()) || item.text.contains(s.toString().trim())) {
                                        list.add(item);
                                    }
                                }
                                contentListAdapter.setNewData(list);
                            } else {
                                contentListAdapter.setNewData(selectNotice.noticeList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Activity search runs outside try/catch and needs a non-null activityList. An
                    // item matches only if its title is non-empty and the title, or the text when
                    // present, contains the query; items with an empty title are not added.
                    case 5:
                        Log.e("------00", s.toString().trim() + "1");
                        if (!TextUtils.isEmpty(s.toString().trim()) && selectNotice.activityList != null) {
                            Log.e("------01", s.toString().trim());
                            List<GroupNoticeV2.ActivityListBean> list = new ArrayList<>();
                            for (GroupNoticeV2.ActivityListBean item : selectNotice.activityList
                            ) {
                                Log.e("------03", item.title + "  " + item.text);
                                if (!TextUtils.isEmpty(item.title) && item.text != null) {
                                    if (item.title.contains(s.toString().trim())
                                            || item.text.toString().contains(s.toString().trim())) {
                                        list.add(item);
                                        Log.e("------02", item.title);
                                    }
                                } else if (!TextUtils.isEmpty(item.title) && item.title.contains(s.toString().trim())) {
                                    list.add(item);
                                    Log.e("------04", item.title);
                                }
                            }
                            contentListAdapter.setNewData(list);
                        } else {
                            // Blank text restores the full activity list, skipped when no folder
                            // is open.
                            if (selectNotice != null)
                                contentListAdapter.setNewData(selectNotice.activityList);
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Filters the opened subfolder's items into contentListAdapterTwo with the same matching
        // as find_et, but with no subfolder step and with every room type inside try/catch.
        // Activity items here match on title or text without null checks, so a null field ends the
        // filter through the catch.
        find_etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        try {
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                List<GroupNoticeV2.GroupShareListBean> list = new ArrayList<>();
                                for (GroupNoticeV2.GroupShareListBean item : selectNoticeTwo.groupShareList
                                ) {
                                    if (item.resource!=null&& item.resource.getoFileName().contains(s.toString().trim())) {
                                        list.add(item);
                                    } else if (!TextUtils.isEmpty(item.title) && item.title.contains(s.toString().trim())) {
                                        list.add(item);
                                    } else if (!TextUtils.isEmpty(item.msg) && item.msg.contains(s.toString().trim())) {
                                        list.add(item);
                                    } else if (!TextUtils.isEmpty(item.url) && item.url.contains(s.toString().trim())) {
                                        list.add(item);
                                    }
                                }
                                contentListAdapterTwo.setNewData(list);
                            } else {
                                contentListAdapterTwo.setNewData(selectNoticeTwo.groupShareList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 4:
                        try {
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                List<GroupNoticeV2.NoticeListBean> list = new ArrayList<>();
                                for (GroupNoticeV2.NoticeListBean item : selectNoticeTwo.noticeList
                                ) {
                                    if (item.title.contains(s.toString().trim()) || item.text.contains(s.toString().trim())) {
                                        list.add(item);
                                    }
                                }
                                contentListAdapterTwo.setNewData(list);
                            } else {
                                contentListAdapterTwo.setNewData(selectNoticeTwo.noticeList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 5:
                        try {
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                List<GroupNoticeV2.ActivityListBean> list = new ArrayList<>();
                                for (GroupNoticeV2.ActivityListBean item : selectNoticeTwo.activityList
                                ) {
                                    if (item.title.contains(s.toString().trim()) || item.text.contains(s.toString().trim())) {
                                        list.add(item);
                                    }
                                }
                                contentListAdapterTwo.setNewData(list);
                            } else {
                                contentListAdapterTwo.setNewData(selectNoticeTwo.activityList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Dispatches taps from the nine child views registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks the host to create a subfolder in the opened folder, passing its id, so it
            // expects selectNotice to be set.
            case R.id.add_folder_2:
                if (onBackClick != null) {
                    onBackClick.addFolderTwo(selectNotice.folderId);
                }
                break;
            // Asks the host to create a top-level folder; no id is passed.
            case R.id.add_file:
                if (onBackClick != null) {
                    onBackClick.addFolder();
                }
                break;
            case R.id.screen:
                showScreenDialog();
                break;
            case R.id.screenTwo:
                showScreenDialogTwo();
                break;
            // Hiding a search box also empties it, which fires its watcher with blank text and
            // restores the full lists; INVISIBLE keeps the space the box takes in the layout.
            case R.id.ic_find_folder:
                if (find_et.getVisibility() == VISIBLE) {
                    find_et.setVisibility(View.INVISIBLE);
                    find_et.setText("");
                } else {
                    find_et.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ic_find_folderTwo:
                if (find_etTwo.getVisibility() == VISIBLE) {
                    find_etTwo.setVisibility(View.INVISIBLE);
                    find_etTwo.setText("");
                } else {
                    find_etTwo.setVisibility(View.VISIBLE);
                }
                break;
            // Toggles the top level between a three-column grid with adapter1 and a linear list
            // with adapter1_2, each time with a fresh layout manager. The subfolder recycler
            // follows only when intoInfo next runs.
            case R.id.switch_ui:
                if (rl_list.getAdapter() == adapter1) {
                    rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
                    rl_list.setAdapter(adapter1_2);
                    switch_ui.setImageResource(R.mipmap.ic_g_n_f_2);
                } else {
                    rl_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    rl_list.setAdapter(adapter1);
                    switch_ui.setImageResource(R.mipmap.ic_g_n_f_);
                }
                break;
            // Tapping the subfolder breadcrumb returns to the second level and puts the opened
            // folder's items back into contentListAdapter, because the subfolder level showed
            // other items through the shared adapter. Any filter is dropped, though the find_et
            // text is not cleared.
            case R.id.folderNameTwo:
                layout_view_3.setVisibility(GONE);
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        if (selectNotice != null && selectNotice.groupShareList != null) {
                            contentListAdapter.setNewData(selectNotice.groupShareList);
                        } else {
                            contentListAdapter.setNewData(new ArrayList());
                        }
                        break;
                    case 4:
                        if (selectNotice != null && selectNotice.noticeList != null) {
                            contentListAdapter.setNewData(selectNotice.noticeList);
                        } else {
                            contentListAdapter.setNewData(new ArrayList());
                        }
                        break;
                    case 5:
                        if (selectNotice != null && selectNotice.activityList != null) {
                            contentListAdapter.setNewData(selectNotice.activityList);
                        } else {
                            contentListAdapter.setNewData(new ArrayList());
                        }
                        break;
                }
                break;
            // Tapping the folder title returns to the top level; selectNotice and the third
            // level's visibility are kept, and setData reads them on its next reload.
            case R.id.folderName:
                layout_view_1.setVisibility(VISIBLE);
                layout_view_2.setVisibility(GONE);
                break;
        }
    }

    /**
     * Opens the filter dialog for the subfolder level with the server room type and inside. On
     * confirm, the chosen value, which shadows the type field, selects items from the subfolder's
     * full list for the room type, ignoring any search text, and the result goes to
     * contentListAdapterTwo. The icon switches to its filtered image even with no subfolder open;
     * intoTwoInfo resets it.
     */
    private void showScreenDialogTwo() {
        GroupNoticeScreenDialog screenDialog = new GroupNoticeScreenDialog(getContext(), type, inside, new GroupNoticeScreenDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(int type) {
                screenTwo.setImageResource(R.mipmap.ic_f_g_n7008);
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        if (selectNoticeTwo != null && selectNoticeTwo.groupShareList != null) {

                            List<GroupNoticeV2.GroupShareListBean> groupShareListBeanList = new ArrayList<>();
                            for (GroupNoticeV2.GroupShareListBean item : selectNoticeTwo.groupShareList) {
                                // Rules, with choice meaning the dialog's value: for type 11 or
                                // more with inside 0, choice 0 keeps isMemberDownload 0, 1 keeps
                                // isMemberDownload 1, 3 keeps all. For type 2, 0 and 1 keep
                                // isWatchDownload 0 and 1, and 3 keeps all. Otherwise 0 keeps
                                // member 0 with watch 1, 1 keeps both 0, 2 keeps both 1, 3 keeps
                                // all. Unlisted choices keep nothing, so choice 2 with type 12 and
                                // inside 0 gives an empty list.
                                if (GroupFolderView.this.type >= 11) {
                                    if (GroupFolderView.this.inside == 0) {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 1) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                groupShareListBeanList.add(item);
                                                break;
                                        }
                                    } else {
                                        // For example, type 12 with inside 1 and choice 0 keeps,
                                        // of items with member and watch values (0,1), (0,0) and
                                        // (1,1), only the first.
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 2:
                                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                groupShareListBeanList.add(item);
                                                break;
                                        }
                                    }
                                } else if (GroupFolderView.this.type == 2) {

                                    switch (type) {
                                        case 0:
                                            if (item.isWatchDownload == 0) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isWatchDownload == 1) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            groupShareListBeanList.add(item);
                                            break;
                                    }
                                } else {
                                    // This last set also covers types 0, 1 and 3 to 10, including
                                    // the 0 used before getRoomInfo replies.
                                    switch (type) {
                                        case 0:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 2:
                                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            groupShareListBeanList.add(item);
                                            break;
                                    }
                                }
                            }
                            contentListAdapterTwo.setNewData(groupShareListBeanList);
                        }
                        break;
                    case 4:
                        // Notices and activities below follow the same rules on their own
                        // isMemberDownload and isWatchDownload fields.
                        if (selectNoticeTwo != null && selectNoticeTwo.noticeList != null) {

                            List<GroupNoticeV2.NoticeListBean> noticeListBeanList = new ArrayList<>();
                            for (GroupNoticeV2.NoticeListBean item : selectNoticeTwo.noticeList) {

                                if (GroupFolderView.this.type >= 11) {
                                    if (GroupFolderView.this.inside == 0) {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 1) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                noticeListBeanList.add(item);
                                                break;
                                        }
                                    } else {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 2:
                                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                noticeListBeanList.add(item);
                                                break;
                                        }
                                    }
                                } else if (GroupFolderView.this.type == 2) {

                                    switch (type) {
                                        case 0:
                                            if (item.isWatchDownload == 0) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isWatchDownload == 1) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            noticeListBeanList.add(item);
                                            break;
                                    }
                                } else {

                                    switch (type) {
                                        case 0:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 2:
                                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            noticeListBeanList.add(item);
                                            break;
                                    }
                                }
                            }
                            contentListAdapterTwo.setNewData(noticeListBeanList);
                        }
                        break;
                    case 5:
                        if (selectNoticeTwo != null && selectNoticeTwo.activityList != null) {
                            List<GroupNoticeV2.ActivityListBean> activityListBeanList = new ArrayList<>();
                            for (GroupNoticeV2.ActivityListBean item : selectNoticeTwo.activityList) {
                                if (GroupFolderView.this.type >= 11) {
                                    if (GroupFolderView.this.inside == 0) {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 1) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                activityListBeanList.add(item);
                                                break;
                                        }
                                    } else {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 2:
                                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                activityListBeanList.add(item);
                                                break;
                                        }
                                    }
                                } else if (GroupFolderView.this.type == 2) {
                                    switch (type) {
                                        case 0:
                                            if (item.isWatchDownload == 0) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isWatchDownload == 1) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            activityListBeanList.add(item);
                                            break;
                                    }
                                } else {

                                    switch (type) {
                                        case 0:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 2:
                                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            activityListBeanList.add(item);
                                            break;
                                    }
                                }
                            }
                            contentListAdapterTwo.setNewData(activityListBeanList);

                        }
                        break;
                }
            }
        });
        screenDialog.show();
    }

    /**
     * Same filter flow as showScreenDialogTwo, applied to the opened folder's own items, not its
     * subfolders', with the result in contentListAdapter. The icon stays in its filtered image
     * until intoInfo resets it; with no folder open only the icon changes.
     */
    private void showScreenDialog() {
        GroupNoticeScreenDialog screenDialog = new GroupNoticeScreenDialog(getContext(), type, inside, new GroupNoticeScreenDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(int type) {
                screen.setImageResource(R.mipmap.ic_f_g_n7008);
                switch (roomType) {
                    case 1:
                    case 2:
                    case 3:
                        if (selectNotice != null && selectNotice.groupShareList != null) {
                            List<GroupNoticeV2.GroupShareListBean> groupShareListBeanList = new ArrayList<>();
                            for (GroupNoticeV2.GroupShareListBean item : selectNotice.groupShareList) {
                                // Rules are those described for showScreenDialogTwo; choosing 3
                                // brings back every item of the folder's list.
                                if (GroupFolderView.this.type >= 11) {
                                    if (GroupFolderView.this.inside == 0) {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 1) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                groupShareListBeanList.add(item);
                                                break;
                                        }
                                    } else {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 2:
                                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                    groupShareListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                groupShareListBeanList.add(item);
                                                break;
                                        }
                                    }
                                } else if (GroupFolderView.this.type == 2) {
                                    switch (type) {
                                        case 0:
                                            if (item.isWatchDownload == 0) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isWatchDownload == 1) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            groupShareListBeanList.add(item);
                                            break;
                                    }
                                } else {
                                    switch (type) {
                                        case 0:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 2:
                                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                groupShareListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            groupShareListBeanList.add(item);
                                            break;
                                    }
                                }
                            }
                            // The result is a new list, so the folder's own list keeps all items
                            // and a later intoInfo or breadcrumb tap shows them again.
                            contentListAdapter.setNewData(groupShareListBeanList);
                        }
                        break;
                    case 4:
                        if (selectNotice != null && selectNotice.noticeList != null) {
                            List<GroupNoticeV2.NoticeListBean> noticeListBeanList = new ArrayList<>();
                            for (GroupNoticeV2.NoticeListBean item : selectNotice.noticeList) {
                                if (GroupFolderView.this.type >= 11) {
                                    if (GroupFolderView.this.inside == 0) {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 1) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                noticeListBeanList.add(item);
                                                break;
                                        }
                                    } else {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 2:
                                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                    noticeListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                noticeListBeanList.add(item);
                                                break;
                                        }
                                    }
                                } else if (GroupFolderView.this.type == 2) {
                                    switch (type) {
                                        case 0:
                                            if (item.isWatchDownload == 0) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isWatchDownload == 1) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            noticeListBeanList.add(item);
                                            break;
                                    }
                                } else {
                                    switch (type) {
                                        case 0:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 2:
                                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                noticeListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            noticeListBeanList.add(item);
                                            break;
                                    }
                                }
                            }
                            contentListAdapter.setNewData(noticeListBeanList);
                        }
                        break;
                    case 5:
                        if (selectNotice != null && selectNotice.activityList != null) {
                            List<GroupNoticeV2.ActivityListBean> activityListBeanList = new ArrayList<>();
                            for (GroupNoticeV2.ActivityListBean item : selectNotice.activityList) {
                                if (GroupFolderView.this.type >= 11) {
                                    if (GroupFolderView.this.inside == 0) {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 1) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                activityListBeanList.add(item);
                                                break;
                                        }
                                    } else {
                                        switch (type) {
                                            case 0:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 1:
                                                if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 2:
                                                if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                    activityListBeanList.add(item);
                                                }
                                                break;
                                            case 3:
                                                activityListBeanList.add(item);
                                                break;
                                        }
                                    }
                                } else if (GroupFolderView.this.type == 2) {
                                    switch (type) {
                                        case 0:
                                            if (item.isWatchDownload == 0) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isWatchDownload == 1) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            activityListBeanList.add(item);
                                            break;
                                    }
                                } else {
                                    switch (type) {
                                        case 0:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 1) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 1:
                                            if (item.isMemberDownload == 0 && item.isWatchDownload == 0) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 2:
                                            if (item.isMemberDownload == 1 && item.isWatchDownload == 1) {
                                                activityListBeanList.add(item);
                                            }
                                            break;
                                        case 3:
                                            activityListBeanList.add(item);
                                            break;
                                    }
                                }
                            }
                            contentListAdapter.setNewData(activityListBeanList);
                        }
                        break;
                }
            }
        });
        screenDialog.show();
    }

    /**
     * Host callbacks for folder changes this view does not make itself: creating, moving, renaming
     * and deleting. Each is called from a button, popup item or confirmation in this class with
     * the folder concerned.
     */
    public interface OnBackClick {

        /**
         * Called from the delete confirmation with the long-pressed folder, top-level or
         * subfolder.
         */
        void delete(GroupNoticeV2 v2);

        /**
         * Called by add_file, which setRole hides for roles other than 1 and 2.
         */
        void addFolder();

        /**
         * Called by add_folder_2 with the opened folder's id, which is non-empty whenever intoInfo
         * was the one to make the button visible.
         */
        void addFolderTwo(String folderId);

        /**
         * Called with the long-pressed folder once the move checks find another top-level folder.
         */
        void moveTwoFolder(GroupNoticeV2 v2);

        /**
         * Called from the popup's rename item with the long-pressed folder; this view does not
         * change the name itself.
         */
        void updateNme(GroupNoticeV2 v2);
    }


}
