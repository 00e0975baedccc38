package com.dradenex.TV.util;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Hears network changes through NetStateChangeReceiver while registered.
 */
public interface NetStateChangeObserver {

    void onNetDisconnected();

    void onNetConnected(NetworkUtils.NetworkType networkType);
}
