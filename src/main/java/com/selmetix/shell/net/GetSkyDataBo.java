/*
 * Sends data requests over the sky protocol by building a one-off RequestSkyData for each call and
 * passing it to dealSkyOperation, inherited from BaseBo, whose IntegerToken is returned to the
 * caller. Both methods set the app class to 1852 and differ only in command id and payload: 5001
 * carries five separate strings, and 5002 carries a single SkyDataReq struct. The anonymous
 * request captures the method's arguments, so the payload, log holder and listener it reports are
 * the ones passed to that call. Results reach the caller's listener through a
 * DefaultSkyCallbackHandler wrapper.
 */
package com.selmetix.shell.net;

import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.model.IntegerToken;
import com.selmetix.sky.protocol.model.request.RequestSkyData;
import com.selmetix.sky.protocol.model.util.CommonUtil;
import com.selmetix.sky.protocol.processor.BaseBo;

import app.sky2.ValueHolder;
import app.sky.callback.MessageListener;

import java.util.List;

/**
 * <p>通过 sky 协议请求数据 (appClass 1852, commandId 5001 / 5002)</p>
 * <p>
 * Request Body: SkyDataReq
 * Response Body: SkyDataResp
 */
public class GetSkyDataBo extends BaseBo implements IGetSkyDataBo {

    /**
     * The handle goes straight to BaseBo, and this class keeps no state of its own.
     */
    public GetSkyDataBo(BaseHandle handle) {
        super(handle);
    }

    @Override
    public IntegerToken getSkyData(String clientType, String softType, String appVersion,
                                   String cmdCode, String inputParam,
                                   BaseRequestObjectListener<SkyDataResp> listener,
                                   ValueHolder skylog) {
        RequestSkyData request = new RequestSkyData() {
            @Override
            public int getCommandId() {
                return 5001;
            }

            @Override
            public int getAppClass() {
                return 1852;
            }

            @Override
            public List<?> reqeustData() {
                // The five strings go into the list in the order the interface declares them, so
                // reordering the arguments here changes the list the request reports.
                return CommonUtil.add(clientType, softType, appVersion, cmdCode, inputParam);
            }

            @Override
            public ValueHolder getSkylog() {
                return skylog;
            }

            @Override
            public MessageListener getListener() {
                // A new wrapper is created on every call to getListener. The empty braces make it
                // an anonymous subclass, so the type argument SkyDataResp stays in its class
                // signature instead of being erased.
                return new DefaultSkyCallbackHandler<SkyDataResp>(listener) {
                };
            }
        };

        return dealSkyOperation(request);
    }

    @Override
    public IntegerToken getSkyData5002(SkyDataReq reqJson,
                                       BaseRequestObjectListener<SkyDataResp> listener,
                                       ValueHolder skylog) {
        RequestSkyData request = new RequestSkyData() {
            @Override
            public int getCommandId() {
                return 5002;
            }

            @Override
            public int getAppClass() {
                return 1852;
            }

            @Override
            public List<?> reqeustData() {
                // Here the list holds just the one SkyDataReq object.
                return CommonUtil.add(reqJson);
            }

            @Override
            public ValueHolder getSkylog() {
                return skylog;
            }

            @Override
            public MessageListener getListener() {
                return new DefaultSkyCallbackHandler<SkyDataResp>(listener) {
                };
            }
        };

        return dealSkyOperation(request);
    }
}
