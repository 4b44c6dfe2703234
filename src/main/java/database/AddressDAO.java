/*
 * Stores and reads address-book rows in the JINTSU_ADDRESS table through a DataHelper that this
 * DAO creates for itself. Every public method opens a database from the helper, runs one statement
 * or query, and closes the database before returning. Calls therefore share no open connection and
 * need no set-up beyond construction. Rows become AddressModel objects through
 * getJintsuAddressModel, which relies on the table's column order.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import model.AddressModel;
import model.RecordModel;

public class AddressDAO {
    /** データヘルパー */
    private DataHelper helper = null;

    /**
     * コンストラクタ
     * @param c コンテキスト
     */
    public AddressDAO(final Context c){
        this.helper = new DataHelper(c);
    }

    /**
     * 住所録を挿入する。
     * @param model データモデル
     * @return 挿入した行のID
     */
    public long insert(AddressModel model) {
        // The insert call returns the new row's _id, or -1 if SQLite rejects the row, for example
        // when getName() is null, since NAME is declared not null.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("NAME",        model.getName());
            values.put("ADDRESS",     model.getAddress());
            values.put("TEL",         model.getTel());
            return db.insert("JINTSU_ADDRESS", null, values);
        }finally{
            db.close();
        }
    }

    /**
     * 住所録を更新する
     * @param model データモデル
     * @param id ユーザID
     * @return　更新した件数
     */
    public int edit(AddressModel model, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("NAME",        model.getName());
            values.put("ADDRESS",     model.getAddress());
            values.put("TEL",         model.getTel());
            String whereClause = "_id=" + id;
            // 確認はここで行う
            System.out.println(whereClause);
            // The update call returns the number of matched rows, so an id with no row gives 0 and
            // leaves the table as it was.
            return db.update("JINTSU_ADDRESS", values, whereClause, null);
        }finally{
            db.close();
        }
    }

    /**
     * 選択した住所を削除する。
     * @param model データモデル
     */
    public void delete(RecordModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            // The id is quoted as text, yet the INTEGER affinity of _id makes the comparison
            // numeric, so an id of 7 builds _id='7' and still matches row 7.
            db.delete("JINTSU_ADDRESS", "_id='" + model.get_id() + "'", null);
        }finally{
            db.close();
        }
    }

    /**
     * 指定した住所を削除する。
     * @param id id
     */
    public void delete(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("JINTSU_ADDRESS", "_id='" + id + "'", null);
        } finally {
            db.close();
        }
    }

    /**
     * 全ての住所録を削除する。
     */
    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // This removes rows but keeps the table; because _id is autoincrement, new inserts
            // continue after the highest id ever used instead of restarting at 1.
            db.execSQL("delete from JINTSU_ADDRESS;");
        } finally {
            db.close();
        }
    }

    /**
     * 住所録の総件数を検索する。
     * @return データの総件数
     */
    public int countAll(){
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from JINTSU_ADDRESS;", null);
        cursor.moveToFirst();
        // The count comes from the cursor's row total, so an empty table gives 0.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 住所録の一覧を取得する。
     * @return 一覧
     */
    public List<AddressModel> list(){
        List<AddressModel> list = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("select * from JINTSU_ADDRESS order by _id asc;", null);
            list = new ArrayList<AddressModel>();
            cursor.moveToFirst();
            // On an empty table moveToFirst finds no row and isAfterLast is already true, so the
            // loop is skipped and an empty list, not null, is returned.
            while(!cursor.isAfterLast()){
                list.add(getJintsuAddressModel(cursor));
                cursor.moveToNext();
            }
        }finally{
            if(cursor != null) cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 住所録の内容を取得する。
     * @param _id ユーザ_id
     * @return　内容
     */
    public AddressModel model(int _id){
        AddressModel model = new AddressModel();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("select * from JINTSU_ADDRESS where _id = " + _id + ";", null);
            // No row (e.g. just deleted) leaves the empty model.
            if (cursor.moveToFirst()) model = getJintsuAddressModel(cursor);
        } finally {
            if(cursor != null) cursor.close();
            db.close();
        }
        return model;
    }

    /**
     * カーソルからデータモデルを取得する。
     * @param cursor カーソル
     * @return データモデル
     */
    private AddressModel getJintsuAddressModel(Cursor cursor) {
        AddressModel model = new AddressModel();
        // Indexes 0 to 3 follow the create order _id, NAME, ADDRESS, TEL because the queries use
        // select *; inserting a column before TEL in the table would shift these reads.
        model.set_id       (cursor.getInt   (0));
        model.setName      (cursor.getString(1));
        model.setAddress   (cursor.getString(2));
        model.setTel       (cursor.getString(3));
        return model;
    }
}
