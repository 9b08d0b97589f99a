/*
 * Builds and uploads the push-registration request that links a device, a push platform and its
 * token to the signed-in account. sendPushRegiInfo filters each call first. It checks the
 * notification status and the token, then reads a stored JSON record of the last registration to
 * drop repeats, and saves a new record. Only then does it call buildPushRegiParamsWithFlag and
 * pass the result to the cloud push DAO. The builder derives a device id from Build fields and the
 * serial, and adds account, OS, notification and platform details. The static lastUploadTime is
 * shared by all calls in the process, and the 500 ms repeat check compares against it.
 */
package push.vendor;

import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.SPUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.protocol.processor.InterfaceFactory;

import app.helper.ActivityHelper;
import app.sky.util.JsonUtils;
import app.sky2.ValueHolder;
import app.util2.PrefsHelper;
import app.util2.SystemPropertyReader;

import java.lang.reflect.Field;
import java.util.UUID;

import wind.push.PushInit;
import wind.push.net.CloudPushImpl;
import wind.push.net.ICloudPushDao;
import wind.push.net.PushRegisterReq;
import wind.push.obj.RegiTokenInfo;

public class PushCommUtil {

    /**
     * Preference key of the JSON-serialized RegiTokenInfo for the last accepted registration;
     * sendPushRegiInfo reads it to filter repeats and rewrites it before an upload.
     */
    private static final String KEY_PUSH_TOKEN_REGISTER_INFO = "key_push_token_register_info";

    /**
     * Milliseconds of the last record saved by sendPushRegiInfo in this process; while it is still
     * 0, the 500 ms check falls back to the stored record's time point.
     */
    public static long lastUploadTime = 0;

    /**
     * Same as buildPushRegiParamsWithFlag, with the flag read from the config's device info; if
     * that lookup throws, the flag stays true.
     */
    public static PushRegisterReq buildPushRegiParams(final short platformKey, final String regiID) {
        boolean notifyCfg = true;
        try{
            notifyCfg = PushInit.getConfig().getDeviceInfo().isActive();
        }catch (Exception e){
        }
        return buildPushRegiParamsWithFlag(platformKey, regiID, notifyCfg);
    }

    /* full method to build the registerInfo data object, null when there is no account */
    public static PushRegisterReq buildPushRegiParamsWithFlag(final short platformKey, final String regiID, boolean notifyCfg){
        // Fields are filled in order, so the device id and appId are set before the account check.
        // sendPushRegiInfo tests the result for null before uploading.
        PushInit.writeDebugFileLog(" PushCommUtil.buildPushRegiParams() platform - " + platformKey);

        PushRegisterReq req = new PushRegisterReq();

        StringBuilder sb = new StringBuilder();
        // Nine-digit fingerprint: "35" followed by the length mod 10 of each of seven Build
        // fields. A BRAND of length 6 adds the digit 6, and a MODEL of length 12 adds 2. Its
        // String hash becomes the UUID's high half.
        StringBuilder serial_num = new StringBuilder("35");
        serial_num.append(Build.BOARD.length() % 10) //主板
                .append(Build.BRAND.length() % 10)    //android系统定制商
                .append(Build.CPU_ABI.length() % 10)  //cpu指令集
                .append(Build.DEVICE.length() % 10)  //设备参数
                .append(Build.MANUFACTURER.length() % 10)  //硬件制造商
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10);
        String deviceUuid;
        String serial = "";
        try{
            // The serial comes from Build.SERIAL, then from the same field by reflection when that
            // is empty, then from Build.getSerial() on API 26+ when it reads "unknown". Its hash
            // forms the UUID's low half.
            serial = Build.SERIAL;
            if (TextUtils.isEmpty(serial)){
                Class<?> c = Class.forName("android.os.Build");
                Field field = c.getField("SERIAL");
                serial = field.get(null).toString();
            }
            if ("unknown".equalsIgnoreCase(serial) && VERSION.SDK_INT >= VERSION_CODES.O){
                serial = Build.getSerial();
            }
            deviceUuid = new UUID(serial_num.toString().hashCode(), serial.hashCode()).toString();
        }catch (Exception exception) {
            // Any exception above, including one from Build.getSerial(), keeps the fingerprint
            // half and uses a fixed low half, so the id still varies with the Build fields.
            deviceUuid = new UUID(serial_num.toString().hashCode(), -905839116).toString();
        }
        // The value sent as iMEI is the UUID, "#" and the platform key, e.g. "<uuid>#5" for key 5,
        // so one device gets a different id on each platform.
        req.iMEI = sb.append(deviceUuid).append("#").append(platformKey).toString();
        req.appId = PushInit.getConfig().getDeviceInfo().getFlags();
        req.edition = 0x00;
        int acId = 0;
        try{
            // A missing auth object throws here and is caught, leaving acId at 0.
            acId = SkyProcessor.Holder.INSTANCE.getAuthData().AccountID;
        }catch (Exception e){
            e.printStackTrace();
        }
        req.crmUserId = acId;
        if (acId == 0){
            return null;
        }

