/*
 * Callback reporting whether the item at a position became checked.
 */
package com.dradenex.TV.zx.view;

public interface CheckListener {
    void check(int position, boolean isCheck);
}
