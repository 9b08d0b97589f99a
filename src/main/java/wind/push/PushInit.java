/*
 * Picks one vendor push channel for the device and drives its setup, registration and
 * unregistration. The channels the app allows come from the module hub's device info, and each
 * candidate must also pass its own device check; getDefaultChannelByDevices makes that choice with
 * a fixed priority. As an Initializer, attach runs doPushInit, and SkyInit is declared as a
 * dependency. Later, dealPushChannelRegi creates notification channels and registers with the
 * chosen vendor, and dealPushUnRegi undoes the last recorded channel. mForcePlatform and
 * pushReportAction are static state that registration touches.
 */
package wind.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selmetix.init.iface.Initializer;
import com.selmetix.log.log2.WLog2;
import com.selmetix.sky.SkyInit;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.base.WindApp;
import app.screen.DeviceInfo;
import app.screen.ModuleHub;
import app.util2.PrefsHelper;
import app.util2.SystemPropertyReader;

import common.util.PushHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import push.api.PushCallback;
import push.vendor.GetuiUtil;
import push.vendor.HuaweiPushUtil;
import push.vendor.HuaweiTokenThread;
import push.vendor.PushCommUtil;
import push.vendor.PushUtils;

import wind.push.obj.PrivateChannelInfo;
import wind.push.obj.PushRegiParams;
import wind.push.util.VivoPushUtil;

/**
 * 推送消息注册
 */
public class PushInit implements Initializer {

    /**
     * 是否为通用ROM 
     */
    public static boolean isGeneralRom() {
        // True only when the device is neither MIUI nor EMUI according to the vendor utility
        // checks.
        boolean ret = !PushUtils.isMiui() && !HuaweiPushUtil.isEmui();
        return ret;
    }
    
    /**
     * Creates the Huawei helper singleton early, but only on EMUI; on other devices nothing
     * happens.
     */
    public static void touchProtocolsShow() {
        if (HuaweiPushUtil.isEmui()) {
            HuaweiPushUtil.getInstance();
        }
    }

