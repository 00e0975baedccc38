// Stand-in for MagicIndicator 1.x API: a row of title views from a CommonNavigatorAdapter with the indicator drawn over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private final LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        // Titles sit in a plain row that never scrolls, unlike the library's, which scrolls when
        // titles overflow.
        addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Titles are built once per call; later adapter data changes are not observed, as the library
     * does through notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitleContainer.removeAllViews();
        if (mIndicator instanceof View) removeView((View) mIndicator);
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(mSelected);
    }

    public void onPageSelected(int position) {
        mSelected = position;
        int n = mTitleContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) continue;
            if (i == position) ((IPagerTitleView) v).onSelected(i, n);
            else ((IPagerTitleView) v).onDeselected(i, n);
        }
        if (mIndicator != null && position >= 0 && position < n) mIndicator.onPageSelected(mTitleContainer.getChildAt(position));
    }
}
