/*
 * Lifecycle observer that logs create and destroy at error level under tag and detaches from its
 * owner on destroy.
 */
package com.selmetix.lib.common.arc;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.logging.Logs;

public class BaseModel implements LifecycleObserver {
    public String tag = "Loong/BaseModel";

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        Logs.errorWithTag(tag, "onDestroy Lifecycle");
        // Without this the owner's lifecycle keeps a reference to this model after destruction.
        owner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logs.errorWithTag(tag, "onCreate");
    }
}
