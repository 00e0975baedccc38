/*
 * Receives the two outcomes that DoubleClick reports for taps on a view.
 */
package com.dradenex.TV.fragment.backtop;

import android.view.View;

public interface OnDoubleClickListener {
    void OnDoubleClick(View v);
    void OnSingleClick(View v);
}
