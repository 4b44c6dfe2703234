/*
 * Checks that each web page the app opens gets the right content. The prepare and osusume tabs
 * build URLs from the stored due date and birthday. The settings links start MyWebActivity with a
 * URL and theme extra. The help pager has four pages and still works when reopened, and the
 * guide's Next reveals its images. A second test drives MyWebActivity's WebViewClient directly: a
 * campaign URL, a mailto link when no app can take it, and HTTP auth requests from two hosts. Both
 * tests run inside AppRunner's server rule.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.co.fenvelin.android.jintsu.activities.MyWebActivity;
import jp.co.fenvelin.android.jintsu.fragments.GuideFragment;
import jp.co.fenvelin.android.jintsu.fragments.HelpFragment;
import utils.UserPref;

/** The prepare and osusume tabs, the settings' web links, and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public final ExternalResource server = AppRunner.server();


    @Test
    public void tabsLinksAndHelpPagesOpenTheirContent() throws Exception {
        UserPref pref = new UserPref(RuntimeEnvironment.getApplication());
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        pref.setConfigured(true);
        pref.setYoteibiType(1);
        // The preferences are written before MainActivity starts, so the first tabs read them as
        // they open.
        pref.setSyussan(ymd.parse("2030-05-06"));
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());

        AppRunner.tab(main, 2);
        // The due date 2030-05-06 reaches the prepare URL as yoteibi=20300506.
        assertEquals("https://app.example/jintsu/prepare?yoteibi=20300506", loaded(main, "to_mama"));
        // The birthday is stored between the two tab visits, so the osusume page must read it when
        // it opens, not when the activity starts.
        pref.setBirthday(ymd.parse("2030-05-01"));
        AppRunner.tab(main, 3);
        assertEquals("https://app.example/jintsu/osusume?yoteibi=20300506&birthday=20300501", loaded(main, "osusume"));

        AppRunner.tab(main, 4);
        // Each link goes through the helper, which also checks that it targets MyWebActivity with
        // the web theme.
        Intent privacy = link(main, R.id.privacy);
        Intent inquiry = link(main, R.id.inquiry);
        Intent terms = link(main, R.id.eula);
        assertEquals("https://app.example/privacy", privacy.getStringExtra("url"));
        // The inquiry URL carries the mail address with @ encoded as %40, followed by device info.
        assertTrue(inquiry.getStringExtra("url").startsWith(
                "https://support.example/lp/app_qa?appName=jintsu&address=inquiry%40support.example&deviceInfo="));
        assertEquals(R.style.MamaWebActivity, inquiry.getIntExtra("theme", 0));
        // The captured terms intent is started for real, so the activity's own handling of its
        // extras is tested.
        MyWebActivity web = AppRunner.start(MyWebActivity.class, terms);
        assertEquals("https://app.example/terms", shadowOf((WebView) web.findViewById(R.id.pr_web)).getLastLoadedUrl());
        assertEquals("利用規約", ((TextView) web.findViewById(R.id.pr_title)).getText().toString());
        // The left header button must finish the web activity.
        web.findViewById(R.id.pr_left).performClick();
        assertTrue(web.isFinishing());

        // Help, from the family link screen; Next walks the four pages and hides on the last.
        AppRunner.click(main.findViewById(R.id.family));
        AppRunner.idle();
        // The right header button on the family-link screen opens help.
        AppRunner.click(main.findViewById(R.id.right_button));
        View help = AppRunner.find(main, HelpFragment.class).getView();
        ViewPager pager = help.findViewById(R.id.help_viewpager);
        // Three Next taps move from page 0 to page 3, the last of four.
        for (int i = 0; i < 3; i++) AppRunner.click(help.findViewById(R.id.ButtonRIGHT));
        assertEquals(3, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, help.findViewById(R.id.ButtonRIGHT).getVisibility());
        // shows checks only the pages the pager currently holds as children, so the text must be
        // on one of them.
        assertTrue(shows(pager, main.getString(R.string.help_page4_text)));

        // Exit and open again: the new pager shows its pages.
        AppRunner.click(help.findViewById(R.id.ButtonLEFT));
        AppRunner.click(main.findViewById(R.id.right_button));
        help = AppRunner.find(main, HelpFragment.class).getView();
        pager = help.findViewById(R.id.help_viewpager);
        for (int i = 0; i < 3; i++) AppRunner.click(help.findViewById(R.id.ButtonRIGHT));
        assertTrue(shows(pager, main.getString(R.string.help_page4_text)));

        // The guide: Next leads to a page with all three images.
        GuideFragment guide = GuideFragment.newInstance();
        // The guide is added over the whole content view with a back-stack entry, then idled so
        // its view exists.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).addToBackStack(null).commit();
        AppRunner.idle();
        AppRunner.click(guide.getView().findViewById(R.id.ButtonRIGHT));
        assertEquals(View.VISIBLE, guide.getView().findViewById(R.id.guide_image2).getVisibility());
        assertEquals(View.VISIBLE, guide.getView().findViewById(R.id.guide_image3).getVisibility());
    }

    /** Whether a page the pager holds shows the help text. */
    private static boolean shows(ViewPager pager, String text) {
        // Scans only the pager's attached children; pages the pager has not created are not
        // checked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView page = pager.getChildAt(i).findViewById(R.id.help_text);
            if (page != null && page.getText().toString().equals(text)) return true;
        }
        return false;
    }

    @Test
    public void webViewMixedContentShortCompleteLinkMailtoAndHttpAuth() {
        MyWebActivity web = AppRunner.start(MyWebActivity.class, new Intent().putExtra("url", "https://app.example/terms"));
        WebView view = web.findViewById(R.id.pr_web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Compatibility mode allows some mixed content, rather than blocking all http content on
        // an https page.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());

        // This campaign URL must be loaded into the same WebView, not passed to another app.
        client.shouldOverrideUrlLoading(view, "https://campaign.example/complete");
        assertEquals("https://campaign.example/complete", shadowOf(view).getLastLoadedUrl());
        // From here, Robolectric's startActivity fails when no activity matches the intent, as on
        // a device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Even with no mail app to open it, the mailto URL must be reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:info@app.example"));

        List<String> answers = new ArrayList<>();
        // The handler records each answer in order, so the test can see which hosts are accepted.
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        client.onReceivedHttpAuthRequest(view, handler, "other.example", "realm");
        client.onReceivedHttpAuthRequest(view, handler, "app.example", "realm");
        // A request from another host is cancelled; one from the app's own host gets credentials.
        assertEquals(Arrays.asList("cancel", "proceed"), answers);
    }

    /**
     * Returns the last URL loaded into the WebView of the fragment with the given tag.
     */
    private static String loaded(MainActivity main, String tag) {
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static Intent link(MainActivity main, int id) {
        AppRunner.click(main.findViewById(id));
        // The click's started intent is read from the shadow rather than launched, so its extras
        // can be inspected.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.style.MamaWebActivity, intent.getIntExtra("theme", 0));
        return intent;
    }
}
