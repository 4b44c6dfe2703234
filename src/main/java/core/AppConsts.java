/*
 * Holds shared constants: setting keys and their first-run defaults, intent extra keys, tag names,
 * web addresses and app and channel identifiers.
 */
package core;

public class AppConsts {

    public static final int STANDARD_DAY_OF_MONTH = 28;
    public static final int YOTEIBI_TYPE_GEKKEI = 0;
    public static final int YOTEIBI_TYPE_SYUSSAN = 1;
    /**
     * Used as a setting key; AppApplication stores "7" under it when the setting is empty.
     */
    public static final int ALARM_ID = 140804;
    /**
     * Also a setting key, seeded with SETTING_AD_TIME_DEFAULT on first run.
     */
    public static final int SETTING_AD_TIME = 1;
    public static final String SETTING_AD_TIME_DEFAULT = "0";
    public static final String ACTION_PUSH_RECEIVE_MESSAGE = "msg";
    public static final String TAG_FAMILY = "FAMILY";
    public static String TAG_WEB = "WEB";
    public static final String INTENT_FLG = "INTENT_FLG";
    public static final String INTENT_OPEN_MODE = "INTENT_OPEN_MODE";
    public static final String INTENT_OPEN_EVENT = "INTENT_OPEN_EVENT";

    public static final String URL_PRIVACY = "https://app.example/privacy";
    public static final String URL_TERMS_OF_USE = "https://app.example/terms";

    public static final String APP_ID = "jintsu";
    public static final String CHANNEL_ID = "channel";
}
