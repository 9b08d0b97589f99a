/*
 * Forwards a screen-on event to one ScreenListener as onScreenOff(false); ScreenReceiver passes
 * the shared INSTANCE to WindApp.observeConfig.
 */
package app.screen;

import com.selmetix.init.iface.ScreenListener;

import app.callback3.Consumer;

public final class ScreenOnHandler implements Consumer<ScreenListener> {
    public static final ScreenOnHandler INSTANCE = new ScreenOnHandler();
    public ScreenOnHandler() {
    }

    @Override
    public final void accept(ScreenListener obj) {
        int code = AppSettings.ScreenReceiver.defaultCode;
        ((ScreenListener) obj).onScreenOff(false);
    }
}