    /**
     * Any exception, such as a null manufacturer string, yields false instead of failing the
     * caller. Locale.ROOT keeps the lowercase match independent of the device language.
     */
    private static boolean isSamsungPhone()
    {
        try {
            String tmpmatcher = Build.MANUFACTURER;
            return tmpmatcher.toLowerCase(Locale.ROOT).contains("samsung") ;
        } catch(Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private static final String TAG = "wPushLib";

	public static void doPushTerminate() {
		
	}

    /**
     * Returns 3 only for the Huawei platform when HuaweiPushUtil accepts the EMUI and HMS
     * versions, and 0 otherwise. For example, XIAOMI (6) gives 0 without reading any property.
     */
    public static int getEditionValue(short ppltType) {
        int result = 0;   // Normal
        if (ppltType == PUSH_PLATFORM_HUAWEI) {
            String emuiVer = SystemPropertyReader.getSystemProperty("ro.build.version.emui");
            int hmsVerCode = HuaweiPushUtil.getHwidVersionCode();
            writeDebugFileLog(" ##### EMUI ##### " + emuiVer + ", HMS verCode = " + hmsVerCode);

            if (HuaweiPushUtil.isSupported(emuiVer, hmsVerCode)) {
                result = 3;  // support Huawei Push
            }
        }
        return result;
    }

    /**
     * Both overloads log at M_INFO through WLog2 with the application context; this one uses the
     * class tag.
     */
    public static void writeDebugFileLog(String debugText) {
        writeDebugFileLog(TAG, debugText);
    }
    
    public static void writeDebugFileLog(String tag, String debugText) {
        WLog2.log(getContext(), WLog2.LogLevel.M_INFO, tag, debugText);
    }
    
    /**
     * Asks for OPPO notification permission only when OPPO is among the configured channels; no
     * device check is done here.
     */
    public static void doPushPermission(Activity activity) {
        int[] supportChannels = getSupportChannels();
        if (isConfigPlatform(supportChannels, PUSH_PLATFORM_OPPO)) {
            PushHelper.requestOppoPushPermission(activity);
        }
    }

    /**
     * Returns the device info code when it is positive, and otherwise PUSH_PLATFORM_ERROR (0). Any
     * exception while reading the config also gives 0.
     */
    private static int getDefaultPushChannel() {
        int ret = PUSH_PLATFORM_ERROR;

        try {
            int deviceCode = getConfig().getDeviceInfo().getCode();
            if (deviceCode > 0) {
            	ret = deviceCode;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;

    }

    /**
     * A positive forcePlatform wins if it is configured. Otherwise the first match in the order
     * Honor, Xiaomi, Huawei, OPPO, vivo, Getui is taken, and each needs both configuration and a
     * device check; with no match, the default code is returned. Example: channels {5, 6} on a
     * MIUI device give 6, because Xiaomi is tested before Huawei.
     */
    private static int getDefaultChannelByDevices(Context ctx, short forcePlatform) {
        int[] supportChannels = getSupportChannels();

        if (forcePlatform > 0 && isConfigPlatform(supportChannels, forcePlatform)) {
            return forcePlatform;
        }
        int channelType = getDefaultPushChannel();
        if (isConfigPlatform(supportChannels, PUSH_PLATFORM_HONOR) && PushHelper.isSupportHonorPush(ctx)) {
            channelType = PUSH_PLATFORM_HONOR;
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_XIAOMI) && PushUtils.isMiui()) {
            channelType = PUSH_PLATFORM_XIAOMI;
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_HUAWEI) && HuaweiPushUtil.isEmui()) {
            channelType = PUSH_PLATFORM_HUAWEI;
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_OPPO) && PushHelper.isSupportOppoPush(ctx)) {
            channelType = PUSH_PLATFORM_OPPO;
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_VIVO) && VivoPushUtil.isSupportVivoPush(ctx)) {
            channelType = PUSH_PLATFORM_VIVO;
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_GETUI) && isSamsungPhone())
        {
            channelType = PUSH_PLATFORM_GETUI;
        }
        return channelType;
    }

    /**
     * Never returns null: a null or empty list, or an exception, gives an empty array, and then
     * every isConfigPlatform check is false.
     */
    private static int[] getSupportChannels() {
        int[] ret = new int[0];
        try {
            int[] sizes = getConfig().getDeviceInfo().getSizes();
            if (sizes != null && sizes.length > 0) {
                ret = sizes;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }
    
    /**
     * Linear membership test in which a null or empty array gives false. Example: ({4, 8}, 8) is
     * true and ({4, 8}, 5) is false.
     */
    private static boolean isConfigPlatform(int[] sizes, int fromPlatform) {
        boolean ret = false;
        if (sizes != null && sizes.length != 0) {
            for (int i : sizes) {
                if (i == fromPlatform) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Platform codes that are compared against the configured list and the device code; 0 stands
     * for no usable platform.
     */
    public static final short PUSH_PLATFORM_ERROR = 0;
    public static final short PUSH_PLATFORM_BAIDU = 2;
    public static final short PUSH_PLATFORM_GETUI = 3;
    public static final short PUSH_PLATFORM_HONOR = 4;
    public static final short PUSH_PLATFORM_HUAWEI = 5;
    public static final short PUSH_PLATFORM_XIAOMI = 6;
    public static final short PUSH_PLATFORM_OPPO = 8;
    public static final short PUSH_PLATFORM_VIVO = 9;

    /**
     * Read by doHuaWeiPushRegi to allow the Huawei token path on non-EMUI devices;
     * dealPushChannelRegi resets it to 0 before choosing a channel.
     */
    public static short mForcePlatform = PUSH_PLATFORM_ERROR;

    /**
     * Set to null by each registration that reaches the vendor step, and exposed through
     * getPushReportAction.
     */
    private static PushCallback pushReportAction;

    public static PushCallback getPushReportAction() {
        return pushReportAction;
    }
    
    /**
     * At most one vendor SDK is initialised, in the order Honor, OPPO, vivo, each only on a device
     * that supports it. Exceptions are logged and swallowed so that app start continues.
     */
    public static void doPushInit(Application app) {
        try {
            writeDebugFileLog(" 【before】doPushInit");

            // Xiaomi, Huawei and Getui are not set up here; their setup happens in
            // dealPushChannelRegi.
            int[] supportChannels = getSupportChannels();

            if (isConfigPlatform(supportChannels, PUSH_PLATFORM_HONOR) && PushHelper.isSupportHonorPush(app))
            {
                PushHelper.initHonorPush(app);
            } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_OPPO) && PushHelper.isSupportOppoPush(app)) {
                PushHelper.initOppoPush(app);
            } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_VIVO) && VivoPushUtil.isSupportVivoPush(app)) {
            	VivoPushUtil.init(app);
            }
        } catch (Exception e) {
            writeDebugFileLog("doPushInit 【Exception】" + e.toString());
            e.printStackTrace();
        }

     
    }

    /**
     * A null argument is ignored. The steps run in order: reset the forced platform, let the
     * params initialise, pick the channel, create notification channels, then read the push_flag
     * preference. An empty flag is stored as 1 and treated as 1. A flag of 1 (any case) goes on to
     * vendor registration, and any other value, such as 0, only reports the chosen channel with an
     * empty string through PushCommUtil and returns.
     */
    public static void dealPushChannelRegi(PushRegiParams appParamInfo) {
        if (appParamInfo == null) {
            return;
        }
        final Context ctx = appParamInfo.context;
        mForcePlatform = PUSH_PLATFORM_ERROR;
        writeDebugFileLog(" ========== dealPushChannelRegi - without channelFlag value.");
        appParamInfo.initParams();

        // mForcePlatform was just set to 0, so the forced branch is skipped and the choice rests
        // on configuration and device checks.
        int currChannelType = getDefaultChannelByDevices(ctx, mForcePlatform);
        writeDebugFileLog(" ========== dealPushChannelRegi - currChannelType: " + currChannelType);

        doPushChannelBuild(ctx);

        getContext();
        String refreshFlag = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("push_flag", "");
        if (TextUtils.isEmpty(refreshFlag)) {
            PrefsHelper.getInstance().putString("push_flag", "1");
            refreshFlag = "1";
        }

        if (!"1".equalsIgnoreCase(refreshFlag)) {
            PushCommUtil.sendPushRegiInfo(ctx, (short) currChannelType, "");
            return;
        }

        int[] supportChannels = getSupportChannels();
        writeDebugFileLog(" ======== dealPushChannelRegi - getSupportChannels = " + Arrays.toString(supportChannels));
        pushReportAction = null;

        // Each branch repeats the configured-channel test. If currChannelType is a device default
        // code that matches none of these platforms, only an error is logged.
        if (isConfigPlatform(supportChannels, PUSH_PLATFORM_HONOR) && currChannelType == PUSH_PLATFORM_HONOR) {
            PushHelper.registerHonorPush();
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_XIAOMI) && currChannelType == PUSH_PLATFORM_XIAOMI) {
            // XiaoMi Push, only registered from the main process
            writeDebugFileLog(" MiPushUtil.registerMiPush.");
            boolean shouldInit = false;
            // Compares this process's pid and name with the running process list, so registration
            // happens only in the process named after the package.
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = ctx.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    shouldInit = true;
                    break;
                }
            }

            if (shouldInit) {
                writeDebugFileLog(" MiPushUtil.registerMiPush shouldInit");
                DeviceInfo deviceInfo = getConfig().getDeviceInfo();
                // Passes the device info label and token as the appId and appKey arguments of
                // MiPushClient.registerPush.
                MiPushClient.registerPush(ctx, deviceInfo.getLabel(), deviceInfo.getToken());
            }
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_HUAWEI) && currChannelType == PUSH_PLATFORM_HUAWEI) {
            // Called with a null callback, which is handed to HuaweiTokenThread unchanged.
            doHuaWeiPushRegi(null);
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_OPPO) && currChannelType == PUSH_PLATFORM_OPPO) {
            PushHelper.registerOppoPush(ctx.getApplicationContext());
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_VIVO) && currChannelType == PUSH_PLATFORM_VIVO) {
            VivoPushUtil.register(ctx.getApplicationContext());
        } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_GETUI) && currChannelType == PUSH_PLATFORM_GETUI) {
            GetuiUtil.register(ctx.getApplicationContext());

        } else {
            writeDebugFileLog("【【ERROR】】 dealPushChannelRegi - no support platform - " + currChannelType);

        }
    }

    /**
     * Starts the token thread only on EMUI or when Huawei is forced, but switches push on in every
     * case.
     */
    private static void doHuaWeiPushRegi(PushCallback callback) {
        HuaweiPushUtil hwUtil = HuaweiPushUtil.getInstance();
        if (HuaweiPushUtil.isEmui() || mForcePlatform == PUSH_PLATFORM_HUAWEI) {
            writeDebugFileLog(" @@华为@@ HWPushUtil.connHwPushServer . start. @@@");

            new HuaweiTokenThread(hwUtil, callback).start();
        }

        hwUtil.switchPush(true);
    }

    /**
     * Runs only on Android 8.0 (API 26) and later, where notification channels exist. A failure
     * creating the group or setting it on the channels is logged and passed over, so the four
     * channels are still created, ungrouped in that case. Creating a channel that already exists
     * keeps the user's changed settings, so repeating this on each registration does not reset
     * them.
     */
    private static void doPushChannelBuild(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            List<NotificationChannel> listChannel = new ArrayList<>();

            final String ch_id_sys_alert = "wsuid_sys_alert";
            final String ch_id_data_alert = "wsuid_data_alert";
            final String ch_id_news_flash = "wsuid_news_flash";
            final String ch_id_oper_info = "wsuid_oper_info";


            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);


            // Group
            final String ch_group_wind = "ncg_id_wind";
            try {
                notificationManager.createNotificationChannelGroup(
                        new NotificationChannelGroup(ch_group_wind, "Wind"));

            } catch (Exception ex) {
                writeDebugFileLog(" @ createNotificationChannelGroup【Exception】");
            }

            // Category
            NotificationChannel channel1 = new NotificationChannel(ch_id_sys_alert, "Wind系统通知",
                    NotificationManager.IMPORTANCE_HIGH);
            // The system alert channel alone uses high importance; the other three use default
            // importance.
            listChannel.add(channel1);

            NotificationChannel channel2 = new NotificationChannel(ch_id_data_alert, "订阅数据提醒",
                    NotificationManager.IMPORTANCE_DEFAULT);
            listChannel.add(channel2);

            NotificationChannel channel3 = new NotificationChannel(ch_id_news_flash, "订阅快讯",
                    NotificationManager.IMPORTANCE_DEFAULT);
            listChannel.add(channel3);

            NotificationChannel channel4 = new NotificationChannel(ch_id_oper_info, "Wind运营消息",
                    NotificationManager.IMPORTANCE_DEFAULT);
            listChannel.add(channel4);



            // For Group
            try {
                for (NotificationChannel channel : listChannel) {
                    channel.setGroup(ch_group_wind);
                }
            } catch(Exception ex) {
                writeDebugFileLog(" @ channel.setGroup【Exception】");
            }

            notificationManager.createNotificationChannels(listChannel);
        }
    }

    /**
     * Unregisters the platform stored in the private channel info and returns at once if none is
     * stored. Only Xiaomi, Huawei and OPPO have an unregister step. When isRetry is true, the
     * stored channel is reported again with an empty string through PushCommUtil, and any
     * exception in the method is swallowed.
     */
    public static void dealPushUnRegi(boolean isRetry) {
        try {
            
            PrivateChannelInfo privateChannelInfo = PushHelper.getPrivateChannelInfo();
            if (null == privateChannelInfo) {
                return;
            }
            Application app = getContext();
            int lastChannel = privateChannelInfo.getChannelType();

            int[] supportChannels = getSupportChannels();

            // Support Only One Platform
            writeDebugFileLog(" *** dealPushUnRegi -lastChannel for unregi = " + lastChannel);
            if (isConfigPlatform(supportChannels, PUSH_PLATFORM_XIAOMI) && lastChannel == PUSH_PLATFORM_XIAOMI) {
                try {
                    // XiaoMi
                    writeDebugFileLog(" MiPushUtil.unregisterMiPush.");
                    MiPushClient.unregisterPush(app);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_HUAWEI) && lastChannel == PUSH_PLATFORM_HUAWEI) {
                HuaweiPushUtil hwUtil = HuaweiPushUtil.getInstance();
                hwUtil.switchPush(false);

            } else if (isConfigPlatform(supportChannels, PUSH_PLATFORM_OPPO) && lastChannel == PUSH_PLATFORM_OPPO) {
                PushHelper.unregisterOppoPush();
            }


            if (isRetry) {
                PushCommUtil.sendPushRegiInfo(app, (short) lastChannel, "");
            }

        } catch(Exception ex) {

        }

    }

    @Override
    public Initializer attach(Context context, ModuleHub moduleHub) {
    	// Ignores the given context and initialises the vendor SDKs with the application from
    	// WindApp.
    	doPushInit(getContext());
        return this;
    }

    @Override
    public List<Class<? extends Initializer>> dependencies() {
        // Returns a new list holding SkyInit as the one dependency.
        List<Class<? extends Initializer>> d = new ArrayList<>();
        d.add(SkyInit.class);
        return d;
    }
    
    @Override
    public void onCreate() {
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTerminate() {
    }


    /**
     * Both accessors read WindApp statics and return whatever WindApp holds at the time of the
     * call.
     */
    public static ModuleHub getConfig() {
        return WindApp.getModuleHub();
    }

    public static Application getContext() {
        return WindApp.getApplication();
    }
}
