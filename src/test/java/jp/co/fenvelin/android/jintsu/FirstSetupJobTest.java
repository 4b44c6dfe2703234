/*
 * Walks the first-run setup in MainActivity from a clean install. The test picks a due date 30
 * days ahead and finishes setup. It then checks what setup left behind: the stored due date and
 * flags, the scheduled reminders, and the gift screen. Closing the gift screen must lead to the
 * home tab, with the gift page loaded in a web fragment and the pregnancy week shown in the title.
 * Each click goes through a helper that drains the main looper, so every step sees the work the
 * previous one posted.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ads.GiftFragment;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.fragments.HomeFragment;
import jp.co.fenvelin.android.jintsu.fragments.WebFragment;
import utils.UserPref;

/** The first setup: congratulations -> due date in InitFragment -> reminders -> gift screen -> home. */
@RunWith(RobolectricTestRunner.class)
public class FirstSetupJobTest {

    @Test
    public void dueDateIsSavedRemindersScheduledAndGiftLeadsHome() {
        FragmentActivity main = AppRunner.start(MainActivity.class, new Intent());
        click(main, R.id.start_button);
        click(main, R.id.yoteibi_button);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DATE));
        // Pressing the dialog's positive button runs the date callback, and the idle that follows
        // lets its posted UI updates land before the complete button is checked.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        // The complete button is checked only after a date has been chosen.
        assertTrue(main.findViewById(R.id.complete).isEnabled());
        click(main, R.id.complete);

        UserPref pref = new UserPref(main);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(1, pref.getYoteibiType());
        // Only the yyyy-MM-dd parts are compared, because the stored date and the local Calendar
        // can differ in time of day.
        assertEquals(day.format(due.getTime()), day.format(pref.getSyussan()));
        assertTrue(pref.getConfigured());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The count of 12 is pinned exactly, so setup must schedule neither more nor fewer
        // reminders than this.
        assertEquals(12, shadowOf(alarms).getScheduledAlarms().size());
        assertNotNull(AppRunner.find(main, GiftFragment.class));

        click(main, R.id.go_present);
        // The gift fragment must be removed, not just hidden, once the present button is tapped.
        assertNull(AppRunner.find(main, GiftFragment.class));
        assertNotNull(AppRunner.find(main, HomeFragment.class));
        // The gift page's URL must be passed through the WebFragment's "url" argument.
        assertEquals(GiftFragment.Companion.getGIFT_URL(),
                AppRunner.find(main, WebFragment.class).getArguments().getString("url"));
        // A due date 30 days ahead is day 280 - 30 = 250 of the pregnancy, and 250 = 35 × 7 + 5,
        // giving "35w 5d".
        assertEquals("35w 5d", ((TextView) main.findViewById(R.id.center_text)).getText().toString());
    }

    /**
     * Idling after each click runs the fragment transactions and handlers the click posted, so the
     * next findViewById sees the new screen.
     */
    private static void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.idle();
    }
}
