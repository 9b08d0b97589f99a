/*
 * Marker with no methods of its own; IKeyValLocalCache extends it.
 */
package com.selmetix.init.config;

import com.selmetix.init.iface.IData;

public interface IService extends IData {
}
