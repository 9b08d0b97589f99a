/*
 * Response to push registration, carrying a single int, IMUserId, at serial unit 0; isFromProtocal
 * returns true as in the other request and response types.
 */
package wind.push.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * <pre>
 * 即时通讯注册用户返回对象
 * </pre>
 */
public class PushRegisterResp implements SkySerialList,SelfDefineStruct{
    //即时通讯用户Id
    @SerialUnits({@SerialUnit(0)})
    public int IMUserId;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
