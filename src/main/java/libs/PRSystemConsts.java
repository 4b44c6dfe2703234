/*
 * Shared constants: numeric keys that identify rows of the system table in PRSystemDatabase, and a
 * list of package names of related apps.
 */
package libs;

/**
 * As interface fields, these constants are implicitly public static final, so classes implementing
 * the interface can use them without qualification.
 */
public interface PRSystemConsts {
    
    //uuid
    final long SYSTEM_KEY_UUID = 0;

    //アプリ名
    final long SYSTEM_KEY_APP_NAME = 1;

    //AmoAdのSID
    final long SYSTEM_KEY_AMOAD_SID = 2;

    //レビュー用
    final long SYSTEM_KEY_REVIEW_INSTALL_DATE = 3;
    /**
     * Seeded as "0" on first launch and kept as the text of a number.
     */
    final long SYSTEM_KEY_REVIEW_LAUNCH_TIMES = 4;
    /**
     * Seeded as the text "false" on first launch.
     */
    final long SYSTEM_KEY_REVIEW_OPT_OUT = 5;

    //mTBurn
    final long SYSTEM_KEY_MTBURN_MEDIAID = 6;
    /**
     * Written together with the media ID, and only when the application supplies a non-empty media
     * ID.
     */
    final long SYSTEM_KEY_MTBURN_SPOTID = 7;

    //リファラ
    final long SYSTEM_KEY_REFERRER = 8;

    // アップデートメッセージのバージョンコード
    final long SYSTEM_KEY_UPDATE_MESSAGE_VERSION_CODE = 1000;

    // アナリティクスの最終送信日時
    final long SYSTEM_KEY_ANALITICS_LAST_SEND_DATE = 2000;

    // テキスト広告の関係
    final long SYSTEM_KEY_TEXT_ADVERTISE_INTERVAL = 3000;
    /**
     * Each key becomes the sid primary key of a row, so values must stay distinct; inserting a
     * second row with an existing sid fails on the primary key constraint.
     */
    final long SYSTEM_KEY_TEXT_ADVERTISE_LASTSEND_TIME = 3001;

    /**
     * ダウンロードアプリ一覧
     */
    static final String INSTALL_MY_APP_LIST[] = {
            "jp.co.fenvelin.android.ninshin",
            "jp.co.fenvelin.android.jintsu",
            "jp.co.fenvelin.android.bpnote",
            "jp.co.fenvelin.android.okusurinote",
            "jp.co.fenvelin.android.babynote",
            "jp.co.fenvelin.android.ninshin_money",
            "jp.co.fenvelin.android.love_baby",
            "jp.lornelio.tsuin_note",
            "jp.co.fenvelin.android.love_iku_note",
            "jp.co.fenvelin.android.ninshin_shitakamo",
            "jp.co.fenvelin.android.nagara_biyou",
            "jp.co.fenvelin.android.headachenote",
            "jp.co.fenvelin.android.lunanote",
            "jp.lornelio.kenshin_book",
            "jp.co.fenvelin.android.dont_cry_baby",
            "jp.co.fenvelin.android.kaiun_stretch",
            "jp.co.fenvelin.android.diabetesnote",
            "jp.co.fenvelin.android.sango_diet",
            "jp.co.fenvelin.android.mamahiroba",
            "jp.co.fenvelin.android.tsubo_dictionary",
            "jp.co.fenvelin.android.jenerikkuikura_kantan_yi_liao",
            "jp.co.fenvelin.android.lornelio",
            "jp.co.fenvelin.android.kinenrose",
            "jp.co.fenvelin.android.echoframe"
    };

}
