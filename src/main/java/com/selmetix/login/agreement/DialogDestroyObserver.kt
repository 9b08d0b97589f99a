/*
 * Dismisses the agreement dialog kept in AgreementDialogHolder when the observed lifecycle reaches
 * ON_DESTROY, then clears the holder so no dialog outlives its screen.
 */
package com.selmetix.login.agreement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.login.privacy.AgreementDialogHolder

/**
 *
 * @description Activity 生命周期监视,方便activity销毁的时候关闭自己的dialog
 */
class DialogDestroyObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onRelease() {
        AgreementDialogHolder.dialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        AgreementDialogHolder.dialog = null
    }
}
