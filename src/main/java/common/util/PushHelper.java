package common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;

import app.screen.DeviceInfo;
import app.util2.PrefsHelper;

import push.vendor.HeytapCallbackService;
import push.vendor.HonorTokenCallback;

import wind.push.PushInit;
import wind.push.obj.PrivateChannelInfo;

/**
 * Honor and OPPO push calls used by PushInit, and the store of the private channel (the vendor
 * channel and token of the last registration), kept in the default preferences.
 */
public class PushHelper {
    private static final String KEY_CHANNEL_TYPE = "push_private_channel_type";
    private static final String KEY_TOKEN_ID = "push_private_channel_token";
    private static final String KEY_BD_USER_ID = "push_private_channel_bd_user";
    private static final String KEY_BD_CHANNEL_ID = "push_private_channel_bd_channel";

    public static boolean isSupportHonorPush(Context context) {
        return HonorPushClient.getInstance().checkSupportHonorPush(context);
    }

    public static void initHonorPush(Application app) {
        HonorPushClient.getInstance().init(app, true);
    }

    public static void registerHonorPush() {
        HonorPushClient.getInstance().getPushToken(new HonorTokenCallback());
    }

    public static boolean isSupportOppoPush(Context context) {
        return HeytapPushManager.isSupportPush(context);
    }

    public static void initOppoPush(Application app) {
        HeytapPushManager.init(app, false);
    }

    /** The OPPO app key and secret are the config's id and key. */
    public static void registerOppoPush(Context context) {
        DeviceInfo config = PushInit.getConfig().getDeviceInfo();
        HeytapPushManager.register(context, config.getId(), config.getKey(), new HeytapCallbackService(context));
    }

    public static void unregisterOppoPush() {
        HeytapPushManager.unRegister();
    }

    public static void requestOppoPushPermission(Activity activity) {
        HeytapPushManager.requestNotificationPermission();
    }

    /** The channel saved last, or null when none is saved. */
    public static PrivateChannelInfo getPrivateChannelInfo() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        int channelType = prefs.getInt(KEY_CHANNEL_TYPE, 0);
        if (channelType <= 0) {
            return null;
        }
        PrivateChannelInfo info = new PrivateChannelInfo(channelType);
        info.setTokenId(prefs.getString(KEY_TOKEN_ID, null));
        info.setbDUserId(prefs.getString(KEY_BD_USER_ID, null));
        info.setbDChannelId(prefs.getString(KEY_BD_CHANNEL_ID, null));
        return info;
    }

    /** Replaces the saved channel. */
    public static void updatePrivateChannelInfo(PrivateChannelInfo info) {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.putInt(KEY_CHANNEL_TYPE, info.getChannelType());
        prefs.putString(KEY_TOKEN_ID, info.getTokenId());
        prefs.putString(KEY_BD_USER_ID, info.getbDUserId());
        prefs.putString(KEY_BD_CHANNEL_ID, info.getbDChannelId());
    }
}
