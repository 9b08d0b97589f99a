/*
 * Response type for both sky data calls, ordered by its SerialUnit indexes as CmdCode, success,
 * ResultMessage, outputparam. The fields have no defaults, so the strings stay null unless set.
 */
package shell.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class SkyDataResp
  implements SkySerialList, SelfDefineStruct
{
  @SerialUnits(@SerialUnit(0))
  public String CmdCode;
  @SerialUnits(@SerialUnit(2))
  public String ResultMessage;
  @SerialUnits(@SerialUnit(3))
  public String outputparam;
  @SerialUnits(@SerialUnit(1))
  public boolean success;
  
  public boolean isFromProtocal()
  {
    return true;
  }
}
