/*
 * Holds the fields of a login request, turns them into a JSON string with fastjson, and classifies
 * the request as a password or token login from its type code and which credentials are filled in.
 */
package app.login.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class LoginParams {

    /**
     * These are the JSON keys written by toJson, so renaming one changes the produced format.
     */
    private static final String KEY_ALGORITHM_ENABLE = "algorithmEnable";
    private static final String KEY_AUTH_TOKEN = "authToken";
    private static final String KEY_AUTH_USER_ID = "authUserId";
    private static final String KEY_KEEP_ALIVE = "keepAlive";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_OTHERS = "others";
    private static final String KEY_PWD_MD5 = "pwdMd5";
    private static final String KEY_SESSION_ID = "sessionId";

    public String authToken = "";
    public String authUserId = "";
    public boolean keepAlive = true;
    public String loginName = "";
    public int loginType = 0;

    public boolean algorithmEnable = true;

    /**
     * The map is final and filled by callers, and toJson nests it as a JSON object under "others".
     */
    public final HashMap<String, String> others = new HashMap<>();
    public String pwdMd5 = "";
    public String sessionId = "";

    /**
     * Every field is written, empty strings included, so the output always carries all nine keys.
     */
    @NonNull
    public static String toJson(@NonNull LoginParams params) {
        JSONObject json = new JSONObject();
        json.put(KEY_LOGIN_TYPE, params.loginType);
        json.put(KEY_AUTH_TOKEN, params.authToken);
        json.put(KEY_AUTH_USER_ID, params.authUserId);
        json.put(KEY_PWD_MD5, params.pwdMd5);
        json.put(KEY_LOGIN_NAME, params.loginName);
        json.put(KEY_ALGORITHM_ENABLE, params.algorithmEnable);
        json.put(KEY_KEEP_ALIVE, params.keepAlive);
        json.put(KEY_SESSION_ID, params.sessionId);
        json.put(KEY_OTHERS, params.others);
        return json.toJSONString();
    }

    public boolean isPwdLogin() {
        // This is true only for type 5 with both loginName and pwdMd5 non-empty, and
        // TextUtils.isEmpty also counts null as empty.
        return this.loginType == 5 && !TextUtils.isEmpty(this.loginName) && !TextUtils.isEmpty(this.pwdMd5);
    }

    public boolean isTokenLogin() {
        int i = this.loginType;
        // Type 5 is accepted here too, so a type-5 request with name, hash, token and user id
        // passes both checks.
        return (i == 4 || i == 3 || i == 2 || i == 20 || i == 1 || i == 5) && !TextUtils.isEmpty(this.authToken) && !TextUtils.isEmpty(this.authUserId);
    }
}
