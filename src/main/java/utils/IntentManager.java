/*
 * Shares an invitation link containing the user's invite code through any app that accepts plain
 * text, and shows an error dialog when no such app is installed.
 */
package utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import jp.co.fenvelin.android.jintsu.R;

/**
 * Intentのクラス
 *
 */

public class IntentManager {

    private final static String PACKAGE_LINE = "jp.naver.line.android";

    /**
     * カスタムIntentを作成<br>
     * 招待コードを含むURLを共有する
     *
     * @param context
     * @param inviteCode
     *
     */
    public static void createCustomIntent(Context context, String inviteCode) {
        String url = context.getString(R.string.invitation_redirect_url);

        // The resource string is a format with a placeholder for the code. The whole resulting URL
        // is then percent-encoded as UTF-8 before it goes into the message; on an encoding error
        // the unencoded URL is used.
        url = String.format(url, inviteCode);
        try {
            url =  URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String message = String.format(context.getString(R.string.invitation_message), url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        // startActivity throws when no activity handles the intent, so this query decides between
        // launching and showing the dialog.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;
        if(isIntentSafe){
            context.startActivity(intent);
        }
        else {
            showErrorDialog(context);
        }
    }


    /**
     * AlertDialogを表示するメソッド
     *
     * @param context
     */
    private static void showErrorDialog(Context context){
        // The empty listener only supplies the OK button; the dialog closes by itself when the
        // button is pressed.
        new AlertDialog.Builder(context)
                .setMessage("シェアできるアプリがインストールされていません")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
