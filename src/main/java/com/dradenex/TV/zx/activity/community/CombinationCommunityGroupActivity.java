/*
 * Switches one screen between three fragments: GroupMoveCommunityFragment, GroupInGroupFragment
 * and GroupHomingFragment. Each tab click stores its index and calls setTitleText, which
 * highlights the chosen tab, paints the other two white and replaces the fragment container. The
 * new fragment is built from the "mRoomId" and "mRoomName" intent extras. Because index starts at
 * 0, the first fragment is shown on launch.
 */
package com.dradenex.TV.zx.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.fragment.GroupHomingFragment;
import com.dradenex.TV.zx.fragment.GroupInGroupFragment;
import com.dradenex.TV.zx.fragment.GroupMoveCommunityFragment;

public class CombinationCommunityGroupActivity extends BaseActivity {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tbTitle)
    TitleBar tbTitle;
    @BindView(R.id.tv_move_group)
    TextView tv_move_group;
    @BindView(R.id.tv_in_group)
    TextView tv_in_group;
    @BindView(R.id.tv_group_homing)
    TextView tv_group_homing;
    /**
     * Selected tab: 0, 1 or 2. Any other value makes setTitleText do nothing.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combination_group);
        ButterKnife.bind(this);
        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setTitle(getString(R.string.group_combination));

        // Applies the default index 0 before any click, so the first fragment and its highlight
        // are in place on launch.
        setTitleText();
        tv_move_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 0;
                setTitleText();
            }
        });
        tv_in_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                setTitleText();
            }
        });
        tv_group_homing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                setTitleText();
            }
        });
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            // Only the left title button does anything, closing the screen; title and right clicks
            // are ignored.
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * Each branch gives the selected tab the drawable background and paints the other two white,
     * with black text on all three. Tapping the tab that is already selected still runs its branch
     * and replaces its fragment with a fresh instance.
     */
    private void setTitleText() {
        if (index == 0) {
            tv_move_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_move_group.setTextColor(getResources().getColor(R.color.black));

            tv_in_group.setBackgroundColor(getResources().getColor(R.color.white));
            tv_in_group.setTextColor(getResources().getColor(R.color.black));
            tv_group_homing.setBackgroundColor(getResources().getColor(R.color.white));
            tv_group_homing.setTextColor(getResources().getColor(R.color.black));

            initFragmentOne();
        } else if (index == 1) {
            tv_in_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_in_group.setTextColor(getResources().getColor(R.color.black));

            tv_move_group.setBackgroundColor(getResources().getColor(R.color.white));
            tv_move_group.setTextColor(getResources().getColor(R.color.black));
            tv_group_homing.setBackgroundColor(getResources().getColor(R.color.white));
            tv_group_homing.setTextColor(getResources().getColor(R.color.black));
            initFragmentTwo();
        } else if (index == 2) {
            tv_group_homing.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_group_homing.setTextColor(getResources().getColor(R.color.black));


            tv_in_group.setBackgroundColor(getResources().getColor(R.color.white));
            tv_in_group.setTextColor(getResources().getColor(R.color.black));
            tv_move_group.setBackgroundColor(getResources().getColor(R.color.white));
            tv_move_group.setTextColor(getResources().getColor(R.color.black));
            initFragmentThree();
        }
    }

    /**
     * Each init method reads the room id and name from the launching intent. replace() discards
     * whatever fragment the container held, so a tab's fragment state is not kept across switches.
     */
    private void initFragmentOne() {
        GroupMoveCommunityFragment mGroupMoveCommunityFragment = GroupMoveCommunityFragment.newInstance(getIntent().getStringExtra("mRoomId"), getIntent().getStringExtra("mRoomName"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mGroupMoveCommunityFragment, "customViewHolderFragment").commit();
    }

    private void initFragmentTwo() {
        GroupInGroupFragment mGroupMoveCommunityFragment = GroupInGroupFragment.newInstance(getIntent().getStringExtra("mRoomId"), getIntent().getStringExtra("mRoomName"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mGroupMoveCommunityFragment, "groupInGroupFragment").commit();
    }

    private void initFragmentThree() {
        // Only the homing fragment receives a third argument, 1.
        GroupHomingFragment mGroupMoveCommunityFragment = GroupHomingFragment.newInstance(getIntent().getStringExtra("mRoomId"), getIntent().getStringExtra("mRoomName"), 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mGroupMoveCommunityFragment, "groupInGroupFragment").commit();
    }
}
