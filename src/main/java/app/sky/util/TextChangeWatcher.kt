/*
 * Text watcher that pushes the full current text into a Flowable emitter on every change; only
 * onTextChanged emits.
 */
package app.sky.util

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.FlowableEmitter
import kotlin.jvm.internal.Ref

internal class TextChangeWatcher(observerRef: Ref.ObjectRef<FlowableEmitter<String?>?>) :
    TextWatcher {
    private val observerRef: Ref.ObjectRef<FlowableEmitter<String?>?> = observerRef
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A null element drops the change, so the emitter can be attached after the watcher.
        observerRef.element?.onNext(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {}
}
