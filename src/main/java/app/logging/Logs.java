/*
 * Static entry point for logging. Each call goes to the installed Logger2, which defaults to an
 * EmptyLogger the first time one is needed.
 */
package app.logging;

public class Logs {

    /**
     * TagLogger.init reads this to decide whether logcat output is added alongside the file
     * printer.
     */
    public static boolean enabled = true;
    public static Logger2 logger;

    public static void debugWithTag(String tag, String format) {
        getLogger().debugWithTag(tag, format);
    }

    public static void error(String format) {
        getLogger().error(format);
    }

    public static void errorWithTag(String tag, String format) {
        getLogger().errorWithTag(tag, format);
    }

    public static Logger2 getLogger() {
        // Created on first use, so assigning logger before any call replaces the empty default.
        if (logger == null)
            logger = new EmptyLogger();

        return logger;
    }
}
