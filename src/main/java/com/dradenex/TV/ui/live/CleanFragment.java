/*
 * Supplies fragment_clean as its layout id to EasyFragment and does nothing when the activity is
 * created.
 */
package com.dradenex.TV.ui.live;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;

public class CleanFragment extends EasyFragment {
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {

    }
}
