/*
 * SQLite helper for a local database file holding three tables: system_tbl and setting_tbl, each a
 * key-value store keyed by an integer sid, and alarm_tbl. createInstance stores a new helper in a
 * static field that getInstance returns; getInstance returns null until createInstance has run,
 * and each later createInstance call replaces the held instance. Every access method opens the
 * database, runs one statement and closes it again. Lookups return an empty string when no row
 * matches, and callers treat that value as "not stored".
 */
package libs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PRSystemDatabase extends SQLiteOpenHelper {

    /**
     * Shared by the static accessors; it is set by every call to createInstance.
     */
    private static PRSystemDatabase instance;

    public static PRSystemDatabase createInstance(Context context) {
        instance = new PRSystemDatabase(context);
        return instance;
    }

    public static PRSystemDatabase getInstance() {
        return instance;
    }

    public PRSystemDatabase(Context context) {
        // Version 1 of the database file "library2.db"; SQLiteOpenHelper calls onCreate only when
        // the file does not exist yet.
        super(context, "library2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables are created together on first open, so later code can assume each one
        // exists.
        db.execSQL(CREATE_SYSTEM);
        db.execSQL(CREATE_SETTING);
        db.execSQL(CREATE_ALARM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /** *********************************************************************************************
     / SYSTEM_TBL
     / *********************************************************************************************
     */
    // システムテーブル
    private final String CREATE_SYSTEM =
            "CREATE TABLE system_tbl ("+
                    "sid INTEGER PRIMARY KEY"+
                    ", value TEXT"+
                    ")";
    /**
     * Positional insert, so arguments must follow the column order sid, value; inserting a sid
     * that already exists violates the primary key and throws.
     */
    private final String INSERT_SYSTEM = "INSERT INTO system_tbl VALUES (?, ?)";
    /**
     * Arguments are value then sid; an update for a missing sid changes no rows, so the first
     * write of a key must go through insertSystem.
     */
    private final String UPDATE_SYSTEM = "UPDATE system_tbl SET value=? WHERE sid=?";
    private final String SELECT_SYSTEM = "SELECT value FROM system_tbl WHERE sid=?";

    public void insertSystem(long sid, String val) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(INSERT_SYSTEM, new Object[]{sid, val});
        db.close();
    }

    public synchronized void updateSystem(long sid, String val) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(UPDATE_SYSTEM, new Object[]{val, sid});
        db.close();
    }

    public synchronized String selectSystem(long sid) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_SYSTEM, new String[]{String.valueOf(sid)});
        String ret = "";
        // At most one row can match because sid is the primary key; a row whose value is SQL NULL
        // comes back as null, not as "".
        if (cursor.moveToNext()) {
            ret = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return ret;
    }


    /** *********************************************************************************************
     / SETTING_TBL
     / *********************************************************************************************
     */
    // 設定テーブル
    private final String CREATE_SETTING =
            "CREATE TABLE setting_tbl ("+
                    "sid INTEGER PRIMARY KEY"+
                    ", value TEXT"+
                    ")";
    /**
     * setting_tbl uses the same statements and empty-string lookup behavior as system_tbl, with
     * its own separate set of sid keys.
     */
    private final String INSERT_SETTING = "INSERT INTO setting_tbl VALUES (?, ?)";
    private final String UPDATE_SETTING = "UPDATE setting_tbl SET value=? WHERE sid=?";
    private final String SELECT_SETTING = "SELECT value FROM setting_tbl WHERE sid=?";

    public void insertSetting(long sid, String val) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(INSERT_SETTING, new Object[]{sid, val});
        db.close();
    }

    public synchronized void updateSetting(long sid, String val) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(UPDATE_SETTING, new Object[]{val, sid});
        db.close();
    }

    public synchronized String selectSetting(long sid) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_SETTING, new String[]{String.valueOf(sid)});
        String ret = "";
        if (cursor.moveToNext()) {
            ret = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return ret;
    }

    /** *********************************************************************************************
     / ALARM_TBL
     / *********************************************************************************************
     */
    // アラームテーブル（アラームを設定した本体）
    private final String CREATE_ALARM =
            "CREATE TABLE alarm_tbl ("+
                    "table_id INTEGER"+
                    ", table_key INTEGER"+
                    ", alarm_date INTEGER"+
                    ", alarm_time INTEGER"+
                    ", class_name TEXT"+
                    ", notification_icon INTEGER"+
                    ", notification_title TEXT"+
                    ", notification_text TEXT"+
                    ", PRIMARY KEY(table_id, table_key)"+
                    ")";


}
