/*
 * Hosts a supply/demand listing by embedding an AllNeedsFragment as a child and steering its query
 * from three inputs: the provide/need radio group in the title, a search keyword box, and a city
 * picked in SelectAreaActivity. Every filter change goes through updateData, which sends the two
 * radio flags, the current city name and the trimmed keyword to setUpdateWithParams.
 * showSearchView opens and closes the search panel. It attaches the text watcher only while the
 * panel is shown and clears city and keyword when it is closed. onActivityResult applies a picked
 * city, or refreshes after returning from CreateNeedsActivity.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradenex.TV.R;
import com.dradenex.TV.fragment.AllNeedsFragment;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.CreateNeedsActivity;
import com.dradenex.TV.ui.me.MyCardFoldsActivity;
import com.dradenex.TV.ui.tool.SelectAreaActivity;
import com.dradenex.TV.view.MergerStatus;

/**
 * 供需界面
 */
public class NewAllNeedsFragment extends EasyFragment {
    @BindView(R.id.iv_title_right_add)
    ImageView iv_title_right_add;
    @BindView(R.id.msTitle)
    MergerStatus msTitle;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.search_layout)
    ConstraintLayout mSearchLayout;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.needs_city)
    TextView mTvCity;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rb_resource_provide)
    RadioButton rbResourceProvide;
    @BindView(R.id.rb_resource_need)
    RadioButton rbResourceNeed;
    @BindView(R.id.title_radio_group)
    RadioGroup titleRadioGroup;
    /**
     * Created in onActivityCreated. updateData is a no-op while it is still null.
     */
    private AllNeedsFragment mAllNeedFragment;
    /**
     * Request code for CreateNeedsActivity. Any return with this code refreshes the list, whatever
     * the result code.
     */
    private static final int UPDATE_NEEDS = 2222;
    @BindView(R.id.mergerStatus_rl)
    RelativeLayout mMergerStatus;
    @BindView(R.id.tab_layout)
    ConstraintLayout mTabLayout;

    /**
     * City filter passed to the child. It is null before a pick and after the search panel closes,
     * and it holds the picked name with "市" removed.
     */
    private String mCurCityName;

    @Override
    protected int inflateLayoutId() {
        return R.layout.framgment_all_needs;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {

        msTitle.setBackgroundResource(R.mipmap.me_top_bg);

        //替换fragment
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each call builds a new child and replaces whatever occupied R.id.content, so the field
        // always points at the current child.
        mAllNeedFragment = new AllNeedsFragment();
        transaction.replace(R.id.content, mAllNeedFragment);
        // commitAllowingStateLoss lets the commit proceed even after the host state was saved, at
        // the cost that this transaction may be lost on restore.
        transaction.commitAllowingStateLoss();

        // Checked before the listener below is registered, so this initial selection does not
        // trigger updateData.
        rbResourceProvide.setChecked(true);
        // 此处的左按钮要隐藏
        iv_title_left.setVisibility(View.GONE);
        iv_title_left.setEnabled(false);

        // Any switch between provide and need re-queries the child with the new flags.
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateData();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action refreshes. Returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    updateData();
                }
                return false;
            }
        });
    }

    @Override
    public boolean isBackPressed() {
        return super.isBackPressed();
    }

    /**
     * Single handler for seven ids. Each id is routed here by the click listeners set up in the
     * view binding class.
     */
    @OnClick({R.id.my_card, R.id.iv_title_left, R.id.iv_title_right_add, R.id.iv_title_right, R.id.tv_cancel, R.id.needs_city, R.id.btn_select_city})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                // getActivity is checked because the fragment may be detached when the click
                // arrives.
                if (getActivity() != null) getActivity().onBackPressed();
                break;
            case R.id.my_card:
                MyCardFoldsActivity.startMyFoldsActivity(mContext, 201);
                break;
            case R.id.iv_title_right_add:
                Intent intent = new Intent(mContext, CreateNeedsActivity.class);
                // The result comes back to onActivityResult under UPDATE_NEEDS.
                startActivityForResult(intent, UPDATE_NEEDS);
                break;
            case R.id.iv_title_right:
                showSearchView(true);
                break;
            case R.id.tv_cancel:
                showSearchView(false);
                break;
            case R.id.btn_select_city:
            // Both city controls open the same area picker with request code 4, which
            // onActivityResult matches to read the chosen names.
            case R.id.needs_city:
                int[] location = new int[2];
                mTabLayout.getLocationOnScreen(location);
                int y = location[1];
                Intent intentcity = new Intent(mContext, SelectAreaActivity.class);
                intentcity.putExtra("area_type", 2);
                intentcity.putExtra("area_parent_id", 1);
                intentcity.putExtra("area_parent_id", 1);
                intentcity.putExtra("area_deep", 3);
                startActivityForResult(intentcity, 4);
                break;
        }

    }

    /**
     * Refreshes after every edit, but only while attached, which happens between
     * showSearchView(true) and showSearchView(false).
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks only the EditText's own visibility flag, not that of the search panel
            // containing it.
            if (mEtSearch.getVisibility() != View.VISIBLE) return;
            updateData();
        }
    };

    // 显示/隐藏搜索框
    //隐藏时清空城市和关键字并移除文本监听，显示时添加文本监听
    private void showSearchView(boolean show) {
        if (!show) {
            // The reset runs before the watcher is removed, so clearing the text still reaches
            // afterTextChanged and can refresh with no city and an empty keyword.
            mCurCityName = null;
            mEtSearch.setText("");
            mTvCity.setText(getResources().getString(R.string.all));
        }
        mSearchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, keeps the title bar's space in the layout while the search panel is
        // shown.
        mMergerStatus.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

        if (show) {
            mEtSearch.addTextChangedListener(mTextWatcher);
        } else {
            mEtSearch.removeTextChangedListener(mTextWatcher);
        }
    }

    private void updateData() {
        if (mAllNeedFragment == null) return;
        // Example: with provide checked the flags are (1, 0) and with need checked they are (0,
        // 1). A keyword typed as "  abc " is sent as "abc", and the city may be null.
        mAllNeedFragment.setUpdateWithParams(rbResourceProvide.isChecked() ? 1 : 0, rbResourceNeed.isChecked() ? 1 : 0, mCurCityName, mEtSearch.getText().toString().trim());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 4 without data are ignored. Example: province "广东省" and city "广州市"
        // give the label "广东·广州" and the filter "广州". Without a province the label is just the
        // stripped city.
        if (requestCode == 4 && data != null) {
            String countryName = data.getStringExtra("country_name");
            String provinceName = data.getStringExtra("province_name");
            String cityName = data.getStringExtra("city_name");
            cityName = cityName.replace("市", "");
            mCurCityName = cityName;
            if (!TextUtils.isEmpty(provinceName)) {
                provinceName = provinceName.replace("省", "");
                mTvCity.setText(provinceName + "·" + cityName);
            } else {
                mTvCity.setText(cityName);
            }
            updateData();
        } else if (requestCode == UPDATE_NEEDS) {
            updateData();
        }
    }
}
