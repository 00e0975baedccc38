/*
 * Lists the rooms returned by a group search for one room id, sorted by display name, with a
 * SideBar index built from their first letters. The host must be a GroupHierarchySeacherActivity.
 * This fragment reads its isWg flag and writes the room count into its title. requestData sends
 * the query, and its callback stores the rooms in join. loadData then rebuilds mSortFriends, which
 * the item click handler reads. Tapping a row opens the room chat when the current user is a
 * member, subject to the inside and watch-time rules.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.zx.activity.official.GroupHierarchySeacherActivity;
import com.dradenex.TV.zx.adapter.MucRoomHierarchyTwoAdapter;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupHierarchyItemFragment extends EasyFragment {
    /**
     * Sent with every search and passed to the adapter; also chooses which rule the item click
     * applies.
     */
    public int inside = 0;
    GroupHierarchySeacherActivity groupHierarchySeacherActivity;
    PullToRefreshListView mPullToRefreshListView;

    SideBar mSideBar;
    /**
     * The sorted rows the adapter shows; loadData replaces it and the click handler reads it.
     */
    private List<BaseSortModel<MucRoom>> mSortFriends;

    private List<MucRoom> join;
    MucRoomHierarchyTwoAdapter mAdapter;
    private String keyWord = "";
    private int type;

    String roomId;

    /**
     * The first argument is stored as roomId, the id the search is made for.
     */
    public static GroupHierarchyItemFragment newInstance(String titles, int inside, int type) {
        GroupHierarchyItemFragment fragment = new GroupHierarchyItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", titles);
        bundle.putInt("inside", inside);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_hierarchy_item;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {
        roomId = getArguments().getString("roomId");
        inside = getArguments().getInt("inside", 0);
        type = getArguments().getInt("type", 0);
        // Casting here requires the fragment to be hosted by GroupHierarchySeacherActivity;
        // another host throws ClassCastException.
        groupHierarchySeacherActivity = ((GroupHierarchySeacherActivity) getActivity());
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllist_view);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);


        mSortFriends = new ArrayList<>();
        mAdapter = new MucRoomHierarchyTwoAdapter(getContext(), mSortFriends, inside, groupHierarchySeacherActivity.isWg);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has one header row before the data, so list position 1 is mSortFriends
                // index 0.
                MucRoom mucRoom = mSortFriends.get(position - 1).getBean();
                boolean isJoin = false;
                Log.e("isJoin===", String.valueOf(isJoin));
                // Membership means the current user's id appears in the room's member list.
                for (int i = 0; i < mSortFriends.get(position - 1).getBean().getMembers().size(); i++) {
                    String currentUserId = CoreManager.getInstance(getContext()).getSelf().getUserId();
                    MucRoomMember member = mSortFriends.get(position - 1).getBean().getMembers().get(i);
                    if (member.getUserId().equals(currentUserId)) {
                        isJoin = true;
                        break;
                    }
                }
                // With inside 0, membership alone opens the chat. Otherwise membership is needed
                // and watchTime must not be earlier than the current time divided by 1000.
                // Example: inside 1 with watchTime already passed shows the not-a-member toast,
                // even to a member.
                if (inside == 0 && isJoin) {
                    Intent intent = new Intent(getContext(), MucChatActivity.class);
                    intent.putExtra("userId", mSortFriends.get(position - 1).getBean().getJid());
                    intent.putExtra("nickName", mSortFriends.get(position - 1).getBean().getName());
                    startActivity(intent);
                } else {
                    if (mucRoom.getWatchTime() >= TimeUtils.sk_time_current_time() / 1000) {
                        if (isJoin) {
                            Intent intent = new Intent(getContext(), MucChatActivity.class);
                            intent.putExtra("userId", mSortFriends.get(position - 1).getBean().getJid());
                            intent.putExtra("nickName", mSortFriends.get(position - 1).getBean().getName());
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("您还不是该组成员！");
                        }
                    } else {
                        ToastUtils.showShort("您还不是该组成员！");
                    }
                }
            }

        });

        requestData(type, keyWord);
    }

    /**
     * Entry point for a new search: re-queries with the given type and keyword.
     */
    public void seacherLoadData(int type, String keyWord) {
        requestData(type, keyWord);
    }

    private void requestData(int type, String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        // The keyword is sent only when non-empty, and the type only when non-zero; roomId and
        // inside are always sent.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        if (type != 0) {
            params.put("type", String.valueOf(type));
        }
        params.put("inside", String.valueOf(inside));
        GroupUtils.searchGroup(getContext(), params, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> listMuRoom) {
                join = listMuRoom;
                loadData();

                // Types 11 to 14 set the host title to a label plus the room count, so type 12
                // with 5 rooms shows the branch_group text followed by "(5)". Other types leave
                // the title unchanged.
                if (type == 11) {
                    groupHierarchySeacherActivity.tv_title_center.setText(getString(R.string.main_group) + "(" + join.size() + ")");
                } else if (type == 12) {
                    groupHierarchySeacherActivity.tv_title_center.setText(getString(R.string.branch_group) + "(" + join.size() + ")");
                } else if (type == 13) {
                    groupHierarchySeacherActivity.tv_title_center.setText(getString(R.string.offshoot_group) + "(" + join.size() + ")");
                } else if (type == 14) {
                    groupHierarchySeacherActivity.tv_title_center.setText(getString(R.string.subgroup) + "(" + join.size() + ")");
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });

    }

    private void loadData() {
        Map<String, Integer> sortLetterMap = new HashMap<>();
        // Converts join into sorted rows keyed by each room's show name and fills sortLetterMap
        // with the letters present, which the SideBar uses to show only existing letters.
        List<BaseSortModel<MucRoom>> sortFriends = SortHelper.toSortedModelList(join, sortLetterMap, MucRoom::getShowName);
        mSideBar.setExistMap(sortLetterMap);
        // The field is swapped for the new list so the click handler indexes the same rows the
        // adapter now shows.
        mSortFriends = sortFriends;

        mAdapter.setData(mSortFriends);
        mPullToRefreshListView.onRefreshComplete();
    }
}
