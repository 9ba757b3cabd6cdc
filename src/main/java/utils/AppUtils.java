/*
 * Reports what kind of network connection is active.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active connection for the network icon: "wifi", "eth", or "none".
 */
public final class AppUtils {

    /**
     * Returns "none" when there is no connectivity service, no active network or no connection,
     * "wifi" or "eth" for those types, and "mobile" for any other connected type.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_ETHERNET ? "eth" : "mobile";
    }
}
