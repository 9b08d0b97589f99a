/*
 * Checked IOException subtype for stream errors, with or without a message.
 */
package com.selmetix.speed.util.zlib;

import java.io.IOException;

public class ZStreamException extends IOException {
    
    public ZStreamException() {
        super();
    }
    
    public ZStreamException(String s) {
        super(s);
    }
}
