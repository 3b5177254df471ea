/*
 * Stores statistics events in a local SQLite table and hands them out in batches. insertStatistics
 * fills in defaults and the helper's deviceId, appId and versionCode, then appends the row through
 * insertRow. fetchStatistics reads the oldest rows as one delimited string and reports their first
 * and last id, which deleteStatistics takes as an inclusive range to remove. All of them share the
 * database field and reopen it if closeDatabase cleared it, and every call on a non-null handle
 * goes through NBSSQLiteInstrumentation.
 */
package com.galmeto.statistics;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.statistics.StatLog;
import app.statistics.StatPreferences;

import java.util.List;

@NBSInstrumented
public class StatisticsDBHelper extends SQLiteOpenHelper
{
	/**
	 * deviceId, appId and versionCode are copied into every row by insertStatistics, so set them
	 * first; until then rows get null, 0 and 0.
	 */
	public String deviceId;
	public int appId;
	public int versionCode;
	/**
	 * Raising this makes SQLiteOpenHelper pass the stored older version to onUpgrade, so onUpgrade
	 * needs a case for each older version.
	 */
	private static final int DB_VERSION = 3;
	private static final String DB_NAME = "user_statistics.db";
	private static final String TABLE_NAME = "statistics_new";
	public SQLiteDatabase database;

