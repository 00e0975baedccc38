/*
 * Fragment that inflates fragment_global and does nothing else when its activity is created.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;

public class GlobalFragment extends EasyFragment {


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_global;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {

    }
}
