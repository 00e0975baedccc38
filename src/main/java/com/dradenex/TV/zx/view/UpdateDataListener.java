/*
 * Callback that receives a file name when data should be updated.
 */
package com.dradenex.TV.zx.view;

public interface UpdateDataListener {
    public void updateData(String fileName);
}
