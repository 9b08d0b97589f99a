/*
 * Holds a static dispatch method that takes a media service, a context, a method name and a
 * parameter map.
 */
package app.router;

import android.content.Context;

import java.util.Map;

public final class RouteUtils {

    public static void dispatch(MediaService mediaService, Context context, String method, Map params) {
    }
}
