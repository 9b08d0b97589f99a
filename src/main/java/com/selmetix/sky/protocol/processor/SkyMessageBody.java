/*
 * Parser that a RequestBundle owns. prepare stores the per-call settings: callback, reply class,
 * serial code, list flag and thread choice. unSerializeBody decodes either one object or a list,
 * keeps it for getResult or getResultList, and delivers it to the callback through postTask.
 * Because all of this is state on the instance, prepare has to run before each parse.
 */
package com.selmetix.sky.protocol.processor;

import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.protocol.interf.SkySerialList;
import com.selmetix.sky.protocol.model.util.SkySerialUtil;

import app.sky2.SkyLogger;
import app.net.packet.PacketStream;
import app.util2.ThreadHelper;

import java.util.ArrayList;

public abstract class SkyMessageBody<T> extends SkyMessage {

    @Nullable
    private IRequestCall<T> mRequestCall;

    private Class<T> tClass;

    private boolean onMainThread;

    private boolean isListResponse;

    private int serialCode;

    private ArrayList<T> resultObjList;

    private T resultObj;


    /**
     * RequestBundle passes a null callback on its synchronous path, so results are only stored
     * there.
     */
    public void prepare(@Nullable IRequestCall<T> callback, Class<T> tClass
            , int serialCode, boolean isListResponse, boolean onMainThread) {
        this.mRequestCall = callback;
        this.tClass = tClass;
        this.serialCode = serialCode;
        this.onMainThread = onMainThread;
        this.isListResponse = isListResponse;
    }

    public T getResult() {
        return resultObj;
    }

    public ArrayList<T> getResultList() {
        return resultObjList;
    }

    /**
     * With onMainThread set, the task goes to the UI thread; otherwise it runs on the parsing
     * thread.
     */
    private void postTask(Runnable r) {
        if (onMainThread) {
            HandlerThread workThread = ThreadHelper.loopThread;
            ThreadUtils.runOnUiThread(r);
        } else {
            r.run();
        }
    }

    /**
     * 数据解析处理
     */
    @Override
    public boolean unSerializeBody(byte[] data, int nOffset, int nLength) {
        PacketStream stream = new PacketStream(data, nOffset, nLength, false);
        // Snapshots the callback and code into finals, so the posted tasks still use this call's
        // values even if prepare runs again before they execute.
        final IRequestCall<T> call = mRequestCall;
        final int code = serialCode;

        try {
            if (isListResponse) {
                ArrayList<T> objs = new ArrayList<>();
                objs = (ArrayList<T>) SkySerialUtil.serialClass(objs, stream, tClass, 0);
                resultObjList = objs;
                final ArrayList<T> list = objs;

                /// start method call
                postTask(() -> {
                    if (call != null) {
                        call.call2(list, code);
                    }
                });
            } else {
                Object instance = SkySerialUtil.newInstance(tClass);
                // A SkySerialList is filled in place, so the return value of serialClass is kept
                // only for other types.
                if (instance instanceof SkySerialList) {
                    SkySerialUtil.serialClass(instance, stream, tClass, 0);
                } else {
                    instance = SkySerialUtil.serialClass(instance, stream, tClass, 0);
                }
                resultObj = (T) instance;
                final T result = resultObj;

                /// start method call
                postTask(() -> {
                    if (call != null) {
                        call.call2(result, code);
                    }
                });
            }

        } catch (Throwable t) {
            SkyLogger.INSTANCE.recordLog(String.valueOf(getCommand()), "error", "unSerializeBody >>> " + toCommandString());
            t.printStackTrace();

            // On any parse failure the callback gets error(-1, serialCode) on the same thread it
            // would have received a result on.
            postTask(() -> {
                if (call != null) {
                    call.error(-1, code);
                }
            });
        } finally {
            stream.close();
        }

        // Returns false even after a successful parse.
        return false;
    }

}
