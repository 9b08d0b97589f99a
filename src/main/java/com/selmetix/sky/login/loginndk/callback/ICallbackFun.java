/*
 * Declares a JNA callback that receives a page string and a message string, and is also marked as
 * IData.
 */
package com.selmetix.sky.login.loginndk.callback;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.IData;

import com.sun.jna.Callback;

public interface ICallbackFun extends Callback, IData {

    void callback(@NonNull String page, @NonNull String msg);

}
