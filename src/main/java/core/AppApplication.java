/*
 * Supplies app-specific values to a shared multidex application base class and runs start-up setup
 * in onCreateLogic: it seeds two settings in the system database when they are unset, creates the
 * analytics singleton and initializes the date-time backport library.
 */
package core;

import com.jakewharton.threetenabp.AndroidThreeTen;

import jp.co.fenvelin.android.jintsu.R;

import libs.PRAbstractMultiDexApplication;
import libs.PRSystemDatabase;

public class AppApplication extends PRAbstractMultiDexApplication {

    @Override
    public String getMtBurnMediaID() {
        return getString(R.string.mtburn_media_id);
    }

    @Override
    public String getMtBurnSpotID() {
        return getString(R.string.mtburn_id);
    }

    @Override
    public String getAppName() {
        return AppConsts.APP_ID;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAmoadSID() {
        return getString(R.string.amoad_app);
    }

    @Override
    public String getReferrer() {
        return "";
    }

    @Override
    public int getWeekFromBirthday() {
        return -1;
    }

    @Override
    public int getPregnancyWeek() {
        return -1;
    }

    /**
     * A setting is written only when selectSetting returns an empty string, so a stored value
     * survives later launches. PRAnalytics is created here, and getInstance returns null until
     * this has run.
     */
    @Override
    public void onCreateLogic() {
        if (PRSystemDatabase.getInstance().selectSetting(AppConsts.ALARM_ID).equals("")) {
            PRSystemDatabase.getInstance().insertSetting(AppConsts.ALARM_ID, "7");
        }
        if (PRSystemDatabase.getInstance().selectSetting(AppConsts.SETTING_AD_TIME).equals("")) {
            PRSystemDatabase.getInstance().insertSetting(AppConsts.SETTING_AD_TIME, AppConsts.SETTING_AD_TIME_DEFAULT);
        }

        PRAnalytics.createInstance(getApplicationContext(), getCommonTrackerInfo());
        PRAnalytics.setDebugMode(isDebugMode());

        AndroidThreeTen.init(this);
    }

    @Override
    public int getCommonTrackerInfo() {
        return R.xml.analytics_common;
    }

}
