/*
 * Fills a PhoneLoginMeta for a type-5 speed login, using the visa number as the phone and the visa
 * type as the password.
 */
package app.sky2;

import app.callback3.Consumer;

import sky.login.meta.PhoneLoginMeta;
import sky.login.meta.VisaLoginMeta;

public final class SpeedLoginFiller implements Consumer {
    public final VisaLoginMeta info;

    @Override // app.callback3.Consumer
    public final void accept(Object obj) {
        VisaLoginMeta info = this.info;
        // The argument must be a PhoneLoginMeta, otherwise ClassCastException is thrown before any
        // setter runs.
        PhoneLoginMeta meta = (PhoneLoginMeta) obj;
        meta.setLoginType(5);
        meta.setSpeedLogin(true);
        meta.setPhone(info.getVisaNumber());
        meta.setPassword(info.getVisaType());
    }

    public SpeedLoginFiller(VisaLoginMeta visaLoginMeta) {
        this.info = visaLoginMeta;
    }
}
