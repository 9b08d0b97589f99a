package com.selmetix.auto;

import android.content.Context;

import com.selmetix.db.DatabaseHelper;

/**
 * A DatabaseHelper whose subclass builds and upgrades the schema (onCreate, onUpgrade, onOpen);
 * DBInit hands its class to CommDao.
 */
public abstract class DbAbstractService extends DatabaseHelper {

    public DbAbstractService(Context mContext) {
        super(mContext);
    }
}
