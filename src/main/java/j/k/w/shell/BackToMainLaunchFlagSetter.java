/*
 * Consumer that sets "backToMainLaunch" to true on the Bundle it receives and is shared through
 * INSTANCE. A non-Bundle argument fails the cast with ClassCastException.
 */
package j.k.w.shell;

import android.os.Bundle;

import app.callback3.Consumer;

public final class BackToMainLaunchFlagSetter implements Consumer {
    @Override
    public final void accept(Object obj) {
        Bundle bundle = (Bundle) obj;
        bundle.putBoolean("backToMainLaunch", true);
    }

    public BackToMainLaunchFlagSetter() {
    }

    static {
        INSTANCE = new BackToMainLaunchFlagSetter();
    }

    public static final BackToMainLaunchFlagSetter INSTANCE;
}
