/*
 * Toast handler for the picker library that keeps only the application context of the context it
 * is given.
 */
package com.selmetix.lib.common.picker;

import android.content.Context;

import lib.picker.ToastHelper;

public class PickerToastImpl implements ToastHelper.ToastHandler {

    public Context appContext;

    public PickerToastImpl(Context context) {
        this.appContext = context.getApplicationContext();
    }

}
