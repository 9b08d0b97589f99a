package com.selmetix.init.iface;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import app.screen.ModuleHub;

import java.util.ArrayList;
import java.util.List;

public interface Initializer extends IData {

    // Set supported processes
    default void setSupportProcesses(ProcessSet set) {
    }

    // Attach with context and module hub
    @NonNull
    Initializer attach(@NonNull Context context, ModuleHub moduleHub);

    // Initialization
    void onCreate();

    // Terminate stuff
    void onTerminate();

    /**
     * Must not return null. Each call returns a new, empty, mutable list.
     */
    @NonNull
    default List<Class<? extends Initializer>> dependencies() {
        return new ArrayList<>();
    }

    void onConfigurationChanged(Configuration overrideConfiguration);
}
