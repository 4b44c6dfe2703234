/*
 * Stores and reads the user's settings in the private SharedPreferences file named by PREF_NAME.
 * Every setter goes through putString, putInt or putBoolean, which commit synchronously. Each
 * getter reads its own key with a fixed default. The gekkei, syussan and birthday dates are kept
 * as yyyy-MM-dd text through one shared SimpleDateFormat and parsed back on read. A date that
 * cannot be read or parsed comes back as null.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppConsts;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ユーザー情報を保存・取得するためのヘルパー
 *
 */

public class UserPref {
    // SharedPreferencesの名前
    public static final String PREF_NAME = "userpref";
    //　SharedPreferences
    private SharedPreferences pref;
    //　初回のみtrueを挿入
    private static final String KEY_CONFIGURED = "configured";
    //　月経日・出産日のキー名
    private static final String KEY_YOTEIBI_TYPE = "yoteibi_type";
    //　月経日のキー名
    private static final String KEY_GEKKEI_DATE = "gekkei_date";
    //　出産日のキー名
    private static final String KEY_SYUSSAN_DATE = "syussan_date";
    //　アラートのキー名
    private static final String KEY_KENSHIN_ALERT = "kenshin_alert";
    //　インターバルのキー名
    private static final String KEY_KENSIN_SPINNER = "kenshin_time_spinner";
    //　睡眠時間
    private static final String KEY_SLEEP = "sleep";
    //　カウントしたタイム
    private static final String KEY_COUNT_TIME = "count_time";
    //  是否有新版本
    private static final String KEY_IS_UPDATE = "is_update";
    //  赤ちゃんの誕生日
    private static final String KEY_BIRTHDAY = "birthday";
    //  家族モードのサービスが停止したか
    private static final String KEY_FAMILY_MODE_SERVICE_ENDED = "family_mode_service_ednded";
    //  家族モードの説明確認
    private static final String KEY_FAMILY_MODE_EXPLAIN = "family_mode_explain";
    //  設定後に広告表示するかの有無
    private static final String KEY_SHOW_AD_AFTER_SETTING = "key_show_ad_after_setting";

    //　デフォルト値
    private static final String DEFAULT_BIRTHDAY = "";

    /**
     * Uses the default time zone, so a stored day string is read back as local midnight of that
     * day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //    コンストラクタ
    public UserPref(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     *エディターを取得
     *
     * @return
     */
    public SharedPreferences.Editor getEditor() {
        // Each call returns a fresh editor, and its edits take effect only after commit or apply.
        SharedPreferences.Editor editor = pref.edit();
        return editor;
    }

