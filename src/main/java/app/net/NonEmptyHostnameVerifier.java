/*
 * A hostname verifier that rejects an empty host name and otherwise returns the platform default
 * HTTPS verifier's verdict.
 */
package app.net;

import app.net.params.AppConfig;

import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NonEmptyHostnameVerifier implements HostnameVerifier
{
  // accepts non-empty host names that match the peer certificate
  @Override
  public boolean verify(String hostname, SSLSession session)
  {
    // Throws NullPointerException if AppConfig.Options.INSTANCE is null, before any host is
    // checked.
    Objects.requireNonNull(AppConfig.Options.INSTANCE);
    return !"".equals(hostname)
        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
  
}
