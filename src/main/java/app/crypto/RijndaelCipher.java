/*
 * Converts strings to and from Base64 text made of Rijndael-encrypted blocks, handing the block
 * cipher itself to RijndaelEngine. encrypt takes the text's default-charset bytes, encrypts them
 * block by block with keys from RijndaelEngine.makeKey, ends with a padded or length-carrying
 * tail, logs the bytes as hex and Base64-encodes them. decrypt undoes the Base64 by hand, decrypts
 * the full blocks and the tail, and then strips padding whose length sits in the last byte. Both
 * calls must use the same key bytes and blockSize.
 */
package app.crypto;

import app.login.util.LogUtil;
import app.sky.util.JsonUtils;
import app.text.StringUtils;

import java.security.InvalidKeyException;

public class RijndaelCipher {
    public static String decrypt(byte[] key, String text, int blockSize) throws InvalidKeyException {
        int last = text.length() - 1;
        int offset = 0;
        int padCount = 0;
        // Counts the trailing '=' characters, so text must be non-empty and hold at least one
        // other character, or charAt throws.
        while (text.charAt(last) == '=') {
            padCount++;
            last--;
        }
        // Each character carries 6 bits: a 24-character text with one '=' gives 24*6/8-1 = 17
        // bytes.
        int dataLength = ((text.length() * 6) / 8) - padCount;
        byte[] data = new byte[dataLength];
        int charIndex = 0;
        int byteIndex = 0;
        // Base64 decoding, four characters into three bytes
        while (charIndex < text.length()) {
            // Packs four 6-bit values into 24 bits, so the text length must be a multiple of four;
            // the check below drops bytes past dataLength, which trims the last group of a padded
            // text to one or two bytes.
            int base64Value = (((JsonUtils.base64Value(text.charAt(charIndex)) << 18) + (JsonUtils.base64Value(text.charAt(charIndex + 1)) << 12)) + (JsonUtils.base64Value(text.charAt(charIndex + 2)) << 6)) + JsonUtils.base64Value(text.charAt(charIndex + 3));
            for (int k = 0; k < 3; k++) {
                int target = byteIndex + k;
                if (target >= dataLength) {
                    break;
                }
                data[target] = (byte) ((base64Value >> ((2 - k) * 8)) & 255);
            }
            charIndex += 4;
            byteIndex += 3;
        }
        // A length that is a multiple of blockSize holds only full blocks; any other length ends
        // in a tail that stores the plaintext length.
        int remainder = dataLength % blockSize;
        Object sessionKey = RijndaelEngine.makeKey(key, blockSize);
        byte[] plain;
        if (remainder == 0) {
            plain = new byte[dataLength];
            while (offset < dataLength) {
                byte[] block = RijndaelEngine.decryptBlock(data, offset, sessionKey, blockSize);
                System.arraycopy(block, 0, plain, offset, blockSize);
                offset += blockSize;
            }
        } else {
            // the trailing block carries the plaintext length
            int plainLength;
            // Here the tail is one block of blockSize+8 bytes at the very end, with a key made for
            // that size: for blockSize 16 and dataLength 56, tailOffset is 56-16-8 = 32. Its four
            // bytes at index blockSize give the length, and its first plainLength % blockSize
            // bytes are the last plaintext bytes.
            if (blockSize == 16 || blockSize == 24) {
                int tailKeySize = blockSize + 8;
                Object tailKey = RijndaelEngine.makeKey(key, tailKeySize);
                int tailOffset = (dataLength - blockSize) - 8;
                byte[] tail = RijndaelEngine.decryptBlock(data, tailOffset, tailKey, tailKeySize);
                plainLength = bytesToInt(tail, blockSize);
                plain = new byte[plainLength];
                System.arraycopy(tail, 0, plain, tailOffset, plainLength % blockSize);
            } else {
                // Other sizes end in a 16-byte block followed by a 24-byte block, the layout
                // encrypt writes: a 50-byte text with blockSize 32 gives dataLength 72, tailOffset
                // 48 and previousOffset 32, with the length in tail bytes 16 to 19.
                Object tailKey = RijndaelEngine.makeKey(key, 24);
                int tailOffset = dataLength - 24;
                byte[] tail = RijndaelEngine.decryptBlock(data, tailOffset, tailKey, 24);
                plainLength = bytesToInt(tail, 24 - 8);
                plain = new byte[plainLength];
                if (plainLength > tailOffset) {
                    System.arraycopy(tail, 0, plain, tailOffset, plainLength - tailOffset);
                }
                tailKey = RijndaelEngine.makeKey(key, 16);
                int previousOffset = tailOffset - 16;
                tail = RijndaelEngine.decryptBlock(data, previousOffset, tailKey, 16);
                // If the plaintext reaches into the 24-byte block, the 16-byte block is all
                // plaintext; otherwise only plainLength - previousOffset of its bytes are, e.g. 10
                // for a 10-byte text.
                if (plainLength > tailOffset) {
                    System.arraycopy(tail, 0, plain, previousOffset, 16);
                } else {
                    System.arraycopy(tail, 0, plain, previousOffset, plainLength - previousOffset);
                }
            }
            // Decrypts the leading full blocks with the session key, stopping where the tail
            // region filled above begins.
            for (int blockOffset = 0; blockOffset < (dataLength - blockSize) - 8; blockOffset += blockSize) {
                byte[] block = RijndaelEngine.decryptBlock(data, blockOffset, sessionKey, blockSize);
                System.arraycopy(block, 0, plain, blockOffset, blockSize);
            }
        }
        int plainSize = plain.length;
        byte padLength = plain[plainSize - 1];
        int index;
        // the last byte holds the padding length; the padding bytes before it must be zero
        for (index = plainSize - 2; index >= plainSize - padLength && plain[index] == (byte) 0; index--) {
        }
        // Strips padLength bytes only when every byte between them and the last byte is zero: 10
        // text bytes in a 16-byte block end in five zeros and the value 6, so the loop stops at
        // index 9 and 10 bytes remain.
        if (index < plainSize - padLength) {
            byte[] unpadded = new byte[(plainSize - padLength)];
            System.arraycopy(plain, 0, unpadded, 0, plainSize - padLength);
            return new String(unpadded);
        }
        return new String(plain);
    }

