/*
 * Shows a three-tab pay and receive screen. Two tabs switch a pager between a payment fragment and
 * a receipt fragment, and the third opens a QR scanner activity instead of showing a page. start
 * decides whether to open this screen or the pay-password screen, based on a per-user preference
 * flag. onCreate builds the tab titles, then the pager and its adapter, then the custom tab views,
 * and finally the icon and alpha state; setTabView and notifyImage read tabs and tabLayout, so
 * InitTab must run first and setTabView before notifyImage. The tab click listener drives the
 * pager, the selected tab, the background colour and the icons together.
 */
package com.dradenex.TV.ui.pay.new_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.redpacket.ChangePayPasswordActivity;
import com.dradenex.TV.ui.qrcode.NewScannerOnlyActivity02;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 收付款（支付和收款）
 */
public class PaymentOrReceiptActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.rl_pay)
    RelativeLayout rl_pay;
    private CustomScrollViewPager viewPager;
    /**
     * Held so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder unbinder;
    /**
     * Tab titles by position, also returned by the adapter as page titles, so their order must
     * match the fragment list.
     */
    private List<String> tabs;
    /**
     * Updated by the adapter whenever the pager's primary page changes.
     */
    private Fragment mCurrentFragment;
    private int currentIndex = 0;

    public static void start(Context context, String userId) {
        // The flag is keyed per user by appending userId, and a missing key defaults to true, so
        // only an explicit false sends the user to set a pay password first.
        final boolean isPayPasswordSet = PreferenceUtils.getBoolean(context, "isPayPasswordSet" + userId, true);
        if (!isPayPasswordSet) {
            ToastUtil.showToast(context, R.string.tip_no_pay_password);
            Intent intent = new Intent(context, ChangePayPasswordActivity.class);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, PaymentOrReceiptActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new_ui);
        unbinder = ButterKnife.bind(this);
        viewPager = findViewById(R.id.muc_viewpagert_redpacket);
        InitTab();
        List<Fragment> titles = new ArrayList<>();
        titles.add(new PaymentFragment());
        titles.add(new ReceiptFragment());
        // An empty placeholder gives the pager three pages to match the three tabs; clicking the
        // scan tab opens an activity and never moves the pager to this page.
        titles.add(new Fragment());
        LogUtils.e("");
        MyTabAdapter adapter = new MyTabAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Matches the starting page 0; the click listener changes this colour on later switches
        // between tabs 0 and 1.
        rl_pay.setBackgroundColor(getResources().getColor(R.color.payment_received_tab1_bg));
        setTabView();
        notifyImage(0);
    }

    private void InitTab() {
        tabs = new ArrayList<>();
        tabs.add(getString(R.string.payment_pay));
        tabs.add(getString(R.string.receipt));
        tabs.add(getString(R.string.scan)); // 扫一扫，其实不是 fragment
    }

    private void setTabView() {
        // Fixed at three to match tabs; adding a tab means changing this count, the loop in
        // notifyImage and the fragment list together.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.tab_payment_received);
            tabLayout.addTab(tab);
            ViewHolder holder = new ViewHolder(tab.getCustomView());
            holder.tab_tv.setText(tabs.get(i));

            if (i == 0) {
                // Only tab 0 starts selected, matching the pager's starting item.
                holder.tab_tv.setSelected(true);
                holder.tab_iv.setImageResource(R.mipmap.payment_code_select_icon);
            } else if (i == 1) {
                holder.tab_iv.setImageResource(R.mipmap.collection_code_icon);
            } else if (i == 2) {
                holder.tab_iv.setImageResource(R.mipmap.sweep_code_icon);
            }
            // the tab's container view carries its index for the click listener
            View tabView = (View) tab.getCustomView().getParent();
            tabView.setTag(i);
            tabView.setOnClickListener(mTabOnClickListener);
        }
    }

    class ViewHolder {
        ImageView tab_iv;
        TextView tab_tv;

        public ViewHolder(View view) {
            tab_iv = view.findViewById(R.id.tab_iv);
            tab_tv = view.findViewById(R.id.tab_tv);
        }
    }

    /**
     * Sets every tab title except the one at position to half opacity and swaps the icons of tabs
     * 0 and 1 between selected and plain; tab 2 keeps the icon set in setTabView. For position 1,
     * tab 0 gets the plain payment icon and tab 1 the selected collection icon.
     */
    private void notifyImage(int position) {
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            ImageView iv = tab.getCustomView().findViewById(R.id.tab_iv);
            TextView tv = tab.getCustomView().findViewById(R.id.tab_tv);
            if (position == i) {
                tv.setAlpha(1f);
                if (i == 0) {
                    iv.setImageResource(R.mipmap.payment_code_select_icon);
                } else if (i == 1) {
                    iv.setImageResource(R.mipmap.collection_code_selecet_icon);
                }
            } else {
                tv.setAlpha(0.5f);
                if (i == 0) {
                    iv.setImageResource(R.mipmap.payment_code_icon);
                } else if (i == 1) {
                    iv.setImageResource(R.mipmap.collection_code_icon);
                }
            }
        }
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // The scan tab opens the scanner with request code 888 and leaves the selected tab,
            // page and colours unchanged.
            if (position == 2){
                startActivityForResult(new Intent(PaymentOrReceiptActivity.this, NewScannerOnlyActivity02.class),888);
            } else {
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                    // The tab and the pager are moved together here so both show the same
                    // position.
                    viewPager.setCurrentItem(position);
                    if (position == 0) {
                        rl_pay.setBackgroundColor(getResources().getColor(R.color.payment_received_tab1_bg));
                    } else if (position == 1) {
                        rl_pay.setBackgroundColor(getResources().getColor(R.color.payment_received_tab2_bg));
                    }
                    // 这里做相应的 UI 逻辑
                    notifyImage(position);
                }
            }
        }
    };

    class MyTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        MyTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded before delegating so getCurrentFragment returns the page now in front.
            mCurrentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the scanner request code 888 go no further; results for any other request
        // code are passed to the superclass.
        if (requestCode != 888) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        unbinder.unbind();
    }
}
