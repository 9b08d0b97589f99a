/*
 * Makes Glide load GlideUrl images through an OkHttp client created from the app's shared client
 * builder. The client's TLS uses the platform's default trust store and default hostname verifier.
 */
package com.selmetix.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import app.net.OkHttpModelLoader;
import app.net.params.AppConfig;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient newClient;
        try {
            TrustManager[] trustManagers = new TrustManager[1];
            // Initialising the factory with a null KeyStore selects the platform's default trusted
            // certificates. The first trust manager is later cast to X509TrustManager for OkHttp.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager tm = tmf.getTrustManagers()[0];
            trustManagers[0] = tm;
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder clientBuilder = AppConfig.Options.INSTANCE.createClientBuilder();
            clientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            clientBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            newClient = clientBuilder.build();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so component registration fails instead of
            // keeping Glide's previous loader.
            throw new RuntimeException(e);
        }
        // The factory wraps the configured client, so every GlideUrl fetch uses its TLS and
        // builder settings.
        OkHttpModelLoader.Factory factory = new OkHttpModelLoader.Factory(newClient);

        // 替换已注册的加载器工厂,并释放被移除的工厂
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }

    /**
     * Glide's default builder options are left unchanged.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }
}
