/*
 * Request body for the push channel query, serialized as platform, App, Version at units 0 to 2.
 * The constructor picks platform from the device; App and Version stay 0 unless the caller assigns
 * them.
 */
package wind.push.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import push.vendor.HuaweiPushUtil;
import push.vendor.PushUtils;
import wind.push.PushInit;

/**
 * <pre>
 * 推送通道 请求
 * </pre>
 */
public class PushChannelReq implements SkySerialList, SelfDefineStruct {
    @SerialUnits({@SerialUnit(0)})
    public int platform;

    @SerialUnits({@SerialUnit(1)})
    public int App;

    @SerialUnits({@SerialUnit(2)})
    public int Version;

    public PushChannelReq() {
        // 按设备厂商选择平台编号
        if(PushUtils.isMiui()) {
            platform = PushInit.PUSH_PLATFORM_XIAOMI;
        }
        else if(HuaweiPushUtil.isEmui()) {
            platform = PushInit.PUSH_PLATFORM_HUAWEI;
        }
        else {
            platform = PushInit.PUSH_PLATFORM_BAIDU;
        }
    }

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
