/*
 * Wraps a byte array as either a reader or a writer, chosen once at construction. In reading mode
 * each typed read method checks that enough bytes remain, throws PacketStreamException carrying
 * the requested count if they do not, then converts the bytes through NumberUtils or a charset. In
 * writing mode values are appended to a growing ByteArrayOutputStream, which toByteArray,
 * overwriteBytes, writePacket and copyToBuffer then copy out or patch. An instance holds only one
 * of reader and writer, so read methods throw on a writing stream and toByteArray returns null on
 * a reading one.
 */
package app.net.packet;

import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.protocol.model.Char8Date;
import com.selmetix.sky.utils.NumberUtils;

import app.sky.util.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketStream {

    /**
     * True only after the four-argument constructor with isWriting false; overwriteBytes and
     * writePacket return early while it is set.
     */
    public boolean reading;
    public ByteArrayOutputStream writer;
    /**
     * Target array for copyToBuffer and, in reading mode, the source of reader; offset is where
     * copying or reading starts in it.
     */
    public byte[] buffer;
    public int offset;
    public ByteArrayInputStream reader;

    /**
     * While reading this is the count of bytes still unread, while writing it is the count written
     * so far, so the same call means remaining input or current output length.
     */
    public int available() {
        if (reading && reader != null) return reader.available();
        if (!reading && writer != null) return writer.size();
        return 0;
    }

    /**
     * While reading, the stream covers the whole buffer from offset to its end and length is not
     * used; while writing, length is only the writer's starting capacity and buffer is kept for
     * copyToBuffer.
     */
    public PacketStream(byte[] buffer, int offset, int length, boolean isWriting) {
        this.buffer = buffer;
        this.offset = offset;

        if (isWriting) {
            this.writer = new ByteArrayOutputStream(length);
        } else {
            reader = new ByteArrayInputStream(buffer);
            reader.skip(this.offset);
        }
        reading = !isWriting;
    }


    /**
     * Write-only stream with no target buffer, so copyToBuffer has nowhere to copy to.
     */
    public PacketStream() {
        this.writer = new ByteArrayOutputStream();
        this.reading = false;
    }


    /**
     * Because the check runs first, dst is filled completely and the returned count equals
     * dst.length; an empty dst returns 0 without consuming input.
     */
    public int readBytes(byte[] dst) throws PacketStreamException, IOException {
        if (reader == null) {
            throw new PacketStreamException(dst.length);
        }

        if (reader.available() < dst.length) {
            throw new PacketStreamException(dst.length);
        }
        return reader.read(dst);
    }

    public byte readByte() throws Exception {
        if (reader == null) {
            throw new PacketStreamException(1);
        }
        if (reader.available() < 1) {
            throw new PacketStreamException(1);
        }
        // read() yields 0 to 255 and the cast turns values above 127 negative, e.g. 200 becomes
        // -56.
        return (byte) reader.read();
    }

    public double readDouble() throws IOException, PacketStreamException {
        byte[] t = new byte[8];
        if (reader == null || reader.available() < 8) {
            throw new PacketStreamException(8);
        }
        reader.read(t);
        return NumberUtils.byte8ToJavaDouble(t);
    }


    /**
     * Same 8-byte check as readDouble but decoded by a different NumberUtils helper, so pick
     * whichever matches the field's encoding.
     */
    public double readDoubleLE() throws IOException, PacketStreamException {
        byte[] buffertmp = new byte[8];
        if (reader == null || reader.available() < 8) {
            throw new PacketStreamException(8);
        }
        reader.read(buffertmp);
        return NumberUtils.byte8ToJavaDoubleB(buffertmp);

    }


    public float readFloat() throws IOException, PacketStreamException {
        int readLength = 4;
        byte[] btmp = new byte[readLength];
        if (reader == null || reader.available() < readLength) {
            throw new PacketStreamException(readLength);
        }
        reader.read(btmp);
        return NumberUtils.byte4ToJavaFloat(btmp);
    }


    public String readGb2312String(int size) throws IOException, PacketStreamException {
        // A negative size is taken as an unsigned 16-bit length: -2 is 0xFFFFFFFE, masked to
        // 0xFFFE, so 65534 bytes are required.
        size = size < 0 ? 0xffff & size : size;
        byte[] btmp = new byte[size];
        if (reader == null || reader.available() < size) {
            throw new PacketStreamException(size);
        }
        reader.read(btmp);
        return new String(btmp, "GB2312");
    }


    public String readGbkString(int size) throws IOException, PacketStreamException {
        size = size < 0 ? 0xffff & size : size;
        byte[] btmp = new byte[size];
        if (reader == null || reader.available() < size) {
            throw new PacketStreamException(size);
        }
        reader.read(btmp);
        return new String(btmp, "GBK");
    }


    /**
     * Consumes exactly 4 bytes like readInt and differs only in using byte4ToJavaIInt for the
     * conversion.
     */
    public int readIntSwapped() throws IOException, PacketStreamException {
        int readLength = 4;
        byte[] tt = new byte[readLength];

        if (reader == null || reader.available() < readLength) {
            throw new PacketStreamException(readLength);

        }
        reader.read(tt);
        return NumberUtils.byte4ToJavaIInt(tt);

    }


    public short readShort() throws PacketStreamException, IOException {
        int readLength = 2;
        byte[] buffertmp = new byte[readLength];
        if (reader == null || reader.available() < readLength) {
            throw new PacketStreamException(readLength);
        }
        reader.read(buffertmp);
        return (short) NumberUtils.byte2ToJavaShort(buffertmp);

    }


    public int readInt() throws IOException, PacketStreamException {
        int readLength = 4;
        byte[] buffertmp = new byte[readLength];
        if (reader == null || reader.available() < readLength) {
            throw new PacketStreamException(readLength);
        }
        reader.read(buffertmp);
        return NumberUtils.byte4ToJavaInt(buffertmp);
    }


    public long readLong() throws IOException, PacketStreamException {
        int readLength = 8;
        byte[] blong = new byte[readLength];
        if (reader == null || reader.available() < readLength) {
            throw new PacketStreamException(readLength);
        }
        reader.read(blong);

        return NumberUtils.byte8ToJavaLong(blong);

    }


    /**
     * Same 2-byte check and conversion as readShort.
     */
    public short readShortValue() throws PacketStreamException, IOException {
        int readLength = 2;
        byte[] buffertmp = new byte[readLength];
        if (reader == null || reader.available() < readLength) {
            throw new PacketStreamException(readLength);
        }
        reader.read(buffertmp);
        return (short) NumberUtils.byte2ToJavaShort(buffertmp);

    }


    public String readUtf8String(int size) throws IOException, PacketStreamException {
        size = size < 0 ? 0xffff & size : size;
        byte[] btmp = new byte[size];
        if (reader == null || reader.available() < size) {
            throw new PacketStreamException(size);
        }
        reader.read(btmp);
        return new String(btmp, "UTF-8");
    }


    /**
     * Reads size bytes, passes them through JsonUtils.unzip and decodes the result as GB2312; the
     * availability check applies to the stored length, not to the decoded text.
     */
    public String readEncodedString(int size) throws IOException, PacketStreamException {
        size = size < 0 ? 0xffff & size : size;
        byte[] src = new byte[size];
        if (reader == null || reader.available() < size) {
            throw new PacketStreamException(size);
        }
        reader.read(src);
        byte[] dest = JsonUtils.unzip(src);
        return new String(dest, "GB2312");
    }


    /**
     * Replaces bytes already written by rebuilding the whole buffer: copy out, patch, reset, write
     * back. The patched range must lie inside what has been written, since the copy is exactly the
     * current size; with 10 bytes written, 4 bytes fit at start 6 but not at start 7.
     */
    public void overwriteBytes(byte[] data, int start) {
        if (reading) return;
        if (writer != null) {
            try {
                byte[] dst = toByteArray();
                System.arraycopy(data, 0, dst, start, data.length);
                // reset must come before the rewrite, otherwise the patched copy would be appended
                // after the old bytes and double the length.
                writer.reset();
                writer.write(dst);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void writeBytes(byte[] bytes) throws IOException {
        try {
            writer.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Writes the 2 bytes from NumberUtils.toBytes; writeUnsignedShort makes the same call with an
     * int argument.
     */
    public void writeShort(short value) throws IOException {
        try {
            writer.write(NumberUtils.toBytes(value, 2, true));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        }
    }

    public void writeUnsignedShort(int value) throws IOException {
        try {
            writer.write(NumberUtils.toBytes(value, 2, true));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void writeLong(long value) throws IOException {
        try {
            writer.write(NumberUtils.toBytes(value, 8, true));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void writeInt(int value) throws IOException {
        try {
            writer.write(NumberUtils.toBytes(value, 4, true));
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Writes the date text in the platform default charset, cut to its first 8 bytes; shorter text
     * is written unpadded and a null date or null text writes nothing, so the field is 8 bytes
     * only when the text is at least 8 bytes long.
     */
    public void writeDate(Char8Date date) throws IOException {
        try {
            if (date != null && date.getDate() != null) {
                String dateStr = date.getDate();
                byte[] dateBytes = dateStr.getBytes();
                if (dateBytes.length > 8) {
                    byte[] tmp = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        tmp[i] = dateBytes[i];
                    }
                    dateBytes = tmp;
                }
                this.writer.write(dateBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Writes raw UTF-8 bytes with no length prefix; null writes nothing.
     */
    public void writeUtf8(String value) throws IOException {
        if (value == null) {
            return;
        }
        try {
            byte[] bytes = value.getBytes("UTF-8");
            writer.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns a copy of the written bytes, or null for a reading stream, which has no writer.
     */
    public byte[] toByteArray() {
        return writer == null ? null : writer.toByteArray();
    }

    public void close() {
        try {
            if (reader != null) reader.close();
            if (writer != null) writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the read methods, a stream with no reader passes this check silently instead of
     * throwing.
     */
    public void checkAvailable(int size) throws Exception {
        if (reader == null) {
            return;
        }
        if (reader.available() < size) {
            throw new PacketStreamException(size);
        }
    }

    /**
     * Writes a 2-byte length, the UTF-8 byte count cast to short, then the bytes; null writes a
     * zero length and no text. For example "héllo" is 6 UTF-8 bytes, so length 6 precedes them.
     */
    public void writeShortString(String value) throws IOException {
        try {
            if (value == null) {
                writeShort((short) 0);
                return;
            }
            byte[] bytes = value.getBytes("UTF-8");
            writeShort((short) bytes.length);
            writer.write(bytes);

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Same layout as writeShortString but with a 4-byte length from writeInt.
     */
    public void writeIntString(String value) throws IOException {
        try {
            if (value == null) {
                writeInt(0);
                return;
            }
            byte[] bytes = value.getBytes("UTF-8");
            writeInt(bytes.length);
            writer.write(bytes);


        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Builds a 4-byte length field by hand, the low 8 bits of the UTF-8 byte count followed by
     * three zero bytes, then the text: a 5-byte string gives 05 00 00 00, while a 300-byte string
     * keeps only 300 & 0xFF = 44. Null writes writeInt(0) as the 4-byte field instead.
     */
    public void writeLengthPrefixedString(String value) throws IOException {
        try {
            if (value == null) {
                writeInt(0);
                return;
            }
            byte[] bytes = value.getBytes("UTF-8");
            writer.write((byte) bytes.length);
            writer.write(0);
            writer.write(0);
            writer.write(0);
            writer.write(bytes);

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Appends everything the other stream has written so far and leaves that stream unchanged.
     */
    public void writePacket(PacketStream packetStream) throws IOException {
        if (reading) return;
        if (writer != null) {
            writer.write(packetStream.toByteArray());
        }
    }

    /**
     * Copies the written bytes into buffer at offset, which needs the four-argument constructor's
     * buffer and room for available() bytes after offset.
     */
    public void copyToBuffer() {
        byte[] tmp = writer.toByteArray();
        System.arraycopy(tmp, 0, buffer, this.offset, tmp.length);
    }
}
