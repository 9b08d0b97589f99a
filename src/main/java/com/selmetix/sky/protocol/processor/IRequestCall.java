package com.selmetix.sky.protocol.processor;

import androidx.annotation.WorkerThread;

import com.selmetix.sky.api.data.SkyMessage;

import java.util.ArrayList;

/**
 * onReceive carries the WorkerThread annotation, so it must run off the main thread.
 */
public interface IRequestCall<T> {
    @WorkerThread
    boolean onReceive(SkyMessage message, int retry, boolean tokenFinish);

    void error(int token, int code);

    void call(T data);

    void call2(T data, int next);

    void call(ArrayList<T> list);

    void call2(ArrayList<T> list, int next);
}
