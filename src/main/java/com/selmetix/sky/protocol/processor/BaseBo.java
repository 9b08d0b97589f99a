package com.selmetix.sky.protocol.processor;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.listener.BaseRequestListener;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.request.RequestSkyData;
import com.selmetix.sky.protocol.model.request.RequestSkyData4Proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.sky.callback.MessageListener;
import app.sky.callback.SkyErrorListener;

/**
 * Base of the business objects that InterfaceFactory hands out behind their interface. Each call
 * builds a RequestSkyData and sends it with dealSkyOperation.
 */
public class BaseBo {

    public final BaseHandle handle;

    public BaseBo(BaseHandle handle) {
        this.handle = handle;
    }

    /** This object seen through every interface its class implements; calls go straight to it. */
    public Object getProxy() {
        final Object target = this;
        return Proxy.newProxyInstance(getClass().getClassLoader(), getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    /**
     * Serializes the request's items as the body of appClass/commandId and sends it; the reply
     * goes to request.getListener(). A RequestSkyData4Proxy may go out before login. Returns the
     * serial number as a token; a failed send is reported to the listener as onSkyError(-1, serial).
     */
    public IntegerToken dealSkyOperation(RequestSkyData request) {
        RequestBundle<Object> bundle = new RequestBundle<Object>() {
        };
        bundle.setAppClass(request.getAppClass()).setCommandId(request.getCommandId());
        List<?> items = request.reqeustData();
        bundle.setRequestData(items == null ? new ArrayList<>() : new ArrayList<Object>(items));
        bundle.setSkyLog(request.getSkylog());
        MessageListener listener = request.getListener();
        bundle.receive = listener;
        int serial = request instanceof RequestSkyData4Proxy ? bundle.postRequestBeforeLogin() : bundle.postRequest();
        if (listener instanceof SkyCallbackHandler) {
            ((SkyCallbackHandler<?>) listener).serialNum = serial;
        }
        if (serial < 0 && listener instanceof SkyErrorListener) {
            ((SkyErrorListener) listener).onSkyError(-1, serial);
        }
        return new IntegerToken(serial);
    }

    /**
     * Parses the reply into the type argument of the (anonymous) subclass and hands it to the
     * listener.
     */
    public static class DefaultSkyCallbackHandler<T> extends SkyCallbackHandler<T> {
        public DefaultSkyCallbackHandler(BaseRequestListener listener) {
            super(listener);
        }
    }
}
