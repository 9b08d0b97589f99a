/*
 * Runnable that tells each ActivityListener registered on the owner's EagleManager that an
 * activity stopped. LifecycleListener posts it to the loop handler, so the listeners run on that
 * thread.
 */
package app.eagle;

import android.app.Activity;

import java.util.Iterator;

public final class ActivityStoppedTask implements Runnable
{
    public final LifecycleListener owner;
    public final Activity activity;

    public final void run()
    {
        LifecycleListener listener = this.owner;
        Activity target = this.activity;
        // This iterates the plain ArrayList directly, so listeners must not be added or removed
        // during the loop.
        Iterator iterator = listener.manager.listeners.iterator();

        while(iterator.hasNext())
        {
            EagleManager.ActivityListener activityListener = (EagleManager.ActivityListener)iterator.next();
            activityListener.onActivityStopped(target);
        }

    }

    public ActivityStoppedTask(LifecycleListener owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }
}
