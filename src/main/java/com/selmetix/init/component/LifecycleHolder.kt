/*
 * Holds a value that is cleared when the given lifecycle is destroyed; with a null lifecycle the
 * value is simply kept.
 */
package com.selmetix.init.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * @className LifecycleHolder
 * @packageName com.selmetix.init.component
 */
open class LifecycleHolder<T> : LifecycleObserver {

    constructor(cycle: Lifecycle?, initialValue: T?) {
        value = initialValue
        if (cycle != null) {
            // A lifecycle at CREATED or later gets this observer, whose ON_DESTROY clears value;
            // an INITIALIZED or DESTROYED lifecycle drops the value at once.
            if (cycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                cycle.addObserver(this)
            } else {
                value = null
            }
        }
    }

    var value: T? = null
        private set


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        value = null
    }
}
