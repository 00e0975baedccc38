// Stand-in for SmartRefreshLayout 1.x API: marker type for a load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