        req.version = PushInit.getConfig().getVersion();
        req.Platform = platformKey;

        String versionInfo = "unknow";
        try{
            // OS version is the lower-cased manufacturer, "_" and the release. "ABC" with release
            // "13" gives "abc_13", an empty manufacturer gives "android_13", and a failure leaves
            // "unknow".
            String brand = Build.MANUFACTURER;
            if (TextUtils.isEmpty(brand)){
                brand = "android" + "_";
            }else{
                brand = brand.toLowerCase() + "_";
            }
            versionInfo = brand + VERSION.RELEASE;
        }catch (Exception e){
            e.printStackTrace();
        }
        req.oSVersion = versionInfo;

        String loginName = req.crmUserId + "";
        // Each branch replaces the account-id default. A non-empty login name is used as is,
        // except that one starting "SJZC_" becomes "SJZC_" plus the account id (42 gives
        // "SJZC_42"). Missing auth data or an empty name gives "No_Name".
        if (SkyProcessor.Holder.INSTANCE.getAuthData() != null){
            if (!TextUtils.isEmpty(SkyProcessor.Holder.INSTANCE.getAuthData().loginName)){
                loginName = SkyProcessor.Holder.INSTANCE.getAuthData().loginName;
                if (loginName.startsWith("SJZC_")){
                    loginName = "SJZC_" + acId;
                }
            }else{
                loginName = "No_Name";
            }
        }else{
            loginName = "No_Name";
        }
        req.loginName = loginName;

        // Same status value that sendPushRegiInfo computes from the same flag, stores and
        // compares.
        int pushFlagNew = PushUtils.getNotificationStatus(notifyCfg);
        req.switch2 = pushFlagNew;

        // field is "" when the system allows notifications and "Disable" otherwise; a failed query
        // counts as disabled.
        boolean canNotify = false;
        try {
            NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(ActivityHelper.getApp());
            canNotify = notificationCompat.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.field = (canNotify ? "" : "Disable");

        req.deviceToken = regiID;
        req.bDChannelId = "";

        // edition stays 0 unless the platform is Honor (2), or Huawei with an EMUI property and
        // HMS version code that isSupported accepts (3). For Huawei, bDUserId holds both values
        // joined by "#"; platforms other than Honor and Huawei get "".
        if (platformKey == PushInit.PUSH_PLATFORM_HONOR){
            req.edition = 0x02;
        }else if (platformKey == PushInit.PUSH_PLATFORM_HUAWEI){
            String emui = SystemPropertyReader.getSystemProperty("ro.build.version.emui");
            int vers = HuaweiPushUtil.getHwidVersionCode();
            PushInit.writeDebugFileLog(" ##### EMUI ##### " + emui + ", HMS verCode = " + vers);
            if (HuaweiPushUtil.isSupported(emui, vers)){
                req.edition = 0x03;
            }

            req.bDUserId = emui + "#" + vers;
        }else{
            req.bDUserId = "";
        }

        return req;
    }


