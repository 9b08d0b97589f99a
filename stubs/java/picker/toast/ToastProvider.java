// Stand-in for the image picker library's toast holder (the picker library is not served here).
// ImagePickerHelper sets ToastProvider.getInstance(context).toast to the app's handler.
package picker.toast;

import android.content.Context;

import lib.picker.ToastHelper;

public final class ToastProvider {
    private static volatile ToastProvider instance;

    public final Context appContext;
    public ToastHelper.ToastHandler toast;

    private ToastProvider(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static ToastProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ToastProvider.class) {
                if (instance == null) {
                    instance = new ToastProvider(context);
                }
            }
        }
        return instance;
    }
}
