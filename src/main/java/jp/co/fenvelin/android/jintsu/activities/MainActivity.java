/*
 * Hosts the main screen: a five-tab bar whose selection swaps fragments in the home_content
 * container, a header showing pregnancy weeks or the baby's age, and overlay screens added over
 * the whole content with back stack entries. Views and clicks are wired by the ButterKnife binding
 * in onCreate. Tabs carry integer tags 1 to 5, which onTabSelected maps to home, history, the
 * showMamabiyori page, settings and the showOsusume page; the bar order (1, 2, 3, 5, 4) differs
 * from tag order. Whether a recording is running (latest record has start flag 1) steers home-tab
 * back-stack handling, the back key and the daily ad dialog.
 */
package jp.co.fenvelin.android.jintsu.activities;

import ads.AdView;
import ads.AppliButton;
import ads.DailyDialog;
import ads.PresentButton;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import core.FragmentPerformanceTracer;
import core.PRAnalytics;

import database.RecordDAO;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.fragments.HistoryFragment;
import jp.co.fenvelin.android.jintsu.fragments.HomeFragment;
import jp.co.fenvelin.android.jintsu.fragments.SendModeFragment;
import jp.co.fenvelin.android.jintsu.fragments.SettingFragment;
import jp.co.fenvelin.android.jintsu.fragments.WebFragment;
import jp.co.fenvelin.android.jintsu.fragments.address.ListFragment;
import jp.co.fenvelin.android.jintsu.fragments.dialog.CmnImageDialogFragment;

import managers.PresentButtonManager;

import model.RecordModel;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import utils.NinshinYoteibiCalc;
import utils.UserPref;
import utils.WrapperShared;
import utils.YoteibiUtil;