    /* get account id */
    public static String getAccountId(){
        // Gives the account id as text when it is positive, otherwise "def_acc", including when
        // auth data is missing. This string is stored in the registration record and compared with
        // it to spot repeats.
        String accountID = "def_acc";
        try{
            int acId = 0;
            try{
                acId = SkyProcessor.Holder.INSTANCE.getAuthData().AccountID;
            }catch (Exception e){
                e.printStackTrace();
            }
            if (acId > 0){
                accountID = String.valueOf(acId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return accountID;
    }


    /**
     * Goes on when the notification status is -1 or -2, or when regiID is non-empty and the
     * platform is not Baidu; an empty token with status -1 still proceeds. A call judged a repeat
     * is dropped with no save and no upload.
     */
    public static void sendPushRegiInfo(Context context, short platformKey, String regiID){
        boolean notifyCfg = true;
        try{
            notifyCfg = PushInit.getConfig().getDeviceInfo().isActive();
        }catch (Exception e){
        }
        final int currLangFlag = PushUtils.getNotificationStatus(notifyCfg);
        final boolean emptyPushIdData = (-1 == currLangFlag || -2 == currLangFlag);
        final boolean invalidPushId_Kind1 = TextUtils.isEmpty(regiID) || (platformKey == PushInit.PUSH_PLATFORM_BAIDU);
        PushInit.writeDebugFileLog(" PushCommUtil.sendPushRegiInfoRequest() currLangFlag = " + currLangFlag
            + " emptyPushIdData = " + emptyPushIdData + " invalidPushId = " + invalidPushId_Kind1);
        if(emptyPushIdData || !invalidPushId_Kind1){
            /* filter SharedPreferences */
            boolean requestDeny = false;
            try{
                // Reads the last record from the default shared preferences; an empty value skips
                // the repeat checks.
                final String token_regiInfo = PreferenceManager
                    .getDefaultSharedPreferences(PushInit.getContext()).getString(KEY_PUSH_TOKEN_REGISTER_INFO, null);
                // a stored record without regiID skips the local save, the upload still happens
                boolean savedInfoValid = true;
                if(!TextUtils.isEmpty(token_regiInfo)){
                    final RegiTokenInfo info = JsonUtils.fromJson(token_regiInfo, RegiTokenInfo.class);
                    if (info != null && !TextUtils.isEmpty(info.getRegiID())){
                        // Debounce uses the time of the last save in this process, or the stored
                        // time point if none was made. A record saved at 1000 and a call at 1300
                        // are 300 ms apart, so the call is denied.
                        long lastUploadPoint = lastUploadTime <= 0 ? info.getTimePoint() : lastUploadTime; /* 500ms 内连续触发 - 不往服务器发 */
                        if ((System.currentTimeMillis() - lastUploadPoint) < 500){
                            PushInit.writeDebugFileLog(" ### continual token upload , ignored [platform = " + platformKey
                                + ", regiID = " + (TextUtils.isEmpty(regiID) ? "" : regiID));
                            requestDeny = true;
                        }else{
                            // Past 500 ms, a call is still denied if token, status and account
                            // string all match the record and less than 10 s have passed since its
                            // response time.
                            long uploadTimePoint = info.getRespTime();
                            final String accountInfo = info.getAccountInfo();
                            if (regiID.equals(info.getRegiID()) && currLangFlag == info.getLangFlag()
                                && accountInfo.equals(getAccountId()) && (System.currentTimeMillis() - uploadTimePoint) < (1000 * 10)/* 10s 内相同参数 - 不往服务器发 */
                            ){
                                PushInit.writeDebugFileLog(" ### multiple token upload , ignored [platform = " + platformKey
                                    + ", regiID = " + (TextUtils.isEmpty(regiID) ? "" : regiID));
                                requestDeny = true;
                            }
                        }
                    }else{
                        savedInfoValid = false;
                    }
                }
                // save data for the upload
                if(!requestDeny && savedInfoValid){
                    lastUploadTime = System.currentTimeMillis(); //update the time point for upload
                    PushInit.writeDebugFileLog(" @@@ register token info for upload a = " + platformKey
                        + " @ " + (regiID == null ? "null" : regiID) + " @ ");
                    RegiTokenInfo testInfo = new RegiTokenInfo(platformKey, regiID, null, currLangFlag);
                    testInfo.setAccountInfo(getAccountId());
                    final String saveInfo = JsonUtils.toJson(testInfo);
                    PushInit.writeDebugFileLog(" @@@ register token info for upload = " + saveInfo);
                    PrefsHelper.getInstance().putString(KEY_PUSH_TOKEN_REGISTER_INFO, saveInfo);
                }
            }catch (Exception ignored){
                ignored.printStackTrace();
            }
            // doPushRegisterInfoUpload
            if(!requestDeny){
                final PushRegisterReq registerInfo = buildPushRegiParamsWithFlag(platformKey, regiID, notifyCfg);
                PushInit.writeDebugFileLog(" PushCommUtil.doPushRegisterInfoUpload() 1 - ");
                if (registerInfo != null && SkyProcessor.Holder.INSTANCE.getAuthData() != null
                    && SkyProcessor.Holder.INSTANCE.getUserIdOrDefault() != 0xFFFFFFFF
                ){
                    PushInit.writeDebugFileLog(new StringBuilder(" PushCommUtil.doPushRegisterInfoUpload() 2 - ")
                        .append(JsonUtils.toJsonString(registerInfo)).toString());
                    final ValueHolder valueHolder = new ValueHolder("提交推送注册token信息(至ExamplePushServer)");
                    // 更新本地缓存
                    SPUtils.getInstance().put("KEY_PUSH_REGI_INFO_LAST", JsonUtils.toJsonString(registerInfo));

                    // The DAO is obtained on each call and gets a PushRegisterListener built on
                    // the same request, plus a ValueHolder labelled for this upload.
                    final ICloudPushDao iPushDao = InterfaceFactory.getInterface(ICloudPushDao.class, CloudPushImpl.class, new BaseHandle());
                    iPushDao.sendRegister(registerInfo, new PushRegisterListener(registerInfo), valueHolder);
                }
            }
        }
    }



}
