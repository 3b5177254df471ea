/*
 * Creates the msg_dynamic table in the shared message.db file: the constructor sets tableName, and
 * createTable, which the base class runs from onCreate and again from every onOpen, issues CREATE
 * TABLE IF NOT EXISTS, so repeat runs leave an existing table as it is.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util3.DebugLogger;

@NBSInstrumented
public class DynamicMsgDatabase extends MessageDatabase {

	public static final String TAG = DynamicMsgDatabase.class.getSimpleName();

	public DynamicMsgDatabase(Context context) {
		super(context);
		tableName = "msg_dynamic";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// This column list matches the msg_dynamic statement in MessageSheetDatabase,
			// including target, which upgrade step 2 adds to older files. Whichever helper runs
			// first creates the table, so both definitions must change together.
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
				+ "sex INTEGER,"
				+ "dynamic_id INTEGER(64),"
				+ "unread_count INTEGER,"
				+ "target INTEGER(64),"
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
