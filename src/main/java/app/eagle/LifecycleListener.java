/*
 * Activity lifecycle callbacks that forward only start and stop events to the EagleManager's
 * ActivityListener list. Each event is posted onto the loop handler, so listeners run there. Every
 * other callback is empty.
 */
package app.eagle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util2.ThreadHelper;

import java.util.Iterator;

public class LifecycleListener
        implements Application.ActivityLifecycleCallbacks
{
    public final EagleManager manager;

    public LifecycleListener(EagleManager manager)
    {
        this.manager = manager;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    public void onActivityCreated(Activity activity, Bundle bundle)
    {
    }

    public void onActivityStarted(final Activity activity)
    {
        // The activity is captured as final, and listeners see it only when the loop handler runs,
        // which may be after later lifecycle calls.
        ThreadHelper.getLoopHandler().post(new Runnable() {

			@Override
			public void run() {
                Iterator iterator = manager.listeners.iterator();

                while(iterator.hasNext())
                {
                    EagleManager.ActivityListener listener = (EagleManager.ActivityListener)iterator.next();
                    listener.onActivityStarted(activity);
                }
			}

        });
    }

    public void onActivityResumed(Activity activity)
    {
    }

    public void onActivityPaused(Activity activity)
    {
    }

    public void onActivityStopped(Activity activity)
    {
    	// This is the same dispatch as onActivityStarted, done through ActivityStoppedTask.
    	ThreadHelper.getLoopHandler().post(new ActivityStoppedTask(this, activity));
    }

    public void onActivityDestroyed(Activity activity)
    {
    }

}
