/*
 * Shows the fragment_officer_group layout and does no setup after the activity is created.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;

public class OfficerGroupFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_officer_group;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean inflateLayout) {

    }
}
