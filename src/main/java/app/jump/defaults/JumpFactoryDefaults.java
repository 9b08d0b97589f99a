/*
 * Static fallback helpers, each taking an IJumpFactory it never reads: both deprecated process
 * methods return false, before and after do nothing, and priority returns 0. They keep no state,
 * so calls may come in any order.
 */
package app.jump.defaults;

import android.content.Context;

import com.selmetix.init.jump.interceptor.IJumpFactory;

public final class JumpFactoryDefaults {

    @Deprecated
    public static boolean processWithFucId(IJumpFactory factory, Context context, String functionId,
                                           String postcard, JumpExtras jumpExtras) {
        // Returns false whatever the inputs are, because no argument is read.
        return false;
    }

    @Deprecated
    public static boolean processWithPath(IJumpFactory factory, Context context, String path,
                                          String functionId, JumpExtras jumpExtras) {
        return false;
    }

    public static void before(IJumpFactory factory, String functionId, JumpExtras jumpExtras) {
    }

    public static void after(IJumpFactory factory, String functionId, JumpExtras jumpExtras) {
    }

    public static int priority(IJumpFactory factory) {
        // A fixed 0, the same for every factory passed in.
        return 0;
    }
}
