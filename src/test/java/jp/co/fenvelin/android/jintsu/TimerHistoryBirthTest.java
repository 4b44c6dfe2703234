/*
 * Runs the contraction timer, the history list and the birth report through MainActivity, checking
 * local rows, the child's Firestore documents, alarms and the UI together. Before each test, fresh
 * user and child keys are stored, so the Firestore paths that records() and child() read belong to
 * that test alone. The timer test relies on wall-clock sleeps, because the timer measures real
 * elapsed time while its ticks run on Robolectric's looper clock. The history test builds rows
 * with fixed times so durations and intervals come out exact. The birth tests start from a due
 * date two weeks ahead with reminders already scheduled.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import database.RecordDAO;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.fragments.BirthdayFragment;
import jp.co.fenvelin.android.jintsu.fragments.HistoryFragment;
import jp.co.fenvelin.android.jintsu.fragments.HomeFragment;
import jp.co.fenvelin.android.jintsu.fragments.JintsuListFragment;
import jp.co.fenvelin.android.jintsu.fragments.SettingFragment;
import jp.co.fenvelin.android.jintsu.views.CustomHomeLayout;
import jp.lornelio.lib.KNFirebaseUtil;
import model.RecordModel;
import receivers.AlarmController;
import utils.UserPref;

/** The timer on the home tab, the history tab, and the birth report and its reset, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TimerHistoryBirthTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A per-instance child key; JUnit makes a new instance for each test, so each test has its own
     * Children document.
     */
    private final String child = "child-" + System.nanoTime();

    @Before
    public void link() {
        KNFirebaseUtil.setUserKey(app, "user-" + System.nanoTime());
        KNFirebaseUtil.setSelectedChild(app, child);
    }

    @Test
    public void timerRunsFinishesStoresSharesAndAlertsByInterval() throws Exception {
        // Interval setting 0 is the 5-minute bound, which the second start below falls inside.
        new UserPref(app).setInterval(0);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        View home = AppRunner.find(main, HomeFragment.class).getView();

        click(home, R.id.timerStart);
        assertNull(ShadowToast.getTextOfLatestToast()); // the first start has no interval
        Thread.sleep(2_000); // the timer reads the wall clock, and ticks on the looper's clock
        // A short idle lets a pending tick redraw the digits after the two-second sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String shown = text(home, R.id.timer_m) + ":" + text(home, R.id.timer_s);
        // The regex accepts 00:02 to 00:59, so a two-second run passes even if a slow machine adds
        // delay.
        assertTrue(shown, shown.matches("00:(0[2-9]|[1-5]\\d)"));
        click(home, R.id.timerFinish);
        assertEquals("00:00", text(home, R.id.timer_m) + ":" + text(home, R.id.timer_s));

        // The DAO lists newest first, so row 0 is the finish and row 1 the start it closes.
        List<RecordModel> rows = new RecordDAO(app).list();
        assertEquals(0, rows.get(0).getStartFlag());
        assertEquals(1, rows.get(1).getStartFlag());
        assertTrue(rows.get(0).getCalLong() - rows.get(1).getCalLong() >= 2_000);
        // The shared record links back to the local rows: its begin id is the start row and its
        // end id is the finish row.
        DocumentSnapshot shared = records().get(0);
        assertEquals(rows.get(1).get_id(), (long) shared.getLong("beginLocalId"));
        assertEquals(rows.get(0).get_id(), (long) shared.getLong("endLocalId"));
        // One finished pair is one list item.
        assertEquals(1, list(main).getCount());

        click(home, R.id.timerStart);
        // The second start comes seconds after the first, well under the 5-minute bound of setting
        // 0, so the alert toast shows.
        assertEquals("陣痛の間隔が5分未満になりました", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(main).getCount());
        // A start with no finish already counts as a list item and as a Records document.
        assertEquals(2, records().size());

        // Leaving home stops the ticks on its old view; coming back shows the running time again.
        tab(main, 1);
        // The home view is kept from before the tab switch; its seconds digit must freeze once its
        // ticks stop.
        String left = text(home, R.id.timer_s);
        Thread.sleep(1_100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(left, text(home, R.id.timer_s));
        tab(main, 0);
        // The new home view must show the still-running timer, between 01 and 59 seconds.
        assertTrue(text(AppRunner.find(main, HomeFragment.class).getView(), R.id.timer_s).matches("0[1-9]|[1-5]\\d"));
    }

    @Test
    public void tabsTappedInQuickSuccessionLeaveNoListWithoutItsScreen() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        // Selecting tabs 1 and then 2 without idling queues both switches before either
        // transaction runs.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        AppRunner.idle();
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        AppRunner.idle();
        // After the switches settle on tab 2, no JintsuListFragment may be left behind, since the
        // list belongs to the history tab.
        assertNull(AppRunner.find(main, JintsuListFragment.class));
    }

    @Test
    public void customHomeLayoutPlacesItsChildrenInsideItsPadding() {
        CustomHomeLayout layout = new CustomHomeLayout(app);
        layout.addView(new View(app));
        layout.addView(new View(app));
        layout.setPadding(10, 20, 30, 40);
        // The layout is measured at exactly 1120 × 1060 and given padding of 10 left, 20 top, 30
        // right and 40 bottom.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1060, View.MeasureSpec.EXACTLY));
        // Child bounds are relative to the parent, so the 100-pixel left offset does not appear in
        // them.
        layout.layout(100, 0, 1220, 1060);
        View top = layout.getChildAt(0), bottom = layout.getChildAt(1);
        // The inner area runs from x 10 to 1120 - 30 = 1090 and from y 20 to 1060 - 40 = 1020. The
        // top child fills it down to y 872.
        assertEquals("10 20 1090 872", top.getLeft() + " " + top.getTop() + " " + top.getRight() + " " + top.getBottom());
        // The bottom child starts where the top one ends and stops at the bottom padding, 1020, so
        // the two children tile the inner area with no gap.
        assertEquals("10 872 1090 1020", bottom.getLeft() + " " + bottom.getTop() + " " + bottom.getRight() + " " + bottom.getBottom());
    }

    @Test
    public void historyShowsPairsDeletesOneAndExportsCsvInBothEncodings() throws Exception {
        RecordDAO dao = new RecordDAO(app);
        // A fixed base time makes every derived duration and interval exact.
        long t = 1_700_000_000_000L;
        insert(dao, t, 1);
        insert(dao, t + 45_000, 0);
        long start = insert(dao, t + 300_000, 1);
        // Pairs: the first starts at t and lasts 45 s; the second starts 300 s later and lasts 60
        // s.
        long finish = insert(dao, t + 360_000, 0);
        KNFirebaseUtil.saveStart(app, start);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        tab(main, 1);
        View history = AppRunner.find(main, HistoryFragment.class).getView();

        ListView list = list(main);
        View newest = list.getAdapter().getView(0, null, list), oldest = list.getAdapter().getView(1, null, list);
        // The newest pair lasted 360,000 - 300,000 = 60,000 ms, shown as 01:00, and started
        // 300,000 ms after the previous start, shown as 05:00.
        assertEquals("持続\n01:00 間隔\n05:00", text(newest, R.id.row_text3) + " " + text(newest, R.id.row_text4));
        // The oldest pair lasted 45 s and has no earlier start, so its interval shows --:--.
        assertEquals("持続\n00:45 間隔\n--:--", text(oldest, R.id.row_text3) + " " + text(oldest, R.id.row_text4));

        // Edit mode reveals the delete buttons, so the adapter view is fetched again after the
        // click.
        click(history, R.id.edit);
        newest = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.delete_button).getVisibility());
        click(newest, R.id.delete_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        // Deleting one list item removes both its rows, the start and its finish.
        assertNull(dao.selectById(start));
        assertNull(dao.selectById(finish));
        assertEquals(1, list.getAdapter().getCount());
        // No Records document remains for the child once the pair is deleted.
        assertTrue(records().isEmpty());

        // No storage permission: the file is app-private.
        String[] charsets = {"Shift_JIS", "UTF-8"};
        // Dialog item i picks the encoding charsets[i], so both encodings are exported in turn.
        for (int i = 0; i < charsets.length; i++) {
            click(history, R.id.output);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
            AppRunner.idle();
            // The started intent carries the send intent in its EXTRA_INTENT extra, as a chooser
            // does.
            Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("jp.co.fenvelin.android.jintsu.fileprovider", uri.getAuthority());
            byte[] bytes = read(app.getContentResolver().openInputStream(uri));
            String csv = new String(bytes, charsets[i]);
            // Only the oldest pair is left, so the single data row ends with no interval and a
            // 45-second duration.
            assertTrue(csv, csv.startsWith("開始時刻,間隔,持続時間\n") && csv.endsWith(",--:--,00:45\n"));
            // Re-encoding the decoded text must give back the same bytes, which fails if the file
            // was not written in that charset.
            assertArrayEquals(csv.getBytes(charsets[i]), bytes);
        }
    }

    @Test
    public void birthReportFromHistorySavesBirthdayCancelsRemindersAndOpensPrepare() {
        dueInTwoWeeks();
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        // Reminders are checked before the report, so their removal below can be seen.
        assertFalse(alarms().getScheduledAlarms().isEmpty());
        tab(main, 1);
        click(AppRunner.find(main, HistoryFragment.class).getView(), R.id.umetayo);
        // The OK button of the first dialog opens the date picker that the next line reads.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.MONTH, -1);
        born.set(Calendar.DATE, 1);
        // The birth date is the first of the previous month; setting the day to 1 also avoids
        // month-end clamping.
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();

        assertEquals(day(born.getTime()), day(new UserPref(app).getBirthday()));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The birth report must also be written to the child's Firestore document.
        assertEquals(true, child().get("isBorn"));
        View birthday = AppRunner.find(main, BirthdayFragment.class).getView();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd (EEE)").format(born.getTime()), text(birthday, R.id.birthday));

        click(birthday, R.id.close_button);
        // Born on the first of last month, the baby's age on the 15th is 1 month and 14 days, so
        // the day count is today's date minus 1.
        int days = Calendar.getInstance().get(Calendar.DATE) - 1;
        assertEquals("生後1ヶ月" + days + "日", text(main.getWindow().getDecorView(), R.id.center_text));
        // Closing the birthday screen must switch to tab 2, the prepare page.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.home_tabs)).getSelectedTabPosition());
        String url = main.getSupportFragmentManager().findFragmentByTag("to_mama").getArguments().getString("url");
        // The prepare page's URL must end with the birth date as yyyyMMdd.
        assertTrue(url, url.endsWith("&birthday=" + new SimpleDateFormat("yyyyMMdd").format(born.getTime())));
    }

    @Test
    public void umaretaResetClearsBirthdayReschedulesAndWarnsWhenNoneIsSet() {
        dueInTwoWeeks();
        // A stored birthday with reminders cancelled is the state the reset must undo.
        new UserPref(app).setBirthday(new Date());
        new AlarmController().cancel(app);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        tab(main, 4);
        View settings = AppRunner.find(main, SettingFragment.class).getView();

        click(settings, R.id.umareta_reset);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertNull(new UserPref(app).getBirthday());
        // Clearing the birthday must schedule the reminders again.
        assertFalse(alarms().getScheduledAlarms().isEmpty());
        assertEquals(false, child().get("isBorn"));
        String title = text(main.getWindow().getDecorView(), R.id.center_text);
        // The title goes back to weeks and days; the optional spaces allow either padded or
        // unpadded numbers.
        assertTrue(title, title.matches(" ?\\d+w ?\\d+d"));

        // With no birthday left, a second reset shows the warning toast instead of a dialog.
        click(settings, R.id.umareta_reset);
        assertEquals(app.getString(R.string.umareta_warning), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets up a configured install due in 14 days, with the test's child linked and reminders
     * scheduled.
     */
    private void dueInTwoWeeks() {
        AppRunner.dueIn(app, 14);
        new UserPref(app).setConfigured(true);
        KNFirebaseUtil.setChild(app, child);
        new AlarmController().set(app);
    }

    private static long insert(RecordDAO dao, long time, int flag) {
        RecordModel m = new RecordModel();
        m.setCalLong(time);
        m.setStartFlag(flag);
        return dao.insert(m);
    }

    /**
     * Each click is followed by an idle, so posted work runs before the next assertion.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppRunner.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Selecting a tab only queues the fragment switch; the idle applies it.
     */
    private static void tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.home_tabs)).getTabAt(position).select();
        AppRunner.idle();
    }

    /**
     * The list is looked up through its fragment each time, because a tab switch can replace the
     * fragment.
     */
    private static ListView list(MainActivity main) {
        return AppRunner.find(main, JintsuListFragment.class).getView().findViewById(R.id.list);
    }

    /**
     * Day-level formatting makes stored and expected dates comparable whatever their time of day.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The query finishes through main-looper callbacks, so the looper is drained before getResult
     * is read.
     */
    private List<DocumentSnapshot> records() {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("Children").document(child).collection("Records").get();
        AppRunner.idle();
        return task.getResult().getDocuments();
    }

    /**
     * Returns the child document's fields, where the birth flag is stored.
     */
    private java.util.Map<String, Object> child() {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("Children").document(child).get();
        AppRunner.idle();
        return task.getResult().getData();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        // not closed: closing a provider's descriptor needs java.io opened to Robolectric
        return out.toByteArray();
    }
}
