/*
 * Formats durations and timestamps as text and counts calendar days between two instants. The
 * duration helpers split milliseconds into total hours, total minutes and seconds within the
 * minute. autoHMSstring chooses between the mm:ss and HH:mm:ss forms built from those parts. The
 * date formatters and diffDays use the device's default time zone.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyTimeUtils {


    private static long getMilliHour(long mills) {
        long ss = mills / 1000;
        return ss / 3600;
    }

    /**
     * Returns total minutes, not minutes within the hour: 3,725,000 ms gives 62.
     */
    public static long getMilliMinute(long mills) {
        long ss = mills / 1000;
        return ss / 60;
    }

    private static long getMilliSecond(long mills) {
        long ss = mills / 1000;
        return ss % 60;

    }

    private static String getMSstring(long mills) {

        long milliHour = getMilliHour(mills);
        long milliMinute = getMilliMinute(mills);
        long milliSecond = getMilliSecond(mills);

        // Uses total minutes, so the minutes stay below 60 only for durations under an hour, which
        // is the only case in which autoHMSstring calls this.
        String result = String.format("%1$02d:%2$02d", milliMinute, milliSecond);

        return String.valueOf(result);
    }

    private static String getHMSstring(long mills) {

        long milliHour = getMilliHour(mills);
        long milliMinute = getMilliMinute(mills);
        long milliSecond = getMilliSecond(mills);

        // For 3,725,000 ms this gives 1 hour, 62 − 60 = 2 minutes and 5 seconds, so the text is
        // "01:02:05".
        long minuteOfHour = milliMinute - (milliHour * 60);
        String result = String.format("%1$02d:%2$02d:%3$02d", milliHour, minuteOfHour, milliSecond);

        return String.valueOf(result);

    }

    /**
     * 経過時間を時分秒の文字列で返す（24時間以上は+24h）
     */
    public static String autoHMSstring(long mils) {
        String result = "";
        long milliHour = getMilliHour(mils);
        // Under one hour, 125,000 ms becomes "02:05". From one hour up the hour field is added,
        // and at 24 hours or more the text is replaced by "+24h".
        if (milliHour > 0) {
            result = getHMSstring(mils);
        } else {
            result = getMSstring(mils);
        }

        if (milliHour >= 24) {
            result = "+24h";
        }
        return result;
    }

    public static String formatYMDCal(long calmills) {
        String result = "";

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calmills);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        result = sdf.format(cal.getTime());

        return result;
    }


    public static String formatHMSCal(long calmills) {
        String result = "";

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(calmills);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        result = sdf.format(cal.getTime());

        return result;
    }


    public static int diffDays(long startDate, long endDate) {
        // 1日の秒数
        final int SECONDS_OF_1DAY = 60 * 60 * 24;

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDate);

        int year = startCalendar.get(Calendar.YEAR);
        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);

        // Cutting both instants back to local midnight makes the count depend on calendar days
        // rather than elapsed hours.
        startCalendar.set(year, month, day, 0, 0, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        long starMills = startCalendar.getTimeInMillis();
        System.out.println(year + "/" + month + "/" + day);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endDate);

        int endYear    = endCalendar.get(Calendar.YEAR);
        int endMonth   = endCalendar.get(Calendar.MONTH);
        int endDay     = endCalendar.get(Calendar.DAY_OF_MONTH);

        endCalendar.set(endYear, endMonth, endDay, 0, 0, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        long endMills = endCalendar.getTimeInMillis();
        System.out.println(endYear + "/" + endMonth + "/" + endDay);

        // The result is start minus end, so it is positive when startDate falls on a later day: a
        // start on the 10th and an end on the 7th of the same month give 3.
        long diffMils = starMills - endMills;

        int totalDay = (int)(diffMils / (SECONDS_OF_1DAY* 1000));

        return  totalDay;
    }
}
