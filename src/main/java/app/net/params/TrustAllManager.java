/*
 * An X509 trust manager. checkClientTrusted performs no checks, and checkServerTrusted asks the
 * platform's default trust manager. The list of accepted issuers is empty.
 */
package app.net.params;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * A new default factory is built on each call. CertificateException passes through unchanged,
     * and other security failures are wrapped so callers only ever see CertificateException.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Server chains go through the platform's default trust manager, as the app's other clients do.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns a fresh empty array, so no issuers are offered.
        return new X509Certificate[0];
    }
}
