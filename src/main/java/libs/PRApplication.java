/*
 * Contract for the application class: it supplies the build mode, app identity, ad and tracking
 * settings, pregnancy and baby week counts, and the startup logic run from Application.onCreate.
 */
package libs;

public interface PRApplication {

    // 開発用アプリかリリース用アプリかを判断（デバッグビルドはtrue）
    boolean isDebugMode();

    // アプリ共通追跡用IDの取得
    int getCommonTrackerInfo();

    // アプリの名前の取得
    String getAppName();

    // アプリの名前の取得（アプリ内広告用）
    String getAppNameForAd();

    // AmoAdのSIDを取得
    String getAmoadSID();

    // mTBurn関係を取得
    String getMtBurnMediaID();
    String getMtBurnSpotID();

    // リファラーの取得
    String getReferrer();

    // 妊娠週数の取得
    int getPregnancyWeek();

    // 誕生日からの週数の取得
    int getWeekFromBirthday();

    // Application内のonCreate内で実行するロジックを実行
    void onCreateLogic();

}
