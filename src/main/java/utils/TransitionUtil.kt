/*
 * Opens an in-app web page for support inquiries, passing the app name, version code, device model
 * and SDK level in the page URL.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import jp.co.fenvelin.android.jintsu.R
import jp.co.fenvelin.android.jintsu.activities.MyWebActivity

object TransitionUtil {

    fun showInquiry(activity: Activity, themeId: Int) {
        // Both caught exceptions are swallowed, so on failure the method returns without starting
        // any activity or reporting an error.
        try {
            val pm = activity.packageManager
            val packageInfo = pm.getPackageInfo(activity.packageName, PackageManager.GET_META_DATA)
            val appVersion = packageInfo.versionCode
            val appName = activity.getString(R.string.app_name)
            // The result holds one labelled field per line, for example "AppVersion: 12" and
            // "OSVersion: 30". It is URL-encoded below so its newlines survive as a single query
            // value.
            val deviceInfo = "\n\nAppName: %s\nAppVersion: %d\nDevice: %s\nOSVersion: %d\n"
                    .format(appName, appVersion, Build.MODEL, Build.VERSION.SDK_INT)

            // inquiry url
            val qaUrl = "https://support.example/lp/app_qa?appName=jintsu".let {
                "$it&" +
                        "address=" + URLEncoder.encode("inquiry@support.example", "UTF-8") + "&" + // address for inquiry
                        "deviceInfo=" + URLEncoder.encode(deviceInfo, "UTF-8") // device info
            }

            // web view
            val intent = Intent(activity, MyWebActivity::class.java)
            // The receiving activity reads these extras by the keys "url", "title" and "theme", so
            // renaming a key here breaks that lookup.
            intent.putExtra("url", qaUrl)
            intent.putExtra("title", activity.getString(R.string.menu_support_qa))
            intent.putExtra("theme", themeId)
            activity.startActivity(intent)
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: UnsupportedEncodingException) {
        }
    }
}
