/*
 * Hosts the group notice screen: it reads a room id from its arguments, makes the title bar white,
 * places a GroupNoticeActivityFragment in fl_content and routes the title's right-hand button into
 * whichever nested page that child shows. Right-button clicks depend on the child having been
 * committed under the tag "GroupNoticeActivityFragment", and on that child's own page having been
 * added under the tag looked up for its fragmentTag.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.view.MergerStatus;

/**
 * 群通知
 */
public class GroupInfoNoticeActivityFragment extends EasyFragment {



    @BindView(R.id.ms_title)
    public MergerStatus msTitle;

    @BindView(R.id.tv_title_right)
    public TextView tv_title_right;

    /**
     * Set from the "roomId" argument; stays null when the fragment has no arguments, and is then
     * passed on as null.
     */
    String roomId;

    public String parentRoomId;



    @Override
    protected void onActivityCreated(Bundle savedInstanceState,boolean bSavedInstance)
    {

        if(getArguments()!=null){
            roomId=getArguments().getString("roomId");
        }
        msTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        // commitAllowingStateLoss lets the child be placed even after the host's state was saved,
        // at the cost that this change may be missing from that saved state.
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        GroupNoticeActivityFragment fragment = new GroupNoticeActivityFragment(roomId);
        Bundle bundle=new Bundle();
        // Only the "isqrq" flag travels in the bundle; the room id reaches the child through its
        // constructor.
        bundle.putBoolean("isqrq",true);
        fragment.setArguments(bundle);

        transaction.replace(R.id.fl_content, fragment, "GroupNoticeActivityFragment");
        transaction.commitAllowingStateLoss();

        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNoticeActivityFragment adminFragment = (GroupNoticeActivityFragment) getChildFragmentManager().findFragmentByTag("GroupNoticeActivityFragment");
                // A fragmentTag of 1 sends the click to the first page's putSgn, and any other
                // value sends it to the second page's publishActivity(true); each page is found by
                // its own tag string in adminFragment's child manager.
                if(adminFragment.fragmentTag==1){
                    GroupNoticeActivityOneFragment customViewHolderFragmentOne = (GroupNoticeActivityOneFragment) adminFragment.getChildFragmentManager().findFragmentByTag("groupNoticeActivityOneFragment");
                    customViewHolderFragmentOne.putSgn();
                }else {
                    GroupNoticeActivityTwoFragment customViewHolderFragmentTwo = (GroupNoticeActivityTwoFragment) adminFragment.getChildFragmentManager().findFragmentByTag("customViewHolderFragmentTwo");
                    customViewHolderFragmentTwo.publishActivity(true);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_info_notice;
    }
}
