/*
 * Creates the msg_system table in message.db: the constructor sets tableName, and createTable, run
 * by the base class on create and on each open, issues an idempotent CREATE TABLE statement.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util3.DebugLogger;

@NBSInstrumented
public class SystemMsgDatabase extends MessageDatabase {

	public static final String TAG = SystemMsgDatabase.class.getSimpleName();

	public SystemMsgDatabase(Context context) {
		super(context);
		tableName = "msg_system";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// This must stay identical to the msg_system statement in MessageSheetDatabase. IF NOT
			// EXISTS leaves an existing table untouched, so a column added here reaches only new
			// databases unless onUpgrade also alters the table.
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
				+ "large_image TEXT,"
				+ "unread_count INTEGER,"
				+ "user_data INTEGER,"
				+ "user_text TEXT);";

			DebugLogger.verbose(TAG, "sql =" + sql);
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
