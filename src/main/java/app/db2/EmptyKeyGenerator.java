/*
 * Shared IKeyGenerator whose generateKey reads DatabaseHelper.DB_NAME into a local and returns an
 * empty string on every call.
 */
package app.db2;

import com.selmetix.db.DatabaseHelper;
import com.selmetix.db.IKeyGenerator;

public final class EmptyKeyGenerator implements IKeyGenerator
{
    public static final EmptyKeyGenerator instance = new EmptyKeyGenerator();

    public final String generateKey()
    {
        String tag = com.selmetix.db.DatabaseHelper.DB_NAME;
        return "";
    }
}
