/*
 * Implements the page-and-message callback with an empty body, so every call is ignored.
 */
package com.selmetix.sky.login.loginndk.impl;

import androidx.annotation.NonNull;

import com.selmetix.sky.login.loginndk.callback.ICallbackFun;

public class CallbackFunImpl implements ICallbackFun {
    @Override
    public void callback(@NonNull String page, @NonNull String msg) {
    }

}
