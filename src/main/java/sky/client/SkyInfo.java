package sky.client;

import androidx.annotation.Nullable;

import app.sky2.ServerListManager.ServerEntry;

import java.util.List;
import java.util.Map;

/**
 * Configuration source for a client. getHeaderNames, getExtra and getServerEntries may return null.
 */
public interface SkyInfo {

    boolean isDebug();

    String getUrl();

    String getToken();

    String getChannel();

    String getPath();

    String getAppName();

    String getVersion();

    String getLocale();

    String getSign();

    String getKeyAt(int index);

    String getServerName();

    boolean isSecure();

    int getTimeoutMillis();

    int getMaxRetry();

    @Nullable List<String> getHeaderNames();

    @Nullable String getExtra();

    String getAppKey();

    int getIntOption(int key);

    boolean isEnabledFlag();

    int getRetryCount();

    @Nullable Map<String, ServerEntry> getServerEntries();

    /** The terminal type sent with logins and agreement reports: the key at index 5. */
    default String getTerminalType() {
        return getKeyAt(5);
    }
}
