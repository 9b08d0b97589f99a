/*
 * Leaves callback abstract and gives the other four lifecycle methods empty bodies; the two error
 * overloads do not call each other.
 */
package com.selmetix.sky.protocol.listener;

/**
 * sky请求回调生命过程缺省监听
 * 除callback外的方法默认不处理
 */

public abstract class DefaultReqStateListener implements BaseRequestStateListener {

    public void preRequest() {

    }

    public void error(String msg) {

    }

    public void error(String msg, int code) {

    }

    public void postRequest() {

    }
}
