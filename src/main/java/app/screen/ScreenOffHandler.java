/*
 * Forwards a screen-off event to one ScreenListener as onScreenOff(true); ScreenReceiver passes
 * the shared INSTANCE to WindApp.observeConfig.
 */
package app.screen;

import com.selmetix.init.iface.ScreenListener;

import app.callback3.Consumer;

public final class ScreenOffHandler implements Consumer<ScreenListener> {
    public static final ScreenOffHandler INSTANCE = new ScreenOffHandler();
    public ScreenOffHandler() {
    }

    @Override
    public final void accept(ScreenListener obj) {
        int code = AppSettings.ScreenReceiver.defaultCode;
        ((ScreenListener) obj).onScreenOff(true);
    }
}
