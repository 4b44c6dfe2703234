/*
 * Static helpers that store and compare the installed versionCode under the update-message key of
 * the system table, plus a resolver that turns a theme attribute into a resource id.
 */
package libs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

public class Util {


    /**
     * 保存したアップデートメッセージバージョンコードが現在のバージョンコードか判定する．
     *
     * @return 正しい場合にTrue、異なるバージョンコードの場合にFalse
     */
    public static boolean checkUpdateMessageVersionCode(Context context) {

        try {

            // Calls createInstance, which replaces the shared database instance, so this check
            // does not depend on the Application having created one.
            String now = PRSystemDatabase.createInstance(context).selectSystem(PRSystemConsts.SYSTEM_KEY_UPDATE_MESSAGE_VERSION_CODE);

            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Compares text forms: a stored "12" matches versionCode 12, while an unset key gives
            // "" and so returns false.
            return now.equals(String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is reported as a mismatch.
            return false;
        }

    }

    /**
     * 現在のアップデートメッセージバージョンコードを取得する
     *
     * @return 現在のアップデートメッセージバージョンコード
     */
    public static String getUpdateMessageVersionCode() {

        // Relies on getInstance, so the database instance must have been created first; returns ""
        // when nothing has been saved.
        return PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_UPDATE_MESSAGE_VERSION_CODE);
    }

    /**
     * アップデートメッセージのバージョンコードを保存する
     *
     */
    public static void setUpdateMessageVersionCode(Context context) {

        try {

            // Inserts when the key is missing and updates it otherwise, because updateSystem alone
            // cannot create the row.
            if (PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_UPDATE_MESSAGE_VERSION_CODE).equals("")) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_UPDATE_MESSAGE_VERSION_CODE, String.valueOf(packageInfo.versionCode));
            } else {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                PRSystemDatabase.getInstance().updateSystem(PRSystemConsts.SYSTEM_KEY_UPDATE_MESSAGE_VERSION_CODE, String.valueOf(packageInfo.versionCode));
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }



    public static int getResourseIdFromTheme(Context context, int idOnTheme) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true makes resolveAttribute follow references to the final value.
        theme.resolveAttribute(idOnTheme, typedValue, true);
        // Stays 0, the TypedValue default, when the attribute does not resolve to a resource.
        return typedValue.resourceId;
    }
}
