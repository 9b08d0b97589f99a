/*
 * WCDB DatabaseErrorHandler, shared through instance, whose onCorruption does nothing and leaves
 * the corrupted database as it is.
 */
package app.db2;

import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;

public final class NoopErrorHandler implements DatabaseErrorHandler
{
    public static final NoopErrorHandler instance = new NoopErrorHandler();

    public final void onCorruption(SQLiteDatabase database)
    {
    }
}
