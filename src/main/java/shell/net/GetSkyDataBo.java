/*
 * Builds sky requests for two commands and hands each one to the inherited dealSkyOperation, which
 * returns an IntegerToken for the call. Each request is an anonymous RequestSkyData that supplies
 * a fixed app class and a command id. It also supplies a callback handler wrapping the caller's
 * listener, so results arrive typed as SkyDataResp, plus the caller's log holder and the payload
 * list.
 */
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

public class GetSkyDataBo
  extends BaseBo
  implements IGetSkyDataBo
{
  public GetSkyDataBo(BaseHandle handle)
  {
    super(handle);
  }
  
  /**
   * Sends command 5001 with five strings in the order appName, token, appKey, cmdCode, inputParam;
   * that order is the payload order, so swapping arguments changes what is sent.
   */
  public IntegerToken getSkyData(final String appName, final String token, final String appKey, final String cmdCode, final String inputParam, final BaseRequestObjectListener<SkyDataResp> listener, final ValueHolder skylog)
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
        return new BaseBo.DefaultSkyCallbackHandler<SkyDataResp>(listener) {};
      }
      
      public ValueHolder getSkylog()
      {
        return skylog;
      }
      
      public List<?> reqeustData()
      {
        return CommonUtil.add(new String[] { appName, token, appKey, cmdCode, inputParam });
      }
    });
  }
  
  /**
   * Sends command 5002 with a single SkyDataReq object as the whole payload instead of separate
   * strings.
   */
  public IntegerToken getSkyData5002(final SkyDataReq req, final BaseRequestObjectListener<SkyDataResp> listener, final ValueHolder skylog)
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
        return new BaseBo.DefaultSkyCallbackHandler<SkyDataResp>(listener) {};
      }
      
      public ValueHolder getSkylog()
      {
        return skylog;
      }
      
      public List<?> reqeustData()
      {
        return CommonUtil.add(new SkyDataReq[] { req });
      }
    });
  }
}
