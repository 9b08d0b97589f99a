/*
 * Sends a SkyMessage as its bare body: serialize writes only the body bytes without the 48-byte
 * header block, and encode still passes encoding to the message.
 */
package app.net.packet;

import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.DesUtils;

public class RawBodyRequest extends SkyDefaultRequest {


    public RawBodyRequest(SkyMessage message) {
        super(message);
    }

    @Override
    public boolean isEncode() {
        return false;     //外层不再加密
    }

    @Override
    public void encode(boolean needDes, DesUtils desUtils, byte desKey) {
        requestMessage.encode(needDes, desUtils, desKey);
    }

    @Override
    public void serialize() {

        int bodySize = requestMessage.getBodySize();
        // The array is exactly bodySize long, so getBytes returns the body alone starting at index
        // 0.
        encodedBytes = new byte[bodySize];
        requestMessage.serializeBody(encodedBytes, 0, bodySize);

    }

}
