/*
 * Smooth scroller that ends with the target item aligned to the start edge on both axes, instead
 * of LinearSmoothScroller's default of snapping to whichever edge is nearest.
 */
package com.dradenex.TV.fragment.backtop;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }


    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
