package com.dradenex.TV.view.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * GridLayoutList 的适配器：子类给出条目数和每个条目的视图，并在 getView 里调用
 * addViewWithMargin 把视图放进网格。
 */
public abstract class GridLayoutAdapter {
    private GridLayoutList mParent;

    protected abstract int getCount();

    protected abstract View getView(int pos, View convertView, ViewGroup parent);

    void attach(GridLayoutList parent) {
        mParent = parent;
    }

    /**
     * Puts the view in cell pos (row-major); every cell but the first of its row gets
     * horizontalSpace on its left, every row but the first verticalSpace above.
     */
    protected void addViewWithMargin(View view, int pos, int horizontalSpace, int verticalSpace) {
        if (mParent == null) {
            return;
        }
        int columns = mParent.getColumns();
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                GridLayout.spec(pos / columns), GridLayout.spec(pos % columns));
        lp.leftMargin = pos % columns == 0 ? 0 : horizontalSpace;
        lp.topMargin = pos / columns == 0 ? 0 : verticalSpace;
        if (view.getParent() == null) {
            mParent.addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
    }
}
