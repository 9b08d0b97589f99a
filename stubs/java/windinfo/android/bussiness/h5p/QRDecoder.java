/*
 * Stand-in for the project's QRDecoder (src/main/java/windinfo/android/bussiness/h5p/QRDecoder.java,
 * which stays out of the build): its decoding is native (libh5pdecoder, loaded in a static block),
 * which can't be had here. Without the native key nothing can be decrypted: _decode and _decodeAES
 * answer null, which NewScanActivity treats as a code it ignores.
 */
package windinfo.android.bussiness.h5p;

public class QRDecoder {

    public void init() {
    }

    public byte[] _decode(String encryptStr) {
        return null;
    }

    public byte[] _decodeAES(String encryptStr) {
        return null;
    }
}
