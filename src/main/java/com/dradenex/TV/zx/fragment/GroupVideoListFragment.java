/*
 * Shows a room's shared videos grouped under date headings and offers actions on each video.
 * onActivityCreated reads roomId, isWg and role from the arguments and installs an adapter whose
 * callbacks look up items in lists by group index and item index. onResume calls getVideoList,
 * which rebuilds lists from the GroupUtils result and hands it to the adapter. A tap opens the
 * video preview. A long press shows an AlbumOperatePpWindow only when isMoreOperate allows it, and
 * ClickListener then forwards, saves or deletes the pressed video; a delete reloads the list.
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
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.video.ChatVideoPreviewActivity;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.GroupVideoListAdapter;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.UpdateDataListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupVideoListFragment extends EasyFragment {

    @BindView(R.id.rl_list)
    RecyclerView rl_list;

    /**
     * Kept in a field so ClickListener can dismiss it; a new window replaces it on each long press
     * that qualifies.
     */
    private AlbumOperatePpWindow mPpWindow;

    /**
     * Date groups built by getVideoList, each holding a parentTime string and the videos for that
     * date; the adapter receives this same list object, so callback indices point into it.
     */
    private List<GroupNoticeSyn> lists = new ArrayList<>();
    private GroupVideoListAdapter groupVideoListAdapter;
    private String roomId;
    /**
     * Read with getInt, so it is 0 when the arguments carry no role, as with the two-argument
     * newInstance; only 1 and 2 open the popup whatever the download flags say.
     */
    private int role;
    private boolean isWg;

    @Override
    protected int inflateLayoutId() {
        return R.layout.include_recyclerview;
    }


    /**
     * Builds a GroupVideoListFragmentV2, not this class, with roomId and isWg in its arguments; no
     * role is stored.
     */
    public static GroupVideoListFragmentV2 newInstance(String roomId,boolean isWg) {
        GroupVideoListFragmentV2 mFragment = new GroupVideoListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putBoolean("isWg", isWg);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Same as the factory above, but also stores role so isMoreOperate can take it into account.
     */
    public static GroupVideoListFragmentV2 newInstance(String roomId,boolean isWg,int role) {
        GroupVideoListFragmentV2 mFragment = new GroupVideoListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putBoolean("isWg", isWg);
        bundle.putInt("role",role);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isRestore) {
        // getArguments() must be non-null, so the fragment has to be created with an argument
        // bundle; a missing boolean reads as false and a missing int as 0.
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");
        rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
        groupVideoListAdapter = new GroupVideoListAdapter(0, null, new GroupVideoListAdapter.OnItemClick() {
            @Override
            public void onItemLongClickCallback(View view, int childPosition, int position) {

                // The popup decision and the popup itself use only these permission flags, which
                // are copied from the single video inside its date group.
                ActivityList lists = new ActivityList();
                lists.setIsPublic(GroupVideoListFragment.this.lists.get(childPosition).getList().get(position).getIsPublic());
                lists.setForward(GroupVideoListFragment.this.lists.get(childPosition).getList().get(position).getForward());
                lists.setForwardId(GroupVideoListFragment.this.lists.get(childPosition).getList().get(position).getForwardId());
                lists.setIsMemberDownload(GroupVideoListFragment.this.lists.get(childPosition).getList().get(position).getIsMemberDownload());
                lists.setIsWatchDownload(GroupVideoListFragment.this.lists.get(childPosition).getList().get(position).getIsWatchDownload());
                // Users below role 1 or 2 get no popup at all when the relevant download flag is
                // not 0.
                if (isMoreOperate(lists)) {
                    mPpWindow = new AlbumOperatePpWindow(getContext(),role, new ClickListener(childPosition, position), lists,isWg,true);
                    // The x offset centres the popup on the item, e.g. popup 300px and item 100px
                    // give 100. The y offset lifts it above the item with a 10dp overlap, e.g.
                    // popup 120px, item 80px and 10dp = 30px give -(120 + 80 - 30) = -170.
                    mPpWindow.showAsDropDown(view, Math.abs(mPpWindow.getWidth() - view.getWidth()) / 2, -(mPpWindow.getHeight() + view.getHeight() - DisplayUtil.dip2px(getContext(), 10)));
                }
            }

            @Override
            public void onItemClickCallback(View view, int childPosition, int position) {
                // The preview activity receives only the video URL, under the key video_file_path.
                String url = GroupVideoListFragment.this.lists.get(childPosition).getList().get(position).getUrl();
                Intent intent = new Intent(mContext, ChatVideoPreviewActivity.class);
                intent.putExtra("video_file_path", url);
                mContext.startActivity(intent);
            }
        });
        rl_list.setAdapter(groupVideoListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from the preview
        // or forward screens.
        getVideoList();
    }

    /**
     * Roles 1 and 2 always allow more actions. Otherwise the watch-download flag is checked when
     * isWg is true and the member-download flag when it is false, and 0 allows them; e.g. role 0,
     * isWg true, isWatchDownload 0 gives true, and isWatchDownload 1 gives false.
     */
    private boolean isMoreOperate(ActivityList mActivity) {
        boolean isMore = false;
        if (role == 1 || role == 2) {
            isMore = true;
        } else {
            if (isWg) {
                //允许下载
                if (mActivity.getIsWatchDownload() == 0) {
                    isMore = true;
                }
            } else {
                if (mActivity.getIsMemberDownload() == 0) {
                    isMore = true;
                }
            }
        }
        return isMore;
    }

    private void getVideoList() {
        // Requests the room's shares of kind 2; the callback replaces the contents of lists each
        // time it runs.
        GroupUtils.getOfficeToalSHARE(getContext(), roomId, 2, new GroupUtils.ChangeDataGroupData() {
            @Override
            public void setListMuRoom(List<GroupNoticeSyn> list) {
                // group the videos by their formatted date, keeping the original order
                Map<String, ArrayList<GroupNoticeSyn>> listMap = new LinkedHashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    // getTime is multiplied by 1000L in long arithmetic, so it is treated as
                    // seconds and cannot overflow an int. Videos whose times format to the same
                    // string share a group even when they are not adjacent: dates A, B, A give the
                    // groups A:[1st, 3rd] and B:[2nd].
                    String time = TimeUtils.s_long_2_str(list.get(i).getTime() * 1000L);
                    if (listMap.get(time) != null) {
                        listMap.get(time).add(list.get(i));
                    } else {
                        ArrayList<GroupNoticeSyn> lists4 = new ArrayList<>();
                        lists4.add(list.get(i));
                        listMap.put(time, lists4);
                    }
                }
                Iterator<String> iterator = listMap.keySet().iterator();
                // Cleared only after the new groups are ready; an empty result leaves lists empty,
                // and the adapter then shows nothing.
                lists.clear();
                while (iterator.hasNext()) {
                    String temp = iterator.next();
                    ArrayList<GroupNoticeSyn> lists1 = listMap.get(temp);
                    GroupNoticeSyn groupNoticeSyn = new GroupNoticeSyn();
                    groupNoticeSyn.setParentTime(temp);
                    groupNoticeSyn.setList(lists1);
                    lists.add(groupNoticeSyn);
                }
                List<GroupNoticeSyn> templist = new ArrayList<>();
                for (int i = 0; i < lists.size(); i++) {
                    templist.add(lists.get(i));
                }
                lists.clear();
                lists.addAll(templist);
                // Passes the same lists object the callbacks read from, so the indices the adapter
                // reports match it.
                groupVideoListAdapter.setNewData(lists);
            }
        });
    }

    private ArrayList<GroupNoticeSyn> filterDataByWg(ArrayList<GroupNoticeSyn> list){
        if(isWg && !list.isEmpty()){
            ArrayList<GroupNoticeSyn> _list = new ArrayList<>();
            for(GroupNoticeSyn groupNoticeSyn : list){
                if(groupNoticeSyn.getIsPublic() == 0){
                    _list.add(groupNoticeSyn);
                }
            }
            return _list;
        }
        return list;
    }

    /**
     * Holds the group and item indices from the long press; they are looked up in lists only when
     * an option is tapped, so they refer to whatever lists holds at that moment.
     */
    public class ClickListener implements View.OnClickListener {

        private int childPosition;
        private int position;

        public ClickListener(int childPosition, int position) {
            this.childPosition = childPosition;
            this.position = position;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View view) {
            // The popup is dismissed before any action runs, whichever option was tapped.
            mPpWindow.dismiss();
            switch (view.getId()) {
                case R.id.tv_forward:
                    Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                    InstantMessage instantMessage = new InstantMessage();
                    // The forward screen receives a message of type 4 whose file path is the video
                    // URL.
                    instantMessage.setType(4);
                    instantMessage.setFilePath(lists.get(childPosition).getList().get(position).getUrl());
                    intent.putExtra("instantMessage", instantMessage);
                    startActivity(intent);
                    break;
                case R.id.tv_save:
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    // Builds a one-element JSON array for the video that uses its URL as msg, url
                    // and msgId and its title under folad. The callback is empty, so nothing on
                    // screen changes after a save.
                    jsonObject.put("type", "2");
                    jsonObject.put("msg", lists.get(childPosition).getList().get(position).getUrl());
                    jsonObject.put("folad", lists.get(childPosition).getList().get(position).getTitle());
                    jsonObject.put("url", lists.get(childPosition).getList().get(position).getUrl());
                    jsonObject.put("msgId", lists.get(childPosition).getList().get(position).getUrl());
                    jsonArray.add(jsonObject);
                    String collcetTemp = JSON.toJSONString(jsonArray);
                    GroupUtils.collectionAdd(getContext(), lists.get(childPosition).getList().get(position).getUrl(), "2", collcetTemp, new UpdateDataListener() {
                        @Override
                        public void updateData(String data) {
                        }
                    });
                    break;
                case R.id.tv_delete:
                    // Deletes by the item's shareId within roomId, and fetches the list again only
                    // when the callback fires, so the removed video drops out then.
                    GroupUtils.deleteGroupShare(getContext(), lists.get(childPosition).getList().get(position).getShareId(), roomId, "2", new UpdateDataListener() {
                        @Override
                        public void updateData(String data) {
                            getVideoList();
                        }
                    });
                    break;
            }
        }
    }
}
