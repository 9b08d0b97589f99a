package com.selmetix.init.jump.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import app.jump.defaults.JumpExtras;
import app.jump.defaults.JumpInterceptorDefaults;

/**
 * The interceptor WindApp puts first; it lets every jump through to the loaded interceptors and
 * factories.
 */
public class JumpInterceptorsInit1 implements IJumpInterceptor {
    @Override
    public boolean jumpWithPath(@NonNull Context context, @NonNull String path, @NonNull String screenTitle, @NonNull JumpExtras jumpExtras) {
        return JumpInterceptorDefaults.jumpWithPath(this, context, path, screenTitle, jumpExtras);
    }

    @Override
    public boolean jumpWithFunction(@NonNull Context context, @NonNull String functionID, @NonNull String screenTitle, @NonNull JumpExtras jumpExtras) {
        return JumpInterceptorDefaults.jumpWithFunction(this, context, functionID, screenTitle, jumpExtras);
    }

    @Override
    public int priority() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getName() {
        return "JumpInterceptorsInit1";
    }
}
