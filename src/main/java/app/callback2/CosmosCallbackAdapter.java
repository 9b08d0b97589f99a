/*
 * Adapts quote and connection callbacks to CallbackHelper, which keeps serial numbers and
 * composite indicators keyed on this instance. When a success result or an error state of zero
 * arrives, it posts DefenderInitTask.instance to SendThread.
 */
package app.callback2;

import app.callback.CallbackHelper;
import app.callback.Callback2;
import app.model.QuoteResponse;
import app.util.SendThread;

import java.util.List;

public class CosmosCallbackAdapter implements Callback2<Integer>
{
  public void after(QuoteResponse quoteResponse)
  {
    CallbackHelper.applyCompositeIndicators(this, quoteResponse);
  }

  public int getCallbackSerialNum()
  {
    return CallbackHelper.nextSerialNum(this);
  }

  public List getCompositeIndicator()
  {
    return CallbackHelper.getCompositeIndicators(this);
  }

  public void notifyCosmosConEvent(int event)
  {
    CallbackHelper.onConEvent(this, event);
  }

  /**
   * Only error state 0 posts the init task; every other state is ignored.
   */
  public void onError(int errorCode, int state)
  {
    if (state == 0)
      SendThread.post(DefenderInitTask.instance);
  }

  public void onSuccess(Integer result)
  {
    if (result.intValue() == 0)
      SendThread.post(DefenderInitTask.instance);
  }

  public void setCompositeIndicator(List list)
  {
    CallbackHelper.addCompositeIndicators(this, list);
  }
}
