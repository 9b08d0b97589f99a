/*
 * Request payload for the 5002 call. Each field is serialized at the position given in its
 * SerialUnit, so the order is clientInfo, sessionId, CMDCODE, json rather than the declaration
 * order. All fields start non-null, and json starts as an empty object.
 */
package shell.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class SkyDataReq
  implements SkySerialList, SelfDefineStruct
{
  @SerialUnits(@SerialUnit(0))
  public String clientInfo = "";
  @SerialUnits(@SerialUnit(2))
  public String CMDCODE = "0011001";
  @SerialUnits(@SerialUnit(1))
  public String sessionId = "";
  @SerialUnits(@SerialUnit(3))
  public String json = new String("{}");
  
  public String toString()
  {
    return "SkyDataReq{clientInfo='" + this.clientInfo + '\'' + ", sessionId='" + this.sessionId + '\'' + ", CMDCODE='" + this.CMDCODE + '\'' + ", json='" + this.json + '\'' + '}';
  }
  
  public boolean isFromProtocal()
  {
    return true;
  }
}
