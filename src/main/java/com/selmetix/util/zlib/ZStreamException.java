/*
 * Checked IOException subtype, built with or without a message, catchable as IOException.
 */
package com.selmetix.util.zlib;

import java.io.IOException;

public class ZStreamException extends IOException{
     public ZStreamException() { super(); }
     public ZStreamException(String s) { super(s); }
}
