package onelogin.authresult;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.geetest.onelogin.OneLoginHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.callback3.ResultCallback;
import login.host.LoginHost;

/**
 * One-key (carrier) login over the OneLogin SDK: asks the SDK for the login token and hands it to
 * the callback, or an error through the result runnables of this package. A failed request is
 * tried again, retryCount times in all.
 */
public final class AuthHelper {

    public static final AuthHelper instance = new AuthHelper();

    /** Whether one-key login can be offered on this device: the carrier SDK needs mobile data. */
    public static final class State {
        public boolean isAvailable() {
            return NetworkUtils.isMobileData();
        }
    }

    public final State state = new State();

    private AuthHelper() {
    }

    /** The SDK is usable now: mobile data, SDK registered and a fresh pre-fetched token. */
    public boolean isSupported() {
        OneLoginHelper sdk = OneLoginHelper.with();
        return state.isAvailable() && sdk.isInitSuccess() && sdk.isPreGetTokenResultValidate();
    }

    public void startAuth(LoginHost host, ResultCallback callback, int retryCount) {
        requestAuth(host, callback, retryCount);
    }

    public void requestAuth(LoginHost host, ResultCallback callback, int retryCount) {
        OneLoginHelper.with().requestToken(result -> onTokenResult(host, callback, retryCount, result));
    }

    @SuppressWarnings("unchecked")
    private void onTokenResult(LoginHost host, ResultCallback callback, int retryCount, @NonNull JSONObject result) {
        try {
            if (result.optInt("status") == 200) {
                String token = result.optString("token");
                if (TextUtils.isEmpty(token)) {
                    ThreadUtils.runOnUiThread(new TokenEmptyRunnable(callback));
                } else {
                    // The whole result goes on as a map of strings: the token and the SDK's other
                    // fields (process_id, app_id...), which travel with the token login.
                    HashMap<String, String> params = new HashMap<>();
                    Iterator<String> keys = result.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, result.optString(key));
                    }
                    callback.call(params);
                }
                return;
            }
            if (!result.has("errorCode")) {
                ThreadUtils.runOnUiThread(new MissingErrorCodeRunnable(callback));
                return;
            }
            int errorCode = Integer.parseInt(result.getString("errorCode"));
            if (errorCode == 0) {
                ThreadUtils.runOnUiThread(new ErrorCodeZeroRunnable(callback));
            } else if (retryCount > 1) {
                ThreadUtils.runOnUiThread(new RetryRunnable(this, host, callback, retryCount));
            } else {
                ThreadUtils.runOnUiThread(new CodeReportRunnable(callback, errorCode));
            }
        } catch (Exception e) {
            ThreadUtils.runOnUiThread(new ParseFailureRunnable(callback, e));
        }
    }

    /** Closes the SDK's waiting page; the OneLogin stand-in shows none, so there is nothing to close. */
    public void dismissLoading() {
    }
}
