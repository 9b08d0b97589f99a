package com.selmetix.init.iface;

import com.selmetix.init.config.ConfigNotifyListener;

/**
 * Told when the screen turns off (true) or on (false).
 */
public interface ScreenListener extends ConfigNotifyListener {

    void onScreenOff(boolean off);
}
