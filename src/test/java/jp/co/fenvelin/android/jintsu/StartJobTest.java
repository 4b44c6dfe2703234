/*
 * Covers the splash screen's routing that a plain launch skips. An invitation deep link and a
 * family-mode launch must both end in FamilyActivity on the receive-mode screen. The first start
 * must leave a 36-character UUID, the stored alarm setting and the notification channel behind. A
 * separate test only checks that an analytics log call with a null third argument completes once a
 * mamab key is stored.
 */
package jp.co.fenvelin.android.jintsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppConsts;
import core.PRAnalytics;
import jp.co.fenvelin.android.jintsu.activities.FamilyActivity;
import jp.co.fenvelin.android.jintsu.activities.SplashActivity;
import jp.co.fenvelin.android.jintsu.fragments.ReceiveModeFragment;
import jp.lornelio.lib.KNFirebaseUtil;
import libs.PRSystemConsts;
import libs.PRSystemDatabase;

/** The start's branches the launcher test does not take: an invitation link, family mode, and analytics with a mamab key. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Rule
    public final ExternalResource server = AppRunner.server();

    @Test
    public void invitationLinkAndFamilyModeReachFamilyActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 36 is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, PRSystemDatabase.getInstance().selectSystem(PRSystemConsts.SYSTEM_KEY_UUID).length());
        assertEquals("7", PRSystemDatabase.getInstance().selectSetting(AppConsts.ALARM_ID));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/jintsu/invite?code=XJ42"));
        // follow returns the activity the splash hands off to, which the test then expects to be
        // FamilyActivity.
        FragmentActivity family = (FragmentActivity) AppRunner.follow(AppRunner.start(SplashActivity.class, link));
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(AppConsts.CHANNEL_ID));
        assertEquals(FamilyActivity.class, family.getClass());
        ReceiveModeFragment request = AppRunner.find(family, ReceiveModeFragment.class);
        // The code query parameter of the link must be copied into the invitation-code field.
        assertEquals("XJ42", ((EditText) request.getView().findViewById(R.id.edittext_invitation_code)).getText().toString());

        KNFirebaseUtil.setModeFamily(app);
        // With family mode stored, a plain launcher intent must also reach FamilyActivity, without
        // any link.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        family = (FragmentActivity) AppRunner.follow(AppRunner.start(SplashActivity.class, launch));
        assertEquals(FamilyActivity.class, family.getClass());
        assertNotNull(AppRunner.find(family, ReceiveModeFragment.class));
    }

    @Test
    public void analyticsLogTakesTheNullLabelItsContractAllowsOnceAMamabKeyIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        // The mamab key is stored before PRAnalytics is created, so the instance is built with the
        // key already present.
        KNFirebaseUtil.setMamabKey(app, "mamab-start");
        PRAnalytics.createInstance(app, 0);
        // There is no assertion; the test passes as long as logging with a null last argument
        // throws nothing.
        PRAnalytics.getInstance().log("ユーザー操作", "通知からの起動", null);
    }
}
