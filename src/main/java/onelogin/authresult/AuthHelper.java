package onelogin.authresult;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.geetest.onelogin.OneLoginHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.callback3.ResultCallback;
import app.sky.login.site.SiteManager;
import login.host.LoginHost;

/**
 * Wraps GeeTest OneLogin for the one-key (carrier) login: asks the SDK for the login token and hands
 * the token with the SDK's other answers (process_id, app_id...) to the callback as a HashMap, or an
 * error through the onelogin.authresult runnables. The SDK's privacy box follows the user's consent to
 * the same privacy agreement at start.
 */
public final class AuthHelper {
    public static final AuthHelper instance = new AuthHelper();

    /** Carrier login needs a ready SIM card. */
    public static final class State {
        public boolean isAvailable() {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
    }

    public final State state = new State();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PrivacyCheckImpl privacyCheck = new PrivacyCheckImpl(this);
    private ProgressDialog loading;

    public boolean isSupported() {
        return state.isAvailable() && OneLoginHelper.with().isInitSuccess();
    }

    /** Shows the loading dialog over the host and asks for the token, retrying up to retryCount times. */
    public void startAuth(LoginHost host, ResultCallback callback, int retryCount) {
        dismissLoading();
        loading = ProgressDialog.show(host.getHostActivity(), null, null, true, false);
        int agreed = PreferenceManager.getDefaultSharedPreferences(Utils.getApp())
                .getInt(SiteManager.currentTag + "_IS_AGREE_PROTOCOL_KEY", 0);
        OneLoginHelper.with().setPrivacyChecked(agreed == 2);
        if (!privacyCheck.isChecked()) {
            privacyCheck.bindItem(null);
        }
        requestAuth(host, callback, retryCount);
    }

    public void requestAuth(LoginHost host, ResultCallback callback, int retryCount) {
        if (!OneLoginHelper.with().isPreGetTokenResultValidate() && retryCount > 0) {
            // the SDK is still pre-fetching its token: ask again a little later
            main.postDelayed(new RetryRunnable(this, host, callback, retryCount), 500L);
            return;
        }
        OneLoginHelper.with().requestToken(result -> onTokenResult(result, callback));
    }

    @SuppressWarnings("unchecked")
    private void onTokenResult(JSONObject result, ResultCallback callback) {
        dismissLoading();
        try {
            if (result.getInt("status") != 200) {
                String errorCode = result.optString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    main.post(new MissingErrorCodeRunnable(callback));
                } else if (Integer.parseInt(errorCode) == 0) {
                    main.post(new ErrorCodeZeroRunnable(callback));
                } else {
                    main.post(new CodeReportRunnable(callback, Integer.parseInt(errorCode)));
                }
                return;
            }
            if (TextUtils.isEmpty(result.optString("token"))) {
                main.post(new TokenEmptyRunnable(callback));
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, result.getString(key));
            }
            callback.call(map);
        } catch (Exception e) {
            main.post(new ParseFailureRunnable(callback, e));
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
