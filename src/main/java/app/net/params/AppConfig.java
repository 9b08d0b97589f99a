/*
 * Holds the one OkHttpClient shared by the app's requests. It is built when Options.INSTANCE is
 * first touched and is never rebuilt. The builder sets a TLS socket factory, a 6 s connect timeout
 * and a 10 s read timeout, the default-params interceptor followed by a logging interceptor, a
 * connection pool and an event listener.
 */
package app.net.params;

import android.os.Build;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class AppConfig {

    /**
     * Field initialisers run before the constructor body, so this interceptor already exists when
     * createClientBuilder adds it.
     */
    public final DefaultParamsInterceptor interceptor = new DefaultParamsInterceptor();
    public final OkHttpClient client;

    private AppConfig() {
        client = createClientBuilder().build();
    }

    /**
     * Checked failures are rethrown unchecked. Thrown during construction, such a failure would
     * stop Options.INSTANCE from being created.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // null trust managers: the platform's default certificate validation is used
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder;
        // Both branches set the same timeouts, interceptors and pool. They differ only in whether
        // sslSocketFactory also gets an explicit trust manager. Here that is the first manager
        // from the default factory, initialised with a null KeyStore, which selects the platform's
        // default certificate store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            X509TrustManager trustManager;
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Application interceptors run in the order they are added, so the logger sees each
            // request after the params interceptor has changed it.
            builder = (new OkHttpClient.Builder()).sslSocketFactory(createSslSocketFactory(), trustManager)
                    .connectTimeout(6000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(LogConfig.getLevel()))
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .connectionPool((new ConnectionPool(10, 5L, TimeUnit.MINUTES)));
        } else {
            builder = (new OkHttpClient.Builder())
                    .sslSocketFactory(createSslSocketFactory())
                    .addInterceptor(interceptor)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(LogConfig.getLevel()))
                    .connectTimeout(6000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(10, 5L, TimeUnit.MINUTES));
        }

        builder.eventListener(new HttpEventLogger());

        return builder;
    }

    public static final class Options {
        public static final AppConfig INSTANCE = new AppConfig();
    }
}
