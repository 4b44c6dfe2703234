/*
 * Reschedules every reminder when a broadcast's data names this app's own package, by cancelling
 * and then setting them again, unless the congratulation flag is stored.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.WrapperShared;

public class AppUpdatedReceiver extends BroadcastReceiver {

    /*
    * コンストラクタ
    */
    public AppUpdatedReceiver() {
        // nop
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String packageName = intent.getDataString();

        // Data strings take the form package:name, so events for other packages return here.
        if (!packageName.equals("package:" + context.getPackageName())) return;

        // 初めて赤ちゃんが生まれたらアラームは設定しない
        WrapperShared ws = new WrapperShared(context);
        if(ws.getBoolean("congratulation",false)) return;

        // アラームを再設定する
        AlarmController ac = new AlarmController();
        ac.cancel(context);
        ac.set(context);
    }

}
