/*
 * Schedules local push reminders from a fixed table of AlarmInfo entries, timed relative to the
 * stored due date. set returns early when no due date is stored or a birthday is recorded, then
 * schedules each entry once or as a series; cancel rebuilds the same PendingIntents to remove
 * them, so its loop must stay in step with set's. Alarms carry the table index, not the id, and
 * AlarmReceiver looks the entry up in a fresh instance, so the array order must stay the same
 * between scheduling and firing.
 */
package receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.fenvelin.android.jintsu.R;

import utils.UserPref;
import utils.YoteibiUtil;

public class AlarmController {

    /**
     * Intent extra key carrying the table index of the entry that fired.
     */
    public static String INTENT_ALARM_INFO_INDEX = "alarm_info_index";

    /**
     * Every entry has repeat 0, so set schedules each one through setOnce at timing days from the
     * due date; for example 1301 fires 21 days before it at 20:05. Ids must stay distinct because
     * they become request codes.
     */
    public AlarmInfo[] alarmInfoArrays = {

            new AlarmInfo(1301, R.string.push_message_01, -21, 0, 0, 0, 0, "Home", 20, 5, "recommend_01"),
            new AlarmInfo(1302, R.string.push_message_02, -14, 0, 0, 0, 0,"Address", 9, 5, "recommend_04"),
            new AlarmInfo(1303, R.string.push_message_03, -7, 0, 0, 0, 0, "Family", 9, 5, "recommend_07"),
            new AlarmInfo(1304, R.string.push_message_04, 0, 0, 0, 0, 0, "Home", 9, 5, "recommend_10"),  // 出産予定日
            new AlarmInfo(1305, R.string.push_message_05, -18, 0, 0, 0, 0, "Prepare", 9, 5, "recommend_02"),
            new AlarmInfo(1306, R.string.push_message_06, -11, 0, 0, 0, 0, "Home", 9, 5, "recommend_05"),
            new AlarmInfo(1307, R.string.push_message_07, -16, 0, 0, 0, 0, "Home", 9, 5, "recommend_03"),
            new AlarmInfo(1308, R.string.push_message_08, -9, 0, 0, 0, 0, "Home", 9, 5, "recommend_06"),
            new AlarmInfo(1309, R.string.push_message_09, -4, 0, 0, 0, 0, "Home", 9, 5, "recommend_08"),  // 妊娠後期
            new AlarmInfo(1310, R.string.push_message_10, -2, 0, 0, 0, 0, "Home", 9, 5, "recommend_09"),  // 妊娠後期
            new AlarmInfo(1311, R.string.push_message_11, 3, 0, 0, 0, 0, "Home", 9, 5, "recommend_11"),  // 産後
            new AlarmInfo(1312, R.string.push_message_12, 7, 0, 0, 0, 1, "jp.co.fenvelin.android.babynote", 20, 5, "recommend_12")  // 産後

    };

    /* constructor */
    public AlarmController() {
        // nop
    }

    /*
     * アラームを設定
     */
    public void set(Context context) {

        // 予定日が設定されてなければ即返す
        if (!YoteibiUtil.hasYoteibi(context)) return;

        // 赤ちゃん生まれていたら即返す
        UserPref user = new UserPref(context);
        if (user.getBirthday() != null) return;

        // 予定日
        Calendar yoteiCal = getYoteibiCal(context);

        // 経過日数
        int keika = YoteibiUtil.getKeikaDay(context);

        // 今日
        Calendar nowCal = getCurrentCal();

        // セットする
        for(int i=0;i<alarmInfoArrays.length;i++) {

            if(alarmInfoArrays[i].repeat > 0) {
                setRepeat(context,alarmInfoArrays[i],keika,yoteiCal);
            }else{
                setOnce(context,alarmInfoArrays[i],yoteiCal,nowCal);
            }
        }

    }


    private void setOnce(Context context, AlarmInfo alarmInfo, Calendar yoteiCal, Calendar nowCal) {
        Calendar calTarget = Calendar.getInstance();
        calTarget.setTimeInMillis(yoteiCal.getTimeInMillis());
        calTarget.add(Calendar.DAY_OF_MONTH, alarmInfo.timing);

        // 期日を過ぎたアラームは登録しない
        if (calTarget.getTimeInMillis() < nowCal.getTimeInMillis()) return;

        // Both dates were at midnight when compared above, so an entry whose day is today is still
        // registered; only now is the time of day applied.
        calTarget.set(Calendar.HOUR_OF_DAY,alarmInfo.hour);
        calTarget.set(Calendar.MINUTE, alarmInfo.minute);
        // Request code 0 is turned into the entry id by createAlarm.
        setAlarm(context,calTarget,alarmInfo.id, 0);
    }

