/*
 * Sends usage events to Firebase Analytics and mirrors them as POSTs to the Google Analytics
 * collect endpoint. A single instance is built through createInstance; its constructor records
 * user properties and caches the app mode, install time and a key that later calls reuse. Each log
 * call packs the action, label and four computed custom dimensions into a Bundle, splitting long
 * strings across numbered keys, then builds a parameter string that a background thread posts. The
 * Google Analytics side does nothing while the key is null.
 */
package core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.lornelio.lib.KNFirebaseUtil;

import utils.NinshinYoteibiCalc;
import utils.UserPref;
import utils.YoteibiUtil;

public class PRAnalytics {

    /**
     * Sent as the event category in every Google Analytics event payload.
     */
    public static final String FA_CATEGORY_USER_ACTION = "ユーザー操作";
    public static final String FA_HOME_MAMABIYORI = "ホーム_出産準備";
    public static final String FA_HOME_LOG = "ホーム_陣痛ログ";
    public static final String FA_HOME_OSAMATTAKAMO = "ホーム_おさまったかも";
    public static final String FA_HOME_KITAKAMO = "ホーム_陣痛きたかも";
    public static final String FA_HOME_MENU = "ホーム_メニュー";
    public static final String FA_GUIDE = "使い方ガイド";
    public static final String FA_SETTING_BIRTHDAY = "誕生日設定";
    public static final String FA_SETTING_INTERVAL = "間隔と通知の設定";
    public static final String FA_SETTING_FIRST = "妊娠週数設定_初回";
    public static final String FA_SETTING_NINSHIN = "妊娠設定";
    public static final String FA_UMARETA = "産まれたよ";
    public static final String FA_HISTORY = "履歴";
    public static final String FA_LIST_CONTACT = "連絡先一覧";
    public static final String FA_OSUSUME = "おすすめ";
    public static final String FA_REVIEW = "レビューお願い";
    public static final String FA_CONTACT = "連絡先";
    /**
     * Templates with %s placeholders; this class never formats them, so the text reaches log
     * exactly as the caller built it.
     */
    public static final String FA_FINISH_TIMER = "おさまったかも_%s_(%s)";
    public static final String FA_FIRST = "初回ギフト_%s_(%s)";
    public static final String FA_DAILY = "1日1回_%s_(%s)";
    public static final String FA_FIRST_FAMILY = "初回ギフト_家族_%s_(%s)";
    public static final String FA_DAILY_FAMILY = "1日1回_家族_%s_(%s)";
    public static final String FA_DAILY_SHUSSAN_JUNBI = "1日1回_出産準備_%s_(%s)";
    public static final String FA_FAMILY = "家族モード";
    public static final String FA_FAMILY_WAIT = "家族モード_待機";
    public static final String FA_CONNECT = "家族とつなぐ";
    public static final String FA_CONNECT_MAMA = "ママとつないでいます";
    public static final String FA_CONNECT_MAMA_RECEIVE = "ママとつないでいます_受信";
    public static final String FA_HOME_OSUSUME = "ホーム_おすすめß";
    public static final String FA_HOME_BANNER_IMP = "ログ下バナー_表示_(%s)";
    public static final String FA_HOME_BANNER_CL = "ログ下バナー_タップ_(%s)";
    public static final String FA_CAMPAIGN_MY_PAGE = "広告応募済み";
    public static final String FA_CAMPAIGN_CV = "広告CV";
    public static final String FA_CAMPAIGN_SS = "広告SS";
    public static final String FA_SANGO_JUNYU_START_CLICK = "産後授乳ダイアログ_育児記録をはじめる";
    public static final String FA_SANGO_JUNYU_SHOW = "産後授乳ダイアログ_表示";
    public static final String FA_MENU_JUNYU = "メニュー_授乳_誘導";
    public static final String FA_MENU_STEP = "メニュー_ステップ_誘導";
    public static final String FA_MENU_JUNBI = "メニュー_じゅんびリスト_誘導";
    public static final String FA_MENU_GUSSURIN = "メニュー_ぐすベビ_誘導";
    public static final String FA_MENU_VACCINE = "メニュー_ワクチン_誘導";
    public static final String FA_MENU_MONEY = "メニュー_マネー_誘導";
    public static final String FA_MENU_MAMABIYORI = "メニュー_ママびより_誘導";
    public static final String FA_MENU_JUNYU_RUN = "メニュー_授乳_起動";
    public static final String FA_MENU_STEP_RUN = "メニュー_ステップ_起動";
    public static final String FA_MENU_JUNBI_RUN = "メニュー_じゅんびリスト_起動";
    public static final String FA_MENU_GUSSURIN_RUN = "メニュー_ぐすベビ_起動";
    public static final String FA_MENU_VACCINE_RUN = "メニュー_ワクチン_起動";
    public static final String FA_MENU_MONEY_RUN = "メニュー_マネー_起動";
    public static final String FA_MENU_MAMABIYORI_RUN = "メニュー_ママびより_起動";
    public static final String FA_TEXT_BANNER = "%sテキストバナー_表示_url_%s";
    public static final String FA_TEXT_BANNER_CLICK = "%sテキストバナー_タップ_url_%s";
    public static final String FA_OSUSUME_BANNER_TAP = "おすすめ_バナータップ";
    public static final String FA_PRESENT_BTN_SANZEN_CL = "プレゼント一覧_産前";
    public static final String FA_PRESENT_BTN_SANGO_CL = "プレゼント一覧_産後";
    public static final String FA_PRESENT_BTN_FAMILY_CL = "プレゼント一覧_家族";
    public static final String FA_PRESENT_SANZEN_CL = "プレゼント選択_産前_url_(%s)";
    public static final String FA_PRESENT_SANGO_CL = "プレゼント選択_産後_url_(%s)";
    public static final String FA_PRESENT_FAMILY_CL = "プレゼント選択_家族_url_(%s)";

