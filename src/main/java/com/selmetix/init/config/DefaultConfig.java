/*
 * Overrides BaseConfig's values with fixed strings, none derived from the context passed in.
 */
package com.selmetix.init.config;

import android.content.Context;

public class DefaultConfig extends BaseConfig {

    public DefaultConfig(Context context) {
        super(context);
    }

    @Override
    public String getAppName() {
        return "S12";
    }

    @Override
    public String getLocale() {
        return "WFT.M_Android";
    }

    @Override
    public String getSign() {
        return "SID#XXXXXXXX";
    }

    @Override
    public String getKeyAt(int index) {
        return "S12";
    }

}
