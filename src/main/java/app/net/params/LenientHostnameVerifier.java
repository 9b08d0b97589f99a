/*
 * A hostname check that logs a debug warning on every call and then returns the platform default
 * HostnameVerifier's result for the host and session.
 */
package app.net.params;

import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.login.util.LogUtil;

public class LenientHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        LogUtil.logDebug("AppHttpClient", "WARNING: Hostname is not matched for cert.");
        Objects.requireNonNull(AppConfig.Options.INSTANCE);
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
