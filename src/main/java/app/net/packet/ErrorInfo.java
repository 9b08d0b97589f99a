/*
 * Carries an error code and a message as two public, mutable fields with no behavior of their own.
 */
package app.net.packet;

public class ErrorInfo {
    /**
     * 错误信息码
     */
    public short code;

    /**
     * 错误信息
     */
    public String message;
}
