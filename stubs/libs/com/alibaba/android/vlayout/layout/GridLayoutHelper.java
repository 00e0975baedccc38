// Stand-in for vlayout 1.x API: a section laid out as a grid of spanCount columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int mSpanCount;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }
}
