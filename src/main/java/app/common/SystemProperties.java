package app.common;

import com.blankj.utilcode.util.RomUtils;

/**
 * The device's ROM as the reports name it: osName is the ROM's name, value the text that the
 * security report appends to its build details.
 */
public final class SystemProperties {
    private static volatile SystemProperties instance;

    public final String osName;
    public final String value;

    private SystemProperties() {
        RomUtils.RomInfo rom = RomUtils.getRomInfo();
        osName = rom.getName();
        value = ",ROM:" + rom.getName() + "_" + rom.getVersion();
    }

    public static SystemProperties getInstance() {
        if (instance == null) {
            synchronized (SystemProperties.class) {
                if (instance == null) instance = new SystemProperties();
            }
        }
        return instance;
    }
}
