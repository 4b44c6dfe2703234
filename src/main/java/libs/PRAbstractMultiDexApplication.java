/*
 * Application base class that, on each process start, opens the shared system database, seeds it
 * on first launch, starts Adjust tracking and then hands over to the subclass. A first launch is
 * detected by an empty UUID entry, after which a new UUID, the app name, the AmoAd SID, the
 * install time and zeroed review, analytics and text-ad values are inserted. The media and spot
 * IDs from getMtBurnMediaID and getMtBurnSpotID are stored in a separate step. onCreate is final,
 * so subclass startup code belongs in onCreateLogic, which runs last, after the database singleton
 * exists.
 */
package libs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

import java.util.UUID;

public abstract class PRAbstractMultiDexApplication extends MultiDexApplication implements PRApplication {
    @Override
    public final void onCreate() {
        super.onCreate();

        // システムDBの作成
        PRSystemDatabase.createInstance(this.getApplicationContext());
        // selectSystem returns an empty string when no row exists, so an empty UUID means the
        // system table has not been seeded yet.
        if (PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_UUID).equals("")) {
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_UUID, UUID.randomUUID().toString());
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_APP_NAME, getAppName());
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_AMOAD_SID, getAmoadSID());
            // Install time is stored as the text of epoch milliseconds; the launch counter and the
            // analytics and text-ad values start as "0", and the opt-out flag starts as "false".
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_REVIEW_INSTALL_DATE, String.valueOf(System.currentTimeMillis()));
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_REVIEW_LAUNCH_TIMES, String.valueOf(0));
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_REVIEW_OPT_OUT, String.valueOf(false));
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_ANALITICS_LAST_SEND_DATE, String.valueOf(0));
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_TEXT_ADVERTISE_INTERVAL, String.valueOf(0));
        }

        // mtBurn
        if (!getMtBurnMediaID().equals("") && PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_MTBURN_MEDIAID).equals("")) {
            // Reached only when the subclass returns a non-empty media ID and none is stored yet;
            // the spot ID is written alongside it without its own check.
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_MTBURN_MEDIAID, getMtBurnMediaID());
            PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_MTBURN_SPOTID, getMtBurnSpotID());
        }

        // アデジャストの初期化
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setAppSecret(0L, 0L, 0L, 0L, 0L);
        Adjust.onCreate(config);
        // Forwards activity resume and pause to Adjust so tracking sessions follow whichever
        // activity is in the foreground.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());


        // 各アプリの処理を実行
        onCreateLogic();

    }

    @Override
    public String getAppNameForAd() {
        // By default the name used for ads is the plain app name; subclasses may override this.
        return getAppName();
    }

    /**
     * Only onActivityResumed and onActivityPaused do anything; the other callbacks are empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }
    }

}
