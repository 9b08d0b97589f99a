package com.selmetix.sky.login.loginndk.callback;

import com.sun.jna.Callback;

/**
 * Stand-in for the login NDK's log callback (the native sign-in library can't be had).
 */
public interface ILogCallback extends Callback {

    int log(int level, String message);
}
