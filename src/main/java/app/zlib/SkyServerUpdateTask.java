package app.zlib;

/**
 * The stream that InflateBlocks inflates into: the output buffer with its write position and the
 * room left in it, the count of bytes handed out so far, and the Adler-32 calculator for the
 * checksum of those bytes.
 */
public final class SkyServerUpdateTask {
    public byte[] outputBuffer;
    public int outputIndex;
    public int availableOut;
    public long totalOut;
    public final Adler32Calculator adler32 = new Adler32Calculator();
}
