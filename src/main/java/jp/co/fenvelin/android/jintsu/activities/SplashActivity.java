/*
 * Startup screen that runs one-time preference migration and then chains asynchronous steps to
 * pick the first real screen. onCreate sets the status bar, creates a notification channel,
 * classifies the install in UserPref, handles the update-message version and prefetches banner
 * info. It then requests the AppSet ID. Once the ID arrives, InitTask moves to the main thread and
 * fetches the Firebase instance token, syncing it to SharedPreferences and Firestore. getMamabKey
 * then obtains a key if none is stored, and showHome launches FamilyActivity or MainActivity and
 * finishes this screen.
 */
package jp.co.fenvelin.android.jintsu.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import core.FragmentPerformanceTracer;
import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.fragments.TextBannerFragment;
import jp.lornelio.lib.KNFirebaseUtil;
import jp.lornelio.lib.KNInitTask;

import libs.Util;

import org.json.JSONException;
import org.json.JSONObject;

import utils.UserPref;

public class SplashActivity extends AppCompatActivity {

    /**
     * Started in onCreate and stopped in onDestroy, so the measured span covers this screen's
     * whole lifetime.
     */
    private FragmentPerformanceTracer performanceTracer = new FragmentPerformanceTracer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 起動時間などのパフォーマンス計測
        performanceTracer.start(this);

        setContentView(R.layout.pr_activity_splash);

