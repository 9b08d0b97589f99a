/*
 * Static methods for landscape open and close, screen casting and web sharing. Each takes the
 * IShellDelegate plus its call arguments and has an empty body, returning without any effect.
 */
package j.k.w.shell.delegate;

import com.selmetix.shell.delegate.IShellDelegate;

public final class ShellDelegateDefaults {

    public static void openLandScape(IShellDelegate delegate) {
    }

    public static void closeLandScape(IShellDelegate delegate) {
    }

    public static void castScreenAction(IShellDelegate delegate, String params) {
    }

    public static void webShare(IShellDelegate delegate, int shareType, String title, String content, String url, int platform) {
    }
}
