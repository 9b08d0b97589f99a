/*
 * Declares the outgoing request contract; in SkyDefaultRequest, serialize fills the array that
 * getBytes then returns.
 */
package app.net.packet;

import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.utils.DesUtils;

public interface SkyRequest {

    MessageHeader getMessageHeader();

    SkyHeader getSkyHeader();

    long getTimeout();

    int getCommand();

    int getAppClass();

    void encode(boolean needDes, DesUtils desUtils, byte desKey);

    boolean isEncode();

    void serialize();

    byte[] getBytes();
}
