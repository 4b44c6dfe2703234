/*
 * Thin wrapper over the private SharedPreferences file main_file, which is separate from the file
 * UserPref uses, plus key constants for the values callers keep there. Every write opens an editor
 * and commits synchronously. Reads return the caller's default when the key is missing.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WrapperShared {
    public static final String FILE_NAME = "main_file";

    public static final String KEY_CONGRATURATION = "congratulation";
    public static final String ONCE_AD_SUBMITTED = "once_ad_submitted";
    public static final String ONCE_AD_LAST_TIME = "once_ad_last_time";
    public static final String KEY_ADJUST_EVENT_TOKEN_LIST = "KEY_ADJUST_EVENT_TOKEN_LIST";
    public static final String NEW_MARK_JUNYU = "new_mark_junyu";
    public static final String NEW_MARK_VACCINE = "new_mark_vaccine";
    public static final String KEY_TEXT_BANNER_LAST_CLICK_TIME = "text_banner_last_click_time_";
    public static final String KEY_TEXT_BANNER_INFO = "text_banner_info_";
    public static final String KEY_TEXT_BANNER_ENTRY_COMPLETE_CAMPAIGN_CODE = "text_banner_entry_complete_campaign_code_";
    public static final String ENTRY_COMPLETE_CAMPAIGN_CODE = "entry_complete_campaign_code_";

    /**
     * Package-private, so classes in utils can reach the preferences directly without going
     * through these helpers.
     */
    SharedPreferences pref;

    /**
     * Does the same as calling the constructor; no instance is cached here.
     */
    public static WrapperShared newInstance(Context context) {
        return new WrapperShared(context);
    }

    public WrapperShared(Context context) {
        pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    //    保存文字
    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit updates memory and storage before it returns, so a read that follows sees the new
        // value.
        editor.commit();
    }

    //    保存BOOL
    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    //    保存long
    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    //    取得文字
    public String getString(String key, String defVal) {
        return pref.getString(key, defVal);
    }

    //    取得BOOL
    public boolean getBoolean(String key, boolean defVal) {
        return pref.getBoolean(key, defVal);
    }

    //    取得long
    public long getLong(String key, long defVal) {
        // Like the other getters, this throws ClassCastException if the key holds a value of a
        // different type.
        return pref.getLong(key, defVal);
    }

    //    削除
    public void remove(String key) {
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        // After removal, reads of this key return the caller's default.
        editor.commit();
    }
}
