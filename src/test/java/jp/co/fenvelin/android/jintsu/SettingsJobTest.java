/*
 * Drives the settings tab end to end and checks that each change reaches every place it is stored
 * or shown. A due date chosen in the due-date screen updates the week title and schedules
 * reminders. The notification screen turns alerts off and picks an interval, and the change lands
 * both in UserPref and in the user's Firestore Users document. The sleep switch sets
 * keep-screen-on, which the home tab applies again from the stored setting. A second test
 * recreates MainActivity on the settings tab and checks that its banner is rebuilt exactly once.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.fragments.NotifyFragment;
import jp.co.fenvelin.android.jintsu.fragments.SettingFragment;
import jp.co.fenvelin.android.jintsu.fragments.TextBannerFragment;
import jp.co.fenvelin.android.jintsu.fragments.YoteibiFragment;
import jp.lornelio.lib.KNFirebaseUtil;
import utils.UserPref;

/** Due date, the "NwNd" title, notification settings and keep-screen-on, from the setting tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void dueDateNotifyAndSleepSettingsTakeEffect() {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        // The nanoTime suffix gives each run its own Users document, so the Firestore read below
        // sees only this run's write.
        String userKey = "settings-" + System.nanoTime();
        KNFirebaseUtil.setUserKey(main, userKey);
        AppRunner.tab(main, 4);
        AppRunner.click(main.findViewById(R.id.ninshin));

        // Due date ten days ahead: day 270 of 280, "38w 4d".
        View yoteibi = AppRunner.find(main, YoteibiFragment.class).getView().findViewById(R.id.yoteibi);
        AppRunner.click(yoteibi);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        AppRunner.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Ten days before the due date is day 280 - 10 = 270, and 270 = 38 × 7 + 4, giving "38w
        // 4d".
        assertEquals("38w 4d", ((TextView) main.findViewById(R.id.center_text)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy 年 M 月 d 日").format(due.getTime()), ((TextView) yoteibi).getText().toString());
        assertFalse(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // Popping the due-date screen returns to the settings list, so the alert row can be found
        // in the next step.
        main.getSupportFragmentManager().popBackStack();

        // Alert off, interval "20分未満" (index 3), written to the user's Users document.
        AppRunner.click(main.findViewById(R.id.alert));
        Fragment notify = AppRunner.find(main, NotifyFragment.class);
        AppRunner.click(notify.getView().findViewById(R.id.notify));
        AppRunner.click(notify.getView().findViewById(R.id.intervalButton));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Position 3 selects the fourth entry, the 20-minute bound, before the dialog's positive
        // button confirms it.
        items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
        AppRunner.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        UserPref pref = new UserPref(main);
        assertEquals(0, pref.getAlert());
        assertEquals(3, pref.getInterval());
        assertEquals("20分未満", ((TextView) notify.getView().findViewById(R.id.interval)).getText().toString());
        Task<DocumentSnapshot> user = KNFirebaseUtil.initFirebaseFirestore().collection("Users").document(userKey).get();
        // The Firestore task completes through main-looper callbacks, so the looper is drained
        // before getResult is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Firestore returns whole numbers as Long, so the stored interval index is compared as 3L.
        assertEquals(3L, ((Map<?, ?>) user.getResult().getData().get("setting")).get("term"));
        main.getSupportFragmentManager().popBackStack();

        // Keep-screen-on: set by the switch, and applied again by the home tab from the stored setting.
        AppRunner.click(main.findViewById(R.id.sleep));
        assertEquals(1, pref.getSleep());
        // Switching to the home tab must set the window flag again from UserPref, not rely on the
        // switch's own change.
        AppRunner.tab(main, 0);
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void settingsTabSurvivesRecreationAndShowsItsBannerAgain() {
        // setup() takes the activity through create, start and resume, so the tabs exist before
        // tab 4 is selected.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        AppRunner.tab(controller.get(), 4);
        // After recreate, controller.get() returns the new activity, which is why every later call
        // goes through it.
        controller.recreate();
        AppRunner.idle();
        AppRunner.tab(controller.get(), 4);
        Fragment settings = AppRunner.find(controller.get(), SettingFragment.class);
        // Exactly one child in the banner container means the recreated settings screen adds its
        // banner once, not once per creation.
        assertEquals(1, ((ViewGroup) settings.getView().findViewById(R.id.banner)).getChildCount());
        assertNotNull(AppRunner.find(controller.get(), TextBannerFragment.class).getView());
    }
}
