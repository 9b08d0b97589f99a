package shell.net;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.request.RequestSkyData;
import com.selmetix.sky.protocol.model.util.CommonUtil;
import com.selmetix.sky.protocol.processor.BaseBo;

import app.sky.callback.MessageListener;
import app.sky2.ValueHolder;

import java.util.List;

/**
 * Sends the two sky data commands through the base class. Both use app class 1852, and both
 * deliver the reply as a SkyDataResp to the caller's listener.
 */
public class GetSkyDataBo
  extends BaseBo
  implements IGetSkyDataBo
{
  public GetSkyDataBo(BaseHandle paramBaseHandle)
  {
    super(paramBaseHandle);
  }
  
  /**
   * Command 5001 takes five loose strings and returns the token from dealSkyOperation.
   */
  public IntegerToken getSkyData(final String paramString1, final String paramString2, final String paramString3, final String paramString4, final String paramString5, final BaseRequestObjectListener<SkyDataResp> paramBaseRequestObjectListener, final ValueHolder paramValueHolder)
  {
    return dealSkyOperation(new RequestSkyData()
    {
      public int getAppClass()
      {
        return 1852;
      }
      
      public int getCommandId()
      {
        return 5001;
      }
      
      public MessageListener getListener()
      {
        return new BaseBo.DefaultSkyCallbackHandler<SkyDataResp>(paramBaseRequestObjectListener) {};
      }
      
      public ValueHolder getSkylog()
      {
        return paramValueHolder;
      }
      
      // The list keeps the parameter order, so swapping two arguments changes the request that is
      // sent.
      public List<?> reqeustData()
      {
        return CommonUtil.add(new String[] { paramString1, paramString2, paramString3, paramString4, paramString5 });
      }
    });
  }
  
  /**
   * Command 5002 sends one SkyDataReq struct in place of the five strings.
   */
  public IntegerToken getSkyData5002(final SkyDataReq paramSkyDataReq, final BaseRequestObjectListener<SkyDataResp> paramBaseRequestObjectListener, final ValueHolder paramValueHolder)
  {
    return dealSkyOperation(new RequestSkyData()
    {
      public int getAppClass()
      {
        return 1852;
      }
      
      public int getCommandId()
      {
        return 5002;
      }
      
      public MessageListener getListener()
      {
        return new BaseBo.DefaultSkyCallbackHandler<SkyDataResp>(paramBaseRequestObjectListener) {};
      }
      
      public ValueHolder getSkylog()
      {
        return paramValueHolder;
      }
      
      public List<?> reqeustData()
      {
        return CommonUtil.add(new SkyDataReq[] { paramSkyDataReq });
      }
    });
  }
}
