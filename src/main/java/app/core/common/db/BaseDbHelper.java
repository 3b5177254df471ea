package app.core.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util3.DebugLogger;

/**
 * Base of the app's SQLite helpers. A database file written by a newer app version is opened as
 * it is: a downgrade keeps the tables (the helpers' CREATE TABLE IF NOT EXISTS and added columns
 * stay readable) instead of failing the open as SQLiteOpenHelper does.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLogger.warn(getClass().getSimpleName(), "downgrade " + getDatabaseName() + " from " + oldVersion + " to " + newVersion);
    }

    /** Closes a database this helper handed out; the next get*Database call opens it again. */
    public void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
