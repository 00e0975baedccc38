/*
 * Resizes an activity's first content view to the visible window height while the keyboard covers
 * a large part of the screen. assistActivity builds an instance that hooks a global-layout
 * listener onto that view. The listener compares the visible bottom edge with the root height and
 * sets the view's layout height to that edge or back to MATCH_PARENT.
 */
package com.dradenex.TV.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * For full-screen (translucent status bar) activities, where adjustResize does not shrink the
 * content when the keyboard opens: the content's height follows the visible window height.
 */
public class AndroidBug5497Workaround {
    private final View mChild;
    private final FrameLayout.LayoutParams mParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChild = content.getChildAt(0);
        // Does nothing if the content has no child or the child is not laid out by a FrameLayout.
        if (mChild == null || !(mChild.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            mParams = null;
            return;
        }
        mParams = (FrameLayout.LayoutParams) mChild.getLayoutParams();
        // The listener keeps this instance alive; no reference is needed elsewhere.
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChild);
    }

    private void possiblyResizeChild() {
        Rect r = new Rect();
        mChild.getWindowVisibleDisplayFrame(r);
        int usable = r.bottom;
        // Skips unchanged heights so that requestLayout does not trigger an endless layout loop,
        // and skips frames not yet measured.
        if (usable == mUsableHeightPrevious || usable <= 0) {
            return;
        }
        int full = mChild.getRootView().getHeight();
        int keyboard = full - usable;
        // The keyboard counts as open when more than a quarter of the root is hidden. With a root
        // of 2000 and a usable height of 1200, 800 > 500, so the height becomes 1200. With a
        // usable height of 1900 it reverts to MATCH_PARENT.
        mParams.height = keyboard > full / 4 ? usable : FrameLayout.LayoutParams.MATCH_PARENT;
        mChild.requestLayout();
        mUsableHeightPrevious = usable;
    }
}
