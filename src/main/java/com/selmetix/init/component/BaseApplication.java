/*
 * Publishes the running Application and its base context as statics, set during attachBaseContext.
 */
package com.selmetix.init.component;

import android.app.Application;
import android.content.Context;

/**
 * app base 封装
 */
public class BaseApplication extends Application {
    /**
     * @deprecated app内不要使用
     */
    @Deprecated
    public static Context baseContext;
    public static BaseApplication instance;

    /**
     * rewrite 时要调用下面代码，否则instance 获取不到
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        baseContext = base;
        // Both stay null until the framework calls attachBaseContext, which comes before onCreate.
        instance = this;
    }
}
