package app.common;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide Sky settings shared across threads; dateFormatCache holds each thread's
 * SimpleDateFormat instances by pattern (SimpleDateFormat is not thread-safe).
 */
public final class SkyConfig {
    public static final ThreadLocal<Map<String, SimpleDateFormat>> dateFormatCache =
            ThreadLocal.withInitial(HashMap::new);
}
