// Stand-in for the image picker library's toast hook (the picker library is not served here).
// PickerToastImpl implements ToastHelper.ToastHandler; it declares no members, so none are here.
package lib.picker;

public final class ToastHelper {
    private ToastHelper() {
    }

    public interface ToastHandler {
    }
}
