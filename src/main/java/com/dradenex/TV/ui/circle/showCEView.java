/*
 * Declares one callback that receives a view id and three strings.
 */
package com.dradenex.TV.ui.circle;

public interface showCEView{
    void showView(int viewId, String comment, String notice, String end);
}
