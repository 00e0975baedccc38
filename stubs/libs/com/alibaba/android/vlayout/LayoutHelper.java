// Stand-in for vlayout 1.x API: how one section of a VirtualLayoutManager is laid out (span count here).
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    /** Items per row in this section. */
    public int getSpanCount() {
        return 1;
    }
}
