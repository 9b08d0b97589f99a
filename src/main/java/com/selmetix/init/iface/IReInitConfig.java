package com.selmetix.init.iface;

import com.selmetix.init.config.ConfigNotifyListener;

/**
 * Told to build its configuration again, e.g. after the app language changed.
 */
public interface IReInitConfig extends ConfigNotifyListener {

    void reInitConfig();
}
