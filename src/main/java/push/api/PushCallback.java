package push.api;

import wind.push.net.PushRegisterReq;

/**
 * 推送相关的配置信息接口。
 */
public interface PushCallback {


    /**
     * 获取推送的APP ID。
     *
     * @return 返回推送的APP ID。
     */
    String getAppId();

    /**
     * 上报推送token的回调。
     *
     * @param platform 推送平台编号
     * @param regID 获取到的regiID。
     * @param params 上报消息的参数（已经拼接好）。
     */
    void reportToken(int platform, String regID, PushRegisterReq params);


}
