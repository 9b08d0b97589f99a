/*
 * Declares no methods of its own; it only extends IData.
 */
package com.selmetix.init.config;

import com.selmetix.init.iface.IData;

public interface ConfigNotifyListener extends IData {
}
