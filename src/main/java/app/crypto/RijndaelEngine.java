package app.crypto;

import java.security.InvalidKeyException;

/**
 * The Rijndael block cipher (AES is its 16-byte-block case) for the block sizes RijndaelCipher
 * uses, 16, 24 and 32 bytes, with 16-, 24- or 32-byte keys. makeKey expands the key for one
 * block size; encryptBlock and decryptBlock work on one block at the given offset.
 */
public final class RijndaelEngine {

    private static final byte[] S = new byte[256];
    private static final byte[] SI = new byte[256];

    static {
        // S-box: multiplicative inverse in GF(2^8) followed by the affine transform
        for (int i = 0; i < 256; i++) {
            int inv = i == 0 ? 0 : inverse(i);
            int s = inv ^ rotl8(inv, 1) ^ rotl8(inv, 2) ^ rotl8(inv, 3) ^ rotl8(inv, 4) ^ 0x63;
            S[i] = (byte) s;
            SI[s & 0xFF] = (byte) i;
        }
    }

    private RijndaelEngine() {
    }

    private static int rotl8(int x, int n) {
        return ((x << n) | (x >>> (8 - n))) & 0xFF;
    }

    private static int mul(int a, int b) {
        int p = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                p ^= a;
            }
            a = (a & 0x80) != 0 ? ((a << 1) ^ 0x11B) : (a << 1);
            b >>= 1;
        }
        return p & 0xFF;
    }

    private static int inverse(int a) {
        // a^254 = a^-1 in GF(2^8)
        int result = 1;
        int base = a;
        int e = 254;
        while (e > 0) {
            if ((e & 1) != 0) {
                result = mul(result, base);
            }
            base = mul(base, base);
            e >>= 1;
        }
        return result;
    }

    /** The expanded key: Nr + 1 round keys of blockSize bytes each. */
    private static final class SessionKey {
        final byte[][] roundKeys;
        final int blockSize;

        SessionKey(byte[][] roundKeys, int blockSize) {
            this.roundKeys = roundKeys;
            this.blockSize = blockSize;
        }
    }

    public static Object makeKey(byte[] key, int blockSize) throws InvalidKeyException {
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
            throw new InvalidKeyException("key length must be 16, 24 or 32 bytes");
        }
        checkBlockSize(blockSize);
        int nk = key.length / 4;
        int nb = blockSize / 4;
        int rounds = Math.max(nk, nb) + 6;
        int words = nb * (rounds + 1);
        byte[][] w = new byte[words][4];
        for (int i = 0; i < nk; i++) {
            System.arraycopy(key, 4 * i, w[i], 0, 4);
        }
        int rcon = 1;
        for (int i = nk; i < words; i++) {
            byte[] temp = w[i - 1].clone();
            if (i % nk == 0) {
                byte t0 = temp[0];
                temp[0] = (byte) (S[temp[1] & 0xFF] ^ rcon);
                temp[1] = S[temp[2] & 0xFF];
                temp[2] = S[temp[3] & 0xFF];
                temp[3] = S[t0 & 0xFF];
                rcon = mul(rcon, 2);
            } else if (nk > 6 && i % nk == 4) {
                for (int k = 0; k < 4; k++) {
                    temp[k] = S[temp[k] & 0xFF];
                }
            }
            for (int k = 0; k < 4; k++) {
                w[i][k] = (byte) (w[i - nk][k] ^ temp[k]);
            }
        }
        byte[][] roundKeys = new byte[rounds + 1][blockSize];
        for (int r = 0; r <= rounds; r++) {
            for (int c = 0; c < nb; c++) {
                System.arraycopy(w[r * nb + c], 0, roundKeys[r], 4 * c, 4);
            }
        }
        return new SessionKey(roundKeys, blockSize);
    }

    public static byte[] encryptBlock(byte[] in, int offset, Object sessionKey, int blockSize) {
        SessionKey key = session(sessionKey, blockSize);
        int rounds = key.roundKeys.length - 1;
        byte[] state = new byte[blockSize];
        System.arraycopy(in, offset, state, 0, blockSize);
        addRoundKey(state, key.roundKeys[0]);
        for (int round = 1; round <= rounds; round++) {
            for (int i = 0; i < blockSize; i++) {
                state[i] = S[state[i] & 0xFF];
            }
            state = shiftRows(state, false);
            if (round != rounds) {
                mixColumns(state, false);
            }
            addRoundKey(state, key.roundKeys[round]);
        }
        return state;
    }

    public static byte[] decryptBlock(byte[] in, int offset, Object sessionKey, int blockSize) {
        SessionKey key = session(sessionKey, blockSize);
        int rounds = key.roundKeys.length - 1;
        byte[] state = new byte[blockSize];
        System.arraycopy(in, offset, state, 0, blockSize);
        addRoundKey(state, key.roundKeys[rounds]);
        for (int round = rounds - 1; round >= 0; round--) {
            state = shiftRows(state, true);
            for (int i = 0; i < blockSize; i++) {
                state[i] = SI[state[i] & 0xFF];
            }
            addRoundKey(state, key.roundKeys[round]);
            if (round != 0) {
                mixColumns(state, true);
            }
        }
        return state;
    }

    private static void checkBlockSize(int blockSize) {
        if (blockSize != 16 && blockSize != 24 && blockSize != 32) {
            throw new IllegalArgumentException("block size must be 16, 24 or 32 bytes");
        }
    }

    private static SessionKey session(Object sessionKey, int blockSize) {
        SessionKey key = (SessionKey) sessionKey;
        if (key.blockSize != blockSize) {
            throw new IllegalArgumentException("key was made for " + key.blockSize + "-byte blocks");
        }
        return key;
    }

    private static void addRoundKey(byte[] state, byte[] roundKey) {
        for (int i = 0; i < state.length; i++) {
            state[i] ^= roundKey[i];
        }
    }

    /** Byte i of the block is row i % 4 of column i / 4; row r moves left by its offset. */
    private static byte[] shiftRows(byte[] state, boolean inverse) {
        int nb = state.length / 4;
        int[] shifts = nb == 8 ? new int[]{0, 1, 3, 4} : new int[]{0, 1, 2, 3};
        byte[] out = new byte[state.length];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < nb; c++) {
                int from = inverse ? (c - shifts[r] + nb) % nb : (c + shifts[r]) % nb;
                out[4 * c + r] = state[4 * from + r];
            }
        }
        return out;
    }

    private static void mixColumns(byte[] state, boolean inverse) {
        int[] m = inverse ? new int[]{14, 11, 13, 9} : new int[]{2, 3, 1, 1};
        for (int c = 0; c < state.length / 4; c++) {
            int[] a = new int[4];
            for (int r = 0; r < 4; r++) {
                a[r] = state[4 * c + r] & 0xFF;
            }
            for (int r = 0; r < 4; r++) {
                state[4 * c + r] = (byte) (mul(a[r], m[0]) ^ mul(a[(r + 1) % 4], m[1])
                        ^ mul(a[(r + 2) % 4], m[2]) ^ mul(a[(r + 3) % 4], m[3]));
            }
        }
    }
}
