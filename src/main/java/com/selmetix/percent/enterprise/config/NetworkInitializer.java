/*
 * Implements the Initializer lifecycle without doing any work. attach casts the context to
 * Application and returns this same instance. onCreate, onConfigurationChanged and onTerminate
 * have empty bodies.
 */
package com.selmetix.percent.enterprise.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.Initializer;

import app.screen.ModuleHub;

public class NetworkInitializer implements Initializer {

    @NonNull
    @Override
    public Initializer attach(@NonNull Context context, ModuleHub hub) {
        // The caller must pass an Application context, or the cast throws ClassCastException.
        Application application = (Application) context;

        return this;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onTerminate() {

    }

}
