/*
 * Shows every item of a GridLayoutAdapter at once: setAdapter clears old views, attaches the
 * adapter, then asks it for each item's view, which the adapter places itself.
 */
package com.dradenex.TV.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * 不滚动的网格列表（如活动的报名头像），内容全部展开。列数取布局里的 columnCount，未给时为 5。
 */
public class GridLayoutList extends GridLayout {
    private static final int DEFAULT_COLUMNS = 5;

    public GridLayoutList(Context context) {
        super(context);
    }

    public GridLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayoutList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int getColumns() {
        int count = getColumnCount();
        // An unset or non-positive columnCount means 5 columns, so item 7 lands in row 1, column
        // 2.
        return count > 0 ? count : DEFAULT_COLUMNS;
    }

    public void setAdapter(GridLayoutAdapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.attach(this);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The returned view is ignored; getView must add it through addViewWithMargin, and
            // convertView is always null, so each view is new.
            adapter.getView(i, null, this);
        }
    }
}
