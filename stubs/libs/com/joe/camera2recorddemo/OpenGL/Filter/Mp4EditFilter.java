// Stand-in for the camera2recorddemo module: the OpenGL edit filter (no GL here, choosing a filter type does nothing).
package com.joe.camera2recorddemo.OpenGL.Filter;

import android.content.res.Resources;

public class Mp4EditFilter {
    public static class ChooseFilter {
        public void setChangeType(int type) {
        }
    }

    private final ChooseFilter mChooseFilter = new ChooseFilter();

    public Mp4EditFilter(Resources res) {
    }

    public ChooseFilter getChooseFilter() {
        return mChooseFilter;
    }
}
