/*
 * Derives pregnancy and post-birth day counts from dates in UserPref. getStartDay turns the stored
 * gekkei date, or the syussan date minus 280 days, into a start instant, and returns NO_YOTEIBI
 * when no date applies. The other pregnancy methods build on that start. The birthday methods
 * count whole days, or calendar months and days, since the stored birthday.
 */
package utils;

import android.content.Context;

import androidx.core.util.Pair;

import core.AppConsts;

import java.util.Calendar;
import java.util.Date;

public class YoteibiUtil {

    public static final long NO_YOTEIBI = -1;

    private static final long ONE_DATE_TIME = 24 * 60 * 60 * 1000;

    public static final int SANGO_KIJI_MAX_MONTH = 12;

    private static long getStartDay(Context context) {
        UserPref userPref = new UserPref(context);
        if (userPref.getYoteibiType() == AppConsts.YOTEIBI_TYPE_GEKKEI) {
            if (userPref.getGekkei() == null) {
                return NO_YOTEIBI;
            }
            return userPref.getGekkei().getTime();
        } else if (userPref.getYoteibiType() == AppConsts.YOTEIBI_TYPE_SYUSSAN) {
            if (userPref.getSyussan() == null) {
                return NO_YOTEIBI;
            }
            // The due date is taken as 280 days after the start, so the start is moved back by 280
            // days. The 24L keeps this product, about 24 billion, in long arithmetic so it cannot
            // overflow int.
            return userPref.getSyussan().getTime() - 24L * 60 * 60 * 1000 * 280;
        }

        return NO_YOTEIBI;
    }

    public static long getYoteibiMillis(Context context) {
        // NO_YOTEIBI is added to like any other start; hasYoteibi tells whether the result comes
        // from a stored date.
        return getStartDay(context) + 24L * 60 * 60 * 1000 * 280;
    }

    public static int getKeikaDay(Context context) {
        long now = System.currentTimeMillis();
        long start;
        // Without a start date, start equals now and the result is 0. A negative count from a
        // future start is also raised to 0.
        if (getStartDay(context) == NO_YOTEIBI) {
            start = System.currentTimeMillis();
        } else {
            start = getStartDay(context);
        }
        int diff = dateDiff(start, now);
        if (diff < 0) {
            diff = 0;
        }
        return diff;
    }

    public static int getDayFromBirthDay(Context context) {
        UserPref userPref = new UserPref(context);
        // Needs a stored birthday: getBirthday returns null otherwise, and getTime would then
        // throw.
        return dateDiff(userPref.getBirthday().getTime(), System.currentTimeMillis());
    }

    public static int getDayOfMonthFromBirthDay(Context context) {
        UserPref userPref = new UserPref(context);
        Pair<Integer, Integer> sangoMonthAndDay = getSangoMonthAndDay(userPref.getBirthday(), new Date(System.currentTimeMillis()));
        // Beyond SANGO_KIJI_MAX_MONTH months, 31 is returned instead of the day part.
        if (sangoMonthAndDay.first > SANGO_KIJI_MAX_MONTH) {
            return 31;
        }
        return sangoMonthAndDay.second;
    }

    public static int getMonthFromBirthdayWithLimit(Context context, int maxMonth) {
        UserPref userPref = new UserPref(context);
        int months = getSangoMonthAndDay(userPref.getBirthday(), new Date(System.currentTimeMillis())).first;
        return months > maxMonth ? maxMonth : months;
    }

    private static int dateDiff(long startIn, long endIn) {
        long diff = endIn - startIn;
        // Removing the partial day truncates toward zero: 2.5 days gives 2, and −1.5 days gives −1
        // because % keeps the sign of diff.
        diff -= diff % ONE_DATE_TIME;
        return (int) (diff / ONE_DATE_TIME);
    }

    public static boolean hasYoteibi(Context context) {
        return getStartDay(context) != NO_YOTEIBI;
    }

    public static Pair<Integer, Integer> getSangoMonthAndDay(final Date startDate, final Date endDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DATE);

        calendar.setTime(endDate);
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH);
        int endDay = calendar.get(Calendar.DATE);

        int diffMonth;
        if (startMonth > endMonth) {
            diffMonth = (endYear - startYear - 1) * 12 + (endMonth - startMonth + 12);
        } else {
            diffMonth = (endYear - startYear) * 12 + (endMonth - startMonth);
        }

        int diffDay;
        // When the end's day of month comes before the start's, one month is borrowed and the days
        // are counted through the last day of that month. Jan 15 to Mar 10 in a non-leap year
        // gives 1 month and 10 − 15 + 28 = 23 days.
        if (startDay > endDay) {
            diffMonth--;
            calendar.setTime(startDate);
            calendar.add(Calendar.MONTH, diffMonth);
            // Moving to day 1 before adding a month avoids clamping at month end. Stepping back
            // one day then lands on the last day of the month reached through diffMonth.
            calendar.set(Calendar.DATE, 1);
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DATE, -1);
            // Capping startDay at that last day handles starts such as the 31st: Jan 31 to Mar 1
            // in a non-leap year gives 1 month and 1 − 28 + 28 = 1 day.
            diffDay = endDay - Math.min(startDay, calendar.get(Calendar.DATE)) + calendar.get(Calendar.DATE);
        } else {
            diffDay = endDay - startDay;

        }
        return new Pair<>(diffMonth, diffDay);
    }
}
