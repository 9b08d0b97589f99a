package com.selmetix.sky.protocol.processor;

import androidx.annotation.WorkerThread;

import com.selmetix.sky.api.data.SkyMessage;

import java.util.ArrayList;

/**
 * onReceive carries the WorkerThread annotation, so it must run off the main thread.
 */
public interface IRequestCall<T> {
    @WorkerThread
    default boolean onReceive(SkyMessage message, int retry, boolean tokenFinish) {
        // The default reports false for every message, whatever retry and tokenFinish are.
        return false;
    }

    default void error(int token, int code) {
    }

    default void call(T data) {
    }

    /**
     * The indexed variants ignore next and forward to the plain call, so an override of call
     * receives every item.
     */
    default void call2(T data, int next) {
        call(data);
    }

    default void call(ArrayList<T> list) {
    }

    default void call2(ArrayList<T> list, int next) {
        call(list);
    }
}
