/*
 * Creates the msg_leave table in message.db: the constructor names the table, and createTable,
 * called by the base class on create and on every open, runs an idempotent CREATE TABLE statement.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util3.DebugLogger;

@NBSInstrumented
public class LeaveMsgDatabase extends MessageDatabase {

	public static final String TAG = LeaveMsgDatabase.class.getSimpleName();

	public LeaveMsgDatabase(Context context) {
		super(context);
		tableName = "msg_leave";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// No other helper creates msg_leave and no onUpgrade step alters it, so this statement
			// alone defines its columns. Because IF NOT EXISTS skips an existing table, a column
			// added here reaches only newly created tables.
			String sql = "CREATE TABLE IF NOT EXISTS " 
				+ tableName 
				+ " ("
				+ "account_userid INTEGER(64),"
				+ "msg_id INTEGER(64),"
				+ "thumb TEXT,"
				+ "title TEXT,"
				+ "content TEXT,"
				+ "time INTEGER(64),"
				+ "type INTEGER,"
				+ "read_flag INTEGER,"
				+ "user_id INTEGER(64),"
				+ "unread_count INTEGER,"
				+ "user_data INTEGER,"
				+ "user_text TEXT);";

			DebugLogger.verbose(TAG, "sql =" + sql);
			// Any non-null db passes this test, so the statement runs through
			// NBSSQLiteInstrumentation.execSQL.
			if (db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
			} else {
				db.execSQL(sql);
			}
		} catch (SQLException se) {
			DebugLogger.verbose(TAG, se.toString());
		}
	}
}
