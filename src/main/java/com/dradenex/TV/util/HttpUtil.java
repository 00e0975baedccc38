/*
 * Network helpers: a pattern check for web addresses, a Wi-Fi test on the active network, and a
 * reachability probe against Google's no-content endpoint.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class HttpUtil {
    private static final Pattern URL = Pattern.compile(
            "^(https?://|www\\.)[\\w-]+(\\.[\\w-]+)+(:\\d+)?([/?#][^\\s]*)?$", Pattern.CASE_INSENSITIVE);

    /** Whether text is a web address (http(s)://host... or www.host...). */
    public static boolean isURL(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means no connection at all, so the answer is false.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Only the transport type is checked, not whether the network actually reaches the
        // internet.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Whether Google's servers answer (decides between FCM and the other push services). Blocks; call off the main thread. */
    public static boolean testGoogle() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("https://www.google.com/generate_204").openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            // Only 204 counts. A captive portal answering 200 with a login page, a timeout after 3
            // seconds, or any exception gives false.
            return conn.getResponseCode() == 204;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
