/*
 * Provides a single-table SQLite store that keeps one guide record per user id, holding a start
 * time and a status. getInstance returns one shared helper, and clearInstance drops it so that the
 * next call builds a fresh one. queryGuide, insertGuide and updateGuide are synchronized on that
 * helper. Each one opens a handle, runs inside a transaction, logs any SQLException, ends the
 * transaction and then passes the handle to closeDatabase. onCreate builds the table the first
 * time the file is opened.
 */
package com.galmeto.meshow.room.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import app.core.common.db.BaseDbHelper;
import app.room.model.RangeInfo;
import app.util3.DebugLogger;

@NBSInstrumented
public class UserGuideDatabase extends BaseDbHelper {
    /**
     * Shared helper that getInstance creates lazily; it stays null until the first call and again
     * after clearInstance.
     */
    public static UserGuideDatabase instance = null;

    public long userId;
    public static final String logTag = UserGuideDatabase.class
            .getSimpleName();

    public UserGuideDatabase(Context context) {
        // Opens the file user_guide.db at schema version 1 with no cursor factory.
        super(context, "user_guide.db",
                null, 1);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static UserGuideDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UserGuideDatabase(context);
        }
        return instance;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Returns null when the database is unavailable, when no row has this user id, or when the
     * query throws. The returned object holds the user id in rangeStart, start_time in rangeEnd
     * and status in rangeType. The transaction is never marked successful, but a read has nothing
     * to roll back.
     */
    public synchronized RangeInfo queryGuide(long userId) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase == null)
            return null;
        sqLiteDatabase.beginTransaction();
        RangeInfo rangeInfo = null;
        try {
            Cursor cursor = NBSSQLiteInstrumentation.query(sqLiteDatabase,
                    "user_guide", new String[]{"start_time", "status"},
                    "userId= ?", new String[]{String.valueOf(userId)}, null,
                    null, null, null);
            // userId is the primary key, so at most one row can match and only the first row is
            // read.
            if (cursor.moveToFirst()) {
                rangeInfo = new RangeInfo();
                rangeInfo.rangeStart = userId;
                rangeInfo.rangeEnd = readLong(cursor, "start_time");
                rangeInfo.rangeType = readInt(cursor, "status");
            }
            cursor.close();
        } catch (SQLException e) {
            DebugLogger.logError(logTag, "sql = error =", e);
        } finally {
            sqLiteDatabase.endTransaction();
        }
        closeDatabase(sqLiteDatabase);
        return rangeInfo;
    }

    /**
     * Returns -1 instead of throwing when the cursor lacks the named column, so a missing column
     * and a stored -1 look the same to callers.
     */
    public int readInt(Cursor cursor, String id) {
        int id_ = cursor.getColumnIndex(id);
        if (id_ >= 0) {
            return cursor.getInt(id_);
        } else {
            return -1;
        }
    }

    public long readLong(Cursor cursor, String id) {
        int id_ = cursor.getColumnIndex(id);
        if (id_ >= 0) {
            return cursor.getLong(id_);
        } else {
            return -1;
        }
    }

    /**
     * Returns the new row id, or -1 if the database is unavailable or an SQLException is caught.
     * Because userId is the primary key, a second insert for the same user conflicts rather than
     * adding a row, so callers should use updateGuide for existing users.
     */
    public synchronized long insertGuide(long userId, long startTime, int isGuide) {
        long resultLong = -1;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        if (sqLiteDatabase == null)
            return resultLong;
        sqLiteDatabase.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("start_time", startTime);
            values.put("status", isGuide);
            resultLong = NBSSQLiteInstrumentation.insert(sqLiteDatabase,
                    "user_guide", null, values);
            // Only reached when the insert did not throw; without this call endTransaction rolls
            // the row back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            DebugLogger.logError(logTag, "sql = Error =", e);
        } finally {
            sqLiteDatabase.endTransaction();
        }
        closeDatabase(sqLiteDatabase);
        return resultLong;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * true only means the update ran without an SQLException. A user id with no row still returns
     * true, and no row is created for it.
     */
    public synchronized boolean updateGuide(long userId, long startTime, int status) {
        boolean result = false;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        if (sqLiteDatabase == null)
            return result;
        sqLiteDatabase.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("start_time", startTime);
            values.put("status", status);

            NBSSQLiteInstrumentation.update(sqLiteDatabase,
                    "user_guide", values, "userId= ?",
                    new String[]{String.valueOf(userId)});
            sqLiteDatabase.setTransactionSuccessful();
            result = true;
        } catch (SQLException e) {
            DebugLogger.logError(logTag, "sql = Error =", e);
        } finally {
            sqLiteDatabase.endTransaction();
        }
        closeDatabase(sqLiteDatabase);
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            StringBuilder sql = new StringBuilder();
            sqLiteDatabase.beginTransaction();
            // Builds " create table user_guide(userId INTEGER PRIMARY KEY,status,start_time);".
            // status and start_time carry no declared type, so SQLite stores whatever values are
            // bound to them.
            sql.append(" create table ").append("user_guide").append("(")
                    .append("userId INTEGER PRIMARY KEY,").append("status")
                    .append(",").append("start_time").append(");");
            NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,sql.toString());
            String userIdIndex = "create index if not exists idx_user_guide on " + "user_guide" + "(userId)";
            NBSSQLiteInstrumentation.execSQL(sqLiteDatabase,userIdIndex);
            DebugLogger.verbose(logTag, "sql =" + sql.toString());
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // A failure here is only logged, and the transaction then ends without commit, which
            // leaves the file without the table.
            DebugLogger.info(logTag, "sql = error =" + e.toString());
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
