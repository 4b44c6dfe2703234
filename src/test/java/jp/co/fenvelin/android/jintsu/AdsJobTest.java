package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import ads.AdView;
import jp.co.fenvelin.android.jintsu.activities.FamilyActivity;
import jp.co.fenvelin.android.jintsu.activities.SplashActivity;
import jp.co.fenvelin.android.jintsu.fragments.FamilyFragment;
import jp.co.fenvelin.android.jintsu.fragments.TextBannerFragment;
import jp.co.fenvelin.android.jintsu.fragments.WebFragment;
import jp.lornelio.lib.KNFirebaseUtil;
import utils.UserPref;
import utils.WrapperShared;

/** Job 13: with no ad server reachable, every ad path ends quietly and the screen stays usable. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {
    @Rule
    public final ExternalResource server = AppRunner.server();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mamaScreensStayUsableWithoutAds() throws Exception {
        new UserPref(app).setCount(1);
        new WrapperShared(app).saveString("text_banner_info_1", "[{\"title\":\"old\",\"url\":\"https://app.example/c/top\",\"interval\":1}]");
        FragmentActivity main = (FragmentActivity) AppRunner.follow(
                AppRunner.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        tabs.getTabAt(2).select(); // the prepare tab tries the daily dialog
        AppRunner.idle();
        assertNull(AppRunner.find(main, AdView.class));
        tabs.getTabAt(4).select(); // settings, with the text banner
        AppRunner.idle();
        assertEquals(View.GONE, AppRunner.find(main, TextBannerFragment.class).getView().getVisibility());

        assertNoButtonsAndAppliStillOpens(main);
    }

    @Test
    public void familyHomeStaysUsableWithoutTheFirstGift() {
        String user = "ads-family-user", child = "ads-family-child";
        KNFirebaseUtil.setModeFamily(app);
        KNFirebaseUtil.setUserKey(app, user);
        KNFirebaseUtil.setSelectedChild(app, child);
        Map<String, Object> family = new HashMap<>();
        family.put("familyUserKey", user);
        family.put("mamaUserKey", "ads-mama-user");
        family.put("status", 1L);
        KNFirebaseUtil.initFirebaseFirestore().collection("Families").add(family);

        FragmentActivity home = AppRunner.start(FamilyActivity.class, new Intent());
        assertNotNull(AppRunner.find(home, FamilyFragment.class));
        assertNull(AppRunner.find(home, AdView.class));
        assertFalse(new UserPref(app).isShowAdAfterSetting());
        assertNoButtonsAndAppliStillOpens(home);
    }

    private static void assertNoButtonsAndAppliStillOpens(FragmentActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.present_button).getVisibility());
        View appli = activity.findViewById(R.id.appli);
        assertEquals(View.GONE, appli.findViewById(R.id.mark).getVisibility());
        appli.findViewById(R.id.vaccine).performClick();
        AppRunner.idle();
        String url = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) url = f.getArguments().getString("url");
        }
        assertEquals("https://media.example/lp/app_dl_vaccine", url);
    }
}
