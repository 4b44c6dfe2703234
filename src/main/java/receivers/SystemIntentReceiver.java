/*
 * Rebuilds all reminder alarms on any broadcast it receives, cancelling then setting them, and
 * skips both when the congratulation flag is stored; unlike AppUpdatedReceiver it does not check
 * the intent's data.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.WrapperShared;

public class SystemIntentReceiver extends BroadcastReceiver {

    /*
    * コンストラクタ
    */
    public SystemIntentReceiver() {
        // nop
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // 初めて赤ちゃんが生まれたらアラームは設定しない
        WrapperShared ws = new WrapperShared(context);
        if (ws.getBoolean("congratulation", false)) return;

        // アラームを再設定する
        AlarmController ac = new AlarmController();
        ac.cancel(context);
        ac.set(context);

    }
}