public class MainActivity extends AppCompatActivity implements
        TabLayout.OnTabSelectedListener, CmnImageDialogFragment.OnCmnImageDialogListener {


    /**
     * Formats the stored day of the last junyudownload dialog; equal strings from this formatter
     * mean the same calendar day.
     */
    private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");

    @BindView(R.id.center_text) TextView mTitleView;

    @BindView(R.id.appli) AppliButton appli;

    @BindView(R.id.new_mark)
    TextView newMark;

    @BindView(R.id.present_button) View presentButton;

    @BindView(R.id.bottom_banner_view)
    ImageView bottomBannerView;

    /**
     * Rebuilt on every setHeaderTitle call, which reads the week and day values from it.
     */
    private NinshinYoteibiCalc nyc;


    /**
     * Created in onCreate, registered in onResume and unregistered in onPause.
     */
    private PresentButtonManager presentButtonManager;


    private TabLayout tabLayout;
    /**
     * Each tab gets an inflated custom view and an Integer tag; onTabSelected casts the tag back
     * to int, so every tab must carry one.
     */
    private void addTab(@LayoutRes int res, int tag) {
        View view = LayoutInflater.from(this).inflate(res, null);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view).setTag(tag));
    }

    /**
     * The same yyyyMMdd form is used for the date query parameters in getDateParams.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMdd");
    private FragmentPerformanceTracer performanceTracer = new FragmentPerformanceTracer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        performanceTracer.start(this);
        setContentView(R.layout.re_activity_main);
        // Binding must follow setContentView, because the binding looks views up in the window's
        // decor view and throws when a required view is missing.
        ButterKnife.bind(this);

        Window window = getWindow();
        // Clearing the translucent flag and enabling system bar background drawing is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.send_mode_title_color));


        tabLayout = findViewById(R.id.home_tabs);
        // The listener is attached before the tabs are added, so the first addTab, which TabLayout
        // selects automatically, already runs onTabSelected with tag 1 and loads the home
        // fragment.
        tabLayout.addOnTabSelectedListener(this);
        addTab(R.layout.n_view_tab_home, 1);
        addTab(R.layout.n_view_tab_history, 2);
        addTab(R.layout.n_view_tab_prepare, 3);
        addTab(R.layout.n_view_tab_osusume, 5);
        addTab(R.layout.n_view_tab_setting, 4);


        UserPref userPref = new UserPref(getApplicationContext());
        // The present button gets code 203 without a stored birthday and 204 with one;
        // onToMamaLookEvent later shows 204 too.
        if (userPref.getBirthday() == null) {
            PresentButton.show(this, 203);
        } else {
            PresentButton.show(this, 204);
        }

        // おすすめ
        appli.setListener(url -> {
            // The web page is added over the whole content with a back stack entry, so back
            // returns to the tabs underneath.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            WebFragment.newInstance(getString(R.string.osusume), url, "", false)
                    )
                    .addToBackStack(null)
                    .commit();
            PRAnalytics.getInstance().log("おすすめ");
        });

        presentButtonManager = new PresentButtonManager();

        // Posting defers the INTENT_OPEN_MODE handling until the current main-thread work,
        // including this onCreate, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // "Address" opens the address list as if the right header button had been tapped.
                if (getIntent().getStringExtra("INTENT_OPEN_MODE") != null && getIntent().getStringExtra("INTENT_OPEN_MODE").equals("Address")) {
                    clickButtonRIGHT();
                } else if (getIntent().getStringExtra("INTENT_OPEN_MODE") != null && getIntent().getStringExtra("INTENT_OPEN_MODE").equals("Family")) {
                    // "Family" selects bar position 4, which holds the settings tag 4, then adds
                    // the send-mode screen over the whole content.
                    tabLayout.getTabAt(4).select();
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, SendModeFragment.newInstance())
                            .addToBackStack(null)
                            .commit();
                } else if (getIntent().getStringExtra("INTENT_OPEN_MODE") != null && getIntent().getStringExtra("INTENT_OPEN_MODE").equals("Prepare")) {
                    // "Prepare" selects bar position 2, which holds tag 3, the showMamabiyori
                    // page.
                    tabLayout.getTabAt(2).select();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        performanceTracer.stop(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int tag = (int) tab.getTag();
        // The bottom banner is visible only on tag 5, the showOsusume tab.
        if (tag== 5){
            bottomBannerView.setVisibility(View.VISIBLE);
        } else {
            bottomBannerView.setVisibility(View.GONE);
        }

        RecordDAO recordDAO = new RecordDAO(this);
        // sleepMode is true unless records exist and the latest one has start flag 1; an empty
        // record list gives true.
        boolean sleepMode = !(recordDAO.list().size() != 0
                && recordDAO.getLatestLog() != null && recordDAO.getLatestLog().getStartFlag() == 1);
        switch (tag) {
            case 1:
                // While a recording runs with overlays pushed, selecting home pops the top
                // back-stack entry instead of rebuilding the home fragment.
                if (sleepMode || getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    HomeFragment homeFragment = HomeFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.home_content, homeFragment, "jintsu_log")
                            .commit();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            case 2:

                // The "jintsu_history" tag is what setUmaretayoView looks up.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_content, HistoryFragment.newInstance(), "jintsu_history")
                        .commit();
                break;
            case 3:
                // false skips the first-time junyudownload dialog; only the daily ad check runs.
                showMamabiyori(false);
                break;
            case 4:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.home_content, SettingFragment.Companion.newInstance())
                        .commit();
                break;

            case 5:
                showOsusume();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void setUmaretayoView() {
        // Acts only when a HistoryFragment is registered under that tag; otherwise nothing
        // happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("jintsu_history");
        if (fragment != null) {
            HistoryFragment historyFragment = (HistoryFragment) fragment;
            historyFragment.setUmaretayoView();
        }
    }


    private void showMamabiyori(boolean needDialog) {
        PRAnalytics.getInstance().log("ホーム_出産準備");
        // The page URL is a resource string with the getDateParams query string appended directly
        // after it.
        Fragment fragment = WebFragment.newInstance(
                null,
                getString(R.string.url_mamabiyori) + getDateParams(),
                "",
                false
        );

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, fragment, "to_mama")
                .commit();


        // With needDialog and no stored date, today is stored, the image dialog is shown and the
        // method returns; that stored date then keeps the daily ad dialog away for the rest of the
        // day.
        if (needDialog) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("JunyudownloadDialog", MODE_PRIVATE);
            String lastShowDateStr = prefs.getString("showJunyudownloadDialogDate", "");
            //最初はとりあえず表示
            if (lastShowDateStr.isEmpty()) {
                String now = LocalDate.now().format(formatter);
                prefs.edit().putString("showJunyudownloadDialogDate", now).apply();
                PRAnalytics.getInstance().log("ユーザー操作", "産後授乳ダイアログ_表示", "");
                showJunyudownloadDialog();
                return;
            }
        }

        // No stored date shows the ad dialog; a stored date equal to today shows nothing; any
        // other date shows it. The date is written only in the needDialog branch above.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("JunyudownloadDialog", MODE_PRIVATE);

        String lastShowDateStr = prefs.getString("showJunyudownloadDialogDate", "");

        if (lastShowDateStr.isEmpty()) {
            showDailyAdDialog();
            return;
        }

        String now = LocalDate.now().format(formatter);

        if (now.equals(lastShowDateStr)) {
            return;
        }
        showDailyAdDialog();
    }

    private void showJunyudownloadDialog() {
        // onImageClick compares against this drawable id to react to a tap.
        CmnImageDialogFragment.show(getSupportFragmentManager(), R.drawable.image_dialog_junyudownload);
    }

    private void showOsusume(){
        PRAnalytics.getInstance().log("ホーム_おすすめß");
        Fragment fragment = WebFragment.newInstance(
                null,
                getString(R.string.url_osusume) + getDateParams(),
                "",
                false
        );
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, fragment, "osusume")
                .commit();
    }

    private void showDailyAdDialog() {
        RecordDAO recordDAO = new RecordDAO(this);
        RecordModel record = recordDAO.getLatestLog();
        // Sleep mode here means no record at all or a latest record whose start flag is not 1.
        boolean sleepMode = record == null || record.getStartFlag() != 1;
        if (!sleepMode) {
            // While recording, no dialog appears; the current time in milliseconds is stored under
            // "once_ad_last_time" instead.
            new WrapperShared(this).saveLong("once_ad_last_time", System.currentTimeMillis());
            return;
        }

        // The dialog's callback receives a URL and adds an AdView over the whole content with a
        // back stack entry; the format string with its two %s placeholders is passed as is.
        DailyDialog.show(MainActivity.this, DailyDialog.getMODE_NORMAL(), url -> {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            AdView.Companion
                                    .newInstance(url,
                                            "1日1回_出産準備_%s_(%s)")
                    )
                    .addToBackStack(null)
                    .commit();
        });
    }



    /**
     * Builds "yoteibi=" with the due date when one is set, or today otherwise, both as yyyyMMdd,
     * then appends "&birthday=" and its yyyyMMdd value only when a birthday is stored; without a
     * birthday the result is just the yoteibi pair.
     */
    private String getDateParams() {
        String params;
        UserPref userPref = new UserPref(this);
        if (YoteibiUtil.hasYoteibi(getApplicationContext())) {
            long date = YoteibiUtil.getYoteibiMillis(getApplicationContext());
            Date yoteibi = new Date(date);
            params = "yoteibi=" + SDF.format(yoteibi);
        } else {
            // 予定日を設定していない時
            Date today = new Date();
            params = "yoteibi=" + SDF.format(today);
        }

        Date birthday = userPref.getBirthday();
        if (birthday != null) {
            params += "&";
            params += "birthday=" + SDF.format(birthday);
        }
        return params;
    }

    public void onResume(){
        super.onResume();
        // The header is recomputed on each resume, so changes made in other screens show up on
        // return.
        setHeaderTitle();
        presentButtonManager.regist(this);
    }

    protected void onPause() {
        // Unregistered before super.onPause, mirroring the registration after super.onResume.
        presentButtonManager.unregist(this);
        super.onPause();
    }

    @OnClick(R.id.ButtonRIGHT)
    void clickButtonRIGHT() {
        // The address list is added over the whole content under the back stack name "address".
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ListFragment(), "address")
                .addToBackStack("address")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @OnClick(R.id.bottom_banner_view)
    void clickBottomBannerBtn(){
        PRAnalytics.getInstance().log("ユーザー操作", "おすすめ_バナータップ", "");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo-link.example/k4jq")));
    }


    public void setHeaderTitle() {
        nyc = new NinshinYoteibiCalc(this);
        UserPref userPref = new UserPref(this);

        String ninshinWeek;

        // With a birthday, the header shows months since birth, capped at SANGO_KIJI_MAX_MONTH,
        // plus the day count.
        if (userPref.getBirthday() != null) {
            //生後o月p日
            ninshinWeek = String.format("生後%dヶ月%d日",
                    YoteibiUtil.getMonthFromBirthdayWithLimit(this, YoteibiUtil.SANGO_KIJI_MAX_MONTH),
                    YoteibiUtil.getDayOfMonthFromBirthDay(this)
            );
            // Each refresh selects bar position 2 (tag 3); if it is already selected only the
            // empty onTabReselected runs, so the page is not reloaded.
            tabLayout.getTabAt(2).select();
        } else {
            WrapperShared wrapperShared = new WrapperShared(this);
            Boolean isOpen = wrapperShared.getBoolean("congratulation", false);

            // Once the "congratulation" flag is true and no birthday is stored, the header is
            // blank.
            if (!isOpen) {
                // Each number is padded to width 2 with spaces, so 5 weeks and 3 days gives " 5w
                // 3d".
                ninshinWeek = String.format("%1$2dw%2$2dd",
                        nyc.differenceWeeks(),
                        nyc.differenceWeeksAmari()
                );
            } else {
                ninshinWeek = "";
            }
        }
        mTitleView.setText(ninshinWeek);

        // The history fragment's view is updated after every header refresh.
        setUmaretayoView();
    }

    public void onToMamaLookEvent(boolean needDialog) {
        // Refreshes the header, shows the 204 present button, then loads the showMamabiyori page
        // with the given dialog flag.
        setHeaderTitle();
        PresentButton.show(this, 204);
        showMamabiyori(needDialog);
    }

    public void onJintsuLookEvent() {
        setHeaderTitle();
        HomeFragment homeFragment = HomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, homeFragment, "jintsu_log")
                .commit();
    }

    @Override
    public void onBackPressed() {
        RecordDAO recordDAO = new RecordDAO(this);
        boolean sleepMode = !(recordDAO.list().size() != 0
                && recordDAO.getLatestLog().getStartFlag() == 1);
        // Position 1 is the history tab; while recording, back there goes to the home tab instead
        // of the default back handling, and the header is refreshed in either case.
        if (tabLayout.getSelectedTabPosition() == 1 && !sleepMode) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.select();
        } else {
            super.onBackPressed();
        }
        setHeaderTitle();
    }

    @Override
    public void onCloseCLick(CmnImageDialogFragment dialogFragment) {
        //ここはのみ込み
    }

    @Override
    public void onImageClick(CmnImageDialogFragment dialogFragment, @DrawableRes int drawable) {
        // Only the junyudownload image logs the tap and opens the external page; other images are
        // ignored.
        if (drawable == R.drawable.image_dialog_junyudownload) {
            PRAnalytics.getInstance().log("ユーザー操作", "産後授乳ダイアログ_育児記録をはじめる", "");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://promo-link.example/2foq")));
        }
    }

    protected String getScreenName() {
        return "メインページ";
    }
}
