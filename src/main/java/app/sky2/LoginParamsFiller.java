/*
 * Fills a PhoneLoginMeta for a type-5 login that is not a speed login, using a stored user name
 * and token; SpeedLoginFiller is the variant that takes its values from a VisaLoginMeta.
 */
package app.sky2;

import app.callback3.Consumer;

import sky.login.meta.PhoneLoginMeta;

public final class LoginParamsFiller implements Consumer {
    public final boolean enabled;
    public final String userName;
    public final String token;

    @Override // app.callback3.Consumer
    public final void accept(Object obj) {
        String userName = this.userName;
        String token = this.token;
        // The argument must be a PhoneLoginMeta; anything else fails here with ClassCastException
        // before any field is set.
        PhoneLoginMeta meta = (PhoneLoginMeta) obj;
        meta.setLoginType(5);
        meta.setSpeedLogin(false);
        meta.setPhone(userName);
        meta.setPassword(token);
    }

    public LoginParamsFiller(boolean enabled, String userName, String token) {
        this.enabled = enabled;
        this.userName = userName;
        this.token = token;
    }
}
