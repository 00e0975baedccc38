package com.dradenex.TV.zx.util;

/**
 * Tells the holder page that one entry (or all) was checked or unchecked.
 */
public interface GroupSynCheckInterface {
    void groupSynCheck(boolean isCheck);
}
