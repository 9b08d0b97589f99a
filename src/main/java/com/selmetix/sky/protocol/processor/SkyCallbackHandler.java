/*
 * Decodes a reply body and hands the result to a BaseRequestListener, acting as both the message
 * and its error listener. The listener's type decides the route: an object listener gets one
 * instance, and a list listener gets an ArrayList. Errors are mapped to the Error enum. The
 * handler is single-use: mListener is cleared after the first parse attempt, so later errors are
 * ignored. Subclasses can override filterStream to work on the stream before parsing starts.
 */
package com.selmetix.sky.protocol.processor;

import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.protocol.impl.BaseRequestListListener;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.SkySerialList;
import com.selmetix.sky.protocol.listener.BaseRequestListener;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.util.GenericUtil;
import com.selmetix.sky.protocol.model.util.SkySerialUtil;

import app.sky2.SkyLogger;
import app.sky.callback.SkyErrorListener;
import app.net.packet.PacketStream;

import java.util.ArrayList;
import java.util.List;

public abstract class SkyCallbackHandler<T> extends SkyMessage implements SkyErrorListener {

    /**
     * Passed to serialClass as the element type on the object path, and may be null.
     */
    public Class<?> mGenericClass;

    public SkyCallbackHandler(BaseRequestListener listener, int serialCode, Class<?> gcls) {
        super();
        mListener = listener;
        this.serialCode = serialCode;
        mGenericClass = gcls;
    }

    public SkyCallbackHandler(BaseRequestListener listener, int serialCode) {
        this(listener, serialCode, null);
    }

    public SkyCallbackHandler(BaseRequestListener listener, Class<?> gcls) {
        this(listener, 0, gcls);
    }

    public SkyCallbackHandler(BaseRequestListener listener) {
        this(listener, null);
    }

    /**
     * Empty hook that runs on the fresh stream before any parsing.
     */
    public void filterStream(PacketStream stream) {
    }

    public Class<T> mClass;

    /**
     * The reflective lookup runs once, and the result is cached in mClass.
     */
    @SuppressWarnings("unchecked")
    private Class<T> getGenericClass() {
        if (mClass == null) {
            mClass = GenericUtil.getSuperClassGenricType(getClass());
        }
        return mClass;
    }

    public BaseRequestListener mListener;

    public int serialNum;

    /**
     * Forwarded to serialClass on both parse routes.
     */
    public int serialCode;

    public BaseRequestListener getListener() {
        return mListener;
    }

    public int getSerialCode() {
        return serialCode;
    }

    @Override
    public void onSkyError(int errCode, int subErrCode) {
        if (mListener == null)
            return;

        com.selmetix.sky.protocol.model.Error error = com.selmetix.sky.protocol.model.Error.ServerError;
        // Only -9999 maps to RequestTimeout and only 1073741825 to NetDisconnected; every other
        // code becomes ServerError. The sub-code is wrapped in an IntegerToken.
        if (errCode == -9999) {
            error = com.selmetix.sky.protocol.model.Error.RequestTimeout;
        } else if (errCode == 1073741825) {
            error = com.selmetix.sky.protocol.model.Error.NetDisconnected;
        } else {
            error = com.selmetix.sky.protocol.model.Error.ServerError;
        }
        mListener.onError(error, new IntegerToken(subErrCode), null, null);
    }

    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        this.serialNum = message.getSkyHeader().getSerialNum();
        // Messages whose header serial is -1 are recorded in serialNum but never parsed.
        if (message.getSkyHeader().getSerialNum() != -1) {
            unSerialize(message.getSerializedData(), message.getLength());
        }
    }

    /**
     * A listener of any other type gets nothing, yet it is still cleared in finally. The method
     * returns true on every path, including parse errors.
     */
    @Override
    public boolean unSerializeBody(byte[] data, int nOffset, int nLength) {
        PacketStream stream = new PacketStream(data, nOffset, nLength, false);
        filterStream(stream);
        try {
            Class<T> cls = getGenericClass();

            if (mListener instanceof BaseRequestObjectListener) {
                BaseRequestObjectListener callback = (BaseRequestObjectListener) mListener;
                Object instance = SkySerialUtil.newInstance(cls);
                // A SkySerialList is filled in place, so the return value is used only for other
                // types.
                if (instance instanceof SkySerialList) {
                    SkySerialUtil.serialClass(instance, stream, mGenericClass, serialCode);
                } else {
                    instance = SkySerialUtil.serialClass(instance, stream, mGenericClass, serialCode);
                }
                callback.render(instance);
            } else if (mListener instanceof BaseRequestListListener) {
                ArrayList<T> instances = new ArrayList<>();
                BaseRequestListListener callback = (BaseRequestListListener) mListener;
                callback.render((List) SkySerialUtil.serialClass(instances, stream, cls, serialCode));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SkyLogger.INSTANCE.recordLog(String.valueOf(getCommand()), "error", "unSerializeBody >>> " + toCommandString());
            // The stream is closed and the listener released in finally, after this error report.
            mListener.onError(com.selmetix.sky.protocol.model.Error.ParseError, null, null, null);
        } finally {
            stream.close();
            mListener = null;
        }
        return true;
    }
}
