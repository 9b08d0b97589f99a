package standin.onekey;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the one-key (carrier) login check behind the Sky login (1005/626, login type 2): the
 * real backend hands the OneLogin token to the carrier, which answers the phone number of the SIM
 * that asked for it. Here a token is good when the OneLogin SDK issued it for this app's id
 * ("onelogin-<appId>-<uuid>") and is used once; the line behind it is this machine's carrier line
 * (sky.standin.onekey.phone), which belongs to the Sky stand-in's account.
 */
public class OneKeyStandIn {
    public final String appId = System.getProperty("sky.standin.onekey.appId", "YOUR_ONE_KEY_APP_ID");
    public final String phone = System.getProperty("sky.standin.onekey.phone", "13800138000");
    private final Set<String> used = ConcurrentHashMap.newKeySet();

    /** The phone number behind a one-key token, or null when the token is not good (or used before). */
    public String phoneFor(String token) {
        return token != null && token.matches("onelogin-" + java.util.regex.Pattern.quote(appId) + "-[0-9a-f-]{36}")
                && used.add(token) ? phone : null;
    }
}
