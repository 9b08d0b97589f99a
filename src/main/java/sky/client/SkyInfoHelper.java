/*
 * Static helpers over a SkyInfo. The flag and code queries return fixed values, and the name and
 * count queries read the app name and retry count. createHeaderMap builds a map filled by
 * AddressLoader.
 */
package sky.client;

import androidx.annotation.Nullable;

import app.util2.AddressLoader;
import app.sky2.ServerListManager.ServerEntry;

import java.util.HashMap;
import java.util.Map;

public final class SkyInfoHelper {

    public static boolean isDisabled(SkyInfo info) {
        return false;
    }

    public static boolean isEnabled(SkyInfo info) {
        return true;
    }

    public static boolean isSupported(SkyInfo info) {
        return true;
    }

    public static int getDefaultCode(SkyInfo info) {
        return -1;
    }

    public static String getPrimaryName(SkyInfo info) {
        return info.getAppName();
    }

    /**
     * The index is not read, so every index yields the app name.
     */
    public static String getFallbackName(SkyInfo info, int index) {
        return info.getAppName();
    }

    public static int getCount(SkyInfo info, int index) {
        return info.getRetryCount();
    }

    @Nullable
    public static Map createHeaderMap(SkyInfo info) {
        HashMap<String, ServerEntry> headers = new HashMap<>();
        // The map starts empty, so its entries come only from AddressLoader.
        AddressLoader.loadAddresses(headers);
        return headers;
    }
}