        // デフォルト通知用チャンネル作成
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent, hence both flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
        final NotificationManager man = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. This runs on every launch with the fixed
        // id "channel", and creating an existing id again does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "channel";
            CharSequence title = "***";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel ch2 = new NotificationChannel(id, title, importance);
            man.createNotificationChannel(ch2);
        }
        UserPref up = new UserPref(this);
        // The block runs only while the value is -1 and leaves it at 1 or 2, so it fires once. For
        // example, a count of 0 stores 1 and marks the family mode service ended; a count of 3
        // stores 2.
        if (up.getIsUpdate() == -1) {
            if (up.getCount() == 0){
                //アップデート時、初回登録なし=ファミリーモードは対象外
                up.setIsUpdate(1);
                up.setFamilyModeServiceEnded(true);
            } else {
                //アップデート時、初回登録アリ=Mamaモードは対象外
                up.setIsUpdate(2);
            }
        }
        //アップデートメッセージ関連の設定
        if (!Util.checkUpdateMessageVersionCode(this)) {
            String updateMessageVersionCode = Util.getUpdateMessageVersionCode();
            // An empty code skips the parse, because Integer.valueOf("") throws
            // NumberFormatException. For example, "103" passes the comparison and "104" does not.
            if (!updateMessageVersionCode.isEmpty() &&
                    Integer.valueOf(updateMessageVersionCode) < 104) {
                String mamabKey = KNFirebaseUtil.getMamabKey(this);
                // SDK_INT > 30 means API 31 and above. This branch only logs an analytics event
                // and changes no state.
                if (Build.VERSION.SDK_INT > 30 && ("60d9db56b4eab".equals(mamabKey))) {
                    // ユーザー操作：広告IDがオプトアウトされた状態のmamabKeyを持っているイベント発火
                    PRAnalytics.getInstance().log("ユーザー操作", "広告IDがオプトアウトされた状態のmamabKeyを持っている", "");
                }
            }
            Util.setUpdateMessageVersionCode(this);
            // The explain flag is set only for users whose count is already above zero, and only
            // in a launch where this version block runs.
            if (up.getCount() > 0){
                //アップデート時、アップデートメッセージ文言を設定した際、既に登録済みのユーザーの場合
                up.setFamilyModeExplain(true);
            }
        }

        // AppSetIdの取得
        getAppSetId();

        //ナビバー広告の取得
        TextBannerFragment.Companion.getBannerInfo(getApplicationContext(), TextBannerFragment.BANNER_ID_SETTING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 起動時間などのパフォーマンス計測
        performanceTracer.stop(this);
    }

    private void getAppSetId() {
        // AppSetIDを取得
        final Task<AppSetIdInfo> task = AppSet.getClient(getApplicationContext()).getAppSetIdInfo();
        // Only a success listener is attached; the rest of the startup chain begins from this
        // callback.
        task.addOnSuccessListener(info -> {
            final String id = info.getId();

            // 取得したAppSetIDで初期化処理を開始
            new InitTask().execute(new String[]{id});
        });
    }

    /**
     * With a key already stored, this goes straight to showHome. Otherwise it requests one for the
     * AppSet id and calls showHome in the callback in every outcome. A null response or bad JSON
     * just leaves no key stored.
     */
    private void getMamabKey(String appSetId){
        // MamabKeyの取得
        if (KNFirebaseUtil.getMamabKey(this) == null) {
            KNInitTask.getMamabKey(appSetId, new KNInitTask.Listener() {
                @Override
                public void onComplete(String response) {
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws JSONException when "user_key" is absent, which is
                            // caught below. The user property is set only after a key has been
                            // stored.
                            String mamabKey = json.getString("user_key");
                            KNFirebaseUtil.setMamabKey(SplashActivity.this, mamabKey);

                            // プロパティにmamabKeyを指定
                            PRAnalytics.getInstance().setUserProperty(SplashActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    showHome();
                }
            });
        } else {
            showHome();
        }
    }

    /**
     * The checks run in order: first a deep link for a user with a count of 0, then mama mode,
     * else family mode. For example, a count of 0 launched with a data URI opens FamilyActivity
     * with that URI; a count of 2 in mama mode opens MainActivity.
     */
    private void showHome() {
        // ファミリーモード未登録判定
        UserPref userPref = new UserPref(this);
        int cnt = userPref.getCount();
        // getData() is non-null only when the launching Intent carried a data URI; it is forwarded
        // to FamilyActivity.
        if (cnt == 0 && getIntent().getData() != null) {
            // ファミリーモード案内表示
            Intent intent = new Intent(getApplicationContext(), FamilyActivity.class);
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
            return;
        }
        // ママモードログイン判定
        if (KNFirebaseUtil.isMamaMode(getApplicationContext())) {
            // ままモード
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            // 通知から起動された場合は、開くモードをintentに引き継ぐ
            if (getIntent().getBooleanExtra("INTENT_FLG", false)) {
                // INTENT_FLG marks launches from a notification; the open mode is passed on and
                // the event name is logged.
                intent.putExtra("INTENT_OPEN_MODE", getIntent().getStringExtra("INTENT_OPEN_MODE"));

                PRAnalytics.getInstance().log("ユーザー操作", "通知からの起動", getIntent().getStringExtra("INTENT_OPEN_EVENT"));
            }

            startActivity(intent);
            // finish removes the splash from the back stack, so Back from the next screen does not
            // return here.
            finish();

        } else {
            // ファミリーモード画面表示
            startActivity(new Intent(getApplicationContext(), FamilyActivity.class));
            finish();
        }
    }

    /**
     * AppSetIDを受け取り、FirebaseInstanceIDのTokenを取得した後にMamabKeyの取得へ進む
     */
    private class InitTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... ids) {
            // Returns the id unchanged. The hop through AsyncTask means onPostExecute, and so the
            // token request, runs on the main thread.
            return ids[0];
        }

        @Override
        protected void onPostExecute(final String id) {
            // FirebaseInstanceIDのTokenを取得
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // Mode 0 is Context.MODE_PRIVATE. These keys are read here, and
                            // device_token is written below.
                            SharedPreferences prefs = getApplicationContext()
                                    .getSharedPreferences("knp_app_user_info", 0);
                            String userKey = prefs.getString("user_key", null);
                            String existedDeviceToken = prefs.getString("device_token", null);
                            String deviceTokenString = instanceIdResult.getToken();
                            // Sync happens only when a user key is stored and a token arrived;
                            // otherwise the flow skips straight to getMamabKey.
                            if (userKey != null && deviceTokenString != null) {
                                // Device Token が保存されていない場合、及び
                                // 前回記録時と変更があった場合はSharePreference と Firebase Firestore のデータを更新する
                                if (existedDeviceToken == null || (existedDeviceToken != null && deviceTokenString != null && !existedDeviceToken.equals(deviceTokenString))) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("device_token", deviceTokenString);
                                    // commit writes synchronously, so the new token is persisted
                                    // before the Firestore update is issued.
                                    editor.commit();
                                    DocumentReference docRef = KNFirebaseUtil.initFirebaseFirestore()
                                            .collection("Users").document(KNFirebaseUtil.getUserKey(getApplicationContext()));
                                    // update changes only the deviceToken field of Users/<key> in
                                    // Firestore.
                                    docRef.update("deviceToken", deviceTokenString);
                                }
                                if (KNFirebaseUtil.isMamaMode(getApplicationContext())) {
                                    // 選択中の子供が保存されていればセットする
                                    String selectedChild = KNFirebaseUtil.getSelectedChild(getApplicationContext());
                                    if (selectedChild != null) {
                                        // Restores the previously selected child in mama mode
                                        // before the next screen opens.
                                        KNFirebaseUtil.setChild(getApplicationContext(), selectedChild);
                                    }
                                }
                            }
                            // MamabKeyの取得へ進む
                            getMamabKey(id);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // 失敗時もMamabKeyの取得へ進む
                            getMamabKey(id);
                        }
                    });
        }
    }
}
