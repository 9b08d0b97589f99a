/*
 * Read-only accessors for a device record: identifiers, label, code, sizes, token, key and flags.
 */
package app.screen;

public interface DeviceInfo {
    String getId();

    String getLabel();

    int getCode();

    boolean isActive();

    String getToken();

    int[] getSizes();

    String getKey();

    short getFlags();
}
