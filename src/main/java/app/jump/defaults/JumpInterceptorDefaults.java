/*
 * Static fallback helpers for an IJumpInterceptor. Both methods ignore every argument and return
 * false. The two take the same parameter types but in a different order: jumpWithPath has path
 * before functionId, and jumpWithFunction has functionId before path.
 */
package app.jump.defaults;

import android.content.Context;

import com.selmetix.init.jump.interceptor.IJumpInterceptor;

public final class JumpInterceptorDefaults {

    public static boolean jumpWithPath(IJumpInterceptor interceptor, Context context, String path,
                                       String functionId, JumpExtras extras) {
        return false;
    }

    public static boolean jumpWithFunction(IJumpInterceptor interceptor, Context context, String functionId,
                                           String path, JumpExtras extras) {
        return false;
    }
}
