/*
 * Settings screen where the user picks one of two dates with a date picker, each choice setting a
 * different mode in UserPref. The yoteibi button stores a syussan date with type 1, and the gekkei
 * button stores a gekkei date with type 0. onCreateViewLogic logs the screen, binds views and
 * calls showContent, which creates pref, so pref exists before either click handler can run. After
 * a date is chosen, the handler saves it, rebuilds alarms, re-applies the selected child through
 * KNFirebaseUtil, redraws the buttons with showConfig and refreshes the MainActivity header.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.AppConsts;
import core.PRAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRAbstractFragment;

import receivers.AlarmController;

import utils.UserPref;

public class YoteibiFragment extends PRAbstractFragment {

    @BindView(R.id.TextCENTER) TextView titleView;
    @BindView(R.id.ButtonLEFT) TextView leftButton;
    @BindView(R.id.ButtonRIGHT) TextView rightButton;
    @BindView(R.id.yoteibi) TextView mYoteibi;
    @BindView(R.id.gekkei) TextView mGekkei;

    /**
     * Created in showContent while the view is built; the click handlers and showConfig all read
     * and write through it.
     */
    private UserPref pref;

    public static YoteibiFragment newInstance() {
        Bundle args = new Bundle();
        YoteibiFragment fragment = new YoteibiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The picker opens on the saved syussan date, or on today when none is saved.
     */
    @OnClick(R.id.yoteibi) public void clickYoteibi() {
        Calendar calendar = Calendar.getInstance();
        if (pref.getSyussan() != null) {
            calendar.setTime(pref.getSyussan());
        }

        new DatePickerDialog(getActivity(), R.style.Base_Theme_AppCompat_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Starts from the current time and replaces only year, month and day, so the
                // stored Date keeps the current time of day. DatePicker's month is zero-based,
                // matching Calendar.MONTH: picking March passes 2.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                // Sets configured and type 1 before storing the date, so showConfig below reads
                // type 1 and the new syussan date together.
                pref.setConfigured(true);
                pref.setYoteibiType(AppConsts.YOTEIBI_TYPE_SYUSSAN);
                pref.setSyussan(cal.getTime());
                setAlarm();
                // The selected child key is re-applied only when one exists.
                String childKey = KNFirebaseUtil.getSelectedChild(getContext());
                if(childKey != null) {
                    KNFirebaseUtil.setChild(getContext(), childKey);
                }

                showConfig();

                ((MainActivity) getActivity()).setHeaderTitle();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.gekkei) public void clickGekkei() {
        Calendar calendar = Calendar.getInstance();
        // Mirrors clickYoteibi, but with the gekkei date and type 0.
        if (pref.getGekkei() != null) {
            calendar.setTime(pref.getGekkei());
        }

        new DatePickerDialog(getActivity(), R.style.Base_Theme_AppCompat_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                pref.setConfigured(true);
                // Type 0 makes showConfig highlight the gekkei button; the earlier syussan date
                // stays stored but is no longer shown.
                pref.setYoteibiType(AppConsts.YOTEIBI_TYPE_GEKKEI);
                pref.setGekkei(cal.getTime());
                setAlarm();
                String childKey = KNFirebaseUtil.getSelectedChild(getContext());
                if(childKey != null) {
                    KNFirebaseUtil.setChild(getContext(), childKey);
                }

                showConfig();

                ((MainActivity) getActivity()).setHeaderTitle();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected String getScreenName() {
        return "妊娠設定";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen view and log entry are sent each time the view is created.
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("妊娠設定");

        View rootView = inflater.inflate(R.layout.fragment_yoteibi, null);

        ButterKnife.bind(this, rootView);

        showContent();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * pref must be created here, before any click, because showConfig and both click handlers use
     * it without a null check.
     */
    private void showContent() {
        pref = new UserPref(getActivity());
        includeTopBar();
        // Until a date has been chosen once, both buttons keep their layout's default look.
        if(pref.getConfigured()) {
            showConfig();
        }
    }

    private void includeTopBar() {
        titleView.setText(R.string.setting_1);
        leftButton.setText(R.string.topbar_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // INVISIBLE hides the right button but keeps its space in the layout.
        rightButton.setVisibility(View.INVISIBLE);
    }

    private void showConfig() {
        // Only one button is shown as on, with its date in the pattern yyyy 年 M 月 d 日, where M and
        // d are not zero-padded; a type other than 0 or 1 leaves both buttons unchanged.
        if (pref.getYoteibiType() == AppConsts.YOTEIBI_TYPE_SYUSSAN) {
            mYoteibi.setBackgroundResource(R.drawable.button_setting_on);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy 年 M 月 d 日");
            mYoteibi.setText(sdf.format(pref.getSyussan()));
            mGekkei.setBackgroundResource(R.drawable.button_setting_off);
            mGekkei.setText(R.string.setting_ninshin_gekkei_button);
        } else if (pref.getYoteibiType() == AppConsts.YOTEIBI_TYPE_GEKKEI) {
            mYoteibi.setBackgroundResource(R.drawable.button_setting_off);
            mYoteibi.setText(R.string.setting_ninshin_yoteibi_button);
            mGekkei.setBackgroundResource(R.drawable.button_setting_on);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy 年 M 月 d 日");
            mGekkei.setText(sdf.format(pref.getGekkei()));
        }
    }

    /**
     * Runs cancel before set each time a date is saved, so the alarms are cleared and scheduled
     * again rather than only added to.
     */
    private void setAlarm() {
        AlarmController alarmController = new AlarmController();
        alarmController.cancel(getContext());
        alarmController.set(getContext());
    }
}
