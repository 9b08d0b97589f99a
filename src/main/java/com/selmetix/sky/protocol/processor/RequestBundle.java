/*
 * Sends one protocol request and routes its reply to a typed callback. A pluggable SerializeFilter
 * writes the request body, and the SkyProcessor singleton sends it. The reply comes back through a
 * proxy listener into a SkyMessageBody parser that delivers the result to an IRequestCall. The
 * chained setters configure the request, and setListener must run before postRequest so that
 * replies and errors reach the callback. sendRequest and sendRequestAndGetList are the synchronous
 * path: they parse the message returned by createMessage and hand the result straight back. On
 * error the request is re-posted while retries remain; after that a RequestErrorTask runs, either
 * on the UI thread or inline.
 */
package com.selmetix.sky.protocol.processor;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.protocol.model.util.GenericUtil;

import app.sky2.ValueHolder;
import app.sky.callback.MessageListener;
import app.sky.callback.SkyErrorListener;
import sky.client.ConnectAndSendTask;
import sky.client.SkyClientManager;
import app.net.packet.SkyDefaultRequest;
import app.net.packet.SkyRequest;
import app.protocol.codec.SkyPacket;
import app.protocol.request.RequestErrorTask;
import app.util2.ThreadHelper;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

/**
 * 请求对象
 *
 * @param <T>
 */
public abstract class RequestBundle<T> extends SkyPacket {

    /**
     * Writes the body in serializeBody. The constructors default it to BaseBoFilter, and
     * setFilterType replaces it.
     */
    public SerializeFilter mFilter;

    /**
     * Passed to sendMessage together with isChangeCmd, which setCmdVersion and setIsImMessage turn
     * on.
     */
    public int cmdVersion = 0;

    /**
     * Timeout handed to sendMessage, createMessage and ConnectAndSendTask, 10000 by default.
     */
    public int outTime = 10000;

    public boolean isChangeCmd = false;

    public boolean isListResponse = false;

    public boolean mOnMainThread = false;

    public long sendTime = 0L;

    /**
     * Retry budget: each error the proxy listener receives while isResend is set uses one count to
     * re-post.
     */
    public boolean isResend = false;

    public int resendCount = 0;

    /**
     * When this is null, the proxy listener ignores replies.
     */
    public @Nullable
    IRequestCall<T> mReference;

    /**
     * When set, it overrides the reflective lookup of the reply type from the callback's
     * interface.
     */
    public Class responseClass;

    /**
     * Stays -1 until a send assigns it, and postRequest reports any negative value through
     * onError.
     */
    public int serialCode = -1;

    public SkyMessageBody<T> mParser;

    /**
     * BaseBo 解析器
     */
    public RequestBundle() {
        super();
        mFilter = new BaseBoFilter();
        // SkyMessageBody is abstract, so an empty anonymous subclass is created to get a usable
        // parser.
        mParser = new SkyMessageBody<T>(){};
    }

    public RequestBundle(SerializeFilter mFilter) {
        super();
        this.mFilter = mFilter;
        mParser = new SkyMessageBody<T>(){};
    }

    public enum Type {
        BASEBO, STREAM
    }

    /**
     * 修改 RequestBundle 的序列化过滤器
     */
    public RequestBundle<T> setFilterType(Type type) {
        if (type == Type.STREAM) {
            mFilter = new StreamFilter();
        } else {
            mFilter = new BaseBoFilter();
        }
        return this;
    }

    /**
     * Reads the type argument of the callback class's first directly implemented interface; for
     * example, a class implementing IRequestCall<User> yields User.class. The cast requires that
     * interface to be parameterized.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getGenericClass(IRequestCall<T> call) {
        java.lang.reflect.Type[] types = call.getClass().getGenericInterfaces();
        ParameterizedType superClass = (ParameterizedType) types[0];
        return (Class<T>) superClass.getActualTypeArguments()[0];
    }

    /**
     * Built by setListener and stored as receive, so every reply and error for this request passes
     * through here.
     */
    public MessageListener getProxyListener() {
        return new SkyErrorListener() {

            @Override
            public void onSkyMessageReceive(SkyMessage message) {
                if (mReference == null) {
                    return;
                }
                // The callback can consume the raw message by returning true, which skips parsing
                // entirely.
                if (mReference.onReceive(message, serialCode, isListResponse)) {
                    return;
                }

                if (mParser == null) return;

                if (responseClass != null) {
                    // The parser is re-prepared on every reply, so it always carries the current
                    // serialCode, which a retry may have changed.
                    mParser.prepare(mReference, responseClass, serialCode, isListResponse, mOnMainThread);
                } else {
                    Class<T> cls = getGenericClass(mReference);
                    mParser.prepare(mReference, cls, serialCode, isListResponse, mOnMainThread);
                }

                mParser.unSerialize(message.getSerializedData(), message.getLength());
            }

            @Override
            public void onSkyError(int errCode, int subErrCode) {
                // With resend(2), the first error re-posts (2 becomes 1) and the second re-posts
                // (1 becomes 0); only the third error reaches onError.
                if (isResend && resendCount > 0) {
                    resendCount--;
                    serialCode = postRequest();
                    return;
                } else {
                    RequestBundle.this.onError(errCode, subErrCode);
                }
            }

        };
    }

    /**
     * 普通返回默认是false，而返回的是一个列表就要设置这个方法为true
     */
    public RequestBundle<T> isListResponse(boolean listResponse) {
        this.isListResponse = listResponse;
        return this;
    }

    public Class<T> getGenericClass() {
        return GenericUtil.getSuperClassGenricType(getClass());
    }

