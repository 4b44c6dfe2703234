/*
 * Launches SplashActivity with a launcher intent while AppRunner.server() keeps the local app and
 * ad servers running. It then follows whatever activity the splash starts and checks that home is
 * MainActivity with CongratsFragment in its fragment tree. Last, it prints the screen's texts and
 * saves it as a PNG.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.activities.SplashActivity;
import jp.co.fenvelin.android.jintsu.fragments.CongratsFragment;
import jp.lornelio.lib.KNFirebaseUtil;

/**
 * The app's start as the launcher starts it; also the README's start command, which prints the
 * screens reached and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public final ExternalResource server = AppRunner.server();

    @Test
    public void launcherReachesHomeInMamaModeWithCongratulations() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = AppRunner.start(SplashActivity.class, launch);
        // follow runs the looper up to a hundred times until the splash starts an activity, then
        // starts that activity with its intent.
        FragmentActivity home = (FragmentActivity) AppRunner.follow(splash);

        // A non-null getMamabKey shows the start left the app in mama mode.
        assertNotNull(KNFirebaseUtil.getMamabKey(home));
        assertEquals(MainActivity.class, home.getClass());
        assertNotNull(AppRunner.find(home, CongratsFragment.class));
        AppRunner.report(home);
        AppRunner.screenshot(home, "target/screen.png");
    }
}
