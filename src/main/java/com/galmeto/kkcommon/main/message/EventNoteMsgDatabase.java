/*
 * Creates the msg_eventnote table in message.db: the constructor sets tableName, and createTable,
 * run by the base class on create and on each open, issues CREATE TABLE IF NOT EXISTS, so later
 * runs do nothing.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util3.DebugLogger;

@NBSInstrumented
public class EventNoteMsgDatabase extends MessageDatabase {

	public static final String TAG = EventNoteMsgDatabase.class.getSimpleName();

	public EventNoteMsgDatabase(Context context) {
		super(context);
		tableName = "msg_eventnote";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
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
				+ "url TEXT,"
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
			// A failing statement is logged at verbose level and swallowed, so onCreate or onOpen
			// still returns normally even though the table may not exist.
			DebugLogger.verbose(TAG, se.toString());
		}
	}
}
