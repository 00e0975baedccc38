/*
 * Lists only live rooms of type 2 by overriding the roomType filter.
 */
package com.dradenex.TV.ui.live.livelist;

/**
 * 娱乐直播：正在直播的娱乐房间（roomType 2）。
 */
public class AmusementLiveFragment extends ALLLiveFragment {
    @Override
    protected String roomType() {
        return "2";
    }
}
