/*
 * Stores analytics events in one SQLite table and hands them back as JSON batches for sending.
 * Each public write or query method only wraps its arguments in a task and queues it on a single
 * background TaskThread, so it returns at once. The task later runs its SQL while holding
 * lockObject and then reports to an optional listener on that worker thread. A row's batch flag
 * and its millisecond timestamp decide whether queryData returns it, and delete100OrderByTime
 * removes the same 100 newest rows that queryData reads from. getSqlCount and the cursor helpers
 * run directly on the caller's thread.
 */
package com.galmeto.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galmeto.analytics.EventConst;
import com.galmeto.analytics.utils.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DBAccessor {

	/**
	 * Opened writable once in the constructor and shared by every task; closeDB closes it, and
	 * only the constructor opens it.
	 */
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	/**
	 * Created on first use by getTaskThread and then reused, so all tasks run one at a time in the
	 * order they were queued.
	 */
	private TaskThread taskThread;
	private String TAG = getClass().getSimpleName();
	/**
	 * Guards the SQL step of each task; every listener is called after this lock is released.
	 */
	private Object lockObject;
	private static volatile DBAccessor instance;

	/**
	 * get instance
	 * 
	 * @param context
	 */
	public static DBAccessor getInstance(Context context) {

		// Locking on the class makes the null check and the construction one step, so concurrent
		// first calls still create one instance with one database connection. The context from the
		// first call is the one kept.
		synchronized (DBAccessor.class) {
			if (null == instance) {
				instance = new DBAccessor(context);
			}
		}
		return instance;
	}

	private DBAccessor(Context context) {
		dbHelper = new DBHelper(context);
		openDB();
		lockObject = new Object();
	}

	/**
	 * close sqlcite
	 */
	public void closeDB() {
		if (null != db && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * delete the 100 newest rows
	 * 
	 * @param listener
	 */
	public void delete100OrderByTime(DeletePhaseListener listener) {
		// Queued behind earlier tasks, so a queryEvents call made before this one reads its rows
		// before they are deleted.
		getTaskThread().addTask(new DeleteDataPhaseTask(listener));
	}

	/**
	 * delete data by id
	 * 
	 * @param id
	 */
	public void deleteAnalyticsDataById(
			DBAccessor.DeleteByIdListener listener, long id) {
		getTaskThread().addTask(new DeleteDataByIdTask(listener, id));
	}

	/**
	 * get table column int datatype
	 * 
	 * @param cursor
	 * @param columnName
	 */
	public int getIntFromCursor(Cursor cursor, String columnName) {
		// A column missing from the cursor yields -1 instead of an exception; for the batch flag
		// that value matches neither 0 nor 1, so queryData skips such a row.
		int columnIndex = cursor.getColumnIndex(columnName);
		if (columnIndex >= 0) {
			return cursor.getInt(columnIndex);
		}
		return -1;
	}

	/**
	 * get table column long datatype
	 * 
	 * @param cursor
	 * @param columnName
	 */
	public long getLongFromCursor(Cursor cursor, String columnName) {
		int columnIdex = cursor.getColumnIndex(columnName);
		if (columnIdex >= 0) {
			return cursor.getLong(columnIdex);
		}
		return -1;
	}

	public int getSqlCount() {
		int count = 0;
		try {
			// Reads every row just to count them, on the caller's thread and without lockObject,
			// so it can overlap a queued task; any failure is printed and 0 is returned.
			String sql = " SELECT * FROM " + DBHelper.ANALYTICS_TABLE
					+ " order by " + DBHelper.TIMESTAMP + " desc";
			Cursor cursor;
			// db is declared as SQLiteDatabase, so this test is false whenever db is non-null and
			// the call goes through the NBS instrumentation wrapper.
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			}
			count = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * get table column String datatype
	 * 
	 * @param cursor
	 * @param columnName
	 */
	public String getStringFromCursor(Cursor cursor, String columnName) {
		int columnIdex = cursor.getColumnIndex(columnName);
		if (columnIdex >= 0) {
			return cursor.getString(columnIdex);
		}

		return null;
	}

	/**
	 * insert sqlcite
	 * 
	 * @param eventType
	 * @param jsonObject
	 * @param sendNow
	 */
	public void insertAnalyticsData(DBAccessor.InsertListener listener,
			String eventType, String jsonObject, boolean sendNow) {
		// The listener receives the new row id, or -1 when the insert failed.
		getTaskThread().addTask(
				new InsertDataTask(listener, eventType, jsonObject, sendNow));
	}

	/**
	 * query sqlcite event by id
	 * 
	 * @param listener
	 * @param id
	 */
	public void queryEventById(DBAccessor.QueryEventByIdListener listener,
			long id) {
		getTaskThread().addTask(new QueryEventByIdTask(listener, id));
	}

	/**
	 * query sqlcite events
	 */
	public void queryEvents(DBAccessor.QueryEventsListener listener) {
		getTaskThread().addTask(new QueryEventsTask(listener));
	}

	/**
	 * update event request status
	 * 
	 * @param id
	 */
	public void updateEventBatchedStatus(DBAccessor.UpdateBatchedListener liter,
			long id) {
		getTaskThread().addTask(new UpdateBatchedTask(liter, id));
	}

	private void deleteDataById(long id) {
		String sql = "delete from " + DBHelper.ANALYTICS_TABLE + " where "
				+ DBHelper.ANALYTICS_ID + "=?";
		Object[] args = new Object[] { id };
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql, args);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql, args);
		}
	}

	private void deletePhase() {
		// Picks the 100 rows with the largest timestamps, the same set queryData reads, and
		// deletes all of them, including rows queryData left out because they were not yet old.
		String sql = "DELETE FROM " + DBHelper.ANALYTICS_TABLE + " WHERE "
				+ DBHelper.ANALYTICS_ID + " IN(SELECT " + DBHelper.ANALYTICS_ID
				+ " FROM " + DBHelper.ANALYTICS_TABLE + " ORDER BY "
				+ DBHelper.TIMESTAMP + " DESC LIMIT 100)";
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	/**
	 * Synchronized so two threads calling at once cannot start two worker threads.
	 */
	private synchronized TaskThread getTaskThread() {
		if (taskThread == null) {
			taskThread = new TaskThread();
		}
		return taskThread;
	}

	private long insertData(String eventType, String data, boolean sendNow) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.ANALYTICS_EVENT, eventType);
		values.put(DBHelper.ANALYTICS_DATA, data);
		// sendNow stores 0 and otherwise 1. queryData returns a row with 0 only once it is over 20
		// seconds old, while a row with 1 is returned at once.
		values.put(DBHelper.ANALYTICS_BATCHED, sendNow ? 0 : 1);
		// Milliseconds since the epoch override the table's CURRENT_TIMESTAMP default, so
		// isOldData can compare this value with System.currentTimeMillis.
		values.put(DBHelper.TIMESTAMP, System.currentTimeMillis());
		long id;
		if (!(db instanceof SQLiteDatabase)) {
			id = db.insert(DBHelper.ANALYTICS_TABLE, null, values);
		} else {
			id = NBSSQLiteInstrumentation.insert(db, DBHelper.ANALYTICS_TABLE, null, values);
		}
		if (-1 == id) {
			Log.v(TAG, "insert analytics error >>>>>>" + id);
		} else {
			Log.v(TAG, "insert success id = >>>>>>" + id);
		}

		return id;
	}

	/**
	 * The comparison is strictly greater than 20000 ms: a row stamped at 1000 is old at 21001 but
	 * not at 21000.
	 */
	private boolean isOldData(long now, long stamp) {
		// 20s
		return now - stamp > 20000L;
	}

	private void openDB() {
		db = dbHelper.getWritableDatabase();
	}

	private JSONArray queryData() {
		// Reads the 100 newest rows by timestamp, or fewer when the table holds less.
		String sql = "SELECT * FROM " + DBHelper.ANALYTICS_TABLE + " WHERE "
				+ DBHelper.ANALYTICS_ID + " IN(SELECT " + DBHelper.ANALYTICS_ID
				+ " FROM " + DBHelper.ANALYTICS_TABLE + " ORDER BY "
				+ DBHelper.TIMESTAMP + " DESC LIMIT 100)";
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		JSONArray array = new JSONArray();
		JSONObject json;
		try {
			cursor.moveToFirst();
			// One clock reading for the whole batch, so every row is aged against the same
			// instant.
			long systemTimeStamp = System.currentTimeMillis();
			while (!cursor.isAfterLast()) {
				boolean isOLD = false;
				// Rows with flag 1 always qualify, and rows with flag 0 only after isOldData. A
				// sendNow row stamped 5 seconds ago is skipped now and returned by a later query.
				if (getIntFromCursor(cursor, DBHelper.ANALYTICS_BATCHED) == 1
						|| (getIntFromCursor(cursor, DBHelper.ANALYTICS_BATCHED) == 0 && isOldData(
								systemTimeStamp,
								getLongFromCursor(cursor, DBHelper.TIMESTAMP)))) {
					isOLD = true;
				}
				String event = getStringFromCursor(cursor,
						DBHelper.ANALYTICS_EVENT);
				if (isOLD) {
					// Crash reports are wrapped as type, raw data string and time, without parsing
					// their data column. Every other event's data must be a JSON object, and the
					// time is added to it.
					if (event.equals((EventConst.EVENT_CRASH_REPORT))) {
						json = new JSONObject();
						json.put(
								EventConst.EVENT_TYPE,
								getStringFromCursor(cursor,
										DBHelper.ANALYTICS_EVENT));
						json.put(EventConst.DATA,
								getStringFromCursor(cursor,
										DBHelper.ANALYTICS_DATA));
						json.put(EventConst.TIME,
								getLongFromCursor(cursor, DBHelper.TIMESTAMP));
						array.put(json);
					} else {
						json = new JSONObject(getStringFromCursor(cursor,
								DBHelper.ANALYTICS_DATA));
						json.put(EventConst.TIME,
								getLongFromCursor(cursor, DBHelper.TIMESTAMP));
						array.put(json);
					}

				}
				cursor.moveToNext();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return array;

	}

	/**
	 * id is the primary key, so the array has one element, or none when no row matches. Unlike
	 * queryData, it ignores the batch flag and age and always parses data as JSON.
	 */
	private JSONArray queryDataById(long id) {
		String sql = "select * from " + DBHelper.ANALYTICS_TABLE + " where "
				+ DBHelper.ANALYTICS_ID + "=?";
		String[] args = new String[] { String.valueOf(id) };
		Cursor cursor;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, args);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
		}
		JSONArray array = new JSONArray();
		JSONObject json;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				json = new JSONObject(getStringFromCursor(cursor,
						DBHelper.ANALYTICS_DATA));

				json.put(EventConst.TIME,
						getLongFromCursor(cursor, DBHelper.TIMESTAMP));
				array.put(json);
				cursor.moveToNext();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cursor.close();
		return array;

	}

	private void updateBatched(long id) {
		String sql = "update " + DBHelper.ANALYTICS_TABLE + " set "
				+ DBHelper.ANALYTICS_BATCHED + "=?" + " where "
				+ DBHelper.ANALYTICS_ID + "=?";
		// Setting the flag to 1 makes the row eligible for queryData immediately, whatever its
		// age.
		Object[] args = new Object[] { 1, id };
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql, args);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql, args);
		}
	}

	/**
	 * The callbacks in these interfaces are invoked on the TaskThread, not on the thread that
	 * queued the work.
	 */
	public interface DeleteByIdListener {
		void onDeleteById();
	}

	public interface DeletePhaseListener {
		void onDeletePhase();
	}

	public interface InsertListener {
		void onInsert(long id);
	}

	public interface QueryEventByIdListener {
		void onQueryEventById(JSONArray data);
	}

	public interface QueryEventsListener {
		void onQueryEvents(JSONArray data);
	}

	public interface UpdateBatchedListener {
		void onUpdateBatched();
	}

	public class DeleteDataByIdTask extends TaskThread.AbstractTask {
		private DBAccessor.DeleteByIdListener listener;
		private long id;

		public DeleteDataByIdTask(DBAccessor.DeleteByIdListener listener,
				long id) {
			this.listener = listener;
			this.id = id;
		}

		@Override
		public void doInBackGround() {

			synchronized (lockObject) {
				deleteDataById(id);
			}
			if (null != listener) {
				listener.onDeleteById();
			}
		}

	}

	public class DeleteDataPhaseTask extends TaskThread.AbstractTask {
		private DBAccessor.DeletePhaseListener listener;

		public DeleteDataPhaseTask(DBAccessor.DeletePhaseListener listener) {
			this.listener = listener;
		}

		@Override
		public void doInBackGround() {
			synchronized (lockObject) {
				deletePhase();
			}
			if (null != listener) {
				listener.onDeletePhase();
			}
		}

	}

	public class InsertDataTask extends TaskThread.AbstractTask {
		private DBAccessor.InsertListener listener;
		private String eventType;
		private String data;
		private boolean sendNow;
		private int duration;

		public InsertDataTask(DBAccessor.InsertListener listener,
				String eventType, String data, boolean sendNow) {
			this.listener = listener;
			this.eventType = eventType;
			this.data = data;
			this.sendNow = sendNow;
		}

		@Override
		public void doInBackGround() {
			long id = 0;
			synchronized (lockObject) {
				// If insertData throws, the exception leaves doInBackGround and the listener is
				// never called.
				id = insertData(eventType, data, sendNow);
			}
			if (null != listener) {
				listener.onInsert(id);
			}
		}

	}

	public class QueryEventByIdTask extends TaskThread.AbstractTask {
		private DBAccessor.QueryEventByIdListener listener;
		private long id;

		public QueryEventByIdTask(
				DBAccessor.QueryEventByIdListener listener, long id) {
			this.listener = listener;
			this.id = id;
		}

		@Override
		public void doInBackGround() {
			JSONArray json = null;
			synchronized (lockObject) {
				json = queryDataById(id);
			}
			if (null != listener) {
				listener.onQueryEventById(json);
			}
		}

	}

	public class QueryEventsTask extends TaskThread.AbstractTask {
		private DBAccessor.QueryEventsListener listener;

		public QueryEventsTask(DBAccessor.QueryEventsListener listener) {
			this.listener = listener;
		}

		@Override
		public void doInBackGround() {
			// The listener gets an array, possibly empty; if queryData throws, the listener is not
			// reached.
			JSONArray json = null;
			synchronized (lockObject) {
				json = queryData();
			}
			if (null != listener) {
				listener.onQueryEvents(json);
			}
		}

	}

	public class UpdateBatchedTask extends TaskThread.AbstractTask {
		private DBAccessor.UpdateBatchedListener listener;
		private long id;

		public UpdateBatchedTask(
				DBAccessor.UpdateBatchedListener listener, long id) {
			this.listener = listener;
			this.id = id;
		}

		@Override
		public void doInBackGround() {
			synchronized (lockObject) {
				updateBatched(id);
			}
			if (null != listener) {
				listener.onUpdateBatched();
			}
		}

	}

}
