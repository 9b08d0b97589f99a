/*
 * Declares the decode side: raw bytes go in through setBuffer, unSerialize parses them with an
 * optional DesUtils and returns a boolean, and the parsed headers, body bytes and a SkyMessage are
 * then read back.
 */
package app.net.packet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.utils.DesUtils;

public interface SkyMessageCodec {

    boolean unSerialize(@Nullable DesUtils desUtils, byte command);

    byte[] getBodyBytes();


    @NonNull
    SkyHeader getSkyHeader();

    @NonNull
    MessageHeader getMessageHeader();

    void setBuffer(@Nullable byte[] buffer);

    @NonNull
    SkyMessage createSkyMessage();
}
