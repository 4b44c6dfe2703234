/*
 * Shows a family device the selected child's pregnancy progress and a live list of records from
 * Firestore, plus ad dialogs, a recommended-app button and web links. onCreateViewLogic binds the
 * views, opens Firestore, picks the first-time or daily dialog and loads the advice map. onResume
 * then calls showContent, which registers snapshot listeners on the child document and its Records
 * collection. onPause removes both listeners, so the screen updates only while it is resumed. Each
 * records snapshot rebuilds the list and then calls showJintsuSummary to switch between the
 * waiting and active summaries.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import ads.AdView;
import ads.AppliButton;
import ads.DailyDialog;
import ads.FirstDialogForFamily;
import ads.PresentButton;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import core.AppConsts;
import core.PRAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.PRWebActivity;
import jp.co.fenvelin.android.jintsu.fragments.address.ListFragment;
import jp.co.fenvelin.android.jintsu.views.FullDisplayListView;
import jp.lornelio.lib.KNConst;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRAbstractFragment;
import libs.ViewAdapter;

import managers.AdviceData;
import managers.AdviceForFamily;
import managers.PresentButtonManager;

import utils.MyTimeUtils;
import utils.UserPref;

public class FamilyFragment extends PRAbstractFragment {

    public static FamilyFragment newInstance() {
        Bundle args = new Bundle();
        FamilyFragment fragment = new FamilyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.border1)
    View mBorder;
    @BindView(R.id.root)
    View root;

    @BindView(R.id.explain)
    View explain;
    @BindView(R.id.link2)
    LinearLayout mLink2Base;

    /**
     * Both formatters use the device's default locale and time zone. mDateFormat formats both the
     * yoteibi and the newest record's date.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy年M月d日");
    private final SimpleDateFormat mFormatTime = new SimpleDateFormat("HH:mm:ss");
    @BindView(R.id.yoteibi)
    TextView mYoteibi;
    @BindView(R.id.syuusu)
    TextView mPregnancyWeek;
    @BindView(R.id.date)
    TextView mDate; // 新しい陣痛の日付
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.interval)
    TextView mInterval;
    @BindView(R.id.ato)
    TextView mRemainingDays;
    @BindView(R.id.jintsuLog_header)
    LinearLayout mLayoutJintsuLogHeader;
    @BindView(R.id.jintsuLog)
    FullDisplayListView jintsuLog;

    @BindView(R.id.mada)
    LinearLayout mLayoutMada;
    @BindView(R.id.kitakamo)
    LinearLayout mLayoutKitakamo;
    @BindView(R.id.advice)
    TextView advice;
    @BindView(R.id.advice_title)
    TextView adviceTitle;
    @BindView(R.id.link1_text)
    TextView mLink1;
    @BindView(R.id.appli)
    AppliButton appli;

    /**
     * Seconds between the begin times of the two newest records, or 0 when fewer than two records
     * exist.
     */
    private long lastInterval;
    /**
     * Begin time of the newest record, which showJintsuSummary reads whenever the list is not
     * empty.
     */
    private Date lastJintsuDate;
    /**
     * Registered in showContent and removed in onPause, so each resume creates a fresh
     * registration.
     */
    private ListenerRegistration jintsuLogListener;
    private ListenerRegistration childListener;
    /**
     * Advice keyed by week. The child listener looks up the capped current week, and
     * showJintsuSummary looks up key 999.
     */
    private Map<Integer, AdviceData> adviceDataList;
    private FirebaseFirestore db;
    /**
     * Child document id. It is re-read on every resume, so a changed selection takes effect the
     * next time the screen resumes.
     */
    private String mSelectChild;
    private LayoutInflater inflater;
    /**
     * Month used in the link1 text and appended to the link1 page address. It stays 0 until the
     * first child snapshot arrives.
     */
    private int mPregnancyMonth;

    private PresentButtonManager presentButtonManager;

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("ママとつないでいます");
        View view = inflater.inflate(R.layout.fragment_family, null);
        ButterKnife.bind(this, view);
        // db must be set here because onResume calls showContent, which reads it.
        db = KNFirebaseUtil.initFirebaseFirestore();

        if (getActivity() != null) {
            // ステータスバーの色を設定
            Window window = getActivity().getWindow();
            // Clearing the translucent flag and letting the window draw system bar backgrounds are
            // both needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.receive_mode_title_color));
        }

        PresentButton.show(getActivity(), 213);
        // The first-gift dialog is offered until this flag is set. Its callback sets the flag, so
        // later visits show the daily dialog instead. Both callbacks add an AdView for the chosen
        // id above the content, on the back stack so that Back closes it.
        if (!new UserPref(getActivity()).isShowAdAfterSetting()) {
            FirstDialogForFamily.show(getActivity(), (id) -> {
                new UserPref(view.getContext()).setShowAdAfterSetting(true);
                // The flag is stored through the view's context, and the activity is read again
                // inside the callback, because the callback runs later, when the fragment may no
                // longer be attached.
                if (getActivity() != null) {
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .add(android.R.id.content, AdView.Companion.newInstance(id, "初回ギフト_家族_%s_(%s)"))
                            .addToBackStack(null)
                            .commit();
                }
            });
        } else {
            DailyDialog.show(getActivity(), DailyDialog.getMODE_NORMAL(), (id) -> {
                if (getActivity() != null) {
                    getActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .add(android.R.id.content, AdView.Companion.newInstance(id, "1日1回_家族_%s_(%s)"))
                            .addToBackStack(null)
                            .commit();
                }
            });
        }
        //おすすめアプリ
        appli.setListener(url -> {
            // Adds a WebFragment for the tapped url above this screen on the back stack, then logs
            // the tap.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebFragment.newInstance(getString(R.string.osusume), url, "", false))
                    .addToBackStack(null)
                    .commit();
            PRAnalytics.getInstance().log("おすすめ");
        });

        // プレゼントボタン
        presentButtonManager = new PresentButtonManager();

        // 取得
        adviceDataList = AdviceForFamily.Companion.getAdviceData(getContext());

        return view;
    }

    @Override
    protected String getScreenName() {
        return "ママとつながっています";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    /**
     * showContent must run on every resume because onPause removes both listeners. The
     * present-button manager is registered with the activity cast to AppCompatActivity and is
     * unregistered in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        showContent();
    	presentButtonManager.regist((AppCompatActivity)getActivity());
    }

    @Override
    public void onPause() {
        presentButtonManager.unregist(getActivity());
        // The null checks cover a pause that happens before any listener was registered.
        if (childListener != null) childListener.remove();
        if (jintsuLogListener != null) jintsuLogListener.remove();

        super.onPause();
    }

    /*指定Childの情報表示する*/
    private void showContent() {
        inflater = getLayoutInflater();

        mSelectChild = KNFirebaseUtil.getSelectedChild(getActivity());

        // Every change to the child document recomputes all pregnancy views from the snapshot. On a
        // listener error there is no snapshot and the event is ignored.
        childListener = db.collection("Children").document(mSelectChild).addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                if (documentSnapshot == null) return;

                final Date now = new Date();
                // 出産予定日の計算
                Date yoteibi = calcYoteibi(documentSnapshot);
                // -999 stands for "no yoteibi". Unless adviceDataList holds a -999 entry, the
                // lookup below returns null and the advice text is cleared.
                int mCurrentWeek = -999;
                if (yoteibi != null) {
                    mPregnancyWeek.setText(getPregnancyWeek(yoteibi));
                    mYoteibi.setText(mDateFormat.format(yoteibi));
                    mRemainingDays.setText(calcRemainDays(yoteibi) + "日");
                    // For example, a yoteibi 30.5 days ahead gives 249 days, which is week 35 and
                    // the text 35w4d. A count past 280 days is capped at week 40 for the advice
                    // lookup.
                    mCurrentWeek = calcPregnancyDays(yoteibi) / 7; // 現在の妊娠週
                    if (mCurrentWeek > 40) {
                        mCurrentWeek = 40;
                    }
                    // The month is clamped to 2..10. From month 9 on, the link2 section and its
                    // border become visible, and nothing here hides them again.
                    mPregnancyMonth = getCurrenPregnancytMonth(yoteibi);
                    if (mPregnancyMonth >= 9) {
                        mLink2Base.setVisibility(View.VISIBLE);
                        mBorder.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPregnancyWeek.setText("0w0d");
                    mYoteibi.setText("");
                    mRemainingDays.setText("");
                    mPregnancyMonth = Week0MonthToWeek11Month;
                }

                // showJintsuSummary may overwrite this advice with the key-999 entry, so whichever
                // listener fires last decides the text shown.
                AdviceData adviceData = adviceDataList.get(mCurrentWeek);
                if (adviceData != null) {
                    adviceTitle.setText(adviceData.getTitle());
                    advice.setText(adviceData.getContent());
                } else {
                    adviceTitle.setText("");
                    advice.setText("");
                }

                mLink1.setText(String.format(Locale.JAPANESE, "妊娠%dヶ月の赤ちゃん", mPregnancyMonth));
            }
        });

        // Records arrive newest first. Each row's interval is measured to the next, older record,
        // so the oldest row shows --:--.
        jintsuLogListener = db.collection("Children").document(mSelectChild).collection("Records").orderBy("beginDate", Query.Direction.DESCENDING) // 降順
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {

                        // A new adapter is built for every snapshot, so the list always shows the
                        // full query result instead of applying individual changes.
                        ViewAdapter itemAdapter = new ViewAdapter();
                        lastInterval = 0;

                        // A null or empty result still installs an empty adapter, which removes
                        // stale rows and makes the summary fall back to the waiting view.
                        if (snapshots == null || snapshots.size() == 0) {
                            jintsuLog.setAdapter(itemAdapter);
                            itemAdapter.notifyDataSetChanged();
                            showJintsuSummary();
                            return;
                        }

                        for (int i = 0; i < snapshots.size(); i++) {
                            DocumentSnapshot doc = snapshots.getDocuments().get(i);
                            final Date beginDate = doc.getDate("beginDate");
                            // Row 0 is the newest record. Its begin time, and its gap to the
                            // second record, feed the summary.
                            if(i == 0) lastJintsuDate = beginDate;
                            String interval = "--:--";
                            if (i != snapshots.size() - 1) {
                                Date prevTime = snapshots.getDocuments().get(i + 1).getDate("beginDate");
                                final long myInterval = beginDate.getTime() - prevTime.getTime();
                                interval = MyTimeUtils.autoHMSstring(myInterval);
                                // The gap is stored in seconds, and showJintsuSummary divides it
                                // by 60.
                                if(i == 0) lastInterval = myInterval / 1000L;
                            }
                            String duration = "--:--";
                            //endDateが存在するなら表示
                            if (doc.contains("endDate")) {
                                // Example: an endDate 125,500 ms after beginDate gives second =
                                // 125, so the text is 02:05. Minutes do not wrap at 60, so 3,700 s
                                // shows 61:40.
                                final long durationTmp = ( doc.getDate("endDate").getTime() - beginDate.getTime() );
                                final long second = (durationTmp - durationTmp%1000L) / 1000L;
                                final long durationSecond = second % 60;
                                final long durationMinute = (second-durationSecond) / 60;
                                duration = String.format("%02d:%02d",durationMinute, durationSecond);
                            }

                            // Rows are inflated without a parent and given to ViewAdapter as
                            // finished views, using the inflater stored in showContent.
                            View line = inflater.inflate(R.layout.line_text_4, null);
                            TextView dateTV = (TextView) line.findViewById(R.id.row_text1);
                            TextView timeTV = (TextView) line.findViewById(R.id.row_text2);
                            TextView intervalTV = (TextView) line.findViewById(R.id.row_text3);
                            TextView durationTV = (TextView) line.findViewById(R.id.row_text4);

                            dateTV.setText(new SimpleDateFormat("yyyy年MM月dd日").format(beginDate));
                            timeTV.setText(new SimpleDateFormat("HH:mm:ss").format(beginDate));
                            intervalTV.setText(interval);
                            durationTV.setText(duration);
                            itemAdapter.add(line);
                        }
                        jintsuLog.setAdapter(itemAdapter);
                        itemAdapter.notifyDataSetChanged();
                        // The summary must run after setAdapter because it chooses its branch from
                        // the adapter's item count.
                        showJintsuSummary();
                    }
                });
    }

    /*
    * 「まだ」または「来てます」表示部の切り替え
    * */
    private void showJintsuSummary() {
        // This branches on the list's item count, so it is correct only after the records listener
        // has installed its adapter.
        if (jintsuLog.getCount() > 0) {
            mLayoutMada.setVisibility(View.GONE); // まだじゃない
            mLayoutKitakamo.setVisibility(View.VISIBLE);
            mLayoutJintsuLogHeader.setVisibility(View.VISIBLE);
            jintsuLog.setVisibility(View.VISIBLE);

            // 最後の陣痛
            long lastTimestamp = lastJintsuDate.getTime();
            Calendar lastBeginCal = Calendar.getInstance();
            lastBeginCal.setTimeInMillis(lastTimestamp);

            // lastInterval is a long, so the division already truncates; for example, 754 s shows
            // 12分.
            final int displayMinutes = (int) Math.floor(lastInterval / 60);

            mInterval.setText(displayMinutes + "分");
            mDate.setText(mDateFormat.format(lastBeginCal.getTime()));
            mTime.setText(mFormatTime.format(lastBeginCal.getTime()));
            // 以降アドバイス的なものを表示
            explain.setVisibility(View.GONE);

            // 999週のアドバイスを表示
            AdviceData adviceData = adviceDataList.get(999);
            // If the key-999 entry is absent, the week advice set by the child listener stays on
            // screen.
            if (adviceData != null) {
                adviceTitle.setText(adviceData.getTitle());
                advice.setText(adviceData.getContent());
            }

        } else {
            // The empty branch shows the waiting layout and the explanation. The list keeps its
            // empty adapter.
            mLayoutMada.setVisibility(View.VISIBLE); // まだ
            mLayoutKitakamo.setVisibility(View.GONE);

            mLayoutJintsuLogHeader.setVisibility(View.GONE);
            explain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is both the lowest month that getCurrenPregnancytMonth returns and the month used when
     * no yoteibi can be computed.
     */
    private static final int Week0MonthToWeek11Month = 2;

    /**
     * Returns null when the document has no type field. Type 0 derives the date as gekkeibi plus
     * 280 days; any other type reads the stored yoteibi field.
     */
    private Date calcYoteibi(DocumentSnapshot doc) {
        if (!doc.contains("type")) {
            return null;
        }

        Date yoteibi;
        long type = doc.getLong("type");
        if (type == KNConst.VALUE_CHILDREN_TYPE_GEKKEI) {
            // 最終月経日から280日後を出産予定日とする
            Date gekkeibi = doc.getDate("gekkeibi");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(gekkeibi);
            // Adding to DAY_OF_MONTH lets Calendar carry the overflow into later months and years.
            calendar.add(Calendar.DAY_OF_MONTH, 280);
            yoteibi = calendar.getTime();
        } else {
            // 保存された出産予定日を使う
            yoteibi = doc.getDate("yoteibi");
        }

        return yoteibi;
    }

    @OnClick(R.id.left_button)
    public void clickHeaderLeft(View view) {
        Fragment familyStteingFragment = new FamilyStteingFragment();

        // The settings screen is added above this one rather than replacing it, so this fragment
        // stays underneath and Back, through the back-stack entry named setting, returns to it.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, familyStteingFragment, "setting")
                .addToBackStack("setting")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    @OnClick(R.id.right_button)
    public void clickHeaderRight(View view) {
        Fragment addressFragment = new ListFragment();
        // Adds the address list the same way as settings, under the tag and back-stack name
        // address.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, addressFragment, "address")
                .addToBackStack("address")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    // utils
    public static long calcRemainDays(Date yoteibi) {
        // Counts whole days from today's local midnight to yoteibi, dropping any partial day and
        // returning 0 once yoteibi has passed. For example, a yoteibi at 18:00 ten days from now
        // gives 10.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = new Date(calendar.getTimeInMillis());
        long remainMilliSecond = yoteibi.getTime() - today.getTime();
        long remainDays = Math.max(remainMilliSecond / 1000 / 60 / 60 / 24, 0); // ms s m h d
        return remainDays;
    }

    /**
     * Formats calcPregnancyDays as weeks and leftover days; for example, 249 days gives 35w4d.
     */
    public static String getPregnancyWeek(Date yoteibi) {
        long dayCount = calcPregnancyDays(yoteibi);

        long pregWeek = dayCount / 7L;
        long pregDay = dayCount % 7L;

        return String.format("%dw%dd", pregWeek, pregDay);
    }

    /**
     * Elapsed days are 280 minus the days left until yoteibi, measured from now, and any partial
     * day left removes one more day: 30.5 days left gives 280 - 30 - 1 = 249. After yoteibi, the
     * division truncates toward zero and the negative remainder skips the decrement, so 2.5 days
     * past gives 282. More than 280 days left yields 0.
     */
    public static int calcPregnancyDays(Date yoteibi) {
        final long PREGNANCY_AVERAGE_DAYS = 280L;

        Date now = new Date();
        long restMs = yoteibi.getTime() - now.getTime();
        long dayMs = 86400000L;
        long dayCount = PREGNANCY_AVERAGE_DAYS - restMs / dayMs;
        if ( restMs % dayMs > 0 && dayCount >= 0) {
            dayCount--;
        }

        return (int) Math.max(dayCount, 0);
    }

    public static int getCurrenPregnancytMonth(Date yoteibi) {

        // Example: 100 days left gives (280 - 100) / 28 + 1 = 7. With 280 days left the result is
        // 1, raised to 2; with 0 days left it is 11, capped at 10.
        int pregnancyMonth = (int) ((280L - calcRemainDays(yoteibi)) / AppConsts.STANDARD_DAY_OF_MONTH + 1);
        if (pregnancyMonth < Week0MonthToWeek11Month) return Week0MonthToWeek11Month;
        if (pregnancyMonth > 10) return 10;
        return pregnancyMonth;
    }

    @OnClick(R.id.link1)
    public void clickLink1(View view) {
        // mPregnancyMonth is the value from the latest child snapshot, or 0 if none has arrived
        // yet, and it is appended to the page address.
        final int nowPregnancyMonth = mPregnancyMonth;

        // All three links open PRWebActivity with an empty title and the FamilyWebActivity theme
        // and differ only in the address.
        Intent intent = new Intent(getActivity(), PRWebActivity.class);
        intent.putExtra("url", "https://baby-info.example/moon_age/ninshin/"+nowPregnancyMonth);
        intent.putExtra("title", "");
        intent.putExtra("theme", R.style.FamilyWebActivity);
        startActivity(intent);
    }

    @OnClick(R.id.link2)
    public void clickLink2(View view) {
        // Opens a fixed page. The link2 section becomes visible only from month 9.
        Intent intent = new Intent(getActivity(), PRWebActivity.class);
        intent.putExtra("url", "https://baby-info.example/moon_age/ninshin/sanjoku");
        intent.putExtra("title", "");
        intent.putExtra("theme", R.style.FamilyWebActivity);
        startActivity(intent);
    }

    @OnClick(R.id.link3)
    public void clickLink3(View view) {
        Intent intent = new Intent(getActivity(), PRWebActivity.class);
        intent.putExtra("url", "https://media-info.example/9638?p=2");
        intent.putExtra("title", "");
        intent.putExtra("theme", R.style.FamilyWebActivity);
        startActivity(intent);
    }
}
