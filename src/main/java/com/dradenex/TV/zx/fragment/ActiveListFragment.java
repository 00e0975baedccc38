/*
 * Hosts an activity list with free and paid tabs, an optional location header and a search field.
 * Only one child fragment sits in fl_content at a time: changeFragment creates or reuses it by a
 * tag made from the tab position and removes the previous one. Search text is posted on EventBus
 * as EventActivity. ActiveBean events and the area picker result update mCurrCity, which tabs
 * created later receive.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.tool.SelectAreaTwoActivity;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.zx.bean.ActiveBean;
import com.dradenex.TV.zx.bean.EventActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 活动列表 付费 免费
 */
public class ActiveListFragment extends EasyFragment {
    @BindView(R.id.tv_paid)
    TextView tvPaid;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.tv_location_address)
    TextView tvLocationAddress;
    @BindView(R.id.rl_hd)
    RelativeLayout rl_hd;

    @BindView(R.id.ms_title)
    MergerStatus ms_title;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.search_view)
    SearchTitleView search_view;

    /**
     * Child fragment currently shown. onActivityResult casts it to FreeActiveListFragment, the
     * only type changeFragment builds.
     */
    Fragment fragment;
    /**
     * Cleared each time the search field is toggled; afterTextChanged uses its own local of the
     * same name and does not write this field.
     */
    String keyWord = "";
    boolean isActive = false;
    /**
     * Position of the child shown last; it is used as that child's tag to find and remove it on
     * the next switch.
     */
    private int mLastFragmentId;
    private boolean isAddress = false;
    private boolean isWg = false;
    /**
     * City name without a trailing 市, passed to the free and paid lists when they are created. It
     * stays null until the picker or an ActiveBean event sets it.
     */
    protected String mCurrCity;

    /**
     * Packs roomId and the two flags into the arguments, which onActivityCreated and
     * changeFragment read back. A fragment built with the bare constructor has null arguments and
     * fails there.
     */
    public static ActiveListFragment newInstance(String roomId, boolean isAddress, boolean isWg) {
        ActiveListFragment activeListFragment = new ActiveListFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putBoolean("isAddress", isAddress);
        args.putBoolean("isWg", isWg);
        activeListFragment.setArguments(args);
        return activeListFragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.include_active_list;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstLazy) {
        // isAddress decides whether the header bar and location label show; the label starts at 全国
        // and opens the area picker when tapped.
        isAddress = getArguments().getBoolean("isAddress");
        isWg = getArguments().getBoolean("isWg");

        if (isAddress) {
            ms_title.setVisibility(View.VISIBLE);
            tvLocationAddress.setVisibility(View.VISIBLE);
            tvLocationAddress.setText("全国");
        } else {
            ms_title.setVisibility(View.GONE);
            tvLocationAddress.setText("");
            tvLocationAddress.setVisibility(View.GONE);
        }

        initActionBar();
        // Position -1 loads the full list with an empty city before any tab is tapped.
        changeFragment(-1);
        // Registered once the views are ready, so helloEventBus can update the label; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化标题栏和搜索框
     */
    private void initActionBar() {
        ms_title.setBackgroundResource(R.mipmap.me_top_bg);
        search_view.setSearchTitleListener(new SearchTitleView.OnSearchTitleListener() {
            @Override
            public void onTitleLeftClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onTitleRightClick(EditText etView) {
                // Each tap clears the keyword. Hiding the field also posts an empty EventActivity,
                // so subscribers receive an empty keyword.
                keyWord = "";
                if (etView.getVisibility() == View.VISIBLE) {
                    etView.setVisibility(View.GONE);
                    EventActivity eventActivity = new EventActivity();
                    eventActivity.setKeyWord("");
                    EventBus.getDefault().post(eventActivity);
                } else {
                    etView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTitleRightAddClick(View view) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Posts an EventActivity on every edit, and empty text still posts one with an
                // empty keyword.
                String keyWord = editable.toString();
                if (TextUtils.isEmpty(keyWord)) {
                    EventActivity eventActivity = new EventActivity();
                    eventActivity.setKeyWord("");
                    EventBus.getDefault().post(eventActivity);
                } else {
                    EventActivity eventActivity = new EventActivity();
                    eventActivity.setKeyWord(keyWord);
                    EventBus.getDefault().post(eventActivity);
                }
            }
        });
        // The left icon is hidden but keeps its layout space, and it is disabled so it takes no
        // clicks.
        iv_title_left.setVisibility(View.INVISIBLE);
        iv_title_left.setEnabled(false);

    }

    @OnClick({R.id.tv_paid, R.id.tv_free, R.id.tv_location_address})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_paid:
                // The selected tab gets dark bold text and the other grey normal text; paid shows
                // position 1 and free shows position 0.
                tvFree.setTextColor(Color.parseColor("#ffbbbbbb"));
                tvPaid.setTextColor(Color.parseColor("#ff333333"));
                UiUtils.setTextBold(tvFree, false);
                UiUtils.setTextBold(tvPaid, true);

                changeFragment(1);
                break;
            case R.id.tv_free:
                tvFree.setTextColor(Color.parseColor("#ff333333"));
                tvPaid.setTextColor(Color.parseColor("#ffbbbbbb"));
                UiUtils.setTextBold(tvFree, true);
                UiUtils.setTextBold(tvPaid, false);

                changeFragment(0);
                break;
            // Request code 4 is handled in onActivityResult; the three extras configure the
            // SelectAreaTwoActivity picker.
            case R.id.tv_location_address:
                Intent intent = new Intent(mContext, SelectAreaTwoActivity.class);
                intent.putExtra("area_type", 2);
                intent.putExtra("area_parent_id", 1);
                intent.putExtra("area_deep", 3);
                startActivityForResult(intent, 4);
                break;
        }
    }

    private void changeFragment(int position) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Tags are "-1", "0" and "1". Tapping the current tab again finds the existing fragment,
        // which is already added and equals lastFragment, so it is only shown again.
        fragment = getChildFragmentManager().findFragmentByTag(String.valueOf(position));
        if (fragment == null) {
            // The second argument is -1 for all, 1 for the free tab and 0 for the paid tab, and
            // only the free and paid lists get mCurrCity. Example: the start call with -1 finds no
            // tag "0" to remove; a later tap on free builds tag "0" and removes tag "-1".
            switch (position) {
                case -1:  //全部活动
                    fragment = FreeActiveListFragment.newInstanceV1(getArguments().getString("roomId"), -1, "", isWg);
                    break;
                case 0:  //免费
                    fragment = FreeActiveListFragment.newInstanceV1(getArguments().getString("roomId"), 1, mCurrCity, isWg);
                    break;
                case 1://付费
                    fragment = FreeActiveListFragment.newInstanceV1(getArguments().getString("roomId"), 0, mCurrCity, isWg);
                    break;
            }
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fl_content, fragment, String.valueOf(position));
        }
        // The previous tab is removed, not hidden (unless it is the tab tapped again). Returning to
        // it therefore builds a new instance that picks up the current mCurrCity. mLastFragmentId
        // starts at 0.
        Fragment lastFragment = getChildFragmentManager().findFragmentByTag(String.valueOf(mLastFragmentId));
        if (lastFragment != null && lastFragment != fragment) {
            fragmentTransaction.remove(lastFragment);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        // Recorded after commit so that the next call removes this child.
        mLastFragmentId = position;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        switch (requestCode) {
            //省市区选择器
            case 4:
                // A cancelled picker returns no data and is skipped. The province and city extras
                // are read without null checks, so the picker must supply both.
                if (resultData != null) {
                    String country_name = resultData.getStringExtra("country_name");
                    String mCurrProvince = resultData.getStringExtra("province_name");
                    String cityName = resultData.getStringExtra("city_name");
                    // Strips 省 and 市 for display, so a province name ending in 省 shows without it.
                    mCurrProvince = mCurrProvince.replace("省", "");
                    // mCurrCity keeps the stripped name for tabs built later, while the visible
                    // list is then given the unstripped cityName.
                    mCurrCity = cityName.replace("市", "");

                    ((FreeActiveListFragment) fragment).setAddress(cityName);
                    // The label reads province · city, with both names stripped.
                    tvLocationAddress.setText(mCurrProvince + " · " + mCurrCity);

                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so the label can be set directly. As after the picker, the
     * bean's address becomes mCurrCity and the label shows name · address.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ActiveBean activeBean) {
        mCurrCity = activeBean.getActiveAddress();
        tvLocationAddress.setText(activeBean.getActiveName() + " · " + mCurrCity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is hidden, the search field is emptied, disabled and hidden. The null
        // checks guard against views that are not bound.
        if (hidden) {
            if (search_view != null && search_view.getEtView() != null) {
                search_view.getEtView().setText("");
                search_view.getEtView().setEnabled(false);
                search_view.getEtView().setVisibility(View.GONE);
            }
        }

    }
}
