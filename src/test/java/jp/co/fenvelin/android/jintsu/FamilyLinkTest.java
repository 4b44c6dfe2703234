/*
 * Drives the mama's MainActivity and the family's FamilyActivity through Robolectric controllers,
 * then checks both what the screens show and the Firestore documents the app writes. Each step
 * acts through views or controllers, then waits with until(), which keeps running the main looper
 * until a condition holds. Firestore is read through result(), which waits the same way for a
 * task. Hand-overs keep a fixed order: pause the side that leaves, swap() the link preferences,
 * then resume the other side, so each side reads only its own keys. Local records are inserted
 * with record() before a link so the upload can be checked.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import database.RecordDAO;
import jp.co.fenvelin.android.jintsu.activities.FamilyActivity;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.fragments.FamilyFragment;
import jp.co.fenvelin.android.jintsu.fragments.HomeFragment;
import jp.co.fenvelin.android.jintsu.fragments.ReceiveModeFragment;
import jp.co.fenvelin.android.jintsu.fragments.SendModeFragment;
import jp.co.fenvelin.android.jintsu.fragments.SettingFragment;
import jp.co.fenvelin.android.jintsu.fragments.WaitFragment;
import jp.lornelio.lib.KNConst;
import jp.lornelio.lib.KNFirebaseMessagingService;
import jp.lornelio.lib.KNFirebaseUtil;
import model.RecordModel;
import utils.UserPref;

/**
 * The family link with the mama's and the family's screens in one process and
 * one in-memory Firestore. Both sides keep their link state in the same KNConst.PREF_NAME file, so
 * the test swaps that file's contents when it hands over from one phone to the other, and only the
 * side in hand is resumed. Also the push message.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyLinkTest {
    /**
     * The application whose preferences and database both sides share in this process.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Starts the local app and ad servers before each test and stops them after, so the screens'
     * network calls get answers.
     */
    @Rule
    public final ExternalResource server = AppRunner.server();

    @Test
    public void mamaLinksFamilyWhoFollowsHerPregnancyAndRecordsUntilRemoved() {
        // Due 30 days from now with type 1, which AppRunner.dueIn also uses for a due date; the
        // date, week and days checked later come from this.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        UserPref pref = new UserPref(app);
        pref.setConfigured(true);
        pref.setYoteibiType(1);
        pref.setSyussan(due.getTime());

        // Mama: settings' family item creates her user and child and shows her code, which she shares.
        ActivityController<MainActivity> mamaCtrl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity mama = mamaCtrl.get();
        // Opening settings' family item is what creates the mama's user and child in Firestore.
        SendModeFragment send = openFamilyItem(mama);
        // The code is 8 upper-case letters or digits; until fails the test after about twenty
        // seconds if none appears.
        until(() -> text(send, R.id.edittext_invitation_code).matches("[A-Z0-9]{8}"));
        String code = text(send, R.id.edittext_invitation_code);
        String mamaKey = KNFirebaseUtil.getUserKey(app);
        String child = KNFirebaseUtil.getSelectedChild(app);
        // The user document points at the child, and the child document names the mama as its
        // owner.
        assertEquals(child, doc("Users", mamaKey).getString("selectedChild"));
        DocumentSnapshot childDoc = doc("Children", child);
        assertEquals(mamaKey, childDoc.getString("ownerId"));
        assertEquals(1L, (long) childDoc.getLong("type"));

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "share.app";
        sharer.activityInfo.name = "Share";
        // Registers an activity for text/plain ACTION_SEND in the shadow package manager, so the
        // share intent has something to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        send.getView().findViewById(R.id.send_button).performClick();
        // The intent is read right after the click with no looper run, so the click has to start
        // it directly.
        Intent share = shadowOf(mama).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The code travels percent-encoded inside a link: %3F is '?' and %3D is '=', so the text
        // holds invite?code= followed by the code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("invite%3Fcode%3D" + code));

        // Family: a wrong code is not found; the mama's code makes the request and the wait screen.
        mamaCtrl.pause();
        // An empty map leaves the family with a blank link file, as on a fresh phone; the mama's
        // entries are kept to be put back later.
        Map<String, ?> mamaPrefs = swap(new HashMap<String, Object>());
        ActivityController<FamilyActivity> famCtrl = Robolectric.buildActivity(FamilyActivity.class).setup();
        FamilyActivity fam = famCtrl.get();
        // A code of the right shape that no mama has, so the not-found dialog is expected.
        connect(fam, "ZZZZZZZZ");
        until(() -> app.getString(R.string.activity_receive_mode_code_notfound).equals(dialogText()));
        connect(fam, code);
        until(() -> AppRunner.find(fam, WaitFragment.class) != null);
        String famKey = KNFirebaseUtil.getUserKey(app);
        // The request is the Families document carrying the family's key; its status is 0 before
        // the mama acts, while approvedLink writes 1 for an approved link.
        DocumentSnapshot request = result(db.collection("Families").whereEqualTo("familyUserKey", famKey).get()).getDocuments().get(0);
        assertEquals(mamaKey, request.getString("mamaUserKey"));
        assertEquals("パパ", request.getString("name"));
        assertEquals(0L, (long) request.getLong("status"));

        // Mama approves the request, then goes to her timer.
        famCtrl.pause();
        // The family's keys are saved and the mama's restored before her screen resumes.
        Map<String, ?> famPrefs = swap(mamaPrefs);
        mamaCtrl.resume();
        // rows() gives -1 until the list has an adapter, so this waits for the loaded list holding
        // exactly the one request.
        until(() -> rows(send) == 1);
        // The row is built straight from the adapter, so its button can be clicked without laying
        // out the ListView.
        View row = ((ListView) send.getView().findViewById(R.id.receiver_list_view)).getAdapter().getView(0, null, null);
        assertEquals("パパ", ((TextView) row.findViewById(R.id.receiver_name)).getText().toString());
        row.findViewById(R.id.receiver_button).performClick();
        until(() -> KNFirebaseUtil.isConnectMode(app));
        mama.onBackPressed();
        // Back leaves the family screen; tab 0 holds the HomeFragment whose timer button is
        // clicked further down.
        tabs(mama).getTabAt(0).select();
        AppRunner.idle();
        mamaCtrl.pause();

        // Family: approved, her child is taken, and the home shows her due date, week and advice.
        mamaPrefs = swap(famPrefs);
        famCtrl.resume();
        until(() -> AppRunner.find(fam, FamilyFragment.class) != null);
        assertEquals(app.getString(R.string.family_dialog_approval), dialogText());
        assertEquals(child, KNFirebaseUtil.getSelectedChild(app));
        FamilyFragment home = AppRunner.find(fam, FamilyFragment.class);
        until(() -> text(home, R.id.yoteibi).length() > 0);
        assertEquals(new SimpleDateFormat("yyyy年M月d日").format(due.getTime()), text(home, R.id.yoteibi));
        // 280 days minus the 30 still to go is 250 days gone, which is 35 weeks and 5 days.
        assertEquals("35w5d", text(home, R.id.syuusu));
        assertEquals("30日", text(home, R.id.ato));
        assertEquals("妊娠35週", text(home, R.id.advice_title));
        // No contraction is recorded yet, so the log is empty.
        assertEquals(0, ((ListView) home.getView().findViewById(R.id.jintsuLog)).getCount());

        // Mama starts a contraction (family still on screen): it shows there at once.
        famPrefs = swap(mamaPrefs);
        mamaCtrl.resume();
        AppRunner.find(mama, HomeFragment.class).getView().findViewById(R.id.timerStart).performClick();
        mamaCtrl.pause();
        // The family's contents go back before the family side checks; the saved mama copy now
        // reflects the timer start.
        mamaPrefs = swap(famPrefs);
        // The single start shows up as one row.
        until(() -> ((ListView) home.getView().findViewById(R.id.jintsuLog)).getCount() == 1);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.kitakamo).getVisibility());
        assertEquals("陣痛が始まったかもしれません", text(home, R.id.advice_title));

        // Mama removes the family: the family loses the child, is told, and is back at the request.
        famCtrl.pause();
        famPrefs = swap(mamaPrefs);
        mamaCtrl.resume();
        // The item is opened again, so a fresh SendModeFragment is used rather than the earlier
        // one.
        SendModeFragment again = openFamilyItem(mama);
        until(() -> rows(again) == 1);
        ((ListView) again.getView().findViewById(R.id.receiver_list_view)).getAdapter().getView(0, null, null)
                .findViewById(R.id.receiver_button).performClick();
        // Both must hold: the row is gone and the mama has left connect mode.
        until(() -> rows(again) == 0 && !KNFirebaseUtil.isConnectMode(app));
        mamaCtrl.pause();
        // The returned map is dropped because no further hand-over follows.
        swap(famPrefs);
        famCtrl.resume();
        until(() -> AppRunner.find(fam, ReceiveModeFragment.class) != null);
        assertEquals(app.getString(R.string.family_dialog_reject), dialogText());
        assertNull(KNFirebaseUtil.getSelectedChild(app));
    }

    @Test
    public void linkUploadsLocalRecordsAsBeginEndPairs() {
        // An hour back, so all four rows lie in the past: starts (flag 1) at t and t+10 min, each
        // followed by an end (flag 0) 60 s and 50 s later.
        long t = System.currentTimeMillis() - 3600_000L;
        long[] ids = {record(t, 1), record(t + 60_000L, 0), record(t + 600_000L, 1), record(t + 650_000L, 0)};
        MainActivity mama = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFamilyItem(mama);
        until(() -> KNFirebaseUtil.getSelectedChild(app) != null);
        List<DocumentSnapshot> records = result(db.collection("Children/" + KNFirebaseUtil.getSelectedChild(app) + "/Records")
                .whereEqualTo("recorder", KNFirebaseUtil.getUserKey(app)).get()).getDocuments();
        // Four local rows become two documents, one for each start and its end.
        assertEquals(2, records.size());
        for (DocumentSnapshot r : records) {
            // Query order is not fixed, so the pair is picked by its begin id: 0 for the first
            // pair and 2 for the second, which expects begin t+600000 and end t+650000.
            int i = r.getLong("beginLocalId") == ids[0] ? 0 : 2;
            assertEquals(ids[i], (long) r.getLong("beginLocalId"));
            assertEquals(ids[i + 1], (long) r.getLong("endLocalId"));
            assertEquals(t + (i == 0 ? 0 : 600_000L), r.getDate("beginDate").getTime());
            assertEquals(t + (i == 0 ? 60_000L : 650_000L), r.getDate("endDate").getTime());
        }
    }

    @Test
    public void linkWithStoredKeyButNoChildMakesTheChildAndUploadsRecords() {
        // What a failed Children add leaves: the user's key is stored, no child is.
        String key = result(db.collection("Users").add(KNFirebaseUtil.getUser(app, null))).getId();
        KNFirebaseUtil.setUserKey(app, key);
        long t = System.currentTimeMillis() - 3600_000L;
        record(t, 1);
        record(t + 60_000L, 0);
        SendModeFragment send = openFamilyItem(Robolectric.buildActivity(MainActivity.class).setup().get());
        until(() -> text(send, R.id.edittext_invitation_code).matches("[A-Z0-9]{8}"));
        String child = KNFirebaseUtil.getSelectedChild(app);
        assertNotNull(child);
        assertEquals(child, doc("Users", key).getString("selectedChild"));
        // The one start and end recorded before the link arrive as a single document.
        assertEquals(1, result(db.collection("Children/" + child + "/Records").whereEqualTo("recorder", key).get()).size());
    }

    @Test
    public void familyListIsWatchedOnlyWhileResumedThoughTheCodeLookupOutlastsAPause() {
        KNFirebaseUtil.setUserKey(app, "pause-mama");
        KNFirebaseUtil.setSelectedChild(app, "pause-child");
        ActivityController<MainActivity> ctrl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity mama = ctrl.get();
        tabs(mama).getTabAt(4).select();
        AppRunner.idle();
        AppRunner.find(mama, SettingFragment.class).getView().findViewById(R.id.family).performClick();
        // Commits the fragment switch without running the looper, so the lookups it starts have
        // not come back when the screen pauses next.
        mama.getSupportFragmentManager().executePendingTransactions();
        // The code comes back while the screen is paused, and so does the family's link.
        ctrl.pause();
        DocumentReference ref = result(approvedLink("pause-mama", "pause-family"));
        AppRunner.idle();
        // While paused, the family list is not watched, so the approved link added above does not
        // turn on connect mode.
        assertFalse(KNFirebaseUtil.isConnectMode(app));
        // Resumed twice before the lookups come back; once paused again, the link's removal is not seen.
        ctrl.resume().pause().resume();
        until(() -> KNFirebaseUtil.isConnectMode(app));
        ctrl.pause();
        // The link is removed while paused, and connect mode stays on, which shows the listener
        // from the last resume was dropped at pause.
        ref.delete();
        AppRunner.idle();
        assertTrue(KNFirebaseUtil.isConnectMode(app));
    }

    @Test
    public void approvalReadsThatOutlastTheFamilyScreenRunAgainWhenItComesBack() {
        Map<String, Object> mama = new HashMap<>();
        mama.put("selectedChild", "stop-child");
        // The mama's user document names her child, which the family should take once approved.
        db.collection("Users").document("stop-mama").set(mama);
        KNFirebaseUtil.setUserKey(app, "stop-family");
        ActivityController<FamilyActivity> ctrl = Robolectric.buildActivity(FamilyActivity.class).setup();
        // Runs the looper so the family screen's start-up work is done before the link is added.
        AppRunner.idle();
        // The mama approves, and the family's screen stops while the reads that follow are under way.
        approvedLink("stop-mama", "stop-family");
        Handler main = new Handler(Looper.getMainLooper());
        // A post inside a post runs pause and stop only after what the looper holds now and what
        // that work posts, not at once.
        main.post(() -> main.post(() -> ctrl.pause().stop()));
        AppRunner.idle();
        // While stopped, the child is not taken.
        assertNull(KNFirebaseUtil.getSelectedChild(app));
        // Coming back runs the reads again, so the dialog and the child appear.
        ctrl.restart().resume();
        until(() -> AppRunner.find(ctrl.get(), FamilyFragment.class) != null);
        assertEquals(app.getString(R.string.family_dialog_approval), dialogText());
        assertEquals("stop-child", KNFirebaseUtil.getSelectedChild(app));
    }

    @Test
    public void pushMessageToastsOnResumedScreenAndNewTokenReachesUsers() {
        // A resumed screen is there to show the toast the message causes.
        AppRunner.start(FamilyActivity.class, new Intent());
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The manifest must route the messaging event action to this service.
        assertEquals(KNFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        KNFirebaseMessagingService service = Robolectric.setupService(KNFirebaseMessagingService.class);
        // The text travels in the data map under msg and is toasted as it stands.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", "陣痛がはじまりました")));
        AppRunner.idle();
        assertEquals("陣痛がはじまりました", ShadowToast.getTextOfLatestToast());

        // Before any user the token is only kept; the user's document is then made with it, and a
        // later token replaces it there.
        service.onNewToken("token-1");
        // With no user key yet, the token is only kept in the preferences.
        assertEquals("token-1", KNFirebaseUtil.getDeviceToken(app));
        String key = result(db.collection("Users").add(KNFirebaseUtil.getUser(app, null))).getId();
        KNFirebaseUtil.setUserKey(app, key);
        assertEquals("token-1", doc("Users", key).getString("deviceToken"));
        service.onNewToken("token-2");
        assertEquals("token-2", doc("Users", key).getString("deviceToken"));
    }

    /**
     * Tab 4 is settings; returns the SendModeFragment that the family item opens, or null if none
     * was added.
     */
    private SendModeFragment openFamilyItem(MainActivity mama) {
        tabs(mama).getTabAt(4).select();
        AppRunner.idle();
        AppRunner.find(mama, SettingFragment.class).getView().findViewById(R.id.family).performClick();
        AppRunner.idle();
        return AppRunner.find(mama, SendModeFragment.class);
    }

    private static TabLayout tabs(MainActivity mama) {
        return mama.findViewById(R.id.home_tabs);
    }

    /** The family enters a name and a code, connects and confirms. */
    private static void connect(FragmentActivity fam, String code) {
        // Needs ReceiveModeFragment on screen; after the click, the latest dialog must be an
        // AlertDialog, whose positive button sends the request.
        View v = AppRunner.find(fam, ReceiveModeFragment.class).getView();
        ((TextView) v.findViewById(R.id.edittext_yourname)).setText("パパ");
        ((TextView) v.findViewById(R.id.edittext_invitation_code)).setText(code);
        v.findViewById(R.id.connect_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Adds the Families document of a link the mama has approved. */
    private Task<DocumentReference> approvedLink(String mama, String family) {
        Map<String, Object> link = new HashMap<>();
        link.put("mamaUserKey", mama);
        link.put("familyUserKey", family);
        link.put("name", "パパ");
        link.put("status", 1);
        return db.collection("Families").add(link);
    }

    /**
     * Inserts one local contraction row at the given time; flag 1 starts and 0 ends one, and the
     * row id is returned so uploads can be matched.
     */
    private long record(long millis, int startFlag) {
        RecordModel m = new RecordModel();
        m.setCalLong(millis);
        m.setStartFlag(startFlag);
        return new RecordDAO(app).insert(m);
    }

    /** Puts other contents in the link's preferences file and gives back what it held. */
    private Map<String, ?> swap(Map<String, ?> next) {
        SharedPreferences sp = app.getSharedPreferences(KNConst.PREF_NAME, 0);
        // getAll gives back the entries held before the clear below.
        Map<String, ?> old = sp.getAll();
        SharedPreferences.Editor e = sp.edit().clear();
        // Only Long and String values are written back; any other type fails the String cast, so
        // the file is taken to hold just those two.
        for (Map.Entry<String, ?> x : next.entrySet()) {
            if (x.getValue() instanceof Long) e.putLong(x.getKey(), (Long) x.getValue());
            else e.putString(x.getKey(), (String) x.getValue());
        }
        // commit writes at once, so the next activity to resume reads the new contents.
        e.commit();
        return old;
    }

    private static int rows(SendModeFragment f) {
        ListView list = f.getView().findViewById(R.id.receiver_list_view);
        // -1 tells a list not yet loaded from an empty one.
        return list.getAdapter() == null ? -1 : list.getCount();
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was shown or it has no standard message view, so comparisons
        // fail as mismatches instead of throwing.
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private DocumentSnapshot doc(String collection, String id) {
        return result(db.collection(collection).document(id).get());
    }

    /**
     * Waits for the task, then returns its result; getResult throws if the task failed, which ends
     * the test.
     */
    private static <T> T result(Task<T> task) {
        until(task::isComplete);
        return task.getResult();
    }

    /**
     * Each round is one AppRunner.idle, about a second of looper runs and 50 ms sleeps, so the
     * wait tops out near twenty seconds before the final check fails.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) AppRunner.idle();
        assertTrue(done.getAsBoolean());
    }
}
