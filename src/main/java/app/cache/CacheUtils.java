package app.cache;

import java.util.concurrent.ConcurrentHashMap;

import app.screen.Provider;

/**
 * Process-wide values loaded once: the first getOrLoad of a key asks the provider, later calls
 * return the kept value. A null or mistyped value is not kept.
 */
public final class CacheUtils {

    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();

    private CacheUtils() {
    }

    public static <T> T getOrLoad(String key, Class<T> type, Provider<?> provider) {
        Object value = VALUES.get(key);
        if (!type.isInstance(value)) {
            value = provider.get();
            if (!type.isInstance(value)) {
                return null;
            }
            VALUES.put(key, value);
        }
        return type.cast(value);
    }
}
