package com.selmetix.init.iface;

import com.selmetix.init.config.ConfigNotifyListener;

/**
 * Told when the home or recent-apps key closes the system dialogs.
 */
public interface HomeKeyListener extends ConfigNotifyListener {

    void onHomeKey();
}
