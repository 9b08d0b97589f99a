/*
 * Logger2 that discards every message. Logs.getLogger installs it when no logger has been set.
 */
package app.logging;

public class EmptyLogger implements Logger2 {

    @Override
    public void error(String format) {
        if (Logs.enabled) {
        }
    }

    @Override
    public void debug(String format) {
        if (Logs.enabled) {
        }
    }

    @Override
    public void debugWithTag(String tag, String format) {
    }

    @Override
    public void errorWithTag(String tag, String format) {
    }
}
