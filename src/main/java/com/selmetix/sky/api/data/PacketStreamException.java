/*
 * Checked exception whose message reports that fewer bytes are available than the given size.
 */
package com.selmetix.sky.api.data;

public class PacketStreamException extends Exception {
    private static final long serialVersionUID = -969116963936600191L;

    public PacketStreamException(int new_size) {
        super("PacketStreamException: available is less than " + new_size);
    }
}
