/*
 * Static readers for little-endian unsigned integers at a byte offset; ZipEntryReader uses them to
 * read its header fields.
 */
package app.protocol.codec;

/**
 * 字节读取工具（小端序）
 */
public class ByteReader {

    /**
     * 读取2字节无符号短整型（小端序）
     */
    public static final int readUnsignedShort(byte[] buf, int offset) {
        // Masking with 0xFF stops sign extension, so bytes 0x34, 0x12 give 0x1234.
        return (buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8);
    }

    /**
     * 读取4字节无符号长整型（小端序）
     */
    public static final long readUnsignedInt(byte[] buf, int offset) {
        return (long) readUnsignedShort(buf, offset)
                | ((long) readUnsignedShort(buf, offset + 2) << 16);
    }
}
