/*
 * Holds one row of the JINTSU_LOG table as named column constants plus an id, a start flag and the
 * calendar value, which is kept as text holding epoch milliseconds.
 */
package model;

public class RecordModel {

	// テーブル定義
	public static final String TABLE_NAME = "JINTSU_LOG";
	public static final String COLUMN_CAL = "CAL";
	public static final String COLUMN_CAL_ID = "_id";
	public static final String COLUMN_CAL_YEAR = "YEAR";
	public static final String COLUMN_CAL_MONTH = "MONTH";
	public static final String COLUMN_CAL_DAY = "DAY";
	public static final String COLUMN_TIME_HOUR = "HOUR";
	public static final String COLUMN_TIME_MINUTE = "MINUTE";
	public static final String COLUMN_TIME_SECOND = "SECOND";
	public static final String COLUMN_CAL_START_FLAG = "START_FLAG";

	// フィールド
	private int _id = 0;						// ID
	private String Cal = "";					//　設定カレンダー
	private int StartFlag = 0;

	// getter/setter
	public int get_id() {
		return _id;
	}
	public void set_id(int id) {
		this._id = id;
	}
	public int getStartFlag() {
		return StartFlag;
	}
	public void setStartFlag(int startFlag) {
		StartFlag = startFlag;
	}
	public String getCalString() {
		return Cal;
	}
	/**
	 * Parses the stored text, so a numeric value must be set first; on the default empty string
	 * Long.parseLong throws NumberFormatException.
	 */
	public long getCalLong() {
		return Long.parseLong(Cal);
	}
	public void setCalLong(long mills) {
		this.Cal = String.valueOf(mills);
	}
	public void setCalString(String cal) {
		this.Cal = cal;
	}
}
