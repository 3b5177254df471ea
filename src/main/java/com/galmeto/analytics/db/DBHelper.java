/*
 * Defines the analytics table's column names and creates the table in kk_analytics.db when the
 * database is first created. DBAccessor builds all of its SQL from these constants.
 */
package com.galmeto.analytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmeto.analytics.AnalyticsConfig;
import com.galmeto.analytics.utils.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class DBHelper extends SQLiteOpenHelper {

	private String TAG = getClass().getSimpleName();

	public static final String ANALYTICS_ID = "id";

	/**
	 * 事件类型
	 */
	public static final String ANALYTICS_EVENT = "eventType";

	/**
	 * 数据内容
	 */
	public static final String ANALYTICS_DATA = "data";

	/**
	 * Batch flag column with default 1; DBAccessor writes 0 for events inserted with sendNow and 1
	 * otherwise.
	 */
	public static final String ANALYTICS_BATCHED = "batchSend";

	/**
	 * 插入时间戳
	 */
	public static final String TIMESTAMP = "timeStamp";

	public static final String ANALYTICS_TABLE = "kk_analytics";
	public static final String ANALYTICS_DB = "kk_analytics.db";

	public DBHelper(Context context) {

		super(context, ANALYTICS_DB, null, AnalyticsConfig.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try {

			// With if not exists, this statement does nothing when the table is already present.
			// Any SQL error is printed and swallowed, which leaves the database without the table.
			String sql = "create table if not exists " + ANALYTICS_TABLE
					+ "(" + ANALYTICS_ID + " "
					+ "INTEGER primary key autoincrement," + ANALYTICS_EVENT
					+ " TEXT," + ANALYTICS_DATA + " TEXT," + ANALYTICS_BATCHED
					+ " INTEGER DEFAULT 1," + TIMESTAMP
					+ " TimeStamp NOT NULL DEFAULT CURRENT_TIMESTAMP);";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only logs the versions, so raising AnalyticsConfig.DB_VERSION keeps the existing table
		// and rows unchanged.
		Log.v(TAG, "===============>>newVersion" + newVersion + "|oldVersion"
				+ oldVersion);
	}
}
