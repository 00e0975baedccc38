// Stand-in for SmartRefreshLayout 1.x API: marker type for a refresh header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
