/*
 * Logging contract with untagged and tagged error and debug calls, each taking a finished message
 * string.
 */
package app.logging;

public interface Logger2 {
    void error(String format);

    void debug(String format);

    void debugWithTag(String tag, String format);

    void errorWithTag(String tag, String format);
}
