/*
 * Tracks activities through the lifecycle callbacks it registers with ActivityLifecycle. It keeps
 * an insertion-ordered map of weak references and a weak reference to the most recently resumed
 * activity. Entries are added on create and removed on destroy. On resume, an earlier entry for
 * the same activity is moved to the end. getTopActivity reads the first map entry and
 * getCurrentActivity reads the last resumed one, each falling back to a helper lookup. The
 * constructor also registers on the bus, so a "tixe" event exits the app on the main thread.
 */
package app.base.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.cache.PageJumpLogger;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.init.component.ActivityLifecycle;
import com.selmetix.log.log1.Logger;

import com.blankj.utilcode.util.ActivityUtils;
import app.debug.DebugFlags;

import app.helper.ActivityHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppLifecycleManager extends ActivityLifecycleListener {
    /**
     * Replaced on every resume; weak so a finished activity can still be collected.
     */
    public WeakReference<Activity> currentActivityRef;
    /**
     * Keys come from activityKey and keep insertion order; values are weak, so an entry can
     * outlive its activity and yield null.
     */
    public final LinkedHashMap<String, WeakReference<Activity>> activityStack = new LinkedHashMap<>();

    @BusUtils.Bus(tag = "tixe", threadMode = BusUtils.ThreadMode.MAIN)
    public void receiverExitApp() {
        // Posts the exit to the UI thread with zero delay, so it runs after the current
        // main-thread work rather than inside the bus callback.
        ThreadUtils.runOnUiThreadDelayed(DebugFlags::exitApp, 0L);

    }

    /**
     * Each instance registers itself with the lifecycle source and the bus; the shared one is
     * built when InstanceHolder is first touched.
     */
    public AppLifecycleManager() {
        super();
        ActivityLifecycle.getInstance().addCallback(this);
        BusUtils.register(this);
    }

    public static final class InstanceHolder {
        public static final AppLifecycleManager INSTANCE = new AppLifecycleManager();
    }

    public final String activityKey(Activity activity) {
        // Hash code plus class name, e.g. "123#app.MainActivity", so two live instances of the
        // same class get separate entries.
        return activity.hashCode() + "#" + activity.getClass().getName();
    }

    @Nullable
    public Activity getCurrentActivity() {
        Activity currentActivity = currentActivityRef != null ? currentActivityRef.get() : null;
        // Falls back when nothing has resumed yet or the resumed activity has been collected.
        if (currentActivity == null) {
            currentActivity = ActivityHelper.getTopActivity();
        }
        return currentActivity;
    }

    /**
     * get top on show activity
     */
    public Activity getTopActivity() {
        Activity topActivity = null;
        // Reads the first entry in insertion order, i.e. the earliest created activity still in
        // the map unless a resume moved it.
        if (activityStack.size() > 0) {
            // 从第一个activity开始寻找
            Map.Entry<String, WeakReference<Activity>> firstEntry = activityStack.entrySet().iterator().next();
            if (firstEntry != null) {
                WeakReference<Activity> firstActivityRef = firstEntry.getValue();
                if (firstActivityRef != null) {
                    topActivity = firstActivityRef.get();
                }
            }
        }

        // if avtivityStack is empty, so find top activity by ActivityStack
        if (topActivity == null) {
            for (int i = 0; i < ActivityUtils.getActivityList().size(); i++) {
                Activity activity = ActivityUtils.getActivityList().get(i);
                // Returns the first listed activity that is neither finishing nor destroyed; if
                // there is none, null is returned.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }

        return topActivity;
    }

    /**
     * 关闭当前最顶部的activity
     */
    public void finishTopActivity() {
        Activity topActivity = getTopActivity();
        // The exiting flag is set even when no activity is found to finish.
        DebugFlags.setExiting(true);
        if (topActivity != null) {
            topActivity.finish();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // Putting an existing key keeps its original position in a LinkedHashMap.
        activityStack.put(activityKey(activity), new WeakReference<>(activity));
        PageJumpLogger.INSTANCE.recordJump("ACTIVITY", "onActivityCreated", activity.getClass().getSimpleName() + "+" + activity.hashCode());
        Logger.INSTANCE.d("AppLifecycleManager", "onActivityCreated--activity=" + activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        super.onActivityDestroyed(activity);
        Logger.INSTANCE.d("AppLifecycleManager", "onActivityDestroyed--activity=" + activity);
        // Removing a key that is absent leaves the map unchanged.
        try {
            activityStack.remove(activityKey(activity));
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Logger.INSTANCE.d("AppLifecycleManager", "onActivityPaused--activity=" + activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        Logger.INSTANCE.d("AppLifecycleManager", "onActivityResumed--activity=" + activity);
        PageJumpLogger.INSTANCE.recordJump("ACTIVITY", "onActivityResumed", activity.getClass().getSimpleName() + "+" + activity.hashCode());
        // Set before reordering, so getCurrentActivity already sees this activity.
        currentActivityRef = new WeakReference<>(activity);

        if (activityStack != null && activityStack.size() > 0) {
            Logger.INSTANCE.e("AppLifecycleManager", "sortActivityStack--activity=" + activity);
            Iterator<Map.Entry<String, WeakReference<Activity>>> it = activityStack.entrySet().iterator();

            // Size is taken before the loop, so the last position is the entry that was last
            // before any removal.
            int size = activityStack.size();
            int i = 0;
            boolean havaRepeatStack = false;
            while (it.hasNext()) {
                Object next = it.next().getKey();
                // 除最后一个元素外，删除与当前activity相同的引用
                if (i < size - 1 && next instanceof String && next.equals(activityKey(activity))) {
                    it.remove();
                    havaRepeatStack = true;
                }
                i++;
            }
            // 如果有移除重复的activity实例，就重新添加一个
            if (havaRepeatStack) {
                // A fresh put appends at the end, because the old key was removed first.
                activityStack.put(activityKey(activity), new WeakReference<>(activity));
            }
        }
    }
}
