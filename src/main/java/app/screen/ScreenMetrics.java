/*
 * Works out screen size in pixels and dp for a Context and caches it in screenCache, keyed by the
 * context's toString. updateDensity sets the shared density and then calls resolveScreenSize. For
 * the Application, resolveScreenSize prefers the max bounds parsed from the configuration text,
 * then a reoriented cached size, then window metrics. For other contexts it uses the configuration
 * dp and may refresh the Application's entry. getScreenSize returns a cached entry or computes
 * one.
 */
package app.screen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.log.log1.Logger;

import java.util.HashMap;
import java.util.Map;

import app.base.WindApp;
import app.base.activity.AppLifecycleManager;
import app.text.StringUtils;
import kotlin.ExceptionsKt;
import kotlin.Pair;

public class ScreenMetrics {
    /**
     *  Not recommended. Use {@link #getScreenSize(Context)}
     */
    @Deprecated
    public static int screenWidthPx;
    /**
     *  Not recommended. Use {@link #getScreenSize(Context)}
     */
    @Deprecated
    public static int screenHeightPx;
    /**
     * Overwritten by each updateDensity call, so it holds the density of the context resolved most
     * recently.
     */
    public static float density;
    public static int screenWidthDp;
    public static int screenHeightDp;
    /**
     * Keyed by Context.toString(); the shown code adds and replaces entries but never removes
     * them.
     */
    public static final Map<String, DpSize> screenCache = new HashMap<>();

    public static final class DpSize {
        public int pixelHeight;
        public int pixelWidth;
        public int heightDp;
        public int widthDp;

        public DpSize(int pixelWidth, int pixelHeight, int widthDp, int heightDp) {
            this.pixelWidth = pixelWidth;
            this.pixelHeight = pixelHeight;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
        }
    }

    static {
        // Runs at class load, so density and the Application's cached entry exist before the first
        // lookup.
        updateDensity(WindApp.getApplication());
    }

