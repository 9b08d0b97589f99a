// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android is not
// served here and its native library would not load under Robolectric). It hands on to Android's
// own SQLite, so it opens unencrypted database files only: a non-empty password can't be applied and
// is refused. Written from MigrationDB's calls: openDatabase, rawQuery, the transaction calls, close.
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        if (password != null && !password.isEmpty()) {
            throw new UnsupportedOperationException("encrypted databases can't be opened by Android's SQLite");
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        android.database.Cursor c = db.rawQuery(sql, selectionArgs);
        return c == null ? null : new CursorAdapter(c);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }

    private static final class CursorAdapter extends CursorWrapper implements Cursor {
        CursorAdapter(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
