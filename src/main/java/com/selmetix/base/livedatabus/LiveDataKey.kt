package com.selmetix.base.livedatabus

/** Keys of LiveDataBus's buses; none are declared yet (the bus is marked incomplete). */
enum class LiveDataKey
