/*
 * A ViewPager that cannot be paged by swiping. It takes every touch away from its child views.
 * When it holds more than one child, it never passes those touches to the ViewPager's own touch
 * handling. onTouchEvent records where a press starts and measures the drag on release. Only a
 * clear vertical drag is reported as not consumed.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 没有滑动效果的ViewPager
 */
public class MyViewPager_NoScroll extends ViewPager {
    public MyViewPager_NoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true every time means the pager claims each gesture, so child views do not receive
     * touches. super still runs, but its result is ignored.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 拦截事件
         */
        super.onInterceptTouchEvent(ev);
        return true;//消费事件
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With zero or one child, the base pager still handles the event, but its result is
        // discarded and the method carries on. With more children, the base handler is skipped,
        // which is what stops swipe paging.
        if (getChildCount() <= 1) {
           super.onTouchEvent(ev);
        }
        float px = ev.getX();//触摸点相对控件左边的距离
        float py = ev.getY();//触摸点相对控件上边的距离
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 触摸点按下去
                 */
                downX = px;
                downY = py;
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 在这里主要是消费事件
                 */
                break;
            case MotionEvent.ACTION_UP:
                /**
                 * 触摸点放开
                 */
                float offsetX = px - downX;
                float offsetY = py - downY;
                // Both axes must move more than 8 px. For example, down at (10,10) and up at
                // (50,20) gives offsets 40 and 10, so the check passes and resolves to 'r', which
                // falls through to return true. A flat horizontal drag with dy under 8 skips this
                // block.
                if (Math.abs(offsetX) > 8 && Math.abs(offsetY) > 8) {
                    /**
                     * 只对大于某个阈值的滑动进行处理
                     */
                    int orientation = getOrientation(offsetX, offsetY);
                    switch (orientation) {
                        case 'r':
                            /**
                             * 向右滑动
                             */
                            break;
                        case 'l':
                            /**
                             * 向左滑动
                             */
                            break;
                        // Upward and downward drags return false, the only path on which this
                        // method reports an event as not consumed.
                        case 't':
                            /**
                             * 向上滑动
                             */
                            return false;
                        case 'b':
                            /**
                             * 向下滑动
                             */
                            return false;
                        default:
                            break;
                    }
                }
                break;
        }
        return true;//消费事件
    }

    private float downX;
    private float downY;

    /**
     * Picks the dominant axis. A tie where |dx| equals |dy| counts as vertical, so (20,-20) gives
     * 't'.
     */
    private int getOrientation(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {//左右方向
            return dx > 0 ? 'r' : 'l';//r = right; l = left;
        } else {//上下方向
            return dy > 0 ? 'b' : 't';//b = bottom; t = top;
        }
    }

}
