package j.k.w.shell;

import android.os.Bundle;

import com.selmetix.shell.ShellWebView;

import app.callback3.Consumer;

import app.callback3.Consumer;

public final class BackToMainLaunchFlagSetter implements Consumer {
    @Override
    public final void accept(Object obj) {
        Bundle bundle = (Bundle) obj;
        int NO_ERROR_CODE = ShellWebView.NO_ERROR_CODE;
        bundle.putBoolean("backToMainLaunch", true);
    }

    public BackToMainLaunchFlagSetter() {
    }

    static {
        BackToMainLaunchFlagSetter backToMainLaunchFlagSetter = new BackToMainLaunchFlagSetter();
        INSTANCE = backToMainLaunchFlagSetter;
    }

    public static final BackToMainLaunchFlagSetter INSTANCE;
}
