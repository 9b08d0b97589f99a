/*
 * SingleEventLiveData is a LiveData that sends each value set through it to each wrapped observer
 * once, even when values come faster than they are delivered. Every observer is wrapped in an
 * ObserverWrapper kept in the observers set. setValue marks every wrapper pending and queues the
 * value in it. The wrapper's onChanged then replays the whole queue and clears it. A repeated
 * dispatch with no new setValue finds pending false and delivers nothing. For example, two
 * setValue calls while an observer is inactive queue both values, and that observer gets both when
 * it becomes active.
 */
package app.login.callback

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {

    // 用来存放观察者
    val observers = HashSet<ObserverWrapper<T>>()

    /**
     * 订阅数据改变
     * 每个新设置的值只分发一次
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Wrappers are matched by identity, so a second observe with the same observer instance
        // does nothing.
        val existingObserver = observers.find { it.observer === observer }
        if (existingObserver == null) {
            val wrapper = ObserverWrapper(observer)
            observers.add(wrapper)
            super.observe(owner, wrapper)
        }
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val existingObserver = observers.find { it.observer === observer }
        if (existingObserver == null) {
            val wrapper = ObserverWrapper(observer)
            observers.add(wrapper)
            super.observeForever(wrapper)
        }
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        // This branch handles a wrapper being passed in directly rather than the observer it
        // wraps.
        if ((observer is ObserverWrapper<*>) && observers.remove(observer as ObserverWrapper<T>)) {
            super.removeObserver(observer)
            return
        }
        // Otherwise it finds the wrapper whose inner observer equals the one given and removes
        // only the first match.
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Values are queued before super.setValue, because super dispatches to active observers
        // right away and their wrappers must already hold the value.
        observers.forEach { observer ->
            observer.pending.set(true)
            // A null value still marks the wrapper pending, but nothing is queued, so the observer
            // gets no call for it.
            if (value == null) return@forEach
            observer.pendingValues.add(value)
        }
        super.setValue(value)
    }

    class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        // 是否有待分发的值
        val pending = AtomicBoolean(false)
        
        val pendingValues = mutableListOf<T>()

        override fun onChanged(value: T?) {
            // compareAndSet lets only the first dispatch after a setValue replay the queue. The
            // incoming value is ignored in favour of the queued ones.
            if (pending.compareAndSet(true, false)) {
                pendingValues.forEach {
                    observer.onChanged(it)
                }
                pendingValues.clear()
            }
        }
    }
}
