package com.dradenex.TV.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last known location. LocationSp.class is also the lock around location reads (ShareSdkHelper).
 */
public class LocationSp {
    private static final String SP_NAME = "location";

    private final SharedPreferences mSp;

    private LocationSp(Context ctx) {
        mSp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // not cached: the preferences belong to the running application object
    public static LocationSp getInstance(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return new LocationSp(app);
    }

    public double getLatitude() {
        return Double.longBitsToDouble(mSp.getLong("latitude", 0));
    }

    public double getLongitude() {
        return Double.longBitsToDouble(mSp.getLong("longitude", 0));
    }

    public void setLocation(double latitude, double longitude) {
        mSp.edit().putLong("latitude", Double.doubleToRawLongBits(latitude))
                .putLong("longitude", Double.doubleToRawLongBits(longitude)).apply();
    }
}
