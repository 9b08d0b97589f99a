package app.base.activity;

/**
 * Page-state queries that ignore their argument: isVisible gives false, getDuration gives 0.
 */
public final class PageStateUtils {

    public static boolean isVisible(TrackableView view) {
        return false;
    }


    public static long getDuration(TrackableView view) {
        return 0L;
    }
}
