package com.dradenex.TV;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dradenex.TV";
    public static final String BUGLY_APP_CHANNEL = "dradenex";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "qh360";
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
    public static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";
    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
    public static final String PICUPAPI_TUKELI_KEY = "YOUR_PICUPAPI_TUKELI_KEY";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final int VERSION_CODE = 70;
    public static final String VERSION_NAME = "2.4.2";
    public static final String VERSION_NAME_SUFFIX = "-20231201";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
}