	public StatisticsDBHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		database = getWritableDatabase();	
	}
	
	public void closeDatabase() {
		if (database != null) {
			database.close();
			// Clearing the field lets the null checks in fetchStatistics, deleteStatistics and
			// insertRow open a fresh handle instead of reusing a closed one.
			database = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase arg0)
	{
		try{
			// Holds the full version-3 schema, so a fresh install needs no upgrade step; the
			// column names must match the keys written and read below.
			String sql = "create table if not exists " + TABLE_NAME + "(" +
					"id INTEGER primary key autoincrement," +
					"page TEXT," +
					"action TEXT," +
					"deviceid TEXT," +
					"userid INTEGER," +
					"sessionId TEXT," + 
					"isActive INTEGER," +
					"remark TEXT," + 
					"issuetime TEXT," +
					"appid INTEGER," +
					"workid TEXT," +
					"countId INTEGER," +
					"roomid TEXT," +
					"versioncode INTEGER" + ");";
			// arg0 is declared as SQLiteDatabase, so instanceof is false only for null, and any
			// real database goes through the instrumentation wrapper.
			if (!(arg0 instanceof SQLiteDatabase)) {
				arg0.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(arg0, sql);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * The empty body replaces SQLiteOpenHelper's default, which throws on a downgrade, so opening
	 * with a lower version keeps the existing table as it is.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDowngrade(SQLiteDatabase arg0, int o, int n)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int o, int n)
	{
		StatLog.logInfo("staticc_db", "===============>>newVersion" + n + "|oldVersion"
				+ o);
		// Only the old version selects a case, and each case ends with break: version 1 gets all
		// five later columns, version 2 only countId, so no column is added twice.
		switch (o)
		{
			case 1:
				// 1升级：新增字段 appid, workid, roomid, versioncode, countId
				arg0.beginTransaction();
				// If any ALTER throws, setTransactionSuccessful is skipped and endTransaction
				// rolls back every column added in this case; the error is printed, not rethrown,
				// so onUpgrade still returns normally.
				try
				{
					{
						String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN appid INTEGER";
						if (!(arg0 instanceof SQLiteDatabase)) {
							arg0.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(arg0, sql);
						}
					}
					{
						String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN workid TEXT";
						if (!(arg0 instanceof SQLiteDatabase)) {
							arg0.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(arg0, sql);
						}
					}
					{
						String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN roomid TEXT";
						if (!(arg0 instanceof SQLiteDatabase)) {
							arg0.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(arg0, sql);
						}
					}
					{
						String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN versioncode INTEGER";
						if (!(arg0 instanceof SQLiteDatabase)) {
							arg0.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(arg0, sql);
						}
					}
					{//增加新字段countId
						String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN countId INTEGER";
						if (!(arg0 instanceof SQLiteDatabase)) {
							arg0.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(arg0, sql);
						}
					}
					arg0.setTransactionSuccessful();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				finally
				{
					arg0.endTransaction();
				}
				break;
			case 2:
				arg0.beginTransaction();
				try
				{
					{//增加新字段countId
						String sql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN countId INTEGER";
						if (!(arg0 instanceof SQLiteDatabase)) {
							arg0.execSQL(sql);
						} else {
							NBSSQLiteInstrumentation.execSQL(arg0, sql);
						}
					}
					arg0.setTransactionSuccessful();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				finally
				{
					arg0.endTransaction();
				}
				break;
			default:
				break;
		}

	}
	
	public final void runIfEnabled(Runnable runnable) {
		if (runnable != null && StatLog.isDebug()) {
			runnable.run();
		}
	}
	
	public final void logRecordCount() {
		SQLiteDatabase db = database;
		// COUNT(workid) skips rows whose workid is NULL; insertStatistics always stores at least
		// an empty string, so its rows are all counted.
		String sql = "SELECT COUNT(workid) FROM " + TABLE_NAME;
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		if (cursor != null) {
			cursor.moveToFirst();
			long count = cursor.getLong(0);
			StatLog.logDebug("xlg_statistic_db", "数据库count => " + count );
			cursor.close();
		}
	}
	
	private void refreshCountAfterDelete() {
		logRecordCount();
	}
	
	private void refreshCountBeforeQuery() {
		logRecordCount();
	}
	
	
	/**
	 * 查询数据
	 */
	public String fetchStatistics(List<Integer> countIdList ,final int personCount)
	{
		int start = 0;
		int end = 0;
		StringBuffer msg = new StringBuffer();

		try
		{
			if (database == null) {
				database = getWritableDatabase();
			}
			
			runIfEnabled(() -> refreshCountBeforeQuery());
			
			// SQLite reads LIMIT 0,n as offset 0 and at most n rows, so with ids 5 to 9 stored and
			// personCount 3 the rows 5, 6 and 7 come back in that order.
			String sql = " SELECT * FROM " + TABLE_NAME + " order by id asc limit 0," + personCount;
			StatLog.logDebug("xlg_statistic_db", "查询语句 => " + sql );
			SQLiteDatabase db = database;
			Cursor cursor;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			}
			// With no rows the block is skipped, so the method returns an empty string and leaves
			// countIdList unchanged.
			if (cursor != null&&cursor.getCount()>0)
			{
				String pa = "|";
				String ls = ";";
				boolean valid = cursor.moveToFirst();
				if (valid)
				{
					start = getIntColumn(cursor, "id");
				}
				int i = 0;
				while (valid)
				{
					end = getIntColumn(cursor, "id");
					i++;
					// Each row becomes one record, fields joined by "|" and ended by ";"; an
					// absent int column is written as -1 and a null string as the text "null".
					msg.append(getIntColumn(cursor, "userid") + pa);
					msg.append(getStringColumn(cursor, "deviceid") + pa);
					msg.append(getStringColumn(cursor, "sessionId") + pa);
					msg.append(getIntColumn(cursor, "isActive") + pa);
					msg.append(getStringColumn(cursor, "page") + pa + pa);
					msg.append(getStringColumn(cursor, "action") + pa);
					msg.append(getStringColumn(cursor, "remark") + pa);
					msg.append(getStringColumn(cursor, "issuetime") + pa);
					msg.append(getIntColumn(cursor, "appid") + pa);
					msg.append(getStringColumn(cursor, "workid") + pa);
					msg.append(getStringColumn(cursor, "roomid") + pa);
					msg.append(getIntColumn(cursor, "versioncode") + pa);
					// The last field is the row id modulo 1000000, so id 1234567 is written as
					// 234567.
					msg.append(end % 1000000 +ls);
					valid = cursor.moveToNext();
					StatLog.logDebug("xlg_statistic_db", "select item workId => " + end );
				}

				// The caller receives the first and last id read; passing them to deleteStatistics
				// removes the rows just read, since the query took ids in ascending order.
				countIdList.add(start);
				countIdList.add(end);
				StatPreferences.getInstance().saveCount(end);
				StatLog.logDebug("xlg_statistic_db", "保存 count => " + end );
				StatLog.logInfo("xlg_statistic_db", "select data count=" + i + " start="
						+ start + " end=" + end);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure returns null instead of a partial string, so callers can tell an error
			// apart from an empty table.
			msg = null;
		}
		String resultData = msg == null ? null : msg.toString();
		
		runIfEnabled(() ->{
			if (resultData != null) {
				String[] s = resultData.split(";");
				for (String d : s) {
					StatLog.logDebug("xlg_statistic_db", "get data => " + d);
				}
				StatLog.logDebug("xlg_statistic_db", "==========================");
			}
		});
		
		return resultData;

	}

	/**
	 * 删除表数据
	 */
	public int deleteStatistics(final int start, final int end)
	{
		StatLog.logDebug("xlg_statistic_db", "delete data => from " + start + " to " + end);
		if (database == null) {
			database = getWritableDatabase();
		}
		// Both bounds are inclusive: start 5 and end 7 remove rows 5, 6 and 7, while rows inserted
		// after the fetch get larger ids from AUTOINCREMENT and stay.
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE id >= " + start + " and id <= " + end;
		SQLiteDatabase db = database;
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
		
		runIfEnabled(() -> refreshCountAfterDelete());
		
		// Always returns 0; a failing execSQL throws to the caller instead.
		return 0;
	}

	public int getIntColumn(Cursor cursor, String field)
	{
		int index = cursor.getColumnIndex(field);
		return index >= 0 ? cursor.getInt(index) : -1;
	}

	public String getStringColumn(Cursor cursor, String field)
	{
		int index = cursor.getColumnIndex(field);
		return index >= 0 ? cursor.getString(index) : null;
	}

	@SuppressLint("SimpleDateFormat")
	public boolean insertStatistics(String page, String action, String sessionId, int isActive,
									   long userId, String issuetime, String remark, String roomId,String workId, int countId)
	{
		try
		{
			StatLog.logDebug("xlg_statistic_db", "insertStatistics workId => " + countId);
			ContentValues add = new ContentValues();
			// Null or empty page and action are stored as "0" and remark falls back to "", so
			// these columns never hold NULL.
			page = page == null || page.equalsIgnoreCase("") ? "0" : page;
			action = action == null || action.equalsIgnoreCase("") ? "0" : action;
			remark = remark == null || remark.equalsIgnoreCase("") ? "" : remark;
			add.put("page", page);
			add.put("action", action);
			add.put("deviceid", deviceId);
			add.put("userid", userId);
			add.put("sessionId", sessionId);
			add.put("isActive", isActive);
			add.put("remark", remark);
			add.put("issuetime", issuetime);
			add.put("appid", appId);
			if (!TextUtils.isEmpty(workId)) {
				add.put("workid", workId);
			} else {
				add.put("workid", "");
			}
			if (!TextUtils.isEmpty(roomId)) {
				add.put("roomid", roomId);
			} else {
				add.put("roomid", "");
			}
			add.put("versioncode", versionCode);
			add.put("countId", countId);
			// SQLiteDatabase.insert returns the new row id or -1 on failure, so only -1 counts as
			// failure here, and any exception also returns false.
			long state = insertRow(add);
			if (state == -1)
			{	
				StatLog.logInfo("staticc_db", state + "");
				return false;
			}
			else
			{
				StatLog.logInfo("staticc_db", "");
				return true;
			}
		}
		catch (Exception e)
		{
			StatLog.logError("staticc_db", e.toString());
			return false;
		}

	}

	public long insertRow(ContentValues values)
	{
		if (database == null) {
			database = getWritableDatabase();
		}
		long i = -1;
		SQLiteDatabase db = database;
		if (!(db instanceof SQLiteDatabase)) {
			i = db.insert(TABLE_NAME, null, values);
		} else {
			i = NBSSQLiteInstrumentation.insert(db, TABLE_NAME, null, values);
		}
		StatLog.logInfo("staticc_db", "===============>>insert number" + i);
		return i;
	}


}
