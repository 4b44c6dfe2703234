/*
 * Opens the JINTSU_DB.db SQLite file at schema version 1 and creates its two tables, JINTSU_LOG
 * and JINTSU_ADDRESS, the first time the file is opened; AddressDAO and RecordDAO each build their
 * own instance and ask it for databases.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    /** データベース */
    public static final String DB_NAME = "JINTSU_DB.db";
    /** DBバージョン */
    private static final int version = 1;

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public DataHelper(final Context c){
        super(c, DB_NAME, null, version);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // If either create statement throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back, so a half-built schema is not committed.
        db.beginTransaction();
        try{
            createJintsuLOG(db);
            createJintsuADDRESS(db);
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    /**
     * Runs only when the version passed to the constructor exceeds the stored one; with an empty
     * body, raising the version alone alters no table.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion){

    }

    /**
     * 陣痛記録のテーブルを作成する。
     */
    private void createJintsuLOG(final SQLiteDatabase db) {
        // RecordDAO fills YEAR to SECOND with 0 and reads only _id, CAL and START_FLAG; CAL is
        // text but is sorted after a cast to int.
        String strCreateJintsuLOG =
                          "create table JINTSU_LOG ("
                        + "_id integer primary key autoincrement not null, "
                        + "CAL text not null, "
                        + "YEAR integer not null, "
                        + "MONTH integer not null, "
                        + "DAY integer not null, "
                        + "HOUR integer not null, "
                        + "MINUTE integer not null, "
                        + "SECOND integer not null, "
                        + "START_FLAG integer not null"
                        + ")";
        db.execSQL(strCreateJintsuLOG);
    }

    /**
     * 住所録のテーブルを作成する。
     */
    private void createJintsuADDRESS(final SQLiteDatabase db) {
        String strCreateJintsuADDRESS =
                          "create table JINTSU_ADDRESS ("
                        + "_id integer primary key autoincrement not null, "
                        + "NAME text not null, "
                        + "ADDRESS text, "
                        + "TEL text"
                        + ")";
        db.execSQL(strCreateJintsuADDRESS);
    }

}
