/*
 * Opens the app's encrypted ORMLite database through the wcdb-based open helper, taking the cipher
 * key from a replaceable static key generator. Each constructor fetches the key, so
 * setKeyGenerator must run before a helper is built, and swapping the generator later affects only
 * helpers built afterwards. The one-argument constructor uses the static name, version, cipher
 * spec and corruption handler. The other constructors take the name and version from the caller.
 * isTableExists checks a model class through its ORMLite DAO.
 */
package com.selmetix.db;

import android.content.Context;

import com.selmetix.db.wcdb.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import android.database.DatabaseErrorHandler;
import com.selmetix.db.wcdb.SQLiteCipherSpec;
import android.database.sqlite.SQLiteDatabase;

import app.db2.CorruptionLogHandler;
import app.db2.EmptyKeyGenerator;

import java.sql.SQLException;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * The one-argument constructor reads this value, so a change takes effect only for helpers
	 * created after it.
	 */
	public static int DB_VERSION = 21;

    public static String DB_NAME = "WindInvestor_Encrypted.db";


    public static String OLD_DB_NAME = "WindInvestor.db";

	public Context mContext;

	private static IKeyGenerator mGenerator = EmptyKeyGenerator.instance;

	public static IKeyGenerator getKeyGenerator() {
		return mGenerator;
	}

	public static void setKeyGenerator(IKeyGenerator keyGenerator) {
		mGenerator = keyGenerator;
	}

	/**
	 * Every helper built with the one-argument constructor shares this spec: 1024-byte pages and
	 * SQLCipher version 3 compatibility.
	 */
	public static SQLiteCipherSpec cipherSpec =
			new SQLiteCipherSpec()
					.setPageSize(1024)
					.setSQLCipherVersion(3);

	public static DatabaseErrorHandler errorHandler = CorruptionLogHandler.instance;

	public DatabaseHelper(Context context) {
		// The generated key string is turned into bytes with the platform default charset before
		// it reaches the cipher.
		super(context, DB_NAME, mGenerator.generateKey().getBytes(), cipherSpec, null, DB_VERSION,errorHandler);
		this.mContext = context;
	}

	public DatabaseHelper(Context context, String databaseName,
						  SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, mGenerator.generateKey(), null, databaseVersion);
		this.mContext = context;
	}

	public DatabaseHelper(Context context, String databaseName , String encryptionKey,
						  SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, encryptionKey, null, databaseVersion);
		this.mContext = context;
	}


	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		return(super.getReadableDatabase());
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return(super.getWritableDatabase());
	}

	public interface ManagerDataBaseListener {

		List<Class<?>> getInitTabelClass();

		List<Class<?>> getUpgradeTabelClass();

	}

	/**
	 * 判断表是否创建
	 */
	public boolean isTableExists(Class<?> cls){
		boolean isExists = false;
		try {
			// Returns false both when the table is absent and when getting the DAO fails with
			// SQLException, so callers cannot tell the two cases apart.
			isExists = this.getDao(cls).isTableExists();
		} catch (SQLException e) {
			isExists = false;
			e.printStackTrace();
		}
		return isExists;
	}
}
