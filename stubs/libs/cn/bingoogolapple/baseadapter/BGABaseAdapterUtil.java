// Stand-in for BGABaseAdapter's util: the running Application.
package cn.bingoogolapple.baseadapter;

import android.app.Application;

/**
 * Gets the running Application by reflection on ActivityThread.
 */
public class BGABaseAdapterUtil {
    private BGABaseAdapterUtil() {
    }

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