    /**
     *文字データを保存する
     *
     * @param key
     * @param data
     */
    public void putString(String key, String data) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, data);
        // commit writes synchronously, so every set method in this class has stored its value by
        // the time it returns.
        editor.commit();
    }

    /**
     *整数データを保存する
     *
     * @param key
     * @param data
     */
    public void putInt(String key, int data) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, data);
        editor.commit();
    }

    /**
     *真偽のデータを保存する
     *
     * @param key
     * @param data
     */
    public void putBoolean(String key, boolean data) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, data);
        editor.commit();
    }

    /**
     *初回時にtrueを入れるメソッド
     *
     * @param data
     */
    public void setConfigured(boolean data) {
        putBoolean(KEY_CONFIGURED, data);
    }

    /**
     *初回の判定をするメソッド
     *
     * @return
     */
    public boolean getConfigured() {
        // Stays false until setConfigured(true) has been called.
        return pref.getBoolean(KEY_CONFIGURED, false);
    }

    /**
     *月経日・出産日のタイプを保存するためのメソッド<br>
     *0を入れたときは月経日、1を入れたときは出産日
     *
     * @param data
     */
    public void setYoteibiType(int data) {
        putInt(KEY_YOTEIBI_TYPE, data);
    }

    /**
     *月経日・出産日のタイプを取得するためのメソッド<br>
     *0を入れたときは月経日、1を入れたときは出産日

     *
     * @return
     */
    public int getYoteibiType() {
        // Defaults to YOTEIBI_TYPE_GEKKEI, so a user who never chose a type is treated as having
        // entered a gekkei date.
        return pref.getInt(KEY_YOTEIBI_TYPE, AppConsts.YOTEIBI_TYPE_GEKKEI);
    }

    /**
     *月経日を保存するためのメソッド
     *
     * @param data
     */
    public void setGekkei(Date data) {
        // Only the day is kept; the yyyy-MM-dd pattern drops the time of day in data.
        putString(KEY_GEKKEI_DATE, dateFormat.format(data));
    }

    /**
     *月経日を取得するためのメソッド
     *
     * @return
     */
    public Date getGekkei() {
        try {
            // Any exception from reading or parsing gives null. NinshinYoteibiCalc and YoteibiUtil
            // treat that null as having no date.
            String dataSt = pref.getString(KEY_GEKKEI_DATE, "");

            Date date = dateFormat.parse(dataSt);

            return date;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *出産日を保存するためのメソッド
     *
     * @param data
     */
    public void setSyussan(Date data) {
        putString(KEY_SYUSSAN_DATE, dateFormat.format(data));
    }

    /**
     *出産日を取得するためのメソッド
     *
     * @return
     */
    public Date getSyussan() {
        try {
            String dataSt = pref.getString(KEY_SYUSSAN_DATE, "");
            Date date = dateFormat.parse(dataSt);

            return date;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *アラート設定を保存するメソッド<br>
     *データを入れなかった場合のデフォルト値は1
     *
     * @param data
     */
    public void setAlert(int data) {
        putInt(KEY_KENSHIN_ALERT, data);
    }

    /**
     *アラート設定を取得するメソッド<br>
     *データを入れなかった場合のデフォルト値は1
     * @return
     */
    public int getAlert() {
        return pref.getInt(KEY_KENSHIN_ALERT, 1);
    }

    /**
     *スピナーのタイプをint型で保存するメソッド
     *
     * @param data
     */
    public void setInterval(int data) {
        putInt(KEY_KENSIN_SPINNER, data);
    }

    /**
     *スピナーのタイムを取得するメソッド
     *
     * @return
     */
    public int getInterval() {
        return pref.getInt(KEY_KENSIN_SPINNER, 1);
    }

    /**
     *睡眠時間を保存するためのメソッド
     *
     * @param data
     */
    public void setSleep(int data) {
        putInt(KEY_SLEEP, data);
    }

    /**
     *睡眠時間を取得するためのメソッド
     *
     * @return
     */
    public int getSleep() {
        // The sleep and count values both default to 0 when nothing has been stored.
        return pref.getInt(KEY_SLEEP, 0);
    }

    /**
     *カウントしたタイムを保存するためのメソッド
     *
     * @param data
     */
    public void setCount(int data) {
        putInt(KEY_COUNT_TIME, data);
    }

    /**
     *カウントしたタイムを取得するためのメソッド
     *
     * @return
     */
    public int getCount() {
        return pref.getInt(KEY_COUNT_TIME, 0);
    }

    /**
     * 是否有新版本
     *
     * @param isUpdate
     */
    public void setIsUpdate(int isUpdate) {
        putInt(KEY_IS_UPDATE, isUpdate);
    }

    /**
     *是否有新版本
     *
     * @return
     */
    public int getIsUpdate() {
        // Returns -1 when nothing has been stored.
        return pref.getInt(KEY_IS_UPDATE, -1);
    }

    /**
     * 赤ちゃんの誕生日
     *
     * @param babyDate
     */
    public void setBirthday(Date babyDate) {
        putString(KEY_BIRTHDAY, dateFormat.format(babyDate));
    }

    public Date getBirthday() {
        try {
            String dataSt = pref.getString(KEY_BIRTHDAY, DEFAULT_BIRTHDAY);
            return dateFormat.parse(dataSt);
        } catch (Exception e) {
            return null;
        }
    }

    public void resetBirthday() {
        // Stores DEFAULT_BIRTHDAY in place of a date instead of removing the key. getBirthday
        // reads the same default when the key is absent, so both states look the same to callers.
        putString(KEY_BIRTHDAY, DEFAULT_BIRTHDAY);
    }

    public void setFamilyModeServiceEnded(boolean isEnded) {
        putBoolean(KEY_FAMILY_MODE_SERVICE_ENDED, isEnded);
    }

    public void setFamilyModeExplain(boolean isExplain) {
        putBoolean(KEY_FAMILY_MODE_EXPLAIN, isExplain);
    }

    public void setShowAdAfterSetting(boolean showAdAfterSetting) {
        putBoolean(KEY_SHOW_AD_AFTER_SETTING, showAdAfterSetting);
    }

    public boolean isShowAdAfterSetting() {
        // Stays false until true has been stored through setShowAdAfterSetting.
        return pref.getBoolean(KEY_SHOW_AD_AFTER_SETTING, false);
    }
}
