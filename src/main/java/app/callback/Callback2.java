package app.callback;

import app.model.QuoteResponse;

import java.util.List;

public interface Callback2<T>
{
    void setCompositeIndicator(List<String> paramList);

    List<String> getCompositeIndicator();

    void onSuccess(T paramT);

    void notifyCosmosConEvent(int paramInt);

    int getCallbackSerialNum();

    void after(QuoteResponse paramQuoteResponse);

    void onError(int paramInt1, int paramInt2);
}
