/*
 * Supplies empty default handlers for fragment lifecycle events, plus hooks for hidden changes,
 * low memory and activity results, so a subclass overrides only the events it needs. Each hook
 * receives the fragment and a nullable FragmentManager, and handleActivityResult is the only one
 * that returns a value.
 */
package app.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentCallbacks {


    /**
     * Returns false unless overridden. An override can return true to report that it acted on this
     * requestCode and resultCode pair; data may be null.
     */
    open fun handleActivityResult(
        fragmentManager: FragmentManager?,
        f: Fragment,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ):Boolean{
        return false;
    }

    open fun onFragmentPreCreated(
        fm: FragmentManager?,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {

    }

    open fun onFragmentAttached(fm: FragmentManager?, f: Fragment, context: Context) {

    }

    open fun onFragmentCreated(
        fm: FragmentManager?,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {

    }

    open fun onFragmentStarted(fm: FragmentManager?, f: Fragment) {

    }

    open fun onFragmentResumed(fm: FragmentManager?, f: Fragment) {

    }

    open fun onFragmentPaused(fm: FragmentManager?, f: Fragment) {

    }

    open fun onFragmentStopped(fm: FragmentManager?, f: Fragment) {

    }

    open fun onFragmentSaveInstanceState(
        fm: FragmentManager?,
        f: Fragment,
        outState: Bundle
    ) {

    }

    open fun onFragmentViewDestroyed(fm: FragmentManager?, f: Fragment) {

    }

    open fun onFragmentDestroyed(fm: FragmentManager?, f: Fragment) {

    }

    open fun onFragmentViewCreated(fm: FragmentManager?, f: Fragment ,v: View, savedInstanceState: Bundle?){

    }

    open fun onFragmentHiddenChanged(fm: FragmentManager?, f: Fragment,hidden:Boolean){}

    open fun onFragmentDetached(fm: FragmentManager?, f: Fragment){

    }

    open fun onFragmentActivityCreated(fm: FragmentManager?, f: Fragment, savedInstanceState: Bundle?) {}

    open fun onFragmentLowMemory(fm: FragmentManager?, f: Fragment) {}

}
