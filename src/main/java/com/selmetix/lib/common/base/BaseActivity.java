/*
 * Base activity that gives each screen a loading view model, applies the app's chosen locale to
 * its context, and sends touches, activity results and permission results to shared singletons
 * before normal handling. Subclasses supply the view model through createViewModel, which onCreate
 * calls right after super.onCreate. Its liveData is then observed by a LoadingObserver bound to
 * this activity, and onStop dismisses the loading dialog on the UI thread. isValid answers the
 * Validator interface through Gate.allow.
 */
package com.selmetix.lib.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.lib.pui.dialog.PLoadingDialog;

import app.base.activity.TouchDispatcher;
import app.callback5.ActivityResultHelper;
import app.config.LocaleUtils;
import app.res2.R;
import app.ui.ConfigThemeWrapper;
import app.ui.DismissLoadingDialog;
import app.ui.LoadingObserver;
import app.ui.LoadingViewModel;
import app.core.util.permission.PermissionDispatcher;
import app.core.util.permission.PermissionHelper;
import app.widget.Gate;
import app.widget.Validator;
import app.debug.DebugFlags;

import java.util.Locale;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public abstract class BaseActivity<T extends LoadingViewModel> extends SwipeBackActivity implements Validator {

    public PLoadingDialog loadingDialog;
    public T viewModel;
    /**
     * Static, so it is shared by every activity. While it is false, which is its default until
     * something sets it, every onCreate switches the debug flag off.
     */
    public static boolean isFirstLaunch;

    public BaseActivity() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Called once per onCreate, after super.onCreate. It must return a non-null model with
     * non-null liveData, because onCreate observes that field straight away.
     */
    public abstract T createViewModel();

    @Override
    public void attachBaseContext(Context base) {
        // A null locale means the app follows the system locale, and the base context is attached
        // unchanged.
        Locale appLocale = LocaleUtils.getAppLocale();
        if (appLocale == null) {
            super.attachBaseContext(base);
        } else {
            Configuration configuration = base.getResources().getConfiguration();
            Context resultContext;
            // From API 24 the locale is also set as a one-entry LocaleList and made the process
            // default, so LocaleList.getDefault reports the app locale. Older releases only
            // support the single-locale setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(appLocale);
                LocaleList localeList = new LocaleList(appLocale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                resultContext = base.createConfigurationContext(configuration);
            } else {
                configuration.setLocale(appLocale);
                resultContext = base.createConfigurationContext(configuration);
            }
            // Only the locale branch wraps the context with the fixed activity theme and the same
            // configuration. The null-locale path keeps the plain base context.
            resultContext = new ConfigThemeWrapper(resultContext, R.style.default_h5_activityTheme,
                    configuration);
            super.attachBaseContext(resultContext);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the shared dispatcher first. The normal dispatch then runs and its
        // return value is passed back unchanged.
        TouchDispatcher.INSTANCE.dispatchTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The helper gets the first chance at the result. If it returns true, the result counts as
        // consumed and super never sees it.
        if (!ActivityResultHelper.getInstance().onActivityResult2(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both the platform and the support no-title requests are made before super.onCreate,
        // because window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        // The observer is tied to this activity's lifecycle, so loading-state updates reach it
        // only while the activity is active.
        viewModel.liveData.observe(this, new LoadingObserver(this));
        if (!isFirstLaunch) {
            DebugFlags.setDebug(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Apps targeting below API 23 get grant results rewritten from live checks: 0 if held, -1
        // if not. For example, with target 22 and a held CAMERA permission, grantResults[0]
        // becomes 0. This assumes grantResults is at least as long as permissions.
        int targetSdk = PermissionHelper.getTargetSdkVersion(this);
        if (targetSdk < Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                boolean hasPermission = PermissionHelper.hasPermission(this, permissions[i]);
                grantResults[i] = hasPermission ? 0 : -1;
            }
        }
        // The dispatcher sees the possibly rewritten results before super does.
        PermissionDispatcher.getInstance().dispatchResult(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissal goes through runOnUiThread, so it runs at once when onStop is already on the
        // main thread.
        this.runOnUiThread(new DismissLoadingDialog(this));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Any exception from launching is caught and printed, so the caller gets no failure signal
        // and nothing is started.
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        return Gate.allow(this);
    }
}
