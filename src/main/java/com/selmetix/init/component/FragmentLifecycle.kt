/*
 * Relays fragment lifecycle callbacks to a list of FragmentCallbacks held by one lazily built
 * shared instance. Each event method passes its arguments unchanged to every callback in list
 * order, while handleActivityResult stops at the first callback that reports handling. Unlike the
 * activity dispatcher, building the instance registers nothing, and the list has no duplicate
 * guard, so a callback added twice receives every event twice.
 */
package com.selmetix.init.component

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.activity.FragmentCallbacks

class FragmentLifecycle : FragmentCallbacks() {

    /**
     * Callers add entries directly; dispatch follows insertion order.
     */
    val callbacks: MutableList<FragmentCallbacks> = ArrayList()

    companion object {
        // JvmStatic exposes the getter as a static method for Java callers; the default lazy mode
        // builds the instance once under a lock.
        @JvmStatic
        val instance: FragmentLifecycle by lazy {
            FragmentLifecycle()
        }
    }

    override fun handleActivityResult(
        manager: FragmentManager?,
        fragment: Fragment,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // firstOrNull stops calling callbacks at the first true; with an empty list it yields
        // null, so the method returns false.
        return callbacks.firstOrNull {
            it.handleActivityResult(manager, fragment, requestCode, resultCode, data)
        } != null
    }

    /**
     * Each forwarding method below is a plain loop, so a callback that throws stops delivery to
     * the callbacks after it.
     */
    override fun onFragmentPreCreated(manager: FragmentManager?, fragment: Fragment, savedInstanceState: Bundle?) {
        callbacks.forEach {
            it.onFragmentPreCreated(manager, fragment, savedInstanceState)
        }
    }

    override fun onFragmentAttached(manager: FragmentManager?, fragment: Fragment, context: Context) {
        callbacks.forEach {
            it.onFragmentAttached(manager, fragment, context)
        }
    }

    override fun onFragmentCreated(manager: FragmentManager?, fragment: Fragment, savedInstanceState: Bundle?) {
        callbacks.forEach {
            it.onFragmentCreated(manager, fragment, savedInstanceState)
        }
    }

    override fun onFragmentStarted(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentStarted(manager, fragment)
        }
    }

    override fun onFragmentResumed(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentResumed(manager, fragment)
        }
    }

    override fun onFragmentPaused(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentPaused(manager, fragment)
        }
    }

    override fun onFragmentStopped(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentStopped(manager, fragment)
        }
    }

    override fun onFragmentSaveInstanceState(manager: FragmentManager?, fragment: Fragment, outState: Bundle) {
        callbacks.forEach {
            it.onFragmentSaveInstanceState(manager, fragment, outState)
        }
    }

    override fun onFragmentViewDestroyed(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentViewDestroyed(manager, fragment)
        }
    }

    override fun onFragmentDestroyed(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentDestroyed(manager, fragment)
        }
    }

    /**
     * view and savedInstanceState are passed through as received; this class keeps no fragment
     * state of its own.
     */
    override fun onFragmentViewCreated(
        manager: FragmentManager?,
        fragment: Fragment,
        view: View,
        savedInstanceState: Bundle?
    ) {
        callbacks.forEach {
            it.onFragmentViewCreated(manager, fragment, view, savedInstanceState)
        }
    }

    override fun onFragmentHiddenChanged(manager: FragmentManager?, fragment: Fragment, hidden: Boolean) {
        callbacks.forEach {
            it.onFragmentHiddenChanged(manager, fragment, hidden)
        }
    }

    override fun onFragmentDetached(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentDetached(manager, fragment)
        }
    }

    override fun onFragmentActivityCreated(manager: FragmentManager?, fragment: Fragment, savedInstanceState: Bundle?) {
        callbacks.forEach {
            it.onFragmentActivityCreated(manager, fragment, savedInstanceState)
        }
    }

    override fun onFragmentLowMemory(manager: FragmentManager?, fragment: Fragment) {
        callbacks.forEach {
            it.onFragmentLowMemory(manager, fragment)
        }
    }
}
