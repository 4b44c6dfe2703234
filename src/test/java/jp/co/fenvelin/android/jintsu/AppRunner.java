package jp.co.fenvelin.android.jintsu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Calendar;

import adserver.AdServer;
import knserver.KNServer;
import utils.UserPref;

/** Drives the app as its host does: starts activities, runs the main looper, follows the screens. */
public final class AppRunner {
    private AppRunner() {}

    /** The maker's server and ad host stand-ins on this machine for each test, with the app pointed at them. */
    public static ExternalResource server() {
        return new ExternalResource() {
            private KNServer server;
            private AdServer ads;

            @Override
            protected void before() throws IOException {
                server = KNServer.start(0);
                System.setProperty("kn.base.url", server.baseUrl());
                ads = AdServer.start(0, Paths.get("stubs/adserver"));
                System.setProperty("ad.base.url", ads.baseUrl());
            }

            @Override
            protected void after() {
                server.stop();
                ads.stop();
            }
        };
    }

    /** Sets the due date (not the last period) the given number of days from today. */
    public static void dueIn(Context context, int daysFromToday) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, daysFromToday);
        UserPref pref = new UserPref(context);
        pref.setSyussan(due.getTime());
        pref.setYoteibiType(1);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper, letting background work (HTTP) post back, for up to a few seconds. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view as a user does and runs what the click posts. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the home screen's tab at the position. */
    public static void tab(Activity main, int position) {
        ((TabLayout) main.findViewById(R.id.home_tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one, and starts that one. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** The newest fragment of the type, or null, looking into each fragment's child fragments too. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type, T found) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) found = (T) f;
            found = find(f.getChildFragmentManager(), type, found);
        }
        return found;
    }

    /** Prints the activity, its fragments and the texts on screen. */
    public static void report(FragmentActivity activity) {
        System.out.println("activity: " + activity.getClass().getName());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("fragment: " + f.getClass().getName());
        }
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }

    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
