/*
 * Each static method takes the logger as its first argument, ignores all of its arguments and
 * returns at once, so calling any of them has no effect.
 */
package app.sky2;

import com.selmetix.sky.ISkyLogger;
import com.selmetix.sky.api.data.SkyMessage;

// ISkyLogger 默认方法的空实现
public final class SkyLoggerDefaults {
    public static void recordRequestInfo(ISkyLogger logger, int command, long timestamp, String detail, int sequence, int length) {
    }

    public static void recordResponseInfo(ISkyLogger logger, SkyMessage skyMessage, int status) {
    }

    public static void setSite(ISkyLogger logger, String site) {
    }

    public static void clearRecord(ISkyLogger logger) {
    }

    public static void postRecordAfterLogin(ISkyLogger logger, String info) {
    }
}
