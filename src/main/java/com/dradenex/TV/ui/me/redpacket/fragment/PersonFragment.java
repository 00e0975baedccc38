/*
 * Shows the fragment_person layout, and newInstance stores the given bar's t_id in the arguments
 * under "video_file_path".
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.ui.base.EasyFragment;

public class PersonFragment extends EasyFragment {

    /**
     * point must be non-null, since getT_id is called on it directly.
     */
    public static PersonFragment newInstance(BBSBar point) {
        PersonFragment fragment = new PersonFragment();
        Bundle sk = new Bundle();
        sk.putString("video_file_path", point.getT_id());
        fragment.setArguments(sk);
        return fragment;
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean inflateLayout) {

    }
}
