// Stand-in for NetworkBench/Tingyun APM: the SQLite wrappers do exactly what the SQLiteDatabase call they wrap does.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Unlike this stub, the real agent's wrappers also time each database call and report it with the
 * agent's monitoring data.
 */
public final class NBSSQLiteInstrumentation {

    private NBSSQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
                             String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }
}
