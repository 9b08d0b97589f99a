/*
 * Contract for a jump handler exposing a priority: it is configured with a list of JumpMeta
 * entries, answers jumps by path or function id with a boolean, and gets before and after
 * callbacks carrying the jump's name and extras.
 */
package com.selmetix.init.jump.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.IData;

import app.jump.defaults.JumpExtras;
import app.jump.defaults.JumpMeta;

import java.util.List;

public interface IJumpFactory extends IData {

    /**
     * Both process methods are deprecated and take only non-null arguments.
     */
    @Deprecated
    boolean processWithPath(@NonNull Context context, @NonNull String path, @NonNull String screenTitle, @NonNull JumpExtras jumpExtras);
    @Deprecated
    boolean processWithFucId(@NonNull Context context, @NonNull String fucId, @NonNull String screenTitle, @NonNull JumpExtras jumpExtras);

    /**
     * 初始化配置信息
     *
     * @param actions 配置Action类表
     */
    void configJumpMeta(@NonNull List<JumpMeta<? extends Object>> actions);

    /**
     * @param funcName 函数  跳转命名
     */
    void before(String funcName, JumpExtras extraInfo);

    /**
     * @param funcName 函数  跳转命名
     */
    void after(String funcName, JumpExtras extraInfo);

    /**
     * 优先级
     */
    int priority();
}
