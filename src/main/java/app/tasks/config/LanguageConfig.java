package app.tasks.config;

import app.screen.DeviceInfo;

import wind.push.PushInit;

/**
 * The app's push constants, as InitConfig.getDeviceInfo hands them to the push library: the vendor
 * channels it supports (getSizes), the fallback channel (getCode), the MiPush app id and key
 * (getLabel, getToken), the OPPO app key and secret (getId, getKey), whether pushes are shown with
 * high priority (isActive) and the app's id at the push server (getFlags). The vendor keys are
 * placeholders to be replaced with the product's own.
 */
public class LanguageConfig implements DeviceInfo {
    private static final LanguageConfig INSTANCE = new LanguageConfig();

    public static LanguageConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId() {
        return "YOUR_OPPO_APP_KEY";
    }

    @Override
    public String getLabel() {
        return "YOUR_MIPUSH_APP_ID";
    }

    /** Devices of no supported vendor fall back to Getui. */
    @Override
    public int getCode() {
        return PushInit.PUSH_PLATFORM_GETUI;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String getToken() {
        return "YOUR_MIPUSH_APP_KEY";
    }

    @Override
    public int[] getSizes() {
        return new int[]{PushInit.PUSH_PLATFORM_HONOR, PushInit.PUSH_PLATFORM_XIAOMI, PushInit.PUSH_PLATFORM_HUAWEI,
                PushInit.PUSH_PLATFORM_OPPO, PushInit.PUSH_PLATFORM_VIVO, PushInit.PUSH_PLATFORM_GETUI};
    }

    @Override
    public String getKey() {
        return "YOUR_OPPO_APP_SECRET";
    }

    /** Placeholder: the product's app id at the push server. */
    @Override
    public short getFlags() {
        return 0;
    }
}
