/*
 * A fragment on EasyFragment that inflates activity_active_list and gets a MergerStatus, three
 * ImageViews and an EditText injected into its BindView fields, which its binding class fills by
 * id.
 */
package com.dradenex.TV.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.view.MergerStatus;

public class NewActiviteFragment extends EasyFragment {

    @BindView(R.id.ms_title)
    MergerStatus ms_title;

    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;

    @BindView(R.id.iv_title_right_add)
    ImageView iv_title_right_add;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;

    @BindView(R.id.et_group_key)
    EditText et_group_key;

    String keyWord = "";

    /**
     * The returned layout must contain all five ids bound above, since the binding throws on any
     * missing one.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_active_list;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean state) {
    }

}