    private void setRepeat(Context context,AlarmInfo alarmInfo, int keika, Calendar yoteiCal) {

        Calendar calTarget = Calendar.getInstance();

        int i=0;
        // day counts pregnancy days with the due date as day 280, and days before the current
        // keika are skipped. For start 200, repeat 7 and end 214 the loop yields 200, 207 and 214
        // with request codes id, id+1 and id+2, the target for 207 being 73 days before the due
        // date.
        for(int day=alarmInfo.start;day<=alarmInfo.end;day = alarmInfo.start + (alarmInfo.repeat * i)){

            if(keika <= day){
                calTarget.setTimeInMillis(yoteiCal.getTimeInMillis());
                calTarget.add(Calendar.DAY_OF_MONTH, day - 280);
                calTarget.set(Calendar.HOUR_OF_DAY,alarmInfo.hour);
                calTarget.set(Calendar.MINUTE, alarmInfo.minute);
                setAlarm(context,calTarget, alarmInfo.id, alarmInfo.id+i);
            }
            i++;
        }

    }

    /*
     * アラーム解除
     */
    public void cancel(Context context) {

        // 解除する
        for(int i=0;i<alarmInfoArrays.length;i++) {

            // Mirrors set: one-shot entries used request code 0, series entries id+j for every
            // step, including past days that set skipped, so every alarm set earlier is matched.
            if(alarmInfoArrays[i].repeat == 0){
                cancelAlarm(context,alarmInfoArrays[i].id, 0);
            }else{

                int j=0;
                for(int day=alarmInfoArrays[i].start;day<=alarmInfoArrays[i].end;day = alarmInfoArrays[i].start + (alarmInfoArrays[i].repeat * j)){
                    cancelAlarm(context,alarmInfoArrays[i].id, alarmInfoArrays[i].id+j);
                    j++;
                }
            }
        }

    }


    /**
     * Cancelling needs a PendingIntent equal to the scheduled one, meaning the same request code
     * and the same intent target; extras take no part in that match.
     */
    public void cancelAlarm(Context context,int id, int requestCode) {

        PendingIntent operation = createAlarm(context, getIndex(id), requestCode);

        // アラームを解除
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(operation);

    }

    private void setAlarm(Context context, Calendar calTarget, int id, int requestCode) {

        PendingIntent operation = createAlarm(context, getIndex(id), requestCode);

        // アラームを登録（すでに登録済みの場合は上書き）
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 登録済みのアラームを一旦解除する
        manager.cancel(operation);

        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Log.d("plusr",f.format(calTarget.getTime()));

        // Exact wall-clock alarm that wakes the device and may fire while it is idle.
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calTarget.getTimeInMillis(),operation);
    }

    private PendingIntent createAlarm(Context context, int index, int requestCode) {

        int id = alarmInfoArrays[index].id;
        // Zero or negative request codes fall back to the entry id, so with the current table
        // one-shot entries get the distinct codes 1301 to 1312.
        if(requestCode <= 0) requestCode = id;

        // レシーバー呼び出しのIntentを生成／登録
        Intent intent = new Intent(context,AlarmReceiver.class);
        // The index, not the id, is what AlarmReceiver reads back.
        intent.putExtra(INTENT_ALARM_INFO_INDEX, index);
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return operation;
    }

    /**
     * Linear search by id; when no entry matches, the result is 0, the first entry.
     */
    private int getIndex(int id) {
        int index = 0;
        for(int i=0;i<alarmInfoArrays.length;i++){
            if(alarmInfoArrays[i].id == id){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Due date truncated to local midnight so day offsets land on whole calendar days.
     */
    private Calendar getYoteibiCal(Context context) {
        long yoteibi = YoteibiUtil.getYoteibiMillis(context);

        Calendar yoteiCal = Calendar.getInstance();
        yoteiCal.setTimeInMillis(yoteibi);
        yoteiCal.set(Calendar.HOUR_OF_DAY, 0);
        yoteiCal.set(Calendar.MINUTE, 0);
        yoteiCal.set(Calendar.SECOND, 0);
        yoteiCal.set(Calendar.MILLISECOND, 0);

        return yoteiCal;
    }


    private Calendar getCurrentCal() {
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        return nowCal;
    }

    /**
     * The range check lets the receiver pass -1 for a missing extra and get null.
     */
    public AlarmInfo getAlarmInfo(int index) {
        if(index < 0 || index >= alarmInfoArrays.length) return null;
        return alarmInfoArrays[index];
    }

}
