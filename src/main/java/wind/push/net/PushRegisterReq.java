/*
 * Request body that registers a push token, serialized as thirteen units numbered 0 to 12 in
 * declaration order, from iMEI to bDChannelId. Every field is public and filled by the caller;
 * only Platform starts non-zero, at 2.
 */
package wind.push.net;

import com.alibaba.fastjson.annotation.JSONField;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * <pre>
 * 推送注册请求
 * </pre>
 */
public class PushRegisterReq implements SkySerialList,SelfDefineStruct{
	
	@SerialUnits({@SerialUnit(0)})
	public String iMEI;
	
	@SerialUnits({@SerialUnit(1)})
	public short appId;
	
	@SerialUnits({@SerialUnit(2)})
	public short edition; 
	
	@SerialUnits({@SerialUnit(3)})
	public int crmUserId;
	
	@SerialUnits({@SerialUnit(4)})
	public String version;
	
	@SerialUnits({@SerialUnit(5)})
	public short Platform = 2;
	
	@SerialUnits({@SerialUnit(6)})
	public String oSVersion;
	
	@SerialUnits({@SerialUnit(7)})
	public String loginName;
	
	/**
	 * Java reserves switch as a keyword, so the field is named switch2 and mapped back to switch
	 * for JSON.
	 */
	@JSONField(name = "switch")
	@SerialUnits({@SerialUnit(8)})
	public int switch2;
	
	@SerialUnits({@SerialUnit(9)})
	public String deviceToken;
	
	@SerialUnits({@SerialUnit(10)})
	public String field;
	
	@SerialUnits({@SerialUnit(11)})
	public String bDUserId;
	
	@SerialUnits({@SerialUnit(12)})
	public String bDChannelId;

	@Override
	public boolean isFromProtocal() {
		return true;
	}
	
}
