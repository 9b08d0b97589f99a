/*
 * Pairs a name with a permission flag that defaults to false.
 */
package com.selmetix.lib.web.plugin.settings

import com.selmetix.init.iface.IData

/**
 * As a data class, equality compares both name and flag.
 */
data class PermissionState(val name: String, val permission: Boolean = false) :IData
