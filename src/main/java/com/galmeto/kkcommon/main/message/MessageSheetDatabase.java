/*
 * Owns the message_sheet list table and also creates msg_dynamic, msg_eventnote, msg_secretary and
 * msg_system, so opening this helper alone puts every message table except msg_leave into
 * message.db. createTable runs the five CREATE TABLE IF NOT EXISTS statements one after another
 * inside a single try. migrate, reached from the base onUpgrade, adds an index on message_sheet.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.util3.DebugLogger;

@NBSInstrumented
public class MessageSheetDatabase extends MessageDatabase {

	public static final String TAG = MessageSheetDatabase.class.getSimpleName();

	public MessageSheetDatabase(Context context) {
		super(context);
		// tableName is set, but createTable below uses literal table names, so changing this value
		// does not change the schema.
		tableName = "message_sheet";
	}

	/**
	 * 创建消息列表及动态、活动通知、秘书、系统消息表
	 */
	@Override
	public void createTable(SQLiteDatabase db) {
		try {
			// group_id is part of the table for new files. Older files get it from upgrade step 3,
			// and the index built in migrate needs that column.
			String sql = "CREATE TABLE IF NOT EXISTS " 
				+ "message_sheet" 
				+ " ("
				+ "account_userid INTEGER(64),"
				+ "msg_id INTEGER(64),"
				+ "thumb TEXT,"
				+ "title TEXT,"
				+ "content TEXT,"
				+ "time INTEGER(64),"
				+ "type INTEGER,"
				+ "user_id INTEGER(64),"
				+ "new_count INTEGER,"
				+ "group_id INTEGER(64),"
				+ "user_data INTEGER,"
				+ "user_text TEXT);";
			DebugLogger.verbose(TAG, "sql =" + sql);
			// Any non-null db passes this check, so each statement in this method runs through
			// NBSSQLiteInstrumentation.execSQL.
			if (db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, sql);
			} else {
				db.execSQL(sql);
			}

			// If any statement throws SQLException, the ones after it in this call are skipped.
			// The next open runs createTable again, and the IF NOT EXISTS statements then create
			// whatever is still missing.
			sql = "CREATE TABLE IF NOT EXISTS "
				+ "msg_dynamic"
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

			sql = "CREATE TABLE IF NOT EXISTS "
				+ "msg_eventnote"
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

			// sex matches the column that upgrade step 1 adds and the definition in
			// SecretaryMsgDatabase. Whichever helper runs first decides the actual schema.
			sql = "CREATE TABLE IF NOT EXISTS "
				+ "msg_secretary"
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

			sql = "CREATE TABLE IF NOT EXISTS "
				+ "msg_system"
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

    /**
     * 升级时重新生成索引
     */
    @Override
    public void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLogger.verbose(TAG, db.toString());
        // The index covers account_userid, type, group_id and new_count in that order. IF NOT
        // EXISTS lets migrate run without error on a database that already has idx_sheet.
        String indexSql = "create index if not exists idx_sheet on " + "message_sheet" + "(" +
                "account_userid" + "," +
                "type" + "," +
                "group_id" + "," +
                "new_count" + ")";
        NBSSQLiteInstrumentation.execSQL(db, indexSql);
    }

}
