/*
 * Runs the first-time setup screen, where the user enters either a due date or a last-period date
 * through date pickers. Each pick updates its calendar, shows the formatted date, swaps the check
 * icons to mark which kind was chosen, and enables the complete button. clickComplete saves both
 * dates and the chosen type to UserPref, resets alarms, and moves on. Skip moves on directly
 * without saving anything. Both paths replace the activity content with GiftFragment and record
 * the current time.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import ads.GiftFragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.AppConsts;
import core.PRAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.fenvelin.android.jintsu.R;

import libs.PRAbstractFragment;

import receivers.AlarmController;

import utils.UserPref;
import utils.WrapperShared;

public class InitFragment extends PRAbstractFragment {

    public static InitFragment newInstance() {
        Bundle args = new Bundle();
        InitFragment fragment = new InitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.yoteibi)
    ImageView yoteibi;

    @BindView(R.id.yoteibi_value)
    TextView yoteibiValue;

    @BindView(R.id.gekkei)
    ImageView gekkei;

    @BindView(R.id.gekkei_value)
    TextView gekkeiValue;

    @BindView(R.id.complete)
    View complete;


    /**
     * Stays -1 until a date is picked, and after that holds the kind of date picked last.
     */
    private int mType = -1;
    /**
     * Both are created in onCreateViewLogic with the current time, so the pickers and
     * clickComplete rely on the view having been created first.
     */
    private Calendar mYoteibi = null, mGekkei = null;


    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle extra) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("妊娠週数設定_初回");
        // No parent is passed, so layout parameters from the XML root are not resolved against a
        // container.
        View ret = inflater.inflate(R.layout.re_fragment_init, null);
        ButterKnife.bind(this, ret);
        mYoteibi = Calendar.getInstance();
        mGekkei = Calendar.getInstance();
        return ret;
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        return "ママと";
    }


    /**
     * Leaves UserPref untouched, so the configured flag and dates stay as they were.
     */
    @OnClick(R.id.skip)
    public void clickSkip() {
        goNext();
    }


    @OnClick(R.id.yoteibi_button)
    public void clickYoteibi() {

        // Opens on the date held in mYoteibi: today's date on first use, or the last picked date
        // after that.
        DatePickerDialog dialog = new DatePickerDialog(
                getActivity(),
                R.style.Base_Theme_AppCompat_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Month arrives zero-based, which matches Calendar.MONTH. The time of day
                        // is left as it was when the calendar was created.
                        mYoteibi.set(Calendar.YEAR, year);
                        mYoteibi.set(Calendar.MONTH, month);
                        mYoteibi.set(Calendar.DATE, day);

                        yoteibi.setImageResource(R.drawable.check_on);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy 年 M 月 d 日");
                        yoteibiValue.setText(format.format(mYoteibi.getTime()));

                        // Unchecking the other icon keeps one visible choice, which matches mType.
                        gekkei.setImageResource(R.drawable.check_off);

                        // configured by due date
                        mType = AppConsts.YOTEIBI_TYPE_SYUSSAN;

                        complete.setEnabled(true);
                    }
                },
                mYoteibi.get(Calendar.YEAR),
                mYoteibi.get(Calendar.MONTH),
                mYoteibi.get(Calendar.DATE)
        );

        dialog.show();
    }

    @OnClick(R.id.gekkei_button)
    public void clickGekkei() {

        DatePickerDialog dialog = new DatePickerDialog(
                getActivity(),
                R.style.Base_Theme_AppCompat_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        mGekkei.set(Calendar.YEAR, year);
                        mGekkei.set(Calendar.MONTH, month);
                        mGekkei.set(Calendar.DATE, day);

                        gekkei.setImageResource(R.drawable.check_on);
                        // Uses the default locale and time zone, the same as the due-date picker.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy 年 M 月 d 日");
                        gekkeiValue.setText(format.format(mGekkei.getTime()));
                        yoteibi.setImageResource(R.drawable.check_off);

                        // configured by last period
                        mType = AppConsts.YOTEIBI_TYPE_GEKKEI;
                        complete.setEnabled(true);
                    }
                },
                mGekkei.get(Calendar.YEAR),
                mGekkei.get(Calendar.MONTH),
                mGekkei.get(Calendar.DATE)
        );

        dialog.show();
    }

    @OnClick(R.id.complete)
    public void clickComplete() {
        UserPref userPref = new UserPref(getActivity());
        // Both dates are stored whatever the type is. A date the user never picked holds the time
        // the view was created.
        userPref.setYoteibiType(mType);
        userPref.setSyussan(mYoteibi.getTime());
        userPref.setGekkei(mGekkei.getTime());
        userPref.setConfigured(true);

        AlarmController alarmController = new AlarmController();
        // Existing alarms are cancelled before set runs again, so alarms always follow the newly
        // saved dates.
        alarmController.cancel(this.getContext());
        alarmController.set(this.getContext());

        goNext();
    }

    private void goNext() {
        // Replaces everything in the activity's content container, so this fragment is not kept in
        // the back stack.
        getActivity().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, GiftFragment.Companion.newInstance()).commit();

        WrapperShared wrapperShared = new WrapperShared(getActivity());
        // Written on both the skip path and the complete path.
        wrapperShared.saveLong("once_ad_last_time", System.currentTimeMillis());
    }


}
