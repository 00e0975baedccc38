/*
 * Shows one level of a group hierarchy for the room whose id comes in the intent, and lets the
 * user switch between an inner and an outer tab and filter by keyword. The level comes from the
 * groupType extra. onCreate turns that level into a request type and sends a search through
 * GroupUtils.searchGroup. When rooms come back, they are sorted by display name into the side-bar
 * list. The tabs and the keyword box both drive a GroupHierarchyItemFragment, which setTitleText
 * rebuilds on every tab change, so type must be set before the first setTitleText call.
 */
package com.dradenex.TV.zx.activity.official;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.util.sortlist.SideBar;
import com.dradenex.TV.util.sortlist.SortHelper;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.adapter.MucRoomHierarchyAdapter;
import com.dradenex.TV.zx.fragment.GroupHierarchyItemFragment;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询结构
 */
public class GroupHierarchySeacherActivity extends BaseActivity {

    /**
     * Rooms from the latest search reply; loadData reads it and is only called once a reply has
     * set it.
     */
    private List<MucRoom> join;
    /**
     * Level 1 to 4 from the intent; it stays 1 when the extra is absent.
     */
    private int groupType = 1;
    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tv_title_center)
    public TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.node_value)
    TextView node_value;
    private String name;
    @BindView(R.id.mPullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.mSideBar)
    SideBar mSideBar;
    @BindView(R.id.iv_cj)
    ImageView iv_cj;
    private List<BaseSortModel<MucRoom>> mSortFriends;
    MucRoomHierarchyAdapter mAdapter;
    /**
     * Request type derived from groupType in onCreate: 1 gives 11, 2 gives 12, 3 gives 13 and 4
     * gives 14. Any other level leaves it 0, and requestData then drops type from the request.
     */
    private int type;
    @BindView(R.id.et_group_key)
    EditText et_group_key;
    private String keyWord = "";
    @BindView(R.id.tv_inner_group)
    TextView tv_inner_group;
    @BindView(R.id.tv_out_group)
    TextView tv_out_group;
    /**
     * Selected tab, 0 for inner and 1 for outer; each new fragment receives it.
     */
    public int inside = 0;
    GroupHierarchyItemFragment customViewHolderFragment;
    public boolean isSeacher=false;
    public boolean isWg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_hierarchy_seacher);
        ButterKnife.bind(this);
        groupType = getIntent().getIntExtra("groupType", this.groupType);
        name = getIntent().getStringExtra("name");
        isWg=getIntent().getBooleanExtra("isWg",false);
        mSortFriends = new ArrayList<>();
        ms_title.setBackgroundResource(R.color.white);
        tv_title_center.setTextColor(getResources().getColor(R.color.black));
        iv_title_left.setImageResource(R.mipmap.return_icon);
        // The adapter starts on the empty list; loadData later hands it the sorted rooms.
        mAdapter = new MucRoomHierarchyAdapter(getApplicationContext(), mSortFriends,isWg);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        if(groupType == 1) {
            tv_title_center.setText(getString(R.string.main_group));
            iv_cj.setBackgroundResource(R.mipmap.group_grade_one);
            type = 11;
        }
        if(groupType == 2) {
            tv_title_center.setText(getString(R.string.branch_group));
            iv_cj.setBackgroundResource(R.mipmap.group_grade_two);
            type = 12;
        }
        if(groupType == 3) {
            tv_title_center.setText(getString(R.string.offshoot_group));
            iv_cj.setBackgroundResource(R.mipmap.group_grade_three);
            type = 13;
        }
        if(groupType == 4) {
            tv_title_center.setText(getString(R.string.subgroup));
            iv_cj.setBackgroundResource(R.mipmap.group_grade_four);
            type = 14;
        }
        node_value.setText(name);
        // No keyword is passed, so the request carries only roomId, type and inside.
        requestData(type,null);
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title button swaps the keyword box and the centre title in place of each
                // other. Either way the box is emptied, and setText on it runs the watcher below,
                // which reloads the fragment with an empty keyword.
                isSeacher = !isSeacher;
                keyWord = "";
                if(et_group_key.getVisibility()==View.VISIBLE){
                    et_group_key.setVisibility(View.GONE);
                    tv_title_center.setVisibility(View.VISIBLE);
                    et_group_key.setEnabled(false);
                    et_group_key.setText("");
                }else{
                    et_group_key.setVisibility(View.VISIBLE);
                    tv_title_center.setVisibility(View.GONE);
                    et_group_key.setEnabled(true);
                    et_group_key.setText("");
                    et_group_key.requestFocus();
                }
            }
        });

         et_group_key.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 // An empty box gives an empty keyword rather than null, so the fragment always
                 // receives a string.
                 if(TextUtils.isEmpty(et_group_key.getText())) {
                     keyWord = "";
                 }else{
                     keyWord = et_group_key.getText().toString();
                 }
                 // customViewHolderFragment is set by setTitleText later in onCreate, before any
                 // typing can take place.
                 customViewHolderFragment.seacherLoadData(type,keyWord);
             }
         });
        // This runs only after type is fixed above, because initFragment passes this.type into the
        // new fragment. Since inside starts at 0, it builds the first fragment for the inner tab.
        setTitleText();
        tv_inner_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inside = 0;
                setTitleText();
            }
        });
        tv_out_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inside = 1;
                setTitleText();
            }
        });
    }
    /**
     * Each call builds a fresh fragment from the roomId extra, the current tab and type, and
     * replaces whatever sits in fl_dj. Every tab switch therefore starts from a new fragment.
     */
    private void initFragment() {
        customViewHolderFragment = GroupHierarchyItemFragment.newInstance(getIntent().getStringExtra("roomId"), inside, this.type);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .replace(R.id.fl_dj, customViewHolderFragment, "customViewHolderFragment")
                .commit();
    }
    /**
     * Highlights the chosen tab and greys the other, then rebuilds the fragment. Both branches end
     * in the same initFragment call, which reads inside to tell the tabs apart.
     */
    private void setTitleText() {
        if (inside == 0){
            tv_inner_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_inner_group.setTextColor(getResources().getColor(R.color.black));
            tv_out_group.setBackgroundColor(getResources().getColor(R.color.Grey_100));
            tv_out_group.setTextColor(getResources().getColor(R.color.grey_bb));
            initFragment();
        }else{
            tv_out_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_out_group.setTextColor(getResources().getColor(R.color.black));
            tv_inner_group.setBackgroundColor(getResources().getColor(R.color.Grey_100));
            tv_inner_group.setTextColor(getResources().getColor(R.color.grey_bb));
            initFragment();
        }
    }
    /**
     * Builds the search parameters: roomId always, keyword only when non-empty, type only when
     * non-zero, and inside fixed at 0 whatever tab is selected. The reply stores the rooms,
     * refreshes the list and stops the pull-to-refresh indicator.
     */
    private void requestData(int type,String keyword) {
        Map<String,String> map=new HashMap<>();
        map.put("roomId",getIntent().getStringExtra("roomId"));
        if(!TextUtils.isEmpty(keyword)){
            map.put("keyword",keyword);
        }
        if(type!=0){
            map.put("type",String.valueOf(type));
        }
        map.put("inside",String.valueOf(0));
        GroupUtils.searchGroup(this, map, new GroupUtils.ChangeData() {
            @Override
            public void setListMuRoom(List<MucRoom> roomBeans) {
                join = roomBeans;
                loadData();
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Sorts join by each room's show name into sort models and fills mapSideBar as it goes. The
     * side bar uses that map to know which index entries have rooms, and the adapter then gets the
     * new list.
     */
    private void loadData() {
        Map<String,Integer> mapSideBar=new HashMap<>();
        List<BaseSortModel<MucRoom>> friendsSort = SortHelper.toSortedModelList(join,mapSideBar, MucRoom::getShowName);
        mSideBar.setExistMap(mapSideBar);
        mSortFriends=friendsSort;
        mAdapter.setData(mSortFriends);
        mPullToRefreshListView.onRefreshComplete();

    }
}
