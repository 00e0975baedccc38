/*
 * Listens for connectivity broadcasts and passes each change of network type to the observers.
 * Registration has two levels: registerReceiver attaches one receiver per context, while
 * registerObserver adds a listener to a static list shared by all receivers. The last seen type is
 * static as well, so when several receivers get the same broadcast only the first one passes it
 * on, and every observer hears each change once.
 */
package com.dradenex.TV.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Connectivity broadcasts, passed on to the registered observers (the activities in front).
 * Each activity registers its own receiver instance between onCreate and onDestroy.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * Every access to this list locks on the list itself.
     */
    private static final List<NetStateChangeObserver> sObservers = new ArrayList<>();
    /**
     * Weak keys let a context that was never unregistered be collected together with its entry.
     */
    private static final Map<Context, NetStateChangeReceiver> sReceivers = new WeakHashMap<>();
    private static NetworkUtils.NetworkType sLastType;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        // Repeated broadcasts for the same type, such as two in a row for Wi-Fi, are dropped.
        // sLastType starts as null.
        if (type == sLastType) {
            return;
        }
        sLastType = type;
        List<NetStateChangeObserver> copy;
        synchronized (sObservers) {
            // Observers are called on a snapshot, so one can unregister itself inside its callback
            // without disturbing the loop.
            copy = new ArrayList<>(sObservers);
        }
        for (NetStateChangeObserver o : copy) {
            if (type == NetworkUtils.NetworkType.NETWORK_NO) {
                o.onNetDisconnected();
            } else {
                o.onNetConnected(type);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public static void registerReceiver(Context context) {
        // A second call for the same context is ignored, so a context never gets two receivers.
        if (sReceivers.containsKey(context)) {
            return;
        }
        NetStateChangeReceiver receiver = new NetStateChangeReceiver();
        ContextCompat.registerReceiver(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        sReceivers.put(context, receiver);
    }

    public static void unRegisterReceiver(Context context) {
        NetStateChangeReceiver receiver = sReceivers.remove(context);
        if (receiver != null) {
            try {
                // Unregistering a receiver the system no longer holds throws, and that is
                // swallowed.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already gone
            }
        }
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        synchronized (sObservers) {
            if (observer != null && !sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }
}
