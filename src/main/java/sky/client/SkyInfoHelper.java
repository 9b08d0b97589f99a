package sky.client;

import androidx.annotation.Nullable;

import app.util2.AddressLoader;
import app.sky2.ServerListManager.ServerEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Default values for SkyInfo; every result is fixed or derived from the argument.
 */
public final class SkyInfoHelper {

    public static boolean isDisabled(SkyInfo $this$isDisabled) {
        return false;
    }

    public static boolean isEnabled(SkyInfo $this$isEnabled) {
        return true;
    }

    public static boolean isSupported(SkyInfo $this$isSupported) {
        return true;
    }

    public static int getDefaultCode(SkyInfo $this$defaultCode) {
        return -1;
    }

    public static String getPrimaryName(SkyInfo $this$primaryName) {
        return $this$primaryName.getAppName();
    }

    /**
     * index is ignored, so this always equals getPrimaryName.
     */
    public static String getFallbackName(SkyInfo $this$secondaryName, int index) {
        return $this$secondaryName.getAppName();
    }

    /**
     * index is ignored; the value comes from getRetryCount().
     */
    public static int getCount(SkyInfo $this$retryCount, int index) {
        return $this$retryCount.getRetryCount();
    }

    @Nullable
    public static Map createHeaderMap(SkyInfo $this$defaultHeaders) {
        HashMap<String, ServerEntry> headers = new HashMap<>();
        AddressLoader.loadAddresses(headers);
        return headers;
    }
}
