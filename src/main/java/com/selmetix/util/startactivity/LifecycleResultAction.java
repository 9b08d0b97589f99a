/*
 * Forwards activity results to a wrapped handler only while the owning lifecycle is alive.
 * handleResult passes each result on, and once this object is added as an observer to a Lifecycle,
 * release runs on ON_DESTROY and clears the delegate.
 */
package com.selmetix.util.startactivity;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.callback5.ActivityResultHandler;

public class LifecycleResultAction extends ActivityResultHandler implements LifecycleObserver {
    /**
     * Set to null by release; after that, handleResult drops every result.
     */
    public ActivityResultHandler delegate;

    public LifecycleResultAction(ActivityResultHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        if (delegate != null) {
            try {
                delegate.handleResult(resultCode, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生命周期销毁时释放资源
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        delegate = null;
    }


}
