/*
 * Initializer doing no work of its own: attach keeps neither context nor hub, and process support
 * and dependencies fall through to the interface defaults.
 */
package com.selmetix.lib.common;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.Initializer;
import com.selmetix.init.iface.ProcessSet;

import app.screen.ModuleHub;

import java.util.List;

public class CommonInitializer implements Initializer {


    @Override
    public void setSupportProcesses(ProcessSet set) {
        Initializer.super.setSupportProcesses(set);
    }

    @NonNull
    @Override
    public Initializer attach(@NonNull Context context, ModuleHub injector) {
        // Returns itself, so a call can be chained, e.g. attach(...).onCreate().
        return this;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer>> dependencies() {
        // The default builds a fresh empty list on each call, so nothing must initialize before
        // this one.
        return Initializer.super.dependencies();
    }

    /**
     * The lifecycle hooks are empty. Only process support and dependencies do work, both through
     * the Initializer defaults.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }
}
