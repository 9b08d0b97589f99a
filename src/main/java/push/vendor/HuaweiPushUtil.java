/*
 * Gathers Huawei push helpers: EMUI detection through a system property, the version of the
 * com.huawei.hwid package, switching push on or off, and reporting a fetched token. reportToken
 * either hands a built request to a PushCallback or sends the registration itself. In both cases
 * it records the token in the private channel info.
 */
package push.vendor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessaging;

import java.lang.reflect.Method;

import common.util.PushHelper;

import push.api.PushCallback;

import wind.push.PushInit;
import wind.push.net.PushRegisterReq;
import wind.push.obj.PrivateChannelInfo;

/**
 * 华为推送处理类
 */
public class HuaweiPushUtil {

    public static HuaweiPushUtil instance = new HuaweiPushUtil();

    /**
     * Lazily recreates the instance only if the public static field was set to null.
     */
    public static HuaweiPushUtil getInstance() {
        if (null == instance) {
            instance = new HuaweiPushUtil();
        }
        return instance;
    }

    public void switchPush(boolean flag) {
        // Acts only on EMUI devices or when the Huawei platform is forced; any exception from the
        // HMS calls is swallowed.
        if (!isEmui() && PushInit.mForcePlatform != PushInit.PUSH_PLATFORM_HUAWEI) return;

        PushInit.writeDebugFileLog(new StringBuilder(" HWPushUtil.switchPassPush - ").append(flag ? "turnOn" : "turnOff").toString());
        try {
            if (flag) {//开
                HmsMessaging.getInstance(PushInit.getContext()).turnOnPush();
            } else {//关
                HmsMessaging.getInstance(PushInit.getContext()).turnOffPush();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取com.huawei.hwid的版本号，获取失败时返回0。
     */
    public static int getHwidVersionCode() {
        // A missing package or any other failure leaves 0, which isSupported treats as
        // unsupported.
        int versionCode = 0;
        try {
            PackageManager pm = PushInit.getContext().getApplicationContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.huawei.hwid", 0);
            if (null != info) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 是否为Emui且满足适配条件
     */
    public static boolean isSupported(String token, int hwVersionCode) {

        // All conditions must hold: a non-empty token, a version of at least 20500000, and an EMUI
        // API level above 10. For example, token "t" with version 20500000 and level 11 passes,
        // while level 10 fails.
        return !TextUtils.isEmpty(token)
                && hwVersionCode > 0
                && getEmuiApiLevel() > 10
                && hwVersionCode >= 20500000;
    }

    /**
     * 获取emui version code；
     */
    public static int getEmuiApiLevel() {
        int emuiVerCode = 0;
        try {
            // SystemProperties is reached by reflection; the static get ignores the class object
            // passed as its receiver, and a non-numeric value throws inside the try, leaving 0.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
            String emuiApiLevel = (String) getMethod.invoke(classType, new Object[]{"ro.build.hw_emui_api_level"});
            if (!TextUtils.isEmpty(emuiApiLevel)) {
                emuiVerCode = Integer.parseInt(emuiApiLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emuiVerCode;
    }

    /**
     * 判断是否为华为手机
     */
    public static boolean isEmui() {
        // Any positive EMUI API level counts as a Huawei device; an unreadable or absent property
        // yields 0 and therefore false.
        return getEmuiApiLevel() > 0;
    }

    public static void reportToken(HuaweiPushUtil pushUtil, String token, PushCallback callback) {
        // An empty or null token reports nothing and leaves the private channel info unchanged.
        if (!TextUtils.isEmpty(token)) {
            if (null != callback) {
                PushInit.writeDebugFileLog(" ### HWPushUtil ### wind.push report action callback.");
                PushRegisterReq params = PushCommUtil.buildPushRegiParams(PushInit.PUSH_PLATFORM_HUAWEI, token);
                callback.reportToken(PushInit.PUSH_PLATFORM_HUAWEI, token, params);
            } else {
                PushInit.writeDebugFileLog(" HWPushUtil.doHWTokenReport # token = " + token);
                PushCommUtil.sendPushRegiInfo(PushInit.getContext(), PushInit.PUSH_PLATFORM_HUAWEI, token);
            }
            PrivateChannelInfo privateInfo = new PrivateChannelInfo(PushInit.PUSH_PLATFORM_HUAWEI);
            privateInfo.setTokenId(token);
            PushHelper.updatePrivateChannelInfo(privateInfo);
        }
    }
}
