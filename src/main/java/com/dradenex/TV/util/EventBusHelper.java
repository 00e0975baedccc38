/*
 * Registers an activity with the default EventBus and unregisters it when the activity is
 * destroyed, so callers need no onDestroy code. Each register call adds its own lifecycle
 * listener. Called twice, the first listener unregisters the activity and the second finds it
 * already unregistered. Each listener removes itself after that destroy.
 */
package com.dradenex.TV.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * Registers an activity with the EventBus for its lifetime: it is unregistered when destroyed.
 */
public class EventBusHelper {

    public static void register(Activity activity) {
        if (!EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback fires for every activity in the application, so it acts only on the
                // one it was created for.
                if (a == activity) {
                    if (EventBus.getDefault().isRegistered(activity)) {
                        EventBus.getDefault().unregister(activity);
                    }
                    // Removing the callback stops the application from holding a reference to the
                    // destroyed activity.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
