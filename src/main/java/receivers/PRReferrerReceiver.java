/*
 * Saves the referrer extra of an incoming broadcast under SYSTEM_KEY_REFERRER and reports it as a
 * user event, but only the first time: once a non-empty value is stored, later referrers are
 * ignored. Null or empty referrers are ignored as well.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.PRAnalytics;

import libs.PRSystemDatabase;
import libs.PRSystemConsts;

public class PRReferrerReceiver extends BroadcastReceiver {
    /*
     * コンストラクタ
     */
    public PRReferrerReceiver() {
        // nop
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String referrer = intent.getStringExtra("referrer");

        if(referrer != null && referrer.equals("") == false){
            // リファラー未登録なら保存する
            if(PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_REFERRER).equals("")){
                PRSystemDatabase.getInstance().insertSystem(PRSystemConsts.SYSTEM_KEY_REFERRER, referrer);
                PRAnalytics.getInstance().sendUserEvent("リファラー", referrer);
            }
        }

    }
}
