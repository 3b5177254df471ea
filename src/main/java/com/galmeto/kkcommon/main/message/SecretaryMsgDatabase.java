/*
 * Creates the msg_secretary table in message.db: the constructor sets tableName, and createTable,
 * which the base class calls on create and on every open, issues CREATE TABLE IF NOT EXISTS, so
 * repeat calls do nothing.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util3.DebugLogger;

@NBSInstrumented
public class SecretaryMsgDatabase extends MessageDatabase {

	public static final String TAG = SecretaryMsgDatabase.class.getSimpleName();

	public SecretaryMsgDatabase(Context context) {
		super(context);
		tableName = "msg_secretary";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// This list includes sex, which upgrade step 1 adds to older tables.
			// MessageSheetDatabase creates msg_secretary with the same columns, and the first
			// helper to run decides the schema.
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
