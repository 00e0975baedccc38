/*
 * Converts dp to pixels by passing straight through to DisplayUtil.dip2px.
 */
package com.dradenex.TV.util;

import android.content.Context;

public class ViewPiexlUtil {

    public static int dp2px(Context context, int dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
