/*
 * Copies a DBHelperConfig into the static settings of DatabaseHelper and CommDao, then calls
 * CommDao.getInstance() once those are set.
 */
package com.selmetix.db;

import android.content.Context;

import androidx.annotation.NonNull;

public class DBInit {
    /**
     * @param context 上下文
     * @param dbHelperConfig DB配置，包括库名、版本、密钥等
     * */
    public static void init(@NonNull Context context, DBHelperConfig dbHelperConfig){
        DatabaseHelper.DB_NAME = dbHelperConfig.getDbName();
        DatabaseHelper.DB_VERSION = dbHelperConfig.getVersion();
        // The key is read from the config each time the generator is asked.
        DatabaseHelper.setKeyGenerator(() -> dbHelperConfig.getKey());

        CommDao.helperClass = dbHelperConfig.getClazz();
        CommDao.getInstance();
    }
}
