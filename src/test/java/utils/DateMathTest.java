/*
 * Robolectric tests of the date maths: month and day counts between two dates, the due date, weeks
 * and remaining days worked out from dates stored through UserPref, a capped age since birth,
 * elapsed-time text and day differences. Stored dates are set relative to the current Calendar so
 * that the expected numbers hold on any day.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.core.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Due-date, week and age maths of NinshinYoteibiCalc, YoteibiUtil and MyTimeUtils. */
@RunWith(RobolectricTestRunner.class)
public class DateMathTest {
    /**
     * A fixed 24-hour day in milliseconds (86,400,000), used both to offset the due date and as
     * the "+24h" formatting boundary.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthAndDayCountBorrowsAcrossMonthEnds() throws Exception {
        assertEquals(new Pair<>(1, 1), YoteibiUtil.getSangoMonthAndDay(date("2023-01-31"), date("2023-03-01")));
        // Jan 15 to Mar 10: two months would reach Mar 15, past the end, so it borrows: 1 month to
        // Feb 15, then 13 + 10 = 23 days.
        assertEquals(new Pair<>(1, 23), YoteibiUtil.getSangoMonthAndDay(date("2023-01-15"), date("2023-03-10")));
        // Apr 30 comes before a full month from Mar 31, so the result is 30 days rather than 1
        // month.
        assertEquals(new Pair<>(0, 30), YoteibiUtil.getSangoMonthAndDay(date("2023-03-31"), date("2023-04-30")));
        // Nine months from Mar 10 reaches Dec 10, and Dec 10 to Jan 5 is 21 + 5 = 26 days.
        assertEquals(new Pair<>(9, 26), YoteibiUtil.getSangoMonthAndDay(date("2023-03-10"), date("2024-01-05")));
        assertEquals(new Pair<>(2, 2), YoteibiUtil.getSangoMonthAndDay(date("2023-01-05"), date("2023-03-07")));
    }

    @Test
    public void dueDateWeeksAndAgeFollowTheStoredDates() {
        UserPref pref = new UserPref(context);
        assertFalse(YoteibiUtil.hasYoteibi(context));

        // Last period 45 days ago: due 280 days after it, 6 weeks 3 days, 235 days to go.
        pref.setGekkei(daysFromToday(-45));
        // 45 elapsed days = 6 × 7 + 3, which gives 6 weeks 3 days and 280 - 45 = 235 days
        // remaining.
        assertEquals(pref.getGekkei().getTime() + 280 * DAY, YoteibiUtil.getYoteibiMillis(context));
        assertEquals(45, YoteibiUtil.getKeikaDay(context));
        NinshinYoteibiCalc calc = new NinshinYoteibiCalc(context);
        assertEquals(6, calc.differenceWeeks());
        assertEquals(3, calc.differenceWeeksAmari());
        assertEquals(235, calc.getRemainedDays());

        // Due date tomorrow: day 279; a due date ahead gives no elapsed days yet.
        pref.setYoteibiType(1);
        pref.setSyussan(daysFromToday(1));
        assertEquals(pref.getSyussan().getTime(), YoteibiUtil.getYoteibiMillis(context));
        assertEquals(279, new NinshinYoteibiCalc(context).getPregnancyDays());
        // 300 days ahead is more than 280, which would put the elapsed days at -20; the expected
        // results are held at 0.
        pref.setSyussan(daysFromToday(300));
        assertEquals(0, YoteibiUtil.getKeikaDay(context));
        assertEquals(0, new NinshinYoteibiCalc(context).differenceWeeks());

        // Past twelve months the age shows 12 months 31 days.
        pref.setBirthday(daysFromToday(-800));
        // 800 days is well past 12 months, so the month count stops at the limit of 12.
        assertEquals(12, YoteibiUtil.getMonthFromBirthdayWithLimit(context, 12));
        assertEquals(31, YoteibiUtil.getDayOfMonthFromBirthDay(context));
    }

    @Test
    public void elapsedTimesAndDayDifferences() throws Exception {
        // 307,000 ms = 5 min 7 s, shown as mm:ss; 5,430,000 ms = 1 h 30 min 30 s, shown as
        // hh:mm:ss; one ms short of a full day still formats, while a full day gives "+24h".
        assertEquals("05:07", MyTimeUtils.autoHMSstring(307_000));
        assertEquals("01:30:30", MyTimeUtils.autoHMSstring(5_430_000));
        assertEquals("23:59:59", MyTimeUtils.autoHMSstring(DAY - 1000));
        assertEquals("+24h", MyTimeUtils.autoHMSstring(DAY));
        SimpleDateFormat hm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long late = hm.parse("2023-03-05 23:00").getTime();
        long early = hm.parse("2023-03-03 01:00").getTime();
        // The two times are 46 hours apart, yet the expected result is 2 days; the sign follows
        // the argument order, first minus second.
        assertEquals(2, MyTimeUtils.diffDays(late, early));
        assertEquals(-2, MyTimeUtils.diffDays(early, late));
    }

    private static Date date(String ymd) throws Exception {
        // Parses to midnight in the default time zone and throws ParseException on text that does
        // not parse.
        return new SimpleDateFormat("yyyy-MM-dd").parse(ymd);
    }

    private static Date daysFromToday(int days) {
        Calendar cal = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls into other months and years and keeps the current time of
        // day.
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }
}
