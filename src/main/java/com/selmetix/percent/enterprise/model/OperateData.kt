/*
 * Immutable operation payload with a type and a URL, both empty strings by default.
 */
package com.selmetix.percent.enterprise.model

import com.selmetix.init.iface.IData

data class OperateData(val type: String = "", val url: String = ""): IData
