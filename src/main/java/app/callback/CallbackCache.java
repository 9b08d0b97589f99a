/*
 * Per-callback side storage in three weak-keyed maps, so each callback's entries are dropped once
 * the callback itself is no longer strongly reachable.
 */
package app.callback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CallbackCache {
    /**
     * Only single calls on these outer maps are synchronized; the inner maps and lists stored as
     * values are plain collections.
     */
    public static Map<Callback2<?>, Map<String, List<Integer>>> intListCache=Collections.synchronizedMap(new WeakHashMap<>());
    public static Map<Callback2<?>, Map<String, Integer>> intCache=Collections.synchronizedMap(new WeakHashMap<>());
    public static Map<Callback2<?>, List<String>> compositeCache=Collections.synchronizedMap(new WeakHashMap<>());
}
