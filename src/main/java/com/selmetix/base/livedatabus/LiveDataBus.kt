/*
 * Provides one lazily created LiveDataBus instance, guarded by synchronization, holding a map from
 * each LiveDataKey enum value to a MutableLiveData.
 */
package com.selmetix.base.livedatabus

import androidx.lifecycle.MutableLiveData
import java.util.EnumMap
import kotlin.LazyThreadSafetyMode

/**
 * 全局数据总线
 */
@Deprecated(message = "不完整")
class LiveDataBus private constructor() {
    private val buses = EnumMap<LiveDataKey, MutableLiveData<out Any>>(LiveDataKey::class.java)

    companion object {
        val INSTANCE: LiveDataBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LiveDataBus()
        }
    }
}
