package com.selmetix.sky.login.loginndk.callback;

import com.sun.jna.Callback;

/**
 * Stand-in for the login NDK's Cosmos request callback (the native sign-in library can't be had);
 * the stand-in library sends nothing over Cosmos.
 */
public interface ICosmosRequest extends Callback {
}