    /**
     * The Application branch avoids the configuration's dp values where it can and computes its
     * own size; any other context is taken straight from its configuration.
     */
    public static DpSize resolveScreenSize(Context context, @NonNull Configuration configuration, float density) {
        DpSize dpSize;
        if (context instanceof Application) {
            DpSize cached = screenCache.get(context.toString());
            Pair pair;
            try {
                // Reads the max bounds rectangle from the configuration's string form
                String configString = configuration.toString();
                // The offset 16 is the length of the marker. With Rect(0, 0 - 1080, 2400) the
                // substring is "0, 0 - 1080, 2400", and the dash becomes a comma so the split
                // gives four numbers.
                if (configString.contains("mMaxBounds=Rect(")) {
                    int start = configString.indexOf("mMaxBounds=Rect(") + 16;
                    String substring = configString.substring(start, configString.indexOf(")", start));
                    if (substring.contains("-")) {
                        String[] split = substring.trim().replace("-", ",").replace("(", "").split(",");
                        if (split.length == 4) {
                            int left = Integer.parseInt(split[0].trim());
                            int top = Integer.parseInt(split[1].trim());
                            int right = Integer.parseInt(split[2].trim());
                            int bottom = Integer.parseInt(split[3].trim());
                            // Width is right minus left and height is bottom minus top; the
                            // example gives 1080 by 2400.
                            pair = new Pair<>(right - left, bottom - top);
                        } else {
                            pair = null;
                        }
                    } else {
                        pair = null;
                    }
                } else {
                    pair = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.INSTANCE.log("UIScreen", StringUtils.newBuilder("getNewMaxBounds error=").append(ExceptionsKt.stackTraceToString(e)).toString());
                pair = null;
            }
            int widthPx;
            int heightPx;
            resolved: {
                if (pair != null) {
                    widthPx = (Integer) pair.getFirst();
                    heightPx = (Integer) pair.getSecond();
                } else {
                    // The cached size is skipped when it is nearly square, that is when the long
                    // side times 0.8 is below the short side; 400 by 880 dp passes, since 704 is
                    // not below 400.
                    if (cached != null && !(Math.max(cached.heightDp, cached.widthDp) * 0.8f < Math.min(cached.heightDp, cached.widthDp))) {
                        int configWidthDp = configuration.screenWidthDp;
                        int configHeightDp = configuration.screenHeightDp;
                        // The cached size is also skipped when its dp height squared is under 80%
                        // of the configuration's dp area, or when the configuration text mentions
                        // dynamic_device_characteristics.
                        if (!(cached.heightDp * cached.heightDp < configWidthDp * configHeightDp * 0.8f)
                                && !configuration.toString().contains("dynamic_device_characteristics")) {
                            int cachedArea = cached.widthDp * cached.heightDp;
                            // Landscape, or noticeably smaller than the cached size
                            if ((double) (configWidthDp * configHeightDp) / cachedArea < 0.8
                                    || configWidthDp > configHeightDp) {
                                // Landscape uses the longer cached pixel side as width. With
                                // cached pixels of 1080 by 2400 and a configuration of 914 by 387
                                // dp, the result is 2400 by 1080; otherwise the portrait order
                                // below applies.
                                widthPx = Math.max(cached.pixelWidth, cached.pixelHeight);
                                heightPx = Math.min(cached.pixelWidth, cached.pixelHeight);
                                break resolved;
                            }
                            widthPx = Math.min(cached.pixelWidth, cached.pixelHeight);
                            heightPx = Math.max(cached.pixelWidth, cached.pixelHeight);
                            break resolved;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 30) {
                        WindowMetrics currentWindowMetrics = context.getSystemService(WindowManager.class).getCurrentWindowMetrics();
                        if (WindApp.isDebug()) {
                            Logger.INSTANCE.log("UIScreen", StringUtils.newBuilder(" Application metrics.getBounds : ").append(currentWindowMetrics.getBounds()).toString());
                        }
                        widthPx = (int) (configuration.screenWidthDp * density);
                        heightPx = (int) (configuration.screenHeightDp * density);
                        int right = currentWindowMetrics.getBounds().right;
                        int bottom = currentWindowMetrics.getBounds().bottom;
                        // Window bounds replace the dp-derived size whenever their area is at
                        // least as large. At density 2.625, 411 by 842 dp gives 1078 by 2210, and
                        // bounds of 1080 by 2400 win.
                        if (widthPx * heightPx <= right * bottom) {
                            heightPx = bottom;
                            widthPx = right;
                        }
                    } else {
                        widthPx = (int) (configuration.screenWidthDp * density);
                        heightPx = (int) (configuration.screenHeightDp * density);
                    }
                }
            }
            // The dp values are derived back from pixels, so they follow whichever source was
            // chosen above.
            int widthDp = (int) (widthPx / density);
            int heightDp = (int) (heightPx / density);
            dpSize = new DpSize(widthPx, heightPx, widthDp, heightDp);
            screenCache.put(context.toString(), dpSize);
            Logger.INSTANCE.log("UIScreen", context + ": saveScreenDp screenWidthDp = " + widthDp + ",  screenHeightDp = " + heightDp);
        } else {
            // This branch also writes the deprecated static fields, so they reflect the last
            // non-Application context resolved.
            int widthPx = (int) (configuration.screenWidthDp * density);
            screenWidthPx = widthPx;
            int heightPx = (int) (configuration.screenHeightDp * density);
            screenHeightPx = heightPx;
            screenWidthDp = configuration.screenWidthDp;
            screenHeightDp = configuration.screenHeightDp;
            dpSize = new DpSize(widthPx, heightPx, screenWidthDp, screenHeightDp);
            screenCache.put(context.toString(), dpSize);
            DpSize appSize = screenCache.get(WindApp.getApplication().toString());
            if (appSize != null) {
                double appArea = appSize.pixelWidth * appSize.pixelHeight;
                // The Application entry is replaced only when this size covers at least 80% of its
                // pixel area. 1080 by 2210 against 1080 by 2400 (0.92) replaces it; 1080 by 1100
                // (0.46) does not.
                if (!(dpSize.pixelWidth * dpSize.pixelHeight / appArea < 0.8d)) {
                    screenCache.put(WindApp.getApplication().toString(), dpSize);
                }
            }
            Logger.INSTANCE.log("UIScreen", context + ": saveScreenDp screenWidthDp = " + screenWidthDp + ",  screenHeightDp = " + screenHeightDp);
        }
        return dpSize;
    }

    /**
     * A null context falls back to the current activity, then to the Application.
     */
    public static DpSize getScreenSize(@Nullable Context context) {
        if (context == null) {
            context = AppLifecycleManager.InstanceHolder.INSTANCE.getCurrentActivity();
            if (context == null) {
                context = WindApp.getApplication();
            }
        }
        // Unwrapping a ContextWrapper whose base is an Activity lets the wrapper share that
        // Activity's cache key.
        if (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                context = contextWrapper.getBaseContext();
            }
        }
        DpSize dpSize = screenCache.get(context.toString());
        if (dpSize != null) {
            return dpSize;
        }
        // A cache miss also resets the shared density from this context.
        return updateDensity(context);
    }

    /**
     * Returns 0 when the platform status_bar_height dimension cannot be found.
     */
    public static int getStatusBarHeight(Resources resources) {
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return resources.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static DpSize updateDensity(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        getStatusBarHeight(context.getResources());
        return resolveScreenSize(context, context.getResources().getConfiguration(), density);
    }
}
