// Stand-in for the WCDB flavour of ORMLite's OrmLiteSqliteOpenHelper (an ORMLite port onto
// Tencent's WCDB that no served package has; WCDB's native SQLite can't load under Robolectric).
// It hands on to ormlite-android's OrmLiteSqliteOpenHelper over Android's own SQLite, so the
// database is not encrypted: the key and the cipher spec (SQLiteCipherSpec beside it) are taken
// and not applied. Written from DatabaseHelper's constructors; the error handler goes to Android's
// SQLite through OpenParams.
package com.selmetix.db.wcdb;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, byte[] password, SQLiteCipherSpec cipherSpec,
                                   SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseErrorHandler errorHandler) {
        super(context, databaseName, factory, databaseVersion);
        if (errorHandler != null) {
            setOpenParams(new SQLiteDatabase.OpenParams.Builder().setErrorHandler(errorHandler).build());
        }
    }

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, String password,
                                   SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }
}