    public static final String FA_CONGRAT_NINSHIN = "妊娠おめでとう";
    public static final String FA_CONGRAT_UMARETA = "出産おめでとう";

    public static final String FA_UMARETAYO_CL = "陣痛履歴_産まれたよ";

    /**
     * Static singleton; null until createInstance runs, and each createInstance call replaces it.
     */
    private static PRAnalytics instance;
    private FirebaseAnalytics firebaseAnalytics = null;
    private static boolean isDebug = false;
    /**
     * Cached by setUserProperty and used as the Google Analytics client id; while null, both
     * googleAnalytics methods return without posting.
     */
    private String mamabKey;
    private Context context;
    /**
     * 0, 1 or 2 as set by setUserProperty; getAppMode maps it to the app_mode property and cd1.
     */
    private int mode;
    /**
     * Milliseconds since the epoch at first install; if the package lookup fails it stays 0, so
     * cd2 then counts days from the epoch.
     */
    private long firstInstallTime;

    /**
     * setUserProperty is given the constructor argument because this.context is still null when it
     * runs.
     */
    public PRAnalytics(Context context, int config) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        setUserProperty(context);

        this.context = context;
    }

    /**
     * AppApplication.onCreateLogic calls this at start-up; getInstance returns whatever instance
     * was built last.
     */
    public static void createInstance(Context context, int config) {
        instance = new PRAnalytics(context, config);
    }

    public static void setDebugMode(boolean mode) {
        isDebug = mode;
    }

    public static PRAnalytics getInstance() {
        return instance;
    }

    public void sendUserEvent(String action, String label) {

    }

    public void send(String category, String action, String label, long value) {

    }

    public void sendScreen(String screenName) {

    }

    public void setUserProperty(Context context) {

        // Mode 2 whenever mama mode is off, even if connect mode is on; otherwise 1 with connect
        // mode and 0 without.
        mode = 0;
        if (!KNFirebaseUtil.isMamaMode(context)) {
            mode = 2;
        } else if (KNFirebaseUtil.isConnectMode(context)) {
            mode = 1;
        }
        firebaseAnalytics.setUserProperty("app_mode", getAppMode(mode));

        // The install time is sent as yyyy-MM-dd HH:mm:ss in the device's default time zone; if
        // the package is not found, the property is skipped and firstInstallTime keeps its earlier
        // value.
        try {
            firstInstallTime= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).
                    firstInstallTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            firebaseAnalytics.setUserProperty("install_timestamp", sdf.format(new Date(firstInstallTime)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A null key means no mamab_key property is set and no Google Analytics hit will be
        // posted.
        mamabKey = KNFirebaseUtil.getMamabKey(context);
        if (mamabKey != null) {
            firebaseAnalytics.setUserProperty("mamab_key", mamabKey);
        }

        // child_birthday is set only when a birthday is stored, using the same timestamp format as
        // the install time.
        UserPref userPref = new UserPref(context);
        if (userPref.getBirthday() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            firebaseAnalytics.setUserProperty("child_birthday", sdf.format(userPref.getBirthday()));
        }
    }

    /**
     * Unlike setBundleFA, an empty action is still stored under the plain action key; a null
     * action throws at action.length(). The action then goes to Google Analytics with an empty
     * label, which the payload builder leaves out.
     */
    public void log(String action) {

        Bundle bundle = new Bundle();
        // Integer division, so cnt is 0 for under 100 characters. A 250-character action gives
        // keys action_0, action_1 and action_2 holding characters 0-99, 100-199 and 200-249.
        int cnt = (int)Math.floor(action.length() / 100);
        if (cnt == 0) {
            bundle.putString("action", action);
        } else {
            // 100文字ごとに分割して格納
            for(int i=0; i * 100 < action.length(); i++) {
                bundle.putString("action_" + i, action.substring(i * 100, Math.min(action.length(), (i + 1) * 100)));
            }
        }

        // Computed once per call so the Firebase bundle and the Google Analytics payload carry the
        // same dimension values.
        Map<String, String> customDimensions = createCustomDimension();
        for (Map.Entry<String, String> entry : customDimensions.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        firebaseAnalytics.logEvent("log", bundle);
        googleAnalytics(action, "", customDimensions);
    }

    /**
     * Delegates to the three-argument form with the event name "log".
     */
    public void log(String action, String label) {
        log("log", action, label);
    }

    /**
     * Null or empty action and label are left out of the bundle and long ones are split by
     * setBundleFA, while Google Analytics receives them unsplit.
     */
    public void log(String event, String action, String label) {
        Bundle bundle = new Bundle();
        setBundleFA(bundle, "action", action);
        setBundleFA(bundle, "label", label);

        Map<String, String> customDimensions = createCustomDimension();
        for (Map.Entry<String, String> entry : customDimensions.entrySet()) {
            setBundleFA(bundle, entry.getKey(), entry.getValue());
        }

        firebaseAnalytics.logEvent(event, bundle);
        googleAnalytics(action, label, customDimensions);
    }

    /**
     * Skips null or empty values entirely. A 150-character label becomes label_0 with characters
     * 0-99 and label_1 with 100-149, and no plain label key is written.
     */
    private void setBundleFA(Bundle b, String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        // Flooring the division by 100.0 equals integer division for non-negative lengths; a
        // length of exactly 100 gives 1, so the value goes under key_0 alone.
        int cnt = (int)Math.floor(value.length() / 100.0);
        if (cnt == 0) {
            b.putString(key, value);
        } else {
            // 100文字ごとに分割して格納
            for(int i=0; i * 100 < value.length(); i++) {
                b.putString(key + "_" + i, value.substring(i * 100, Math.min(value.length(), (i + 1) * 100)));
            }
        }
    }

    // カスタムディメンション
    private Map<String, String> createCustomDimension() {
        // cd1 to cd4 are rebuilt from current state on every call, so a later mode change in
        // setUserProperty shows up immediately.
        String appMode = getAppMode(mode);

        // Whole days since first install: the long division truncates before rounding, so 3.5 days
        // elapsed gives 3.
        Long day = (long) Math.round((System.currentTimeMillis() - firstInstallTime) / 86400000L);

        // cd3 is weeks then remaining days as returned by NinshinYoteibiCalc, for example 38 and 2
        // give "38w2d".
        NinshinYoteibiCalc ninshinYoteibiCalc = new NinshinYoteibiCalc(context);
        String weekly = String.format(
                Locale.JAPAN,
                "%dw%dd",
                ninshinYoteibiCalc.differenceWeeks(),
                ninshinYoteibiCalc.differenceWeeksAmari()
        );

        // cd4 stays empty when no birthday is stored; otherwise it is months then days, such as
        // "3m12d", with SANGO_KIJI_MAX_MONTH passed as the month limit.
        String childBirth = "";
        Date birthday = new UserPref(context).getBirthday();
        if (birthday != null) {
            int m = YoteibiUtil.getMonthFromBirthdayWithLimit(context,YoteibiUtil.SANGO_KIJI_MAX_MONTH);
            int d = YoteibiUtil.getDayOfMonthFromBirthDay(context);
            childBirth = String.format(
                    Locale.JAPAN,
                    "%dm%dd",
                    m, d
            );
        }

        // The keys cd1 to cd4 serve both as Firebase bundle keys and as Google Analytics parameter
        // names.
        Map<String, String> list = new HashMap<>();
        list.put("cd1", appMode);
        list.put("cd2", String.valueOf(day));
        list.put("cd3", weekly);
        list.put("cd4", childBirth);

        return list;
    }

    /**
     * Sends the message as-is under the "exception" event, without splitting, custom dimensions or
     * a Google Analytics hit.
     */
    public void error(String err) {
        Bundle bundle = new Bundle();
        bundle.putString("message", err);
        firebaseAnalytics.logEvent("exception", bundle);
    }

    /**
     * Posts a launch pageview carrying only the client key and cd1.
     */
    public void googleAnalytics() {

        if (mamabKey == null) {
            return;
        }
        sendSendGoogleAnalytics("v=1&t=pageview&tid=UA-40270030-43&dp=launch&cid=" + mamabKey + "&cd1=" + getAppMode(mode));
    }

    /**
     * Category, action and label are URL-encoded as UTF-8, then the four custom dimensions are
     * appended as key=value pairs; an UnsupportedEncodingException drops the hit.
     */
    private void googleAnalytics(String action, String label, Map<String, String> customDimensions) {

        try {
            if (mamabKey == null) {
                return;
            }

            String data = "v=1&t=event&tid=UA-40270030-43&ec=" + URLEncoder.encode(FA_CATEGORY_USER_ACTION, "UTF-8") + "&ea=" + URLEncoder.encode(action, "UTF-8") + "&cid=" + mamabKey;
            // A null or empty label leaves out el.
            if (label != null && !label.isEmpty()) {
                data += "&el=" + URLEncoder.encode(label, "UTF-8");
            }
            for (Map.Entry<String, String> entry : customDimensions.entrySet()) {
                data += "&" + entry.getKey() + "=" + entry.getValue();
            }
            sendSendGoogleAnalytics(data);

        } catch (UnsupportedEncodingException e1) {

        }
    }

    /**
     * Each call starts its own thread, so callers do not wait on the network; failures are only
     * printed.
     */
    private void sendSendGoogleAnalytics(final String param) {

        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.google-analytics.com/collect");
                    // Wrapped by Firebase Performance so the request's timing is recorded.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    // Output must be enabled before connect, and the body is written before
                    // getResponseCode, which completes the request.
                    connection.connect();

                    // パラメーターをセット
                    PrintWriter pWriter = new PrintWriter(connection.getOutputStream());
                    pWriter.print(param);
                    pWriter.close();

                    // 成功時は本文、失敗時はエラー本文を最後まで読む
                    InputStream body = connection.getResponseCode() == HttpURLConnection.HTTP_OK
                            ? connection.getInputStream() : connection.getErrorStream();
                    // An error without a body gives a null stream and nothing to read.
                    if (body == null) {
                        connection.disconnect();
                        return;
                    }
                    BufferedReader bufReader = new BufferedReader(new InputStreamReader(body));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = bufReader.readLine()) != null) {
                        builder.append(line);
                    }
                    bufReader.close();

                    connection.disconnect();

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        })).start();

    }

    /**
     * Any mode other than 0, 1 or 2 gives an empty string.
     */
    private String getAppMode(int mode) {
        if (mode == 0) {
            return "mama";
        }
        if (mode == 1) {
            return "shared";
        }
        if (mode == 2) {
            return "family";
        }
        return "";
    }

    private String modeString(int mode) {
        if (mode == 0) {
            return "ママ";
        }
        if (mode == 1) {
            return "ママ(共有)";
        }
        if (mode == 2) {
            return "家族";
        }
        return null;
    }

}
