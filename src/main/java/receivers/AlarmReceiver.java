/*
 * Turns a fired reminder alarm into a notification. It reads the table index from the intent,
 * looks the entry up in a new AlarmController, and builds a tap action that either opens the app's
 * splash screen with the entry's transit and event, or launches another package or its store page.
 * Nothing is shown once a birthday is recorded or when the index is missing or out of range.
 */
package receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.SplashActivity;

import utils.CommonUtil;
import utils.UserPref;

public class AlarmReceiver extends BroadcastReceiver {

	/*
	 * コンストラクタ
	 */
	public AlarmReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 赤ちゃん生まれていたら即返す
        UserPref user = new UserPref(context);
        if (user.getBirthday() != null) return;

        int index = intent.getIntExtra(AlarmController.INTENT_ALARM_INFO_INDEX, -1);

        // アラーム情報取得
        AlarmController ac = new AlarmController();
        AlarmInfo ai = ac.getAlarmInfo(index);
        if(ai == null) return;


        String message = context.getResources().getString(ai.message_resouce_id);

        //PendingIntent生成
		Intent it;
		// mode 0 treats transit as an in-app screen name; any other mode treats it as a package
		// name, as entry 1312 does.
		if(ai.mode == 0){
			it = new Intent(context, SplashActivity.class);
			it.putExtra("INTENT_FLG", true);
            it.putExtra("INTENT_OPEN_MODE", ai.transit);
            it.putExtra("INTENT_OPEN_EVENT", ai.event);
		}else{
            if (CommonUtil.isPackageExisted(context, ai.transit)) {
                it = context.getPackageManager().getLaunchIntentForPackage(ai.transit);
            }else{
                // The market URI opens the store page for that package, tagged with a referrer.
                it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ai.transit + "&referrer=jintsu_push_notification"));
            }
		}
		// Request code ai.id keeps each entry's tap intent apart, and FLAG_UPDATE_CURRENT replaces
		// the extras of an earlier one with the same code; ai.id is also the notification id, so a
		// later firing of the same entry replaces its notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, ai.id, it, PendingIntent.FLAG_UPDATE_CURRENT);
		    
		// NotificationCompat.Builderのインスタンス化
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel");

        // The vibration pattern alternates off and on durations in milliseconds: wait 0, vibrate
        // 100, pause 300, vibrate 1000.
        notificationBuilder
        		.setSmallIcon(R.drawable.ic_stat_notify_jintsu)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(ContextCompat.getColor(context, R.color.notification))
                .setTicker(message)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{0,100, 300, 1000})
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
		}

		// NotificationManagerのインスタンス化
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		
		// 通知実行
		notificationManager.notify(ai.id, notificationBuilder.build());

	}

}
