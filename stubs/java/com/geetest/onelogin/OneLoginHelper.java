// Stand-in for GeeTest OneLogin's OneLoginHelper (the one-key carrier login SDK: not served here, and
// a sign-in service). Written from the app's calls: with(), register(appId), isInitSuccess(),
// isPreGetTokenResultValidate(), isPrivacyChecked(). register() starts the SDK and, off the calling
// thread, pre-fetches a token from the stand-in carrier (no network; a token lives two minutes).
// requestToken() (for the missing AuthHelper, which wraps this SDK) hands the token, or an error
// code, back to a listener the way the SDK's listener would: a JSON result on the main thread.
package com.geetest.onelogin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class OneLoginHelper {
    /** Result listener for requestToken: gets {"status":200,"token",...} or {"status":500,"errorCode",...}. */
    public interface OneLoginListener {
        void onResult(JSONObject result);
    }

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private static final long TOKEN_LIFETIME_MS = 2 * 60 * 1000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String appId;
    private volatile boolean initSuccess;
    private volatile String preToken;
    private volatile long preTokenTime;
    private volatile boolean privacyChecked;

    private OneLoginHelper() {
    }

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public void register(String appId) {
        this.appId = appId;
        this.initSuccess = !TextUtils.isEmpty(appId);
        if (initSuccess) {
            new Thread(this::preGetToken, "OneLogin-preGetToken").start();
        }
    }

    private synchronized void preGetToken() {
        preToken = "onelogin-" + appId + "-" + UUID.randomUUID();
        preTokenTime = System.currentTimeMillis();
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean isPreGetTokenResultValidate() {
        return preToken != null && System.currentTimeMillis() - preTokenTime < TOKEN_LIFETIME_MS;
    }

    public boolean isPrivacyChecked() {
        return privacyChecked;
    }

    /** The user ticked (or cleared) the privacy box of the authorisation page. */
    public void setPrivacyChecked(boolean checked) {
        privacyChecked = checked;
    }

    /** Asks for the login token; the answer reaches the listener on the main thread. */
    public void requestToken(OneLoginListener listener) {
        new Thread(() -> {
            JSONObject result = new JSONObject();
            try {
                if (!initSuccess) {
                    result.put("status", 500).put("errorCode", "-1").put("msg", "not registered");
                } else if (!privacyChecked) {
                    result.put("status", 500).put("errorCode", "-2").put("msg", "privacy not checked");
                } else {
                    if (!isPreGetTokenResultValidate()) {
                        preGetToken();
                    }
                    String token = preToken;
                    preToken = null;
                    result.put("status", 200).put("errorCode", "0").put("token", token)
                            .put("process_id", UUID.randomUUID().toString()).put("app_id", appId);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> listener.onResult(result));
        }, "OneLogin-requestToken").start();
    }
}
