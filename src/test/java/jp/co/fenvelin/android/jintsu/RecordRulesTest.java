/*
 * Pins the data rules the timer and history screens depend on. RecordDAO must sort by time as a
 * number, count rows, look rows up by id and delete them. JintsuList must turn flat start and
 * finish rows into pairs. The start button's interval toast must appear only inside the chosen
 * bound. Every test shares one application-scoped DAO and writes rows through the insert helper,
 * which sets only the time and the start flag.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import database.RecordDAO;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.fragments.HomeFragment;
import model.RecordModel;
import utils.JintsuList;
import utils.UserPref;

/** The rules the timer and history jobs rest on: RecordDAO's queries, JintsuList's pairing, the interval alert's bounds. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One DAO per test instance; the tests rely on it starting with an empty table, as the first
     * assertions check.
     */
    private final RecordDAO dao = new RecordDAO(app);

    @Test
    public void daoOrdersByTimeAsNumberCountsEveryRowAndFindsById() {
        // On an empty table the latest-log query yields null rather than throwing.
        assertNull(dao.getLatestLog());
        assertEquals(0, dao.countAll());
        long early = insert(999, 1);
        long late = insert(1000, 0);
        // Times 999, 1000 and 5 expose text ordering: sorted as strings, descending order would be
        // "999 5 1000", not "1000 999 5".
        insert(5, 1); // inserted last, oldest by time

        assertEquals("1000 999 5", cals(dao.list()));
        // The latest row is the one with the greatest time (1000), not the one inserted last (5).
        assertEquals(late, dao.getLatestLog().get_id());
        assertEquals(3, dao.countAll());
        assertEquals("999", dao.selectById(early).getCalString());
        assertEquals(1, dao.selectById(early).getStartFlag());
        // An id past every inserted row returns null.
        assertNull(dao.selectById(late + 100));

        // delete takes an int id, so the long id from insert is narrowed here.
        dao.delete((int) late);
        assertEquals("999 5", cals(dao.list()));
        dao.deleteAll();
        assertNull(dao.getLatestLog());
    }

    @Test
    public void jintsuListPairsEachFinishWithItsStartAndKeepsUnfinishedStarts() {
        // Rows go in out of time order on purpose; pairing must follow the times, not the insert
        // order.
        insert(1_000, 0); // a finish with no start before it: dropped
        long unfinished = insert(2_000, 1);
        long finish = insert(4_000, 0);
        long start = insert(3_000, 1);
        long running = insert(5_000, 1);

        List<String> items = new ArrayList<>();
        for (JintsuList.Item i : JintsuList.get(app)) items.add(i.startId + "/" + i.finishId + "@" + i.startTime + "-" + i.finishTime);
        // Items run newest first. The start at 3000 pairs with the finish at 4000, even though
        // that finish was inserted before it. The start at 2000 has no finish before the next
        // start, so it keeps finishId and finishTime 0, as does the running start at 5000. The
        // lone finish at 1000 produces no item.
        assertEquals("[" + running + "/0@5000-0, " + start + "/" + finish + "@3000-4000, " + unfinished + "/0@2000-0]", items.toString());
    }

    @Test
    public void intervalAlertShowsBelowTheChosenBoundOnlyWhileAlertsAreOn() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        View start = AppRunner.find(main, HomeFragment.class).getView().findViewById(R.id.timerStart);
        String[] texts = app.getResources().getStringArray(R.array.main_interval_array);
        // Bound in minutes for each interval setting index; setting 1 means 10 minutes, and so on.
        int[] bounds = {5, 10, 15, 20, 30};
        UserPref pref = new UserPref(app);
        for (int setting = 0; setting < bounds.length; setting++) {
            pref.setInterval(setting);
            for (int over = 0; over <= 1; over++) {
                // Each setting is tried 10 s inside its bound and 10 s beyond it. For setting 1, a
                // start 590,000 ms ago must show texts[1], and one 610,000 ms ago must show
                // nothing.
                assertEquals(setting + "/" + over, over == 0 ? texts[setting] : null, alertOnStart(start, bounds[setting] * 60_000L + (over == 0 ? -10_000 : 10_000)));
            }
        }
        // With alerts off, even a start one minute ago, inside every bound, shows no toast.
        pref.setAlert(0);
        assertNull(alertOnStart(start, 60_000));
    }

    /** The toast a start shows when the previous contraction started the given time ago and lasted a minute. */
    private String alertOnStart(View start, long ago) {
        // The table is cleared so the only previous contraction is the pair inserted here.
        dao.deleteAll();
        insert(System.currentTimeMillis() - ago, 1);
        insert(System.currentTimeMillis() - ago + 60_000, 0);
        // The toast record is reset so a toast from an earlier loop pass cannot be read as this
        // click's result.
        ShadowToast.reset();
        start.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the row id the DAO assigned, which the tests use to match pairs and lookups.
     */
    private long insert(long time, int flag) {
        RecordModel m = new RecordModel();
        m.setCalLong(time);
        m.setStartFlag(flag);
        return dao.insert(m);
    }

    /**
     * Joins the rows' time strings with single spaces, so an ordering can be asserted as one
     * string.
     */
    private static String cals(List<RecordModel> rows) {
        StringBuilder sb = new StringBuilder();
        for (RecordModel r : rows) sb.append(sb.length() == 0 ? "" : " ").append(r.getCalString());
        return sb.toString();
    }
}
