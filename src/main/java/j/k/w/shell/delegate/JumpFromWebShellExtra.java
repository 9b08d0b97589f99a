/*
 * Typed Consumer that stores "jumpFrom" = "webshell" in a Bundle and is shared through INSTANCE. A
 * null Bundle throws NullPointerException.
 */
package j.k.w.shell.delegate;

import android.os.Bundle;

import app.callback3.Consumer;

public final class JumpFromWebShellExtra implements Consumer<Bundle> {
    @Override
    public final void accept(Bundle obj) {
        obj.putString("jumpFrom", "webshell");
    }

    public JumpFromWebShellExtra() {
    }

    static {
        INSTANCE = new JumpFromWebShellExtra();
    }

    public static final JumpFromWebShellExtra INSTANCE;
}
