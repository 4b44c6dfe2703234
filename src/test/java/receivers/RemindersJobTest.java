/*
 * Robolectric tests of the reminder flow: AppRunner.dueIn sets a due date some days ahead,
 * AlarmController schedules alarms, and a test fires one alarm by sending its PendingIntent and
 * then checks the posted notification and where its tap leads. The scheduled and alarmFor helpers
 * read Robolectric's shadow AlarmManager and pick an alarm by its PendingIntent request code,
 * which is also the notification id. The assertAt helper rebuilds the expected trigger time from a
 * day offset and a clock time.
 */
package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import jp.co.fenvelin.android.jintsu.AppRunner;
import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.activities.SplashActivity;
import jp.co.fenvelin.android.jintsu.fragments.SendModeFragment;
import jp.co.fenvelin.android.jintsu.fragments.address.ListFragment;
import libs.PRSystemDatabase;
import utils.UserPref;

/** The reminder notification, its tap, boot and update, the install referrer, and AlarmController's scheduling rules. */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {
    /**
     * JUnit runs this ExternalResource's before step ahead of each test and its after step once
     * the test ends.
     */
    @Rule
    public final ExternalResource server = AppRunner.server();

    /**
     * The app context and both system services come from the Robolectric application, so shadowOf
     * on them shows the scheduled alarms and the posted notifications.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void firedReminderNotifiesAndItsTapOpensTheAddressBook() throws Exception {
        AppRunner.dueIn(app, 30);
        new AlarmController().set(app);
        // Sending the operation directly delivers the alarm without moving the clock forward; idle
        // then runs the pending work before the notification is read.
        alarmFor(1302).operation.send();
        AppRunner.idle();

        // The notification id is expected to equal the alarm's request code, 1302.
        Notification n = shadowOf(notifications).getNotification(1302);
        assertEquals(app.getString(R.string.push_message_02), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent inside the PendingIntent without launching it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The tap is followed from the splash screen to the next activity, which must be
        // MainActivity showing the ListFragment tagged "address".
        FragmentActivity main = (FragmentActivity) AppRunner.follow(AppRunner.start(SplashActivity.class, tap));
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("address") instanceof ListFragment);
    }

    @Test
    public void openModesSelectTheirTabs() throws Exception {
        // "Family" should select tab 4 and show a SendModeFragment; "Prepare" should select tab 2.
        FragmentActivity main = openMode("Family");
        assertEquals(4, ((TabLayout) main.findViewById(R.id.home_tabs)).getSelectedTabPosition());
        assertNotNull(AppRunner.find(main, SendModeFragment.class));
        main = openMode("Prepare");
        assertEquals(2, ((TabLayout) main.findViewById(R.id.home_tabs)).getSelectedTabPosition());
    }

    @Test
    public void receiverSkipsAfterBirthAndSendsTheAppEntryToItsStorePage() throws Exception {
        AppRunner.dueIn(app, 30);
        new AlarmController().set(app);
        alarmFor(1312).operation.send();
        AppRunner.idle();
        // The 1312 tap is a VIEW intent for a store page with a referrer, not one of the app's
        // activities.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1312).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("market://details?id=jp.co.fenvelin.android.babynote&referrer=jintsu_push_notification"), tap.getData());

        new UserPref(app).setBirthday(Calendar.getInstance().getTime());
        alarmFor(1301).operation.send();
        AppRunner.idle();
        // Only the 1312 notification remains, because 1301 fired after a birthday was set and
        // posted nothing.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void bootAndOwnPackageUpdateReschedule() {
        AppRunner.dueIn(app, 30);
        // The boot broadcast goes through the manifest receiver, and with a due date 30 days ahead
        // all 12 alarms get scheduled.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRunner.idle();
        assertEquals(12, scheduled().size());

        new AlarmController().cancel(app);
        // Robolectric's manifest receivers match actions only, so the update is handed over directly
        new AppUpdatedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
        // The cancel just before this leaves 0 alarms, so 0 here shows that another package's
        // update schedules nothing.
        assertEquals(0, scheduled().size());
        new AppUpdatedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals(12, scheduled().size());
    }

    @Test
    public void installReferrerKeepsTheFirstNonEmptyOne() {
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        for (String value : new String[]{"", "utm_source=first", "utm_source=second"}) {
            app.sendBroadcast(referrer.putExtra("referrer", value));
            AppRunner.idle();
            // After the empty value the stored row 8 holds ""; the later passes store the first
            // non-empty value and leave it in place for the second.
            if (value.isEmpty()) assertEquals("", PRSystemDatabase.getInstance().selectSystem(8L));
        }
        assertEquals("utm_source=first", PRSystemDatabase.getInstance().selectSystem(8L));
    }

    @Test
    public void setSchedulesOnlyWithADueDateBeforeBirthAndSkipsPastDays() {
        AlarmController controller = new AlarmController();
        controller.set(app);
        // With no due date, set schedules nothing.
        assertEquals(0, scheduled().size());

        // due in 4 days: the entries 21..7 days before it have passed; -4 is today and still set
        AppRunner.dueIn(app, 4);
        controller.set(app);
        assertEquals(5, scheduled().size());
        // Due date = today + 4, so 1309 fires today at 09:05 (4 days before), 1304 fires on the
        // due date at 09:05, and 1312 fires 7 days after it at 20:05.
        assertAt(alarmFor(1309), 0, 9, 5);
        assertAt(alarmFor(1304), 4, 9, 5);
        assertAt(alarmFor(1312), 11, 20, 5);

        // a last-period date counts the due date 280 days on
        UserPref pref = new UserPref(app);
        Calendar gekkei = Calendar.getInstance();
        // 30 - 280 puts the last period 250 days ago, and 250 + 280 brings the due date to 30 days
        // ahead; type 0 makes the last-period date the source.
        gekkei.add(Calendar.DATE, 30 - 280);
        pref.setGekkei(gekkei.getTime());
        pref.setYoteibiType(0);
        controller.set(app);
        assertEquals(12, scheduled().size());
        // 1301 on day 9 is 21 days before the due date on day 30, the earliest entry, at 20:05.
        assertAt(alarmFor(1301), 9, 20, 5);

        controller.cancel(app);
        assertEquals(0, scheduled().size());
        pref.setBirthday(Calendar.getInstance().getTime());
        controller.set(app);
        // Once a birthday is set, set schedules nothing, even though the due date is still ahead.
        assertEquals(0, scheduled().size());
    }

    private FragmentActivity openMode(String mode) {
        return AppRunner.start(MainActivity.class, new Intent().putExtra("INTENT_OPEN_MODE", mode));
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    private ScheduledAlarm alarmFor(int id) {
        for (ScheduledAlarm alarm : scheduled()) {
            // The first alarm with a matching request code wins; the AssertionError names the
            // missing id so the test fails clearly.
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm;
        }
        throw new AssertionError("no alarm " + id);
    }

    private static void assertAt(ScheduledAlarm alarm, int daysFromToday, int hour, int minute) {
        // The expected time is local time, today shifted by the given days, at hour:minute:00.000,
        // and it is compared exactly with triggerAtTime.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, daysFromToday);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
    }
}