    public static String encrypt(byte[] key, String text, int blockSize) throws InvalidKeyException {
        byte[] bytes = text.getBytes();
        Object sessionKey = RijndaelEngine.makeKey(key, blockSize);
        int length = bytes.length;
        byte[] cipher;
        // An input that fills its last block exactly still gets one more whole block, which holds
        // only the padding count.
        if (length % blockSize == 0) {
            cipher = new byte[(bytes.length + blockSize)];
        } else {
            // Room for a partial tail: length 20 with blockSize 16 gives 20+16-4 = 32 bytes; with
            // blockSize 32 it gives 20+40-20 = 40 bytes, a 16-byte block plus a 24-byte block.
            cipher = new byte[((length + (blockSize == 16 || blockSize == 24 ? blockSize : 40)) - (length % blockSize))];
        }
        for (int offset = 0; offset < bytes.length; offset += blockSize) {
            byte[] block;
            int remaining = bytes.length - offset;
            if (remaining >= blockSize) {
                block = RijndaelEngine.encryptBlock(bytes, offset, sessionKey, blockSize);
                System.arraycopy(block, 0, cipher, offset, blockSize);
                if (remaining == blockSize) {
                    // a full final block is followed by a whole padding block
                    offset += blockSize;
                    sessionKey = RijndaelEngine.makeKey(key, blockSize);
                    block = new byte[blockSize];
                    block[block.length - 1] = (byte) blockSize;
                    block = RijndaelEngine.encryptBlock(block, 0, sessionKey, blockSize);
                    System.arraycopy(block, 0, cipher, offset, blockSize);
                }
            } else if (blockSize == 16 || blockSize == 24) {
                sessionKey = RijndaelEngine.makeKey(key, blockSize);
                block = new byte[blockSize];
                System.arraycopy(bytes, offset, block, 0, remaining);
                block[block.length - 1] = (byte) (blockSize - remaining);
                block = RijndaelEngine.encryptBlock(block, 0, sessionKey, blockSize);
                System.arraycopy(block, 0, cipher, offset, blockSize);
            } else {
                byte[] encrypted;
                sessionKey = RijndaelEngine.makeKey(key, 16);
                byte[] lastBlock = new byte[24];
                // A leftover longer than 16 bytes fills a 16-byte block, and the rest moves into
                // the 24-byte last block; a shorter leftover goes zero-filled into the 16-byte
                // block.
                if (remaining > 16) {
                    block = RijndaelEngine.encryptBlock(bytes, offset, sessionKey, 16);
                    System.arraycopy(block, 0, cipher, offset, 16);
                    System.arraycopy(bytes, offset + 16, lastBlock, 0, remaining - 16);
                } else {
                    block = new byte[16];
                    System.arraycopy(bytes, offset, block, 0, remaining);
                    encrypted = RijndaelEngine.encryptBlock(block, 0, sessionKey, 16);
                    System.arraycopy(encrypted, 0, cipher, offset, 16);
                }
                Object lastKey = RijndaelEngine.makeKey(key, 24);
                for (int k = 0; k < 4; k++) {
                    // Bytes 16 to 19 of the last block store the total input length, most
                    // significant byte first; bytesToInt reads them back.
                    lastBlock[16 + k] = (byte) (length >> ((3 - k) * 8));
                }
                encrypted = RijndaelEngine.encryptBlock(lastBlock, 0, lastKey, 24);
                System.arraycopy(encrypted, 0, cipher, (offset + 16), 24);
            }
        }
        // The hex form is used only for the debug log; each byte becomes two lowercase digits.
        String hex = "";
        for (int i = 0; i < cipher.length; i++) {
            byte value = cipher[i];
            String hexString = Integer.toHexString(value >= (byte) 0 ? value : value + 256);
            if (hexString.length() == 1) {
                hex = StringUtils.concatStrThree(hex, "0", hexString);
            } else {
                hex = StringUtils.concatStrTwo(hex, hexString);
            }
        }
        Object[] logArgs = new Object[1];
        logArgs[0] = hex.toUpperCase().toLowerCase();
        String tag = "Rijndael";
        LogUtil.logDebug(tag, logArgs);
        // Base64 encoding, three bytes into four characters
        StringBuffer stringBuffer = new StringBuffer();
        int pos = 0;
        while (pos < cipher.length) {
            int next = pos + 1;
            // extra counts the bytes after pos in this group, capped at 2, so the final group may
            // hold one, two or three bytes.
            int extra = (cipher.length - pos) - 1;
            if (extra >= 2) {
                extra = 2;
            }
            int triple = 0;
            for (int k = 0; k <= extra; k++) {
                int value = cipher[pos + k];
                if (value < 0) {
                    value += 256;
                }
                triple += value << ((2 - k) * 8);
            }
            char[] chars = new char[4];
            for (int k = 0; k < 4; k++) {
                // Takes the four 6-bit groups from the top down and maps them to A-Z, a-z, 0-9,
                // '+' and '/'; missing bytes count as zero.
                int sextet = ((triple >>> ((3 - k) * 6)) & 63);
                char c = '?';
                if (sextet >= 0 && sextet <= 25) {
                    c = (char) ((sextet + 65) + 0);
                } else if (sextet >= 26 && sextet <= 51) {
                    c = (char) (97 + ((sextet - 26) + 0));
                } else if (sextet < 52 || sextet > 61) {
                    if (sextet == 62) {
                        c = '+';
                    } else if (sextet == 63) {
                        c = '/';
                    }
                } else {
                    c = (char) ((sextet - 52) + 48);
                }
                chars[k] = c;
            }
            // Groups with one or two bytes are marked with two or one '=' characters, which
            // decrypt counts to find the data length.
            if (extra < 1) {
                chars[2] = '=';
            }
            if (extra < 2) {
                chars[3] = '=';
            }
            stringBuffer.append(chars);
            pos = next + 2;
        }
        return stringBuffer.toString();
    }

    /**
     * Reads four bytes from offset as a big-endian int; decrypt uses it for the stored plaintext
     * length.
     */
    public static final int bytesToInt(byte[] bytes, int offset) {
        return (bytes[offset + 3] & 255) | ((((bytes[offset + 0] & 255) << 24) | (bytes[offset + 1] << 16)) | ((bytes[offset + 2] & 255) << 8));
    }
}
