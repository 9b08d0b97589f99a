package com.selmetix.shell.net;

import com.selmetix.sky.protocol.impl.BaseRequestObjectListener;
import com.selmetix.sky.protocol.interf.IBaseBo;
import com.selmetix.sky.protocol.model.IntegerToken;

import app.sky2.ValueHolder;

/**
 * Both methods report a SkyDataResp through the listener. 5001 takes the request fields as
 * separate strings, while 5002 takes them already packed in one SkyDataReq.
 */
public interface IGetSkyDataBo extends IBaseBo {
    /**
     * 请求数据 (commandId 5001)
     *
     * @param clientType 客户端类型
     * @param softType   软件类型
     * @param appVersion 软件版本号
     * @param cmdCode    功能编码
     * @param inputParam 功能编码对应的参数
     * @param listener   结果回调
     * @param skylog     for log
     * @return token
     */
    IntegerToken getSkyData(String clientType, String softType, String appVersion,
                            String cmdCode, String inputParam,
                            BaseRequestObjectListener<SkyDataResp> listener,
                            ValueHolder skylog);

    /**
     * 请求数据 (commandId 5002)
     *
     * @param req      请求体
     * @param listener 结果回调
     * @param skylog   for log
     * @return token
     */
    IntegerToken getSkyData5002(SkyDataReq req,
                                BaseRequestObjectListener<SkyDataResp> listener,
                                ValueHolder skylog);
}
