/*
 * Covers the ad features through the screens and through DailyDialog directly. The
 * AppRunner.server() rule is set up around each test, and the preferences set through UserPref and
 * WrapperShared decide what is shown. The tests check the mama presents, the daily ad and its
 * once-a-day wait, the settings text banner and its interval, the app button's new mark, the
 * family home's first gift before the daily ad, what each screen does when the ad server has
 * nothing, and a banner whose cache is empty or malformed.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;
import ads.AdView;
import ads.DailyDialog;
import ads.PresentListFragment;
import jp.co.fenvelin.android.jintsu.activities.FamilyActivity;
import jp.co.fenvelin.android.jintsu.activities.SplashActivity;
import jp.co.fenvelin.android.jintsu.fragments.TextBannerFragment;
import jp.co.fenvelin.android.jintsu.fragments.WebFragment;
import jp.lornelio.lib.KNFirebaseUtil;
import utils.UserPref;
import utils.WrapperShared;

/** The ads through the ad host stand-in, the daily ad's rules, and the screens without an ad host. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final ExternalResource server = AppRunner.server();
    /**
     * Its empty root is given to AdServer.start in the test without ads.
     */
    @Rule
    public final TemporaryFolder empty = new TemporaryFolder();

    /**
     * Shared by the preference writers and the package manager shadow, so what they set is seen by
     * the app under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mamaPresentsDailyAdBannerAndAppButton() throws Exception {
        // Set before start so the main screen opens with this count already stored.
        new UserPref(app).setCount(1);
        AppRunner.dueIn(app, 30);
        FragmentActivity main = start();

        // presents: the unread count, the list, a tap opens the page and clears its mark
        TextView unread = main.findViewById(R.id.new_mark);
        // "2" is the number of presents whose ids are not yet among the clicked ids.
        assertEquals("2", unread.getText().toString());
        AppRunner.click(main.findViewById(R.id.present_button));
        ListView list = AppRunner.find(main, PresentListFragment.class).getView().findViewById(R.id.list);
        // A fresh row is built and passed to performItemClick, so the later check of its new mark
        // sees what the click handler did to that same view.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        // Runs the tasks posted to the main looper, such as opening the web page.
        AppRunner.idle();
        assertEquals("https://present.example/203/a", webUrl(main));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.new_mark).getVisibility());
        // Opening one present lowers the unread count from 2 to 1.
        assertEquals("1", unread.getText().toString());
        closeAll(main);

        // the daily ad on the prepare tab, not again within 24 h
        AppRunner.tab(main, 2);
        AppRunner.idle();
        // Either of two daily ad pages is accepted, since the test does not fix which one is
        // picked.
        assertTrue(Arrays.asList("https://ad.example/daily/junyu", "https://campaign.example/seikyo/top").contains(adUrl(main)));
        closeAll(main);
        AppRunner.tab(main, 0);
        // Leaving the tab and coming back within the same day must not show the daily ad again.
        AppRunner.tab(main, 2);
        AppRunner.idle();
        assertNull(AppRunner.find(main, AdView.class));

        // the settings text banner: its title, its page on tap, then hidden for its interval
        AppRunner.tab(main, 4);
        View banner = AppRunner.find(main, TextBannerFragment.class).getView();
        assertEquals("出産準備プレゼントキャンペーン", ((TextView) banner.findViewById(R.id.banner_text)).getText().toString());
        AppRunner.click(banner);
        assertEquals("https://campaign.example/present_spring/top", webUrl(main));
        closeAll(main);
        AppRunner.tab(main, 0);
        AppRunner.tab(main, 4);
        // After a tap, the banner stays hidden for its interval when the tab is opened again.
        assertEquals(View.GONE, AppRunner.find(main, TextBannerFragment.class).getView().getVisibility());

        // the app button's new mark shows until it is tapped
        View mark = main.findViewById(R.id.appli).findViewById(R.id.mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        AppRunner.click(main.findViewById(R.id.vaccine));
        AppRunner.idle();
        // The mark hides once the vaccine image is tapped, and the tap also opens its page.
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals("https://media.example/lp/app_dl_vaccine", webUrl(main));
    }

    @Test
    public void familyHomeShowsTheFirstGiftOnceThenTheDailyAd() {
        // The family user must be linked before the activity starts, because FamilyActivity reads
        // the mode and keys at launch.
        startFamily();
        AppRunner.dueIn(app, 30);
        FragmentActivity home = AppRunner.start(FamilyActivity.class, new Intent());
        assertEquals("https://ad.example/first/family", adUrl(home));
        // The family home shows the same unread count of 2 as the mama screen.
        assertEquals("2", ((TextView) home.findViewById(R.id.new_mark)).getText().toString());

        // Setting the last time to now minus 86,401,000 ms puts it just over a day ago, so the
        // next start shows the daily ad instead of the first gift.
        new WrapperShared(app).saveLong("once_ad_last_time", System.currentTimeMillis() - DAY - 1000);
        home = AppRunner.start(FamilyActivity.class, new Intent());
        assertEquals("https://ad.example/daily/junyu", adUrl(home));
    }

    @Test
    public void dailyAdRulesDaysLeftWaitInstalledAppsAndCampaignFlags() {
        startFamily();
        AppRunner.dueIn(app, 7);
        // With dueIn 7 nothing is shown, and with 8 the daily ad appears; the call right after it
        // shows nothing because the daily wait has started.
        assertNull(daily());
        AppRunner.dueIn(app, 8);
        assertEquals("https://ad.example/daily/junyu", daily());
        assertNull(daily());

        // Each installed package changes which daily ad is picked; installed() also sets the last
        // time to 0 so the wait does not hide it.
        installed("jp.co.fenvelin.android.babynote");
        assertEquals("https://ad.example/daily/vaccine", daily());
        installed("jp.co.fenvelin.android.love_baby");
        assertEquals("https://campaign.example/daily_app/top", daily());
        new WrapperShared(app).saveBoolean("once_ad_submitted", true);
        new WrapperShared(app).saveBoolean("entry_complete_campaign_code_daily_app", true);
        // With both flags set, no daily ad is left to show.
        assertNull(daily());
    }

    @Test
    public void mamaScreensStayUsableWithoutAds() throws Exception {
        // A server whose root is an empty folder, reached through the ad.base.url property,
        // answers with no ads at all.
        AdServer none = AdServer.start(0, empty.getRoot().toPath());
        System.setProperty("ad.base.url", none.baseUrl());
        new UserPref(app).setCount(1);
        // A cached banner is stored first; the settings tab still hides the banner when the server
        // returns none.
        new WrapperShared(app).saveString("text_banner_info_1", "[{\"title\":\"old\",\"url\":\"https://app.example/c/top\",\"interval\":1}]");
        FragmentActivity main = start();
        AppRunner.tab(main, 2);
        AppRunner.idle();
        assertNull(AppRunner.find(main, AdView.class));
        AppRunner.tab(main, 4);
        assertEquals(View.GONE, AppRunner.find(main, TextBannerFragment.class).getView().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.present_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.appli).findViewById(R.id.mark).getVisibility());
        AppRunner.click(main.findViewById(R.id.vaccine));
        // Without ads the vaccine image still opens its page, though its mark stays hidden.
        assertEquals("https://media.example/lp/app_dl_vaccine", webUrl(main));
        // Stopped by hand because this server is not managed by a rule.
        none.stop();
    }

    @Test
    public void bannerHidesOnAnEmptyOrMalformedCache() {
        // "[]" has no banner entries and "{" cannot be parsed; both must leave the banner GONE.
        for (String cached : new String[] {"[]", "{"}) {
            new WrapperShared(app).saveString("text_banner_info_9", cached);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Id 9 makes the fragment read the cache key text_banner_info_9 written just above.
            TextBannerFragment banner = TextBannerFragment.Companion.newInstance(R.layout.view_setting_banner, R.id.banner_text, 9);
            // commitNow creates the fragment's view at once, so getView is non-null for the check.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
            assertEquals(View.GONE, banner.getView().getVisibility());
        }
    }

    private FragmentActivity start() throws ClassNotFoundException {
        // follow takes the splash screen to the activity it opens next, which is the main screen
        // here.
        return (FragmentActivity) AppRunner.follow(AppRunner.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
    }

    private void startFamily() {
        String user = "ads-family-user";
        // Sets the family mode, the user key and the selected child, then adds a Families document
        // with status 1 linking this family user to a mama user key.
        KNFirebaseUtil.setModeFamily(app);
        KNFirebaseUtil.setUserKey(app, user);
        KNFirebaseUtil.setSelectedChild(app, "ads-family-child");
        Map<String, Object> family = new HashMap<>();
        family.put("familyUserKey", user);
        family.put("mamaUserKey", "ads-mama-user");
        family.put("status", 1L);
        KNFirebaseUtil.initFirebaseFirestore().collection("Families").add(family);
    }

    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Resetting the last time to 0 lets the next daily() call show an ad at once.
        new WrapperShared(app).saveLong("once_ad_last_time", 0);
    }

    /** The url the daily ad hands on, or null when it shows nothing. */
    private String daily() {
        // Collects every url DailyDialog hands to the callback; idle lets its asynchronous work
        // finish before the list is read.
        List<String> shown = new ArrayList<>();
        DailyDialog.show(app, DailyDialog.getMODE_NORMAL(), shown::add);
        AppRunner.idle();
        return shown.isEmpty() ? null : shown.get(0);
    }

    private static String adUrl(FragmentActivity activity) {
        // Call only while an AdView is shown, since find gives null otherwise and getArguments
        // then throws.
        return AppRunner.find(activity, AdView.class).getArguments().getString(AdView.URL);
    }

    private static String webUrl(FragmentActivity activity) {
        return AppRunner.find(activity, WebFragment.class).getArguments().getString("url");
    }

    private static void closeAll(FragmentActivity activity) {
        // popBackStackImmediate returns false once the back stack is empty, which ends the loop.
        while (activity.getSupportFragmentManager().popBackStackImmediate()) {
            // each pop closes one screen over the tabs
        }
    }
}
