/*
 * Process-wide static state shared by all callers: a last click time and a String-to-Long map kept
 * for the life of the process.
 */
package app.config;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 内存缓存
 */
public class MemoryCache {

    public static long lastClickTime;

    public static final HashMap<String, Long> cache;

    static {
        new WeakHashMap<String, Long>();
        cache = new HashMap<>();
    }
}
