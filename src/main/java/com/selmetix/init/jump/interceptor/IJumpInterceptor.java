/*
 * Interceptor contract: offered a jump by path or function id with non-null arguments, it answers
 * a boolean, and it reports a priority and a name.
 */
package com.selmetix.init.jump.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.IData;

import app.jump.defaults.JumpExtras;

/**
 * 拦截器
 * @see IJumpFactory
 */
public interface IJumpInterceptor extends IData {
    boolean jumpWithPath(@NonNull Context context, @NonNull String path, @NonNull String screenTitle, @NonNull JumpExtras jumpExtras);

    boolean jumpWithFunction(@NonNull Context context, @NonNull String functionID, @NonNull String screenTitle, @NonNull JumpExtras jumpExtras);


    int priority();

    String getName();
}
