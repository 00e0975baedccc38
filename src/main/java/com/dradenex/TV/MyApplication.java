package com.dradenex.TV;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import com.dradenex.TV.bean.collection.Collectiion;
import com.dradenex.TV.sp.LocationSp;
import com.dradenex.TV.util.PreferenceUtils;

import java.io.File;
import java.util.List;

/**
 * The application object: global context, app-wide flags and small caches.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static MyApplication INSTANCE;
    private static Context context;

    // room jid of the last create/join request; "compatible" when none is pending
    public static String mRoomKeyLastCreate = "compatible";
    // the user's collected emoji, first item the "+" entry
    public static List<Collectiion> mCollection;
    public static boolean IS_OPEN_CLUSTER = false;
    public static boolean IS_SUPPORT_MULTI_LOGIN = false;
    public static boolean IS_SUPPORT_SECURE_CHAT = false;
    // id of the ringing audio message, "Empty" when none
    public static String IsRingId = "Empty";

    // how the last session ended: 1 logged out/cancelled, 3 login given up, 4 logged in elsewhere
    public int mUserStatus;
    public String mAppDir;
    private boolean mBackstage;
    private LruCache<String, Bitmap> mMemoryCache;
    private BdLocationHelper mBdLocationHelper;
    private VideoProxy mProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        context = getApplicationContext();
        // blankj utilcode (ToastUtils, SPUtils, ...) works on this application
        Utils.init(this);
        File dir = getExternalFilesDir(null);
        mAppDir = (dir != null ? dir : getFilesDir()).getAbsolutePath();
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static MyApplication getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public static VideoProxy getProxy(Context ctx) {
        MyApplication app = INSTANCE;
        if (app.mProxy == null) {
            app.mProxy = new VideoProxy();
        }
        return app.mProxy;
    }

    public BdLocationHelper getBdLocationHelper() {
        if (mBdLocationHelper == null) {
            mBdLocationHelper = new BdLocationHelper(this);
        }
        return mBdLocationHelper;
    }

    /**
     * Keeps a room's switches locally, keyed by its jid, for the chat screens to read.
     * talkTime is in seconds; a time still ahead means the whole room is muted.
     */
    public void saveGroupPartStatus(String jid, int showRead, int allowSendCard, int allowConference,
                                    int allowSpeakCourse, long talkTime) {
        PreferenceUtils.putBoolean(this, "is_show_read" + jid, showRead == 1);
        PreferenceUtils.putBoolean(this, "is_send_card" + jid, allowSendCard == 1);
        PreferenceUtils.putBoolean(this, "is_allow_conference" + jid, allowConference == 1);
        PreferenceUtils.putBoolean(this, "is_allow_speak_course" + jid, allowSpeakCourse == 1);
        PreferenceUtils.putBoolean(this, "group_all_shut_up" + jid, talkTime > System.currentTimeMillis() / 1000);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }

    /** Records whether the app went to the background (true) or came back (false). */
    public void appBackstage(boolean backstage) {
        mBackstage = backstage;
    }

    public boolean isBackstage() {
        return mBackstage;
    }

    /** Clears what belongs to the run being restarted (RestartService). */
    public void destoryRestart() {
        mMemoryCache.evictAll();
        mCollection = null;
        mRoomKeyLastCreate = "compatible";
        mBackstage = false;
    }

    /** Location as far as it is known: the device's last fix, or the last one kept. */
    public static class BdLocationHelper {
        private final Context mContext;
        private double mLatitude;
        private double mLongitude;

        BdLocationHelper(Context ctx) {
            mContext = ctx;
            LocationSp sp = LocationSp.getInstance(ctx);
            mLatitude = sp.getLatitude();
            mLongitude = sp.getLongitude();
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void requestLocation() {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (lm == null) return;
                Location best = null;
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
                if (best != null) {
                    synchronized (LocationSp.class) {
                        mLatitude = best.getLatitude();
                        mLongitude = best.getLongitude();
                        LocationSp.getInstance(mContext).setLocation(mLatitude, mLongitude);
                    }
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission", e);
            }
        }
    }

    /** Video URLs are played directly: no caching proxy runs here. */
    public static class VideoProxy {
        public String getProxyUrl(String url) {
            return url;
        }
    }
}
