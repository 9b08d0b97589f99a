package com.selmetix.sky.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The DES session cipher negotiated by AlgorithmNegoRequest (DES/ECB/PKCS5Padding, 8-byte key).
 */
public class DesUtils {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private SecretKey key;

    public DesUtils(byte[] key) throws Exception {
        this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
    }

    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** Drops the key when the session closes; later encrypt/decrypt calls throw InvalidKeyException. */
    public void release() {
        key = null;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

}
