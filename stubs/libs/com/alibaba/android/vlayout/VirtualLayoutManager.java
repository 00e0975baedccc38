// Stand-in for vlayout 1.x API: a GridLayoutManager whose rows follow the LayoutHelper of each DelegateAdapter section.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    /** Divisible by every column count from 1 to 6. */
    static final int SPANS = 60;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }
}
