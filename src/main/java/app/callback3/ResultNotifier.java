/*
 * Static notify helpers that take a ResultCallback, numeric codes and a message text.
 */
package app.callback3;

public final class ResultNotifier {
    public ResultNotifier() {}

    public static void notifyErrorCode(ResultCallback callback, int code, int errorCode, String msg) {
    }

    public static void notifyMessage(ResultCallback callback, int code, String msg) {
    }
}
