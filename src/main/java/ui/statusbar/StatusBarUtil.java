/*
 * Controls how the status bar looks. setStatusBarDarkMode first picks a strategy code (1 MIUI
 * extra flags by reflection, 2 Flyme LayoutParams flags by reflection, 3 standard system UI flags,
 * 4 nothing), then applies it in one switch; darkmode true asks for dark icons on a light bar.
 * setStatusBarTransparent lets content draw under a clear status bar and sets a white navigation
 * bar.
 */
package ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import app.login.util.LogUtil;

public class StatusBarUtil {

    //按厂商系统设置状态栏字体及图标颜色：1 MIUI，2 Flyme，3 系统 API，4 不处理
    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {

        // Stays 4 when no check matches or one throws first; for example, a device that is neither
        // MIUI nor Flyme and runs below API 23 ends at 4.
        int type = 4;
        try {

            // When LogUtil.isMiui() is true the standard path 3 is chosen and the build.prop check
            // is skipped.
            if (LogUtil.isMiui()) {

                type = 3;
            } else {

                // MIUI：build.prop 中 ro.miui.ui.version.code >= 4
                boolean isMiui;
                try {

                    Properties properties = new Properties();
                    // Any exception, from reading the file or from a non-numeric code, counts as
                    // not MIUI; for example, code "6" passes, while "3" or a missing property does
                    // not.
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                    String versionCode = properties.getProperty("ro.miui.ui.version.code", null);
                    isMiui = versionCode != null && Integer.parseInt(versionCode) >= 4;
                } catch (Exception e) {

                    isMiui = false;
                }

                if (isMiui) {

                    type = 1;
                } else {

                    // Flyme 4 及以上
                    boolean isFlyme = false;
                    String display = Build.DISPLAY;
                    if (!TextUtils.isEmpty(display) && display.contains("Flyme")) {

                        for (String part : display.split(" ")) {

                            if (part.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {

                                isFlyme = true;
                                break;
                            }
                        }
                    }

                    if (isFlyme) {

                        type = 2;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Reached only on API 23+, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists;
                        // older devices keep type 4.
                        type = 3;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {

            case 1:

                // MIUI 修改状态栏字体颜色
                Window window = activity.getWindow();
                if (window != null) {

                    Class<? extends Window> clazz = window.getClass();
                    try {

                        int darkModeFlag;

                        // Where this class does not exist, Class.forName throws and the catch
                        // below turns the whole case into a no-op.
                        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");

                        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

                        darkModeFlag = field.getInt(layoutParams);

                        // Looked up on the window's runtime class, so it resolves only where that
                        // implementation declares setExtraFlags.
                        Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                        if (darkmode) {

                            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                        } else {

                            extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                        }

                        // setSystemUiVisibility replaces the whole flag set, so the dark branch
                        // drops any flags set earlier on the decor view.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && LogUtil.isMiui()) {

                            if (darkmode) {

                                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            } else {

                                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
                break;

            case 2:

                // Meizu 修改状态栏字体及图标颜色
                try {

                    // Reads the window attributes, flips one bit in meizuFlags, then passes them
                    // back with setAttributes so the window applies the change; missing fields
                    // throw and are ignored.
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // getInt(null) works because the flag is static; meizuFlags is an instance
                    // field read from lp.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (darkmode) {

                        // For example, bit 0x200 on value 0x010 gives 0x210 for dark and 0x010 for
                        // light; other bits are kept.
                        value |= bit;
                    } else {

                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    activity.getWindow().setAttributes(lp);
                } catch (Exception ignored) {

                }
                break;

            case 3:

                View decor = activity.getWindow().getDecorView();

                if (darkmode) {

                    // Also sets the light navigation bar flag, so navigation icons turn dark too
                    // where the system supports it.
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {

                    // Leaves out both light flags, which clears them because the whole value is
                    // replaced, so the icons go back to light.
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                break;

            // Type 4 leaves the status bar untouched.
            default:

                break;
        }
    }

    /**
     * 修改状态栏为全透明
     *
     * @param window
     */
    public static void setStatusBarTransparent(@NonNull Window window) {

        //设置透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and translucent status off,
        // which is why translucent status is cleared just before.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Existing bits are OR-ed into rather than replaced, so flags set by setStatusBarDarkMode
        // survive while content lays out under the bar.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        window.getDecorView().setSystemUiVisibility(systemUiVisibility);

        window.setStatusBarColor(Color.TRANSPARENT);

        window.setNavigationBarColor(Color.WHITE);
    }
}
