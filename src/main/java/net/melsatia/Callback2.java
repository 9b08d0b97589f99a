package net.melsatia;

/**
 * 回调接口，只会回调成功或失败，失败的原因包含失败状态码和失败原因
 */
public interface Callback2<T> {


    /**
     * 成功
     */
    void onSuccess(T result);

    /**
     * 错误
     */
    void onError(String msg, int code, String result);
}