    /**
     * With mOnMainThread set the task goes to the UI thread; otherwise it runs on the thread that
     * reported the error.
     */
    public void onError(int errCode, int subErrCode) {
        final Runnable task = new RequestErrorTask(this, errCode, subErrCode);
        if (mOnMainThread) {
            HandlerThread workThread = ThreadHelper.loopThread;
            ThreadUtils.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    /**
     * Forwards to receive, which setListener has set to the proxy listener; before that, the call
     * is dropped.
     */
    public void onSkyError(int errCode, int subErrCode) {
        if (receive == null)
            return;
        ((SkyErrorListener) receive).onSkyError(errCode, subErrCode);
    }

    public void onSkyMessageReceive(SkyMessage message) {
        if (receive == null)
            return;
        receive.onSkyMessageReceive(message);
    }

    /**
     * If serializeBody fails, serialCode keeps its previous value. On a fresh bundle that is -1,
     * which produces onError(-1, -1).
     */
    public int postRequest() {
        if (serializeBody()) {
            this.serialCode = SkyProcessor.Holder.INSTANCE.sendMessage(this, isChangeCmd, cmdVersion, outTime);
        }
        if (serialCode < 0) {
            onError(-1, serialCode);
        }
        return serialCode;
    }

    /**
     * With no open session, this forces a connection, takes the serial number from the built
     * request's header, and sends on a background task that reports to receive. Unlike
     * postRequest, it never calls onError.
     */
    public int postRequestBeforeLogin() {
        if (serializeBody()) {
            SkyProcessor processor = SkyProcessor.Holder.INSTANCE;
            int serial;
            if (processor.isSessionOpen()) {
                serial = processor.sendMessage(this, isChangeCmd, cmdVersion, outTime);
            } else {
                SkyClientManager clientManager = processor.netMonitor;
                Handler handler = processor.getHandler();
                clientManager.ensureConnection();
                SkyRequest request = clientManager.buildRequest(this, false);
                serial = ((SkyDefaultRequest) request).getSkyHeader().getSerialNum();
                ThreadHelper.runInBackground(new ConnectAndSendTask(clientManager, handler, request, serial, receive, outTime));
            }
            this.serialCode = serial;
        }
        return serialCode;
    }

    /**
     * 如果请求失败会进行重试
     *
     * @param resendCount 重试次数
     */
    public RequestBundle<T> resend(int resendCount) {
        this.isResend = true;
        this.resendCount = resendCount;
        return this;
    }

    /**
     * Synchronous variant: the reply type comes from this class's own type parameter, and the
     * parser gets a null callback, so only the return value carries the result. It returns null
     * for list responses.
     */
    public T sendRequest() {
        if (serializeBody()) {
            SkyMessage msg = SkyProcessor.Holder.INSTANCE.createMessage(this, outTime);

            if (mParser == null || msg == null) return null;
            mParser.prepare(null, getGenericClass(), serialCode, isListResponse, false);
            mParser.unSerialize(msg.getSerializedData(), msg.getLength());
            if (!isListResponse) {
                return mParser.getResult();
            }
        }
        return null;
    }

    /**
     * Mirror of sendRequest, but it returns a value only when isListResponse is set.
     */
    public ArrayList<T> sendRequestAndGetList() {
        if (serializeBody()) {
            SkyMessage msg = SkyProcessor.Holder.INSTANCE.createMessage(this, outTime);

            if (mParser == null || msg == null) return null;
            mParser.prepare(null, getGenericClass(), serialCode, isListResponse, false);
            mParser.unSerialize(msg.getSerializedData(), msg.getLength());
            if (isListResponse) {
                return mParser.getResultList();
            }
        }
        return null;
    }

    public boolean serializeBody() {
        return mFilter.serializeBody(this);
    }

    /**
     * @param appClass 应用类别
     */
    public RequestBundle<T> setAppClass(int appClass) {
        this.appClass = appClass;
        return this;
    }

    public RequestBundle<T> setCmdVersion(int cmdVersion) {
        this.cmdVersion = cmdVersion;
        this.isChangeCmd = true;
        return this;
    }

    public RequestBundle<T> setCommandId(int commandId) {
        this.commandId = commandId;
        return this;
    }

    /**
     * Passing false leaves any version set earlier unchanged.
     */
    public RequestBundle<T> setIsImMessage(boolean isImMessage) {
        if (isImMessage) {
            this.isChangeCmd = true;
            this.cmdVersion = 18;
        }
        return this;
    }

    /**
     * Replaces receive with a new proxy, so a previously set receive stops getting messages.
     */
    public RequestBundle<T> setListener(IRequestCall<T> listener) {
        this.mReference = listener;
        this.receive = getProxyListener();
        return this;
    }

    /**
     * 是否在主线程里回调请求结果
     */
    public RequestBundle<T> setOnMainThread(boolean mOnMainThread) {
        this.mOnMainThread = mOnMainThread;
        return this;
    }

    public RequestBundle<T> setOutTime(int outTime) {
        this.outTime = outTime;
        return this;
    }

    public RequestBundle<T> setParser(SkyMessageBody<T> skyMessageBody) {
        this.mParser = skyMessageBody;
        return this;
    }

    /**
     * @param datas 请求数据，序列化 body 时由过滤器使用
     */
    @SuppressWarnings("unchecked")
    public RequestBundle<T> setRequestData(Object... datas) {
        // The data goes into the current filter, so calling setFilterType afterwards swaps in a
        // new, empty filter and loses it.
        mFilter.addRequestData(datas);
        return this;
    }

    public RequestBundle<T> setSkyLog(ValueHolder skylog) {
        this.skylog = skylog;
        return this;
    }

}
