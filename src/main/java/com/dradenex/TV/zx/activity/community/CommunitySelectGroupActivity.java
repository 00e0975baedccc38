/*
 * Shows a group screen with two tab-like labels and a content area that holds a
 * GroupOffOutInFragment. onCreate reads roomId from the intent, styles the title bar and calls
 * setTitleText, which uses index to pick the highlighted label. Index 0 also swaps a new fragment
 * built from roomId into fl_content, while index 1 only changes label styling. The left title
 * button closes the screen.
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
import com.dradenex.TV.zx.fragment.GroupOffOutInFragment;

public class CommunitySelectGroupActivity extends BaseActivity {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.tv_move_group)
    TextView tv_move_group;
    @BindView(R.id.tv_in_group)
    TextView tv_in_group;
    /**
     * Taken from the "roomId" intent extra and passed to the fragment factory; it is null when the
     * extra is absent.
     */
    String roomId;
    /**
     * Selects the highlighted label: 0 for tv_move_group, 1 for tv_in_group; any other value makes
     * setTitleText do nothing.
     */
    private int index;
    /**
     * Holds the fragment most recently placed in fl_content; it is overwritten each time index 0
     * is applied.
     */
    GroupOffOutInFragment customViewHolderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_select_group);
        ButterKnife.bind(this);
        // Must be read before setTitleText runs, because initFragmentOne passes roomId to the
        // fragment.
        roomId = getIntent().getStringExtra("roomId");
        ms_title.setBackgroundColor(getResources().getColor(R.color.white));
        tbTitle.setTitle(getString(R.string.my_gq));
        tbTitle.setRightTitle(mContext.getString(R.string.select_all));
        // index starts at 0, so setTitleText puts the first fragment in.
        setTitleText();
        tv_in_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the styling changes here; the fragment already in fl_content stays in
                // place.
                index = 1;
                setTitleText();
            }
        });
        tv_move_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap, even when this label is already selected, builds and swaps in a fresh
                // fragment through setTitleText.
                index = 0;
                setTitleText();
            }
        });
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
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
     * Replaces whatever is in fl_content under the tag "customViewHolderFragment", so repeated
     * calls never stack fragments; the commit runs asynchronously.
     */
    private void initFragmentOne() {
        customViewHolderFragment = GroupOffOutInFragment.newInstance(roomId, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, customViewHolderFragment, "customViewHolderFragment").commit();
    }

    private void setTitleText() {
        // Both branches give the chosen label the group_hierarchy_bg drawable and the other a
        // plain white background, with black text on both.
        if (index == 0) {
            tv_move_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_move_group.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_in_group.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_in_group.setTextColor(mContext.getResources().getColor(R.color.black));
            initFragmentOne();
        } else if (index == 1) {
            tv_in_group.setBackgroundResource(R.drawable.group_hierarchy_bg);
            tv_in_group.setTextColor(mContext.getResources().getColor(R.color.black));

            tv_move_group.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv_move_group.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }
}
