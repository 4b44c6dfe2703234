/*
 * Static helpers for Android screens: opening another app or its store page while logging an
 * analytics event, hiding the soft keyboard, finding a writable cache subfolder, copying a file
 * and checking whether a package is installed. The methods share no state and can be called in any
 * order.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import core.PRAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtil {
    /**
     * If looking up or starting the app throws anything, a store page is opened through a market:
     * URI carrying pkgName and ref, and notExistLog replaces log. Exactly one event is logged on
     * either path.
     */
    public static void showSelectApp(Activity act, String pkgName, String ref, String log, String notExistLog) {
        try {
            PackageManager manager = act.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(pkgName);
            act.startActivity(intent);
        } catch (Exception e) {
            act.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName + "&referrer=" + ref)));
            log = notExistLog;
        }
        PRAnalytics.getInstance().log(log);
    }

    /**
     * context must be an Activity because of the cast below; nothing happens when no view has
     * focus.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = ((Activity) context).getCurrentFocus();
        if (currentView == null) {
            return;
        }

        imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    /**
     * Returns the path of a files folder inside the cache directory, creating it if needed, or an
     * empty string when either folder is not writable.
     */
    public static String getCashDirPath(@NonNull Context context){
        String fpath = "";
        File dir = context.getCacheDir();
        File f = null;
        if(dir.canWrite()){
            f = new File(dir.getPath() + "/files");
        }
        if(f != null){
            if(! f.exists()){
                f.mkdirs();
            }
            if(f.canWrite()){
                fpath = f.getPath();
            }
        }
        return fpath;
    }

    /**
     * Overwrites dst by streaming through a 1 KB buffer. The nested finally blocks close the
     * output and then the input, even when reading or writing throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Any package the PackageManager cannot find gives false.
     */
    public static boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager packagemanager = context.getPackageManager();
        try {
            packagemanager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}
