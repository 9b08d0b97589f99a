/*
 * Holds the state for decoding compressed blocks, built around a circular output window of
 * windowSize bytes. Decoded bytes go in at writeIndex, and copyToOutput drains them from readIndex
 * into the stream's output buffer. Along the way it updates the stream's output counters, and the
 * running Adler-32 checksum when checkSource is non-null. reset clears the mode, the bit buffer
 * and both window pointers, and reseeds the checksum. The constructor calls reset, so a new
 * instance starts in the same state as a reset one.
 */
package app.zlib;

import java.util.Objects;

public final class InflateBlocks {
    /**
     * codeBuffer is sized at three times this value, 4320 ints.
     */
    private static final int MANY = 1440;

    /**
     * Entry n has its low n bits set, for n from 0 to 16. For example, entry 5 is 0x1f and keeps
     * the low five bits of a value.
     */
    public static final int[] inflate_mask = {
            0x00000000, 0x00000001, 0x00000003, 0x00000007,
            0x0000000f, 0x0000001f, 0x0000003f, 0x0000007f,
            0x000000ff, 0x000001ff, 0x000003ff, 0x000007ff,
            0x00000fff, 0x00001fff, 0x00003fff, 0x00007fff, 0x0000ffff
    };

    /**
     * The order in which deflate (RFC 1951) lists code length code lengths in a dynamic block
     * header.
     */
    public static final int[] border = {
            16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15
    };

    public int mode;
    public int lengthIndex;
    public int tableIndex;
    public int bitCount;
    public int tableBits;
    public int[] codeLengths;
    public HuffmanTree huffmanTree = new HuffmanTree();
    public InflateTrees distanceTree = new InflateTrees();
    public int[] codeBuffer = new int[MANY * 3];
    public int bitsNeeded;
    public int bitBuffer;
    public byte[] window; // sliding window
    public int writeIndex; // window write pointer
    public int readIndex; // window read pointer
    public Object checkSource;
    public long checksum; // check on output
    public int windowSize;
    public int[] tableCounts = new int[1];
    public int[] tableOffsets = new int[1];

    /**
     * When checkSource is non-null, the stream must be non-null, because reset reads
     * stream.adler32 to seed the checksum.
     */
    public InflateBlocks(SkyServerUpdateTask stream, Object checkSource, int windowSize) {
        this.window = new byte[windowSize];

        this.windowSize = windowSize;
        this.checkSource = checkSource;
        this.mode = 0;

        reset(stream, null);
    }

    /**
     * The code passes through unchanged, except that -5 becomes 0 once at least one byte has been
     * copied. Data that wraps past the end of the window is copied in two parts.
     */
    public int copyToOutput(SkyServerUpdateTask stream, int code) {
        int nextOut = stream.outputIndex;
        int readIndex = this.readIndex;
        int writeIndex = this.writeIndex;

        // Copy up to the write pointer, or up to the end of the window when the data wraps.
        int count = (readIndex > writeIndex ? this.windowSize : writeIndex) - readIndex;

        int availOut = stream.availableOut;
        if (count > availOut) count = availOut;
        // The first part's count sets this, so a second part that copies nothing does not restore
        // -5.
        if (count != 0 && code == -5) code = 0;

        stream.availableOut = availOut - count;
        stream.totalOut += count;

        // The checksum covers exactly the window bytes copied out, before they leave the window.
        if (checkSource != null)
            checksum = stream.adler32.updateChecksum(
                    checksum,
                    window,
                    readIndex,
                    count
            );

        System.arraycopy(
                window,
                readIndex,
                stream.outputBuffer,
                nextOut,
                count
        );

        nextOut += count;
        readIndex += count;

        int windowSize = this.windowSize;
        // Example: windowSize 100, readIndex 90, writeIndex 10, availableOut 15. The first part
        // copies 10 bytes (90 to 99), reaching 100. The second part copies min(10, 5) = 5 bytes
        // from 0, so readIndex ends at 5.
        if (readIndex == windowSize) {
            // Wrap around and copy from the start of the window.
            if (this.writeIndex == windowSize) this.writeIndex = 0;

            count = this.writeIndex;
            int availOutAfterWrap = stream.availableOut;
            if (count > availOutAfterWrap) count = availOutAfterWrap;
            if (count != 0 && code == -5) code = 0;

            stream.availableOut = availOutAfterWrap - count;
            stream.totalOut += count;

            if (checkSource != null)
                checksum = stream.adler32.updateChecksum(
                        checksum,
                        window,
                        0,
                        count
                );

            System.arraycopy(
                    window,
                    0,
                    stream.outputBuffer,
                    nextOut,
                    count
            );

            nextOut += count;
            // The second part always starts at 0, so its count is the new read position.
            readIndex = count;
        }

        stream.outputIndex = nextOut;
        this.readIndex = readIndex;

        return code;
    }

    /**
     * If checksumOut is non-null, it receives the checksum from before the reset.
     */
    public void reset(SkyServerUpdateTask stream, long[] checksumOut) {
        if (checksumOut != null) checksumOut[0] = this.checksum;

        if (mode == 6) Objects.requireNonNull(huffmanTree);

        mode = 0;
        bitCount = bitBuffer = 0;
        readIndex = writeIndex = 0;

        // A null input makes updateChecksum return 1, the Adler-32 starting value.
        if (checkSource != null)
            checksum = stream.adler32.updateChecksum(0L, null, 0, 0);
    }
}
