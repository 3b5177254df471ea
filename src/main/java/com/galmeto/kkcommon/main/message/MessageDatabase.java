/*
 * Base helper for the message tables: the subclasses here all open the same message.db at schema
 * version 5, and each one supplies createTable for its own tables. createTable is called from both
 * onCreate and onOpen, so the tables are checked on every open. onUpgrade moves older files
 * forward one version at a time with ALTER TABLE steps and may then hand off to migrate, which
 * subclasses can override.
 */
package com.galmeto.kkcommon.main.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.core.common.db.BaseDbHelper;
import app.util3.DebugLogger;
import app.util3.BackgroundTaskThread;

@NBSInstrumented
public abstract class MessageDatabase extends BaseDbHelper {

	public static final String LOG_TAG = MessageDatabase.class.getSimpleName();

	public BackgroundTaskThread guard = new BackgroundTaskThread();

	public Context context;

	public Object lock;

	/**
	 * Each subclass constructor sets this after super returns. The createTable bodies read it, so
	 * it must be assigned before the database is opened.
	 */
	public String tableName;

	public MessageDatabase(Context context) {
		super(context, "message.db", null, 5);
		this.context = context;
		lock = new Object();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugLogger.warn(LOG_TAG, "onCreate " + db);
		createTable(db);
	}

	// onCreate runs only for the helper that opens message.db first, so each helper makes its own
	// tables (CREATE TABLE IF NOT EXISTS) whenever it opens the file.
	@Override
	public void onOpen(SQLiteDatabase db) {
		createTable(db);
	}

	abstract public void createTable(SQLiteDatabase db);

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVesion) {
		super.onDowngrade(db, oldVersion, newVesion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLogger.notice(LOG_TAG, "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		// 逐个版本升级，到达目标版本即停止
		int version = oldVersion;
		// The cases break only once version reaches newVersion. An old file at version 1 upgraded
		// to 5 therefore runs steps 1, 2 and 3 in order, with version going to 2, 3 and then 4,
		// and control falls into case 4.
		switch (oldVersion) {
			case 1:
				db.beginTransaction();
				try {
					// 秘书消息表加性别字段
					NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE msg_secretary"
							+ " ADD COLUMN sex INTEGER");
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					// Marking the transaction successful here commits despite the error. A failed
					// ALTER, such as one for a column that already exists, is logged and the
					// upgrade goes on instead of stopping.
					db.setTransactionSuccessful();
					DebugLogger.info(LOG_TAG, e.getMessage());
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				version++;
				if (version == newVersion) {
					break;
				}

			case 2:
				db.beginTransaction();
				try {
					// 表msg_dynamic加字段target
					NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE msg_dynamic"
							+ " ADD COLUMN target INTEGER(64)");
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					db.setTransactionSuccessful();
					DebugLogger.info(LOG_TAG, e.getMessage());
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				version++;
				if (version == newVersion) {
					break;
				}
			case 3:
				db.beginTransaction();
				try {
					// message_sheet 添加 group_id 列
					NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE message_sheet"
							+ " ADD COLUMN group_id INTEGER(64)");
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					db.setTransactionSuccessful();
					DebugLogger.info(LOG_TAG, e.getMessage());
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
				version++;
				if (version == newVersion) {
					break;
				}
			case 4:
				// migrate runs only when the target is past 5. Going from 4 to 5 gives 4+1 == 5,
				// so migrate is skipped. Going from 3 to 6 reaches this line with version 4, so
				// migrate is called.
				if (version + 1 != newVersion) {
					migrate(db, oldVersion, newVersion);
				}
				break;
			case 5:
				migrate(db, oldVersion, newVersion);
				break;
			default:
				break;
		}
		DebugLogger.warn(LOG_TAG, "onUpgrade ok");
	}

	public void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
