/*
 * Declares the two sky data calls that GetSkyDataBo implements: one takes five separate strings
 * and one takes a SkyDataReq. Both report a SkyDataResp through the listener and return an
 * IntegerToken.
 */
package shell.net;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

import app.sky2.ValueHolder;

public abstract interface IGetSkyDataBo
  extends IBaseBo
{
  public abstract IntegerToken getSkyData(String appName, String token, String appKey, String cmdCode, String inputParam, BaseRequestObjectListener<SkyDataResp> listener, ValueHolder skylog);
  
  public abstract IntegerToken getSkyData5002(SkyDataReq req, BaseRequestObjectListener<SkyDataResp> listener, ValueHolder skylog);
}
