/*
 * Holds one service's id, version, command and enabled flag as data.
 */
package com.selmetix.sky.business

import com.selmetix.init.iface.IData

data class ServiceModel(
    val id: String,
    val version: String = "1.0",
    val command: String = "",
    var enable: Boolean = false
) : IData
