/*
 * Raw Consumer that casts its argument to Bundle and stores "jumpFrom" = "webshell", shared
 * through INSTANCE. A non-Bundle fails the cast.
 */
package j.k.w.shell.delegate;

import android.os.Bundle;

import app.callback3.Consumer;

public final class JumpFromWebShellSetter implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((Bundle) obj).putString("jumpFrom", "webshell");
    }

    public JumpFromWebShellSetter() {
    }

    static {
        INSTANCE = new JumpFromWebShellSetter();
    }

    public static final JumpFromWebShellSetter INSTANCE;
}
