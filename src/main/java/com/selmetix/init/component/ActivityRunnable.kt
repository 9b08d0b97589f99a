/*
 * Combines Runnable with a lifecycle observer: release is bound to the owner's ON_DESTROY event
 * and run is marked for the main thread.
 */
package com.selmetix.init.component

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * @className ActivityRunnable
 * @packageName com.selmetix.init.component
 */
class ActivityRunnable : Runnable, LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        throw NullPointerException()
    }

    @MainThread
    override fun run() {
        throw NullPointerException()
    }
}
