/*
 * Callback2 declares the contract for a request callback: it holds composite indicator codes, a
 * serial number, connection events, and success, post-response and error hooks.
 */
package app.callback;

import app.model.QuoteResponse;

import java.util.List;

public interface Callback2<T>
{
    void setCompositeIndicator(List<String> indicators);

    List<String> getCompositeIndicator();

    void onSuccess(T result);

    void notifyCosmosConEvent(int event);

    int getCallbackSerialNum();

    void after(QuoteResponse quoteResponse);

    void onError(int errorCode, int state);
}
