// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteCipherSpec (WCDB's class loads WCDB's native
// library when built, which can't load under Robolectric). It only holds the cipher settings that
// DatabaseHelper sets; the OrmLiteSqliteOpenHelper stand-in beside it opens Android's SQLite, which
// has no encryption, so they are not applied.
package com.selmetix.db.wcdb;

public class SQLiteCipherSpec {
    public int pageSize = 1024;
    public int sqlCipherVersion;

    public SQLiteCipherSpec setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SQLiteCipherSpec setSQLCipherVersion(int version) {
        this.sqlCipherVersion = version;
        return this;
    }
}
