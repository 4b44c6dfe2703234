/*
 * Settings screen for an alert on/off switch and a repeat interval, both persisted through
 * UserPref. onCreateViewLogic inflates the layout and lets ButterKnife attach the generated
 * bindings and listeners. showContent then creates the UserPref and fills the views from it. The
 * switch writes to UserPref on every change. The interval is picked in a single-choice dialog and
 * saved only when OK is pressed; after that the Firestore Users document is rewritten if a user
 * key is stored, and the label is refreshed.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import core.PRAnalytics;

import java.util.HashMap;
import java.util.Map;

import jp.co.fenvelin.android.jintsu.R;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRAbstractFragment;

import utils.UserPref;

public class NotifyFragment extends PRAbstractFragment {

    public static NotifyFragment newInstance() {
        Bundle args = new Bundle();

        NotifyFragment fragment = new NotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.TextCENTER)
    TextView titleView;

    @BindView(R.id.ButtonLEFT)
    TextView leftButton;

    @BindView(R.id.ButtonRIGHT)
    TextView rightButton;

    @BindView(R.id.notify)
    Switch notify;

    @BindView(R.id.interval)
    TextView interval;

    private UserPref pref;
    /**
     * Holds the dialog's current choice between row clicks and the OK press. It is reset from the
     * saved interval each time the dialog opens.
     */
    private int selectedIndex;

    @OnCheckedChanged(R.id.notify)
    public void changeNotify(CompoundButton buttonView, boolean isChecked) {
        // Stored as 1 for on and 0 for off; showContent treats only 1 as checked.
        pref.setAlert(isChecked ? 1 : 0);
    }

    @OnClick(R.id.intervalButton)
    public void clickIntervalButton() {
        selectedIndex = pref.getInterval();

        // The list opens with the saved index selected, and a row click only updates
        // selectedIndex, so closing the dialog without OK keeps the saved interval.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("間隔を選択してください")
                .setSingleChoiceItems(R.array.setting2_interval_array, pref.getInterval(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                    }
                })
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.setInterval(selectedIndex);

                        // Skipped when no user key is stored. set() without merge options replaces
                        // the whole document with the map from KNFirebaseUtil.getUser for the
                        // selected child.
                        if (KNFirebaseUtil.getUserKey(getActivity()) != null) {
                            Map<String, Object> user = new HashMap<>();
                            user.put("term", pref.getInterval());

                            KNFirebaseUtil.initFirebaseFirestore().collection("Users")
                                    .document(KNFirebaseUtil.getUserKey(getActivity()))
                                    .set(KNFirebaseUtil.getUser(getActivity(), KNFirebaseUtil.getSelectedChild(getActivity())));
                        }

                        refreshInterval();
                    }
                })
                .create();
        dialog.show();
    }


    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("間隔と通知の設定");

        View rootView = inflater.inflate(R.layout.fragment_notify, null);
        ButterKnife.bind(this, rootView);
        showContent();
        return rootView;
    }

    @Override
    protected String getScreenName() {
        return "通知設定";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showContent() {
        includeTopBar();

        // pref must be assigned before setChecked below. The binding has already attached the
        // checked-change listener, so a change of state calls changeNotify, which writes to pref.
        pref = new UserPref(getActivity());

        notify.setChecked(pref.getAlert() == 1);

        refreshInterval();
    }

    private void includeTopBar() {
        titleView.setText(R.string.setting_2_title);
        leftButton.setText(R.string.topbar_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // INVISIBLE hides the right button but keeps its space in the top bar.
        rightButton.setVisibility(View.INVISIBLE);
    }

    private void refreshInterval() {
        // The saved interval indexes the same array the dialog lists, so it must lie within that
        // array's bounds or this throws.
        interval.setText(getResources().getStringArray(R.array.setting2_interval_array)[pref.getInterval()]);
    }
}
