/*
 * Reads one ZIP local file header from a byte array and inflates the entry data that follows it.
 * The constructor checks the signature and checks that the name and extra field fit inside the
 * array. It then validates and decodes the file name as UTF-8, accepting one- to three-byte forms
 * only, and records where the compressed data starts. readEntry relies on the dataOffset and array
 * that the constructor stores, so it is only meaningful on an instance whose constructor returned
 * normally.
 */
package app.protocol.codec;

import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * 解析 ZIP 本地文件头并解压其后的数据
 */
public class ZipEntryReader {

    /**
     * Set to -1 first and overwritten only when the header parses; it is read as an unsigned
     * 16-bit value at offset 18.
     */
    public int compressedSize;
    public int dataOffset;   // 压缩数据起始偏移
    public byte[] data;     // zip 文件

    public ZipEntryReader(byte[] data) throws Exception {
        this.compressedSize = -1;
        // 30 bytes is the fixed header size, so the length fields at offsets 26 and 28 are always
        // in range.
        if (data == null || data.length < 30)
            throw new IllegalArgumentException();
        // ZIP 本地文件头签名 0x04034b50
        long signature = ByteReader.readUnsignedInt(data, 0);
        if (signature == 67324752L) {
            int nameLength = ByteReader.readUnsignedShort(data, 26);
            int extraLength = ByteReader.readUnsignedShort(data, 28);
            // Example: nameLength 8 and extraLength 4 give headerEnd 38 and dataOffset 42.
            int headerEnd = nameLength + 30;
            if (headerEnd + extraLength > data.length)
                throw new IllegalArgumentException();
            int charCount = 0;
            int pos = 30;
            // 校验文件名的 UTF-8 编码并统计字符数
            while (pos < headerEnd) {
                int bt = data[pos++] & 0xFF;
                switch (bt >> 4) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        break;
                    case 12:
                    case 13:
                        if ((data[pos++] & 0xC0) != 128)
                            throw new IllegalArgumentException();
                        break;
                    case 14:
                        if ((data[pos++] & 0xC0) != 128)
                            throw new IllegalArgumentException();
                        if ((data[pos++] & 0xC0) != 128)
                            throw new IllegalArgumentException();
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
                charCount++;
            }
            // A multibyte sequence that runs past the end of the name leaves pos beyond headerEnd
            // and is rejected here.
            if (pos != headerEnd)
                throw new IllegalArgumentException();
            char[] charBuf = new char[charCount];
            int charIdx = 0;
            pos = 30;
            // The second pass decodes with the same rules; e.g. 0xC3 0xA9 yields (0x03 << 6) |
            // 0x29 = 0xE9.
            while (pos < headerEnd) {
                int bt = data[pos++] & 0xFF;
                switch (bt >> 4) {
                    default:
                        throw new IllegalArgumentException();
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        charBuf[charIdx++] = (char) bt;
                        break;
                    case 12:
                    case 13:
                        charBuf[charIdx++] = (char) ((bt & 0x1F) << 6 | data[pos++] & 0x3F);
                        break;
                    case 14:
                        charBuf[charIdx++] = (char) ((bt & 0xF) << 12 | (data[pos++] & 0x3F) << 6 | data[pos++] & 0x3F);
                        break;
                }
            }
            String zipEntryName = new String(charBuf, 0, charCount);
            this.compressedSize = ByteReader.readUnsignedShort(data, 18);
            this.dataOffset = headerEnd + extraLength;
            this.data = data;
        } else {
            throw new Exception();
        }
    }

    /**
     * Inflates raw deflate data (Inflater with nowrap) starting at dataOffset into a
     * 1,048,576-byte scratch buffer, at most 1024 bytes per read, and returns a copy trimmed to
     * the bytes produced.
     */
    public byte[] readEntry() throws IOException {
        byte[] bytes = this.data;
        long skip = (long) this.dataOffset;
        byte[] buffer = new byte[1048576];
        try {
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytes);
            InflaterInputStream gZipInputStream = new InflaterInputStream(arrayInputStream, new Inflater(true));
            byte[] decompressed;
            int total = 0;
            // Skipping on the underlying stream works because the InflaterInputStream has not read
            // yet, so the first bytes inflated are the entry data, not the header.
            arrayInputStream.skip(skip);
            while (true) {
                // The check runs before each read, so output of exactly 1,048,576 bytes also
                // throws.
                if (total >= buffer.length) {
                    throw new IOException("entry too large");
                }
                int read = gZipInputStream.read(buffer, total, Math.min(1024, buffer.length - total));
                if (read == -1) {
                    break;
                }
                total += read;
            }
            decompressed = new byte[total];
            System.arraycopy(buffer, 0, decompressed, 0, total);
            gZipInputStream.close();
            arrayInputStream.close();
            return decompressed;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
