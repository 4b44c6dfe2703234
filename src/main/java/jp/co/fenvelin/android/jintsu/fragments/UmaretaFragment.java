/*
 * Runs a two-step birthday flow on a given activity: a custom confirm dialog, then a date picker.
 * The picked date is saved in UserPref and copied to the selected child's Firestore record when
 * one exists. After that, the alarms are cancelled and BirthdayFragment replaces the content area.
 * The class is not a Fragment; it holds only the activity, and every dialog, preference and
 * fragment transaction runs against it.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import core.PRAnalytics;

import java.util.Calendar;

import jp.co.fenvelin.android.jintsu.R;
import jp.lornelio.lib.KNFirebaseUtil;

import receivers.AlarmController;

import utils.UserPref;

public class UmaretaFragment {

    private FragmentActivity fragmentActivity;

    public UmaretaFragment(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    /**
     * Entry point; it opens the confirm dialog, whose OK button leads to the picker.
     */
    public void show() {

        showConfirm();
    }

    private void showConfirm() {
        LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_umareta, null);
        // The dialog is created before the buttons are wired so their listeners can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(fragmentActivity).create();

        Button okButton = (Button) dialogView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is its own dialog, so dismissing the confirm dialog right after
                // leaves the picker open.
                showBirthday();
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * Public, so callers can open the picker directly without the confirm step; the picker starts
     * on today's date.
     */
    public void showBirthday(){
        PRAnalytics.getInstance().log("誕生日設定");
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
            fragmentActivity,
            R.style.Base_Theme_AppCompat_Light_Dialog,
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // Starts from the current time, so only year, month and day are replaced and
                    // the time of day stays as now. DatePicker and Calendar both count months from
                    // zero, so the value passes straight through: picking 5 March gives
                    // selectedMonth 2, which Calendar reads as March.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, selectedYear);
                    cal.set(Calendar.MONTH, selectedMonth);
                    cal.set(Calendar.DATE, selectedDay);

                    // The local preference is written first; the Firestore step below depends on a
                    // child being selected.
                    new UserPref(fragmentActivity).setBirthday(cal.getTime());

                    String selectedChild = KNFirebaseUtil.getSelectedChild(fragmentActivity);
                    // With no selected child, only the local preference changes.
                    if (selectedChild != null) {
                        KNFirebaseUtil.setChild(
                                fragmentActivity,
                                selectedChild
                        );
                    }
                    showBirthdayScreen();
                }
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        );

        // Cancelling does nothing, so the flow stops with no screen change and no alarm change.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        datePickerDialog.show();
    }


    private void showBirthdayScreen() {
        // Alarms are cancelled before switching to the birthday screen.
        AlarmController alarmController = new AlarmController();
        alarmController.cancel(fragmentActivity);

        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        // Replace with a back stack entry, so back restores the previous content.
        manager.beginTransaction()
                .replace(
                        android.R.id.content,
                        BirthdayFragment.newInstance(),
                        null
                )
                .addToBackStack(null)
                .commit();
    }
}
