// Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher for Android is not served here and its
// native library would not load under Robolectric). MigrationDB reads rows through it with
// android.database.Cursor's members and FIELD_TYPE_* constants, which it inherits.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
