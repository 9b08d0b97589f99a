/*
 * Copies rows out of an old SQLCipher database file into memory and later writes them into the
 * current ORM store. extract opens the old file and reads each requested table into a JSONArray,
 * kept in restoredDb under the table name. It deletes the file only if every table was read.
 * export then parses one stored array into model objects and hands them to CommDao. The singleton
 * holds restoredDb only in memory, so export must run after extract in the same process.
 */
package com.selmetix.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.helper.ActivityHelper;

import app.sky.util.JsonUtils;
import app.login.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MigrationDB {
	private static final MigrationDB instance = new MigrationDB();
	private static final String TAG = MigrationDB.class.getSimpleName();

	public static MigrationDB getInstance() {
		return instance;
	}

	/**
	 * Maps a table name to its extracted rows. Entries stay after export, so a second export of
	 * the same name hands the same rows to CommDao again.
	 */
	private Map<String, JSONArray> restoredDb = new HashMap<>();

	public MigrationDB() {
	}

	private final String STATUS_KEY = "_64_bWlncmF0ZVN0YXR1cw";

	private void queryTable(SQLiteDatabase database, String table_name, String[] columns) {
		JSONArray f10list = new JSONArray();
		Cursor cursor = null;
		try {
			String sql = "select * from " + table_name;
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					JSONObject dbJson = new JSONObject();
					// Only the listed columns are copied. A name the cursor lacks gives index -1
					// and is skipped, and NULL cells match no case, so their key is left out. For
					// example, columns {"id","x"} over a row with id=5 gives {"id":5}.
					for (String item : columns) {
						int ci = cursor.getColumnIndex(item);
						boolean ib=ci >= 0;
						if (ib) {
							int type = cursor.getType(ci);
							switch (type) {
								case Cursor.FIELD_TYPE_FLOAT:
									dbJson.put(item, cursor.getFloat(ci));
									break;
								case Cursor.FIELD_TYPE_BLOB:
									dbJson.put(item, cursor.getBlob(ci));
									break;
								case Cursor.FIELD_TYPE_INTEGER:
									dbJson.put(item, cursor.getLong(ci));
									break;
								case Cursor.FIELD_TYPE_STRING:
									dbJson.put(item, cursor.getString(ci));
									break;
							}
						}
					}
					f10list.add(dbJson);
				} while (cursor.moveToNext());
			}
			// Reached only when no exception occurs, so a failing table leaves no entry and
			// extract counts it as incomplete. An empty table still stores an empty array and
			// counts as read.
			restoredDb.put(table_name, f10list);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void migratePassword(Context context, String dbName, int userid, String oldPass, String newPass) {
	}

	public void export(String db_name, Class<?> table_name) {
		JSONArray list = restoredDb.get(db_name);
		if (list == null) {
			return;
		}
		List objs = JsonUtils.parseList(list.toString(), table_name);
		if (objs == null || objs.size() == 0) {
			return;
		}
		CommDao.getInstance().createOrUpdateAll(objs, table_name);

	}

	/**
	 * 提取多张表，跨版本迁移数据的原始数据
	 */
	public void extract(String dbName, HashMap<String, String[]> val) {
		if (TextUtils.isEmpty(dbName)) {
			return;
		}
		if (dbName.isEmpty()) {
			return;
		}
		long timer = System.currentTimeMillis();
		String oldPath = ActivityHelper.getApp().getDatabasePath(dbName).getPath();
		if (!new File(oldPath).exists()) {
			return;// 数据库不存在
		}
		SQLiteDatabase oldDB = SQLiteDatabase.openDatabase(oldPath, (String) null, (SQLiteDatabase.CursorFactory) null, 0);
		boolean complete = false;
		try {
			oldDB.beginTransaction();
			complete = true;
			for (HashMap.Entry<String, String[]> entry : val.entrySet()) {
				restoredDb.remove(entry.getKey());
				queryTable(oldDB, entry.getKey(), entry.getValue());
				complete &= restoredDb.containsKey(entry.getKey());
			}
			oldDB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			oldDB.endTransaction();
			oldDB.close();
		}
		// With an empty map the loop never clears complete, so the old file is deleted.
		if (complete) {
			new File(oldPath).delete();
		}
		LogUtil.logDebug(TAG, "extract : " + (System.currentTimeMillis() - timer) + "ms");
	}
}
