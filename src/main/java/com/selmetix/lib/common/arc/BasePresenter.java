/*
 * Presenter base that, as a lifecycle observer, logs and unregisters itself from its owner when
 * destroyed.
 */
package com.selmetix.lib.common.arc;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.provider.Model;
import app.logging.Logs;

public class BasePresenter<M, V> implements Model, LifecycleObserver {

    /**
     * Taken from the runtime class, so subclass Foo logs as "Loong/Foo", and an anonymous one as
     * "Loong/".
     */
    public final String logTag = "Loong/" + this.getClass().getSimpleName();

    /**
     * Lifecycle!!!
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        Logs.errorWithTag(logTag, "onDestroy lifecycle");
        owner.getLifecycle().removeObserver(this);
    }
}
