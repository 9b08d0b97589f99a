/*
 * Fetches the Huawei push token on its own thread and passes it to HuaweiPushUtil.reportToken. The
 * app ID comes from the AGConnect configuration, or from the PushCallback when the configuration
 * gives none.
 */
package push.vendor;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;

import push.api.PushCallback;

import wind.push.PushInit;

public class HuaweiTokenThread extends Thread {

    public final HuaweiPushUtil pushUtil;
    public final PushCallback callback;

    public HuaweiTokenThread(HuaweiPushUtil util, PushCallback pushCallback) {
        this.pushUtil = util;
        this.callback = pushCallback;
    }

    @Override
    public void run() {
        try {
            Application context = PushInit.getContext();
            String appId = null;
            String cpId = null;
            // A config failure leaves appId and cpId null and is only logged; cpId is read just
            // for the log line.
            try {
                AGConnectServicesConfig ac = AGConnectServicesConfig.fromContext(context);
                appId = ac.getString("client/app_id");
                cpId = AGConnectServicesConfig.fromContext(context).getString("client/cp_id");
            } catch (Exception e) {
                PushInit.writeDebugFileLog(" HWPushUtil.connHwPushServer - AGConnectServicesConfig EXCEPTION.");
            }

            // 配置中没有appId时由回调提供
            if (TextUtils.isEmpty(appId) && null != callback) {
                appId = callback.getAppId();
            }
            PushInit.writeDebugFileLog(" HWPushUtil.connHwPushServer - appId =" + PushUtils.orNullString(appId));
            // getToken blocks until the service answers, so it must stay off the main thread; an
            // empty result makes reportToken do nothing.
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            PushInit.writeDebugFileLog(" HWPushUtil.connHwPushServer # token = " + PushUtils.orNullString(token)
                    + " # cpId = " + PushUtils.orNullString(cpId));
            HuaweiPushUtil.reportToken(pushUtil, token, callback);
        } catch (Exception e) {
            // Any failure in fetching or reporting ends the thread after logging the message.
            PushInit.writeDebugFileLog(new StringBuilder(" HWPushUtil.connHwPushServer . ApiException...").append(e.getMessage()).toString());
        }
    }
}
