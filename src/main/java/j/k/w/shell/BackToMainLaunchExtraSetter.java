/*
 * Consumer that sets "backToMainLaunch" to true on a Bundle and is shared through the static
 * INSTANCE. An argument that is not a Bundle fails the cast with ClassCastException.
 */
package j.k.w.shell;

import android.os.Bundle;

import app.callback3.Consumer;

public final class BackToMainLaunchExtraSetter implements Consumer {
    @Override
    public final void accept(Object obj) {
        Bundle bundle = (Bundle) obj;
        bundle.putBoolean("backToMainLaunch", true);
    }

    public BackToMainLaunchExtraSetter() {
    }

    static {
        INSTANCE = new BackToMainLaunchExtraSetter();
    }

    public static final BackToMainLaunchExtraSetter INSTANCE;
}
