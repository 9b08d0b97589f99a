package com.selmetix.percent.enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.login.ui.CheckDeviceFragment;
import org.junit.Test;

/** A login from a device the server has not checked (100008) opens the new-device check. */
public class LoginNewDeviceTest extends LoginServerCase {
    @Test
    public void anUncheckedDeviceOpensTheDeviceCheck() throws Exception {
        server.login.uncheckedDevices.add(server.login.find("demo").id);
        Activity login = LoginScreens.start(app);
        LoginScreens.passwordLogin(login, "demo", "demo123");
        Fragment check = null;
        for (int i = 0; i < 400 && check == null; i++) {
            Thread.sleep(50);
            Screen.idle();
            for (Fragment f : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
                if (f instanceof CheckDeviceFragment && f.isVisible()) check = f;
            }
        }
        assertNotNull("the device check shows", check);
        assertTrue(Screen.texts(check.getView()).toString(),
                Screen.texts(check.getView()).contains(app.getString(com.selmetix.login.R.string.login_phone_verify_name)));
    }
}
