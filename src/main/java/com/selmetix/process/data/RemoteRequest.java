/*
 * Carries one request to a remote processor as an IData. It holds a request id, optional string
 * parameters, a processor name that defaults to empty, and a short serial number. Every
 * constructor chains to the no-argument one, so each instance takes the next id from the shared
 * SerialGenerator before its other fields are set. Setters can later replace any field, including
 * the serial number.
 */
package com.selmetix.process.data;

import androidx.annotation.Nullable;

import com.selmetix.init.iface.IData;

import app.net.packet.SerialGenerator;

import java.util.List;

public class RemoteRequest implements IData {

    public RemoteRequest() {
        serialNum = SerialGenerator.getInstance().nextId();
    }

    public RemoteRequest(String requestId) {
        this();
        this.requestId = requestId;
    }

    public RemoteRequest(String requestId, String... requestParam) {
        this();
        this.requestId = requestId;
        // A varargs array is stored by reference, so if the caller passes an explicit array, later
        // changes to it show through here.
        this.requestParams = requestParam;
    }

    public RemoteRequest(String requestId, List<String> requestParams) {
        this();
        this.requestId = requestId;
        // The list is copied into a new array. A null list throws NullPointerException.
        this.requestParams = requestParams.toArray(new String[0]);
    }

    private String processorName = "";
    private String requestId;
    private String[] requestParams;
    private short serialNum;

    public String getProcessorName() {
        return processorName;
    }

    /**
     * Null when the no-argument constructor was used and no setter has been called.
     */
    @Nullable
    public String getRequestId() {
        return requestId;
    }

    @Nullable public String[] getRequestParams() {
        return requestParams;
    }

    public short getSerialNum() {
        return serialNum;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestParams(String[] requestParams) {
        this.requestParams = requestParams;
    }

    public void setSerialNum(short serialNum) {
        this.serialNum = serialNum;
    }
}
