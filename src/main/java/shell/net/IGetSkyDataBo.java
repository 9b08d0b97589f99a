package shell.net;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

import app.sky2.ValueHolder;

/**
 * Contract for the two sky data requests. Each call returns the request token and hands the reply
 * to the given listener.
 */
public abstract interface IGetSkyDataBo
  extends IBaseBo
{
  public abstract IntegerToken getSkyData(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, BaseRequestObjectListener<SkyDataResp> paramBaseRequestObjectListener, ValueHolder paramValueHolder);
  
  public abstract IntegerToken getSkyData5002(SkyDataReq paramSkyDataReq, BaseRequestObjectListener<SkyDataResp> paramBaseRequestObjectListener, ValueHolder paramValueHolder);
}
