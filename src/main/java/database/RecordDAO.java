/*
 * Writes, deletes and reads entries of the JINTSU_LOG table through its own DataHelper, opening
 * and closing a database in every call. All reads select only _id, CAL and START_FLAG in that
 * order, which convertToModel turns into a RecordModel by column index. Ordered reads sort on CAL
 * cast to an integer, so the entry treated as latest is the one with the largest numeric CAL.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.RecordModel;

public class RecordDAO {
    // 定数定義
    private static final String SQL_LAST = "select _id, CAL, START_FLAG from JINTSU_LOG order by cast(CAL as int) desc limit 1";
    private static final String SQL_ORDER = "select _id, CAL, START_FLAG from JINTSU_LOG order by cast(CAL as int) desc";
    private static final String SQL_ALL = "select _id, CAL, START_FLAG from JINTSU_LOG";
    private static final String SQL_BY_ID = "select _id, CAL, START_FLAG from JINTSU_LOG where _id=?";
    /** データヘルパー */
    private DataHelper helper = null;

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public RecordDAO(final Context c){
        this.helper = new DataHelper(c);
    }

    /**
     * 陣痛記録を挿入する。
     * @param model データモデル
     * @return 挿入した行のID
     */
    public long insert(final RecordModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("CAL",         model.getCalString());
        // The date columns are declared not null, so zeros are stored to satisfy the schema; only
        // CAL and START_FLAG carry data.
        values.put("YEAR",        0);
        values.put("MONTH",       0);
        values.put("DAY",         0);
        values.put("HOUR",        0);
        values.put("MINUTE",      0);
        values.put("SECOND",      0);
        values.put("START_FLAG",  model.getStartFlag());
        // Returns the new _id, or -1 when SQLite rejects the row, such as one with a null CAL.
        long id = db.insert("JINTSU_LOG", null, values);
        db.close();
        return id;
    }

    /**
     * 選択した陣痛記録を削除する。
     * @param id id
     */
    public void delete(final int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            // As in AddressDAO, the quoted id is compared numerically through the INTEGER affinity
            // of _id.
            db.delete("JINTSU_LOG", "_id='" + id + "'", null);
        }finally{
            db.close();
        }
    }

    /**
     * 全ての陣痛記録を削除する。
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("delete from JINTSU_LOG;");
        }finally{
            db.close();
        }
    }

    /**
     * 陣痛記録の総件数を検索する。
     * @return データの総件数
     */
    public int countAll(){
        int result = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL_ALL, null);
        result = cursor.getCount();
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 最新の陣痛記録を取得する。
     * @return 最新の記録、無ければ null
     */
    public RecordModel getLatestLog() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL_LAST,null);
        RecordModel e = null;
        // Returns null when the table is empty; when several entries share the top CAL value,
        // which one comes back is left to SQLite.
        if(cursor.moveToNext()){
            e = convertToModel(cursor);
        }
        cursor.close();
        db.close();
        return e;
    }

    /**
     * 陣痛記録の一覧を取得する。
     * @return 一覧
     */
    public List<RecordModel> list() {
        List<RecordModel> list = new ArrayList<RecordModel>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL_ORDER, null);
        // データを１つ１つ検索して、List に追加していく。
        while(cursor.moveToNext()){
            RecordModel e = convertToModel(cursor);
            list.add(e);
        }
        cursor.close();
        db.close();
        return list;
    }

    private RecordModel convertToModel(Cursor cursor) {
        RecordModel model = new RecordModel();
        model.set_id      (cursor.getInt   (0));
        model.setCalString(cursor.getString(1));
        model.setStartFlag(cursor.getInt   (2));
        return model;
    }

    public RecordModel selectById(long _id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        RecordModel e = null;
        // The id is bound as a string and matched numerically; since _id is the primary key the
        // loop sees at most one row, and e stays null when none matches.
        Cursor cursor = db.rawQuery(SQL_BY_ID,new String[]{String.valueOf(_id)});
        // 該当するデータを検索する。
        while(cursor.moveToNext()){
            // カーソルから値を取得するために、値の取得インデックスを確認して、指定していく格好
            e = convertToModel(cursor);
        }
        cursor.close();
        db.close();
        return e;
    }
}
