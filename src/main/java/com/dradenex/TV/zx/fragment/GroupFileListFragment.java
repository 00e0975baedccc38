/*
 * Shows a group room's shared files in a RecyclerView and lets the user download, collect, delete
 * or forward them. onActivityCreated reads the room id, role and isWg flag, then calls
 * getGroupFileList. That method requests the files and registers the tap and long-press handlers.
 * Results pass through filterDataByWg, which keeps fileList and the adapter's data as the same
 * list. A long press remembers the item in groupNoticeSyn and may open an AlbumOperatePpWindow,
 * whose buttons reach ClickListener with the pressed position.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.GroupFileListAdapter;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.UpdateDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupFileListFragment extends EasyFragment {

    @BindView(R.id.rl_list)
    RecyclerView rl_list;

    private GroupFileListAdapter groupFileListAdapter;
    private String roomId;
    private boolean isWg;
    private int role;
    /**
     * The list the adapter currently shows; ClickListener indexes it by adapter position, so it
     * must always be replaced together with the adapter data.
     */
    private List<GroupNoticeSyn> fileList;
    /**
     * The popup opened by the latest long press; ClickListener dismisses it before acting.
     */
    private AlbumOperatePpWindow mPpWindow;
    /**
     * The item last long-pressed, set before the popup opens; the forward action reads it instead
     * of fileList.
     */
    GroupNoticeSyn groupNoticeSyn;

    /**
     * Packs roomId, role and isWg into the argument Bundle of a new GroupFileListFragmentV2.
     */
    public static GroupFileListFragmentV2 newInstance(String roomId, int role, boolean isWg) {
        GroupFileListFragmentV2 groupFileList = new GroupFileListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("role", role);
        bundle.putBoolean("isWg", isWg);
        groupFileList.setArguments(bundle);
        return groupFileList;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {
        // The adapter starts with no data and is filled when the request in getGroupFileList
        // answers.
        rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
        groupFileListAdapter = new GroupFileListAdapter(0, null);
        rl_list.setAdapter(groupFileListAdapter);
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");
        // The arguments must be read before this call, because the request uses roomId and the
        // filtering uses isWg.
        getGroupFileList();
    }

    /**
     * Called on first show and again after each delete; every call sends a new request and sets
     * the two item listeners again, replacing the earlier ones.
     */
    private void getGroupFileList() {
        // Fetches the room's shared files with type 1; the callback does the filtering and
        // display.
        GroupUtils.getOfficeToalSHARE(getContext(), roomId, 1, new GroupUtils.ChangeDataGroupData() {
            @Override
            public void setListMuRoom(List<GroupNoticeSyn> filList) {
                filterDataByWg(filList);
            }
        });

        groupFileListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                groupNoticeSyn = groupFileListAdapter.getItem(position);
                // Copies the item's public, forward and download flags into an ActivityList so the
                // popup can decide which actions to offer.
                ActivityList activityList = new ActivityList();
                activityList.setIsPublic(groupNoticeSyn.getIsPublic());
                activityList.setForward(groupNoticeSyn.getForward());
                activityList.setForwardId(groupNoticeSyn.getForwardId());
                activityList.setIsMemberDownload(groupNoticeSyn.getIsMemberDownload());
                activityList.setIsWatchDownload(groupNoticeSyn.getIsWatchDownload());

                if (isMoreOperate(groupNoticeSyn)) {
                    // The popup gets its own ClickListener bound to this position, so its buttons
                    // act on the pressed row.
                    mPpWindow = new AlbumOperatePpWindow(getContext(), role, new ClickListener(position),
                            activityList, isWg, true);  // 点击了长按
                    // Offset x by the popup width minus half the row width; offset y upward by the
                    // row height plus the popup height, less 12dp, so the popup sits above the
                    // row.
                    mPpWindow.showAsDropDown(view, mPpWindow.getWidth() - view.getWidth() / 2,
                            -view.getHeight() - mPpWindow.getHeight() +
                                    DisplayUtil.dip2px(mContext, 12));
                }

                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });

        groupFileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MucFileBean mucFileBean = new MucFileBean();
                String url = Objects.requireNonNull(groupFileListAdapter.getItem(position)).getUrl();
                // The suffix after the last dot picks the file type; with no dot the type stays
                // unset. Example: ".../a/Report.DOCX" gives suffix "docx", type 6, and name
                // "report.docx".
                int index = url.lastIndexOf(".");
                if (index != -1) {
                    String suf = url.substring(index + 1).toLowerCase();
                    mucFileBean.setType(GroupFileListFragment.this.getFileType(suf));
                }
                // The name is everything after the last slash, lowercased; it is used as both
                // nickname and name.
                String name = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
                mucFileBean.setNickname(name);
                mucFileBean.setUrl(url);
                mucFileBean.setName(name);
                FileUtil.downLoadFile(mucFileBean);
            }


        });

    }

    /**
     * 能否显示 更多操作：删除，转发，收藏
     */
    private boolean isMoreOperate(GroupNoticeSyn bean) {
        // Role 1 or 2 always gets the popup; anyone else needs the download flag for their kind of
        // membership to be non-zero.
        boolean isOperate = true;

        // 群主或管理员，显示更多操作
        if (role == 1 || role == 2) {
            return true;
        }

        // 观察团成员  下载权限
        if (isWg) {
            if (bean.getIsWatchDownload() == 0) {
                isOperate = false;
            }
        } else {
            // 普通群成员 下载
            if (bean.getIsMemberDownload() == 0) {
                isOperate = false;
            }
        }


        return isOperate;
    }

    /**
     * An isWg viewer sees only items whose isPublic is 0; others see the whole list. Example:
     * flags [0, 1, 0] leave two items for an isWg viewer.
     */
    private void filterDataByWg(List<GroupNoticeSyn> datas) {
        if (!isWg) {
            fileList = datas;
            groupFileListAdapter.setNewData(datas);
        } else {
            // If the list comes back empty for an isWg member, fileList and the adapter are cleared.
            if (!datas.isEmpty()) {
                List<GroupNoticeSyn> showDatas = new ArrayList<GroupNoticeSyn>();
                for (GroupNoticeSyn groupNoticeSyn : datas) {
                    if (groupNoticeSyn.getIsPublic() == 0) {
                        showDatas.add(groupNoticeSyn);
                    }
                }
                fileList = showDatas;
                groupFileListAdapter.setNewData(showDatas);
            } else {
                fileList = datas;
                groupFileListAdapter.setNewData(datas);
            }
        }
    }

    /**
     * Handles the popup buttons for one row; position indexes fileList as it stood when the popup
     * opened.
     */
    public class ClickListener implements View.OnClickListener {


        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            mPpWindow.dismiss();
            Intent intent;
            switch (v.getId()) {

                case R.id.tv_save:
                    // Builds a one-element JSON array with type "3", title and URL, plus file name
                    // and size when the item has a resource, and sends it with the URL to
                    // collectionAdd. The result callback does nothing.
                    JSONArray array = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("type", "3");
                    object.put("title", fileList.get(position).getTitle());
                    if (fileList.get(position).getResource() != null) {
                        object.put("folad", fileList.get(position).getResource().getoFileName());
                        object.put("msg", fileList.get(position).getResource().getoFileName());
                        object.put("fileSize", fileList.get(position).getResource().getSize());
                    }
                    object.put("url", fileList.get(position).getUrl());
                    array.add(object);
                    String json = JSON.toJSONString(array);
                    GroupUtils.collectionAdd(getContext(), fileList.get(position).getUrl(), "3", json, new UpdateDataListener() {
                        @Override
                        public void updateData(String value) {

                        }
                    });
                    break;
                case R.id.tv_delete:
                    // Deletes the share by its shareId in this room, then reloads the list so
                    // fileList and positions match the server again.
                    GroupUtils.deleteGroupShare(getContext(), fileList.get(position).getShareId(), roomId, "1", new UpdateDataListener() {
                        @Override
                        public void updateData(String value) {
                            getGroupFileList();
                        }
                    });
                    break;
                case R.id.tv_forward:
                    mPpWindow.dismiss();
                    intent = new Intent(getContext(), SelectForwadActivity.class);
                    // Forwards the last long-pressed item as an InstantMessage of type 3, carrying
                    // its URL and, when present, the resource's file name, to
                    // SelectForwadActivity.
                    InstantMessage instantMessage = new InstantMessage();
                    instantMessage.setType(3);
                    if (groupNoticeSyn.getResource() != null) {
                        instantMessage.setoFileName(groupNoticeSyn.getResource().getoFileName());
                    }
                    instantMessage.setFilePath(groupNoticeSyn.getUrl());
                    intent.putExtra("instantMessage", instantMessage);
                    startActivity(intent);
                    break;

            }
        }
    }

    /**
     * Maps a lowercased extension to a file type code by exact match; anything unlisted gets 9.
     * Example: "zip" gives 7, but "xlsx" gives 9 because only "xls" is listed.
     */
    private int getFileType(String suf) {
        if ("mp3".equals(suf)) {
            return 2;
        } else if (suf.equals("mp4") || suf.equals("avi")) {
            return 3;
        } else if (suf.equals("xls")) {
            return 5;
        } else if (suf.equals("doc") || suf.equals("docx")) {
            return 6;
        } else if (suf.equals("ppt")) {
            return 4;
        } else if (suf.equals("pdf")) {
            return 10;
        } else if (suf.equals("apk")) {
            return 11;
        } else if (suf.equals("txt")) {
            return 8;
        } else if (suf.equals("rar") || suf.equals("zip")) {
            return 7;
        } else {
            return 9;
        }
    }

}
