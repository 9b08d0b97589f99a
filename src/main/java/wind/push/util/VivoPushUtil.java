/*
 * Wraps the vivo PushClient: init configures it with privacy consent set, isSupportVivoPush asks
 * whether the device supports it, and register turns push on. When register succeeds, it passes
 * the current regId to onNewToken, which records the regId in a PrivateChannelInfo through
 * PushHelper. onNewToken then reports the regId either to the app's PushCallback or straight
 * through PushCommUtil.
 */
package wind.push.util;

import android.content.Context;

import com.selmetix.init.iface.IData;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;

import common.util.PushHelper;

import push.api.PushCallback;

import push.vendor.PushUtils;
import push.vendor.PushCommUtil;

import wind.push.PushInit;
import wind.push.obj.PrivateChannelInfo;

/**
 * vivo推送初始化及业务
 */
public class VivoPushUtil implements IData {

    public static void init(Context context){
        // Any exception from building the config or initializing is caught here, so a failed init
        // shows up only as a printed stack trace.
        try {
            // agreePrivacyStatement：true 表示用户同意App隐私政策
            PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupportVivoPush(Context context) {
        boolean res = false;
        // If the support query throws, res stays false, so an error reads as unsupported; the
        // result is logged either way.
        try {
            res = PushClient.getInstance(context).isSupport();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushInit.writeDebugFileLog(" ###VIVO wind.push isSupportVivoPush # result = "+res);
        return res;
    }

    private static void onNewToken(Context context, String regId) {
        PushInit.writeDebugFileLog(" ### VivoPushUtil ### onNewToken = "+ PushUtils.orNullString(regId));

        // Storing the channel info is best-effort: an exception here is ignored so the token is
        // still reported below.
        try {
            PrivateChannelInfo info = new PrivateChannelInfo(PushInit.PUSH_PLATFORM_VIVO);
            info.setTokenId(regId);
            PushHelper.updatePrivateChannelInfo(info);
        } catch (Exception e) {
        }
        // 上报 token：优先交给应用设置的回调，否则直接注册
        PushCallback pushActionCallback = PushInit.getPushReportAction();
        if (pushActionCallback != null) {
            PushInit.writeDebugFileLog(" ### VivoPushUtil ### wind.push report action callback.");
            pushActionCallback.reportToken(PushInit.PUSH_PLATFORM_VIVO, regId, PushCommUtil.buildPushRegiParams(PushInit.PUSH_PLATFORM_VIVO, regId));
        } else {
            PushInit.writeDebugFileLog(" ### VivoPushUtil ### wind.push register by sky .");
            PushCommUtil.sendPushRegiInfo(context, PushInit.PUSH_PLATFORM_VIVO, regId);
        }
    }

    /**
     * 打开vivo推送，成功后上报 regId
     *
     * @param context
     */
    public static void register(Context context) {
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // 0 表示推送开启成功
                if (state == 0) {
                    // The regId is read back from the client once push is on, rather than taken
                    // from the listener; any other state leaves the token unreported.
                    onNewToken(context, PushClient.getInstance(context).getRegId());
                }
            }
        });
    }


}
