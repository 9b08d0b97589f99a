/*
 * Android DatabaseErrorHandler whose corruption callback only reads DatabaseHelper.DB_NAME into a
 * local and returns, leaving the database file in place.
 */
package app.db2;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import com.selmetix.db.DatabaseHelper;

public final class CorruptionLogHandler implements DatabaseErrorHandler
{
    public static final CorruptionLogHandler instance = new CorruptionLogHandler();

    public final void onCorruption(SQLiteDatabase database)
    {
        String tag = com.selmetix.db.DatabaseHelper.DB_NAME;
    }
}
