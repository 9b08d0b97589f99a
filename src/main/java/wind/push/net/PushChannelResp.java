/*
 * Response body for the push channel query, read in serial order: pushSwitch at unit 0, then
 * errorMsg at unit 1.
 */
package wind.push.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * <pre>
 * 推送通道 返回
 * </pre>
 */
public class PushChannelResp  implements SkySerialList, SelfDefineStruct {

	@SerialUnits({@SerialUnit(0)})
	public int pushSwitch;
	
	
	@SerialUnits({@SerialUnit(1)})
	public String errorMsg;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
}
