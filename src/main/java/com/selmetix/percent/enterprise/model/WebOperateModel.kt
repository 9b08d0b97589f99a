/*
 * Pairs an operation name, empty by default, with an optional OperateData payload.
 */
package com.selmetix.percent.enterprise.model

import com.selmetix.init.iface.IData

data class WebOperateModel(val operate : String = "", val data: OperateData?): IData
