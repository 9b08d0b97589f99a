package app.core.util.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.globals.AppGlobals;

/**
 * Network state of the device: whether a network is connected and which kind it is, and the SIM
 * operator names the statistics map to their MCC/MNC codes.
 */
public final class ActivityStateUtil {
    public static final String OPERATOR_NAME_46000 = "中国移动";
    public static final String OPERATOR_NAME_46001 = "中国联通";
    public static final String OPERATOR_NAME_46003 = "中国电信";

    private ActivityStateUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when the application's active network is connected. */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(AppGlobals.application);
        return info != null && info.isConnected();
    }

    /** Whether the Sky connection may be used now: a network is connected. */
    public static boolean isActive() {
        return isNetworkAvailable();
    }

    /** Whether a (re)connect of the Sky connection may be tried now. */
    public static boolean canConnect() {
        return isActive();
    }

    /** "WIFI", the mobile network's type name (e.g. "MOBILE"), or "NONE" when nothing is connected. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }
}
