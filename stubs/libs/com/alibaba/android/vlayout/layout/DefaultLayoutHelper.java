// Stand-in for vlayout 1.x API: a section laid out one item per row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class DefaultLayoutHelper extends LayoutHelper {
}
