package com.selmetix.base.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

import j.c.a.b;
import j.c.a.k.q.g_2;
import j.c.a.k.q.n_2;
import j.c.a.k.q.o_2;
import j.c.a.k.q.q_2;
import j.c.a.m.c;
import app.net.NonEmptyHostnameVerifier;
import app.net.OkHttpModelLoader;
import app.net.TrustAllX509Manager;
import app.net.params.AppConfig;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpGlideModule implements c {

    @Override
    public void b(@NonNull Context context, @NonNull b builder, @NonNull Registry registry) {
        OkHttpClient newClient;
        try {
            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new TrustAllX509Manager();
            trustAllCerts[0] = tm;
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder clientBuilder = AppConfig.Options.INSTANCE.createClientBuilder();
            clientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            clientBuilder.hostnameVerifier(new NonEmptyHostnameVerifier());
            newClient = clientBuilder.build();
        } catch (Exception exceptionRuntimeException) {
            throw new RuntimeException(exceptionRuntimeException);
        }
        OkHttpModelLoader.Factory factory = new OkHttpModelLoader.Factory(newClient);

        // 替换已注册的加载器工厂,并释放被移除的工厂
        o_2 loaderRegistry = registry.a_3;
        synchronized (loaderRegistry) {
            q_2 modelLoaderRegistry = loaderRegistry.a;
            List<n_2> removedFactories;
            synchronized (modelLoaderRegistry) {
                removedFactories = modelLoaderRegistry.f(g_2.class, InputStream.class);
                modelLoaderRegistry.a(g_2.class, InputStream.class, factory);
            }

            for (n_2 removedFactory : removedFactories) {
                removedFactory.a();
            }
            loaderRegistry.b.a.clear();
        }
    }

    @Override
    public void a(@NonNull Context context, @NonNull j.c.a.c glide) {

    }
}
