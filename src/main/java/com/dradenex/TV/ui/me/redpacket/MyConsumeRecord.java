/*
 * Shows the wallet bills as four swipeable pages, one ConsumeRecordFragment per title, each
 * created with its title's index. A MagicIndicator tab strip above the ViewPager takes its count
 * and labels from the same TITLE array. Swiping moves the green underline through ViewPagerHelper,
 * and tapping a title switches the page through its own click listener.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.adapter.LiveFragmentPageAdapter;
import com.dradenex.TV.util.ScreenUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 钱包账单
 */
public class MyConsumeRecord extends BaseActivity {
    /**
     * All bills, recharge bills, under review, review failed; position i here is both the index
     * passed to ConsumeRecordFragment.newInstance and the label of tab i, so reordering changes
     * which page shows what.
     */
    private static final String[] TITLE = new String[]{"全部账单", "充值账单", "审核中", "审核失败"};
    @BindView(R.id.indicator)
    MagicIndicator mTitlePageIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_consume_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //沉浸式
        setTransparentTitleBar();
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        TextView textView = (TextView) findViewById(R.id.tv_title_center);
        textView.setText(getResources().getString(R.string.bill));
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // One fragment per title, all created up front and handed to the adapter together.
        for (int i = 0; i < TITLE.length; i++) {
            fragmentList.add(ConsumeRecordFragment.newInstance(i));
        }
        LiveFragmentPageAdapter fragmentPageAdapter = new LiveFragmentPageAdapter(getSupportFragmentManager(), fragmentList, TITLE);
        mViewPager.setAdapter(fragmentPageAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLE.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                // Normal and selected colours are the same, so only the indicator line marks the
                // current tab.
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_33));
                colorTransitionPagerTitleView.setText(TITLE[i]);
                // Tapping a title jumps the pager to that index, and the indicator follows through
                // the binding at the end.
                colorTransitionPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(i));
                // Sized for four titles, e.g. a 1080 px wide screen gives 270 px per tab; a
                // different TITLE length would need a matching divisor to fill the width.
                colorTransitionPagerTitleView.setWidth(ScreenUtil.getScreenWidth(mContext) / 4);
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set next instead of matching the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(getResources().getDimension(R.dimen.sp_30));
                linePagerIndicator.setColors(getResources().getColor(R.color.green_0c));
                return linePagerIndicator;
            }
        });
        mTitlePageIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator, so the underline tracks
        // swipes as well as taps.
        ViewPagerHelper.bind(mTitlePageIndicator, mViewPager);
    }
}
