/*
 * Configures and starts the Getui push SDK. It switches off the optional channels and every listed
 * device-identifier collection, then initializes and turns on push. A debug logger is attached
 * when the app globals report initialization.
 */
package push.vendor;

import android.content.Context;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

import app.globals.AppGlobals;

import wind.push.PushInit;

public class GetuiUtil {

    public static void register(Context context) {
        PushInit.writeDebugFileLog("### GetuiUtil ### register.");

        // All settings share one try block, so an exception at any step skips the rest, including
        // initialize and turnOnPush, and is only written to the debug log with its message.
        try {

            // 设置是否为场景化个推通道
            PushManager.getInstance().setScenePush(context, false);

            // 设置是否开启个性化推送
            PushManager.getInstance().setIndividuationPush(context, false);

            // 设置是否开启紧急推送
            PushManager.getInstance().setEmergencyPush(context, false);

            // 设置是否开启链接合并
            PushManager.getInstance().setLinkMerge(context,false);

            // 设置应用列表间隔
            PushManager.getInstance().setAppListInterval(context, 24);

            // 设置SDK是否使用IMEI
            PushManager.getInstance().setImeiEnable(context, false);

            // 设置SDK是否使用IMSI
            PushManager.getInstance().setImsiEnable(context, false);

            // 设置SDK是否使用MAC地址
            PushManager.getInstance().setMacEnable(context, false);

            // 设置SDK是否使用ICCID
            PushManager.getInstance().setIccIdEnable(context, false);

            // 设置SDK是否使用序列号
            PushManager.getInstance().setSerialNumberEnable(context, false);

            // 设置SDK是否使用基站信息
            PushManager.getInstance().setCellInfoEnable(context, false);

            // 设置SDK是否使用IP地址
            PushManager.getInstance().setIpEnable(context, false);

            // 设置SDK是否使用广告ID
            PushManager.getInstance().setAdvertisingIdEnable(context, false);

            // 初始化并开启推送
            PushManager.getInstance().initialize(context);
            PushManager.getInstance().turnOnPush(context);
        } catch (Exception e) {
            PushInit.writeDebugFileLog(new StringBuilder("Getui push register. EXCEPTION ## ").append(e.getMessage()).toString());
        }

        // This call sits outside the try block, so an exception from it reaches the caller; the
        // logger passed is an anonymous class with an empty body.
        if (AppGlobals.initialized) {
            PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
            });
        }
    }
}
