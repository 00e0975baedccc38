/*
 * Hosts three group-arrangement screens (move, in-group and homing) in one fragment container,
 * with a tab row to choose between them. onCreate reads the room id, room name and an int type
 * from the intent. Types 2 and 4 hide the tab row and go straight to the homing screen; any other
 * type starts on the move screen. Each tab click records its index, and setTitleText then restyles
 * the three tabs and replaces the fragment in the container. Between onCreate and onDestroy the
 * activity also listens on EventBus, so an EvnentCombination event can put the homing-off screen
 * into the same container.
 */
package com.dradenex.TV.zx.activity.official;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.bean.EvnentCombination;
import com.dradenex.TV.zx.fragment.GroupHomingFragment;
import com.dradenex.TV.zx.fragment.GroupHomingOffFragment;
import com.dradenex.TV.zx.fragment.GroupInGroupOffFragment;
import com.dradenex.TV.zx.fragment.GroupMoveFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class CombinationGroupActivity extends BaseActivity {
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

    @BindView(R.id.group_type_tab_ll)
    LinearLayout group_type_tab_ll;

    /**
     * Room id and name are handed to every fragment this activity creates.
     */
    public String mRoomId;
    public String groupType;
    public String mRoomName;

    private int type;
    /**
     * Tab position: 0 move, 1 in-group, 2 homing. It starts at 0, so types other than 2 and 4 open
     * on the move screen.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_combination_group);
        KeyboardUtils.fixAndroidBug5497(this);
        // Must follow setContentView, because binding looks up views in the layout just set, and
        // the bound fields are used right below.
        ButterKnife.bind(this);

        mRoomId = getIntent().getStringExtra("mRoomId");
        groupType = getIntent().getStringExtra("type");
        mRoomName = getIntent().getStringExtra("mRoomName");
        type = getIntent().getIntExtra("type", 0);
        ms_title.setBackgroundResource(R.mipmap.me_top_bg);
        tbTitle.setTitle(getString(R.string.group_combination));
        // Paired with the unregister in onDestroy. Without it the bus would keep the finished
        // activity and keep delivering events to it.
        EventBus.getDefault().register(this);

        // This branch styles the tabs and adds the fragment inline instead of calling
        // setTitleText, then records index 2 as the current tab.
        if (type == 2 || type == 4) {// 只显示群回位
            group_type_tab_ll.setVisibility(View.GONE);
            tv_group_homing.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_group_homing.setTextColor(getResources().getColor(R.color.black));
            tv_in_group.setBackgroundColor(getResources().getColor(R.color.white));
            tv_in_group.setTextColor(getResources().getColor(R.color.black));
            tv_move_group.setBackgroundColor(getResources().getColor(R.color.white));
            tv_move_group.setTextColor(getResources().getColor(R.color.black));
            tbTitle.setTitle("群回位");
            initFragmentThree();
            index = 2;
        } else setTitleText();

        // Every tab click builds a new fragment, even for the tab already shown, so that screen
        // starts over.
        tv_move_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 0;
                setTitleText();
            }
        });
        tv_in_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 1;
                setTitleText();
            }
        });
        tv_group_homing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 2;
                setTitleText();
            }
        });
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    /**
     * Gives the tab at index the group_hierarchy_bg background, turns the other two white, and
     * shows that tab's screen. An index outside 0 to 2 changes nothing.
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

    private void initFragmentOne() {
        // replace removes whatever is in R.id.fragment, so only one screen is attached at a time.
        // commit schedules the change rather than running it at once.
        GroupMoveFragment fragment = new GroupMoveFragment(mRoomName, mRoomId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "customViewHolderFragment").commit();
    }

    private void initFragmentTwo() {
        GroupInGroupOffFragment fragment = new GroupInGroupOffFragment(mRoomName, mRoomId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "groupInGroupFragment").commit();
    }

    private void initFragmentThree() {
        GroupHomingFragment fragment = GroupHomingFragment.newInstance(mRoomId, mRoomName, 2);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "groupInGroupFragment").commit();
    }

    /**
     * Delivered on the main thread, so the fragment change runs on the UI thread. Events whose
     * isResher is false are ignored. A true one replaces the current screen with
     * GroupHomingOffFragment, built from the event's group move info.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EvnentCombination evnentCombination) {
        if (evnentCombination.isResher()) {
            GroupHomingOffFragment fragment = GroupHomingOffFragment.newInstance(evnentCombination.getGroupMoveInfo());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "groupInGroupFragment").commit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
