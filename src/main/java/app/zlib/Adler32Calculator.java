/*
 * Updates an Adler-32 checksum, as used by zlib, with a range of bytes and returns the new value.
 * The low 16 bits hold a running byte sum and the high 16 bits hold the sum of those sums, both
 * modulo 65521. A null input returns 1, the starting value that InflateBlocks.reset uses to seed
 * its checksum.
 */
package app.zlib;

public final class Adler32Calculator {
    public long updateChecksum(long checksum, byte[] input, int offset, int length) {
        if (input == null) {
            return 1L;
        }

        // Splitting the previous value lets a checksum be continued across any number of calls.
        long sum1 = (checksum) & 0xffff;
        long sum2 = (checksum >> 16) & 0xffff;

        int indexPointer;

        while(true) {
            long sum21;
            long sum12;
            long sum13;

            if (length <= 0) {
                break;
            }

            // Blocks of at most 5552 bytes match zlib's limit. This keeps both sums inside 32 bits
            // before the modulo, even though longs are used here.
            int n = length < 5552 ? length : 5552;
            length -= n;

            // The inner loop handles 16 bytes per pass. The sixteenth byte is read through
            // indexPointer before the offset moves on.
            while(n >= 16) {
                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                sum1 = sum1 + (input[offset++] & 0xff);
                sum2 = sum2 + sum1;

                indexPointer = offset + 1;
                sum1 += (input[offset] & 0xff);
                sum21 = sum2 + sum1;

                n -= 16;
                sum2 = sum21;
                offset = indexPointer;
            }

            // Any remainder of fewer than 16 bytes is added one byte at a time.
            if (n != 0) {
                do {
                    indexPointer = offset + 1;
                    sum1 = sum1 + (input[offset] & 0xff);
                    sum2 = sum2 + sum1;

                    n -= 1;
                    offset = indexPointer;
                } while(n != 0);
            }

            // The sums are reduced once per block, not per byte. 65521 is the largest prime below
            // 65536.
            sum12 = sum1 % 65521L;
            sum13 = sum2 % 65521L;
            sum1 = sum12;
            sum2 = sum13;
        }

        // For the single byte 97 from a checksum of 1, sum1 = 1 + 97 = 98 and sum2 = 0 + 98 = 98,
        // giving 0x00620062. A length of 0 returns the input rebuilt from its low 32 bits.
        return (sum2 << 16) | sum1;
    }
}
