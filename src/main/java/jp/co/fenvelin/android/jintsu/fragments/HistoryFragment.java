/*
 * Shows the contraction history screen: it embeds the list fragment, switches it between view and
 * edit mode, and shows the birth button only when a saved birthday is absent and the week check
 * passes. For export, the output button first checks storage permission below R and then shows a
 * format dialog. createCSV writes the header and one row per record into an app-private file, and
 * only after a successful write does sendEmail share that file through a FileProvider URI in a
 * chooser. Edit mode does not flow back from the list: clickEdit and clickDone broadcast it to
 * JintsuListFragment.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.PRAnalytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import jp.co.fenvelin.android.jintsu.R;

import libs.PRAbstractFragment;

import utils.JintsuList;
import utils.MyTimeUtils;
import utils.NinshinYoteibiCalc;
import utils.UserPref;

public class HistoryFragment extends PRAbstractFragment {

    @Override
    protected int getScreenId() {
        // A screen id of 0 is passed to the base class for this screen.
        return 0;
    }

    @Override
    protected String getScreenName() {
        // A null screen name is what onCreateViewLogic passes to sendScreen.
        return null;
    }

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @BindView(R.id.edit)
    ImageView edit;

    @BindView(R.id.done)
    ImageView done;

    @BindView(R.id.umetayo)
    ImageView umetayoBtn;

    /**
     * One fixed name in getFilesDir, so each export overwrites the previous file, and sendEmail
     * finds the file again by this same name.
     */
    private static final String FILE_NAME = "jintsu-n_history.csv";

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle extra) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("履歴");
        View ret = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, ret);

        // The list lives in a child fragment, so this screen reaches it only through the static
        // broadcast refresh calls.
        getChildFragmentManager().beginTransaction().replace(R.id.jintsu_list, JintsuListFragment.newInstance()).commit();


        // Runs after ButterKnife.bind, because it needs umetayoBtn to be bound.
        setUmaretayoView();

        return ret;
    }

    @OnClick(R.id.output)
    void clickOutput() {
        // Only the write permission is checked, but both read and write are requested; the result
        // is handled in onRequestPermissionsResult. From R on, targeting R, the permission gives
        // nothing and is not granted, and the app-private file needs none, so it is not asked.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }
        else {
            showCsvDialog();
        }
    }

    @OnClick(R.id.edit)
    void clickEdit() {
        edit.setVisibility(View.GONE);
        done.setVisibility(View.VISIBLE);
        // Sends a local broadcast, which the attached JintsuListFragment turns into an adapter
        // refresh with edit mode on.
        JintsuListFragment.refresh(getActivity(), true);
    }

    @OnClick(R.id.done)
    void clickDone() {
        edit.setVisibility(View.VISIBLE);
        done.setVisibility(View.GONE);
        JintsuListFragment.refresh(getActivity(), false);
    }

    @OnClick(R.id.umetayo)
    public void clickUmetayo() {
        // The dialog is built on the activity, so nothing is shown while the fragment is detached
        // or its activity is finishing.
        if(getActivity() != null && !getActivity().isFinishing()) {
            PRAnalytics.getInstance().log("陣痛履歴_産まれたよ");
            UmaretaFragment umaretaFragment = new UmaretaFragment(getActivity());
            umaretaFragment.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers an empty result array, which is ignored.
        if(grantResults.length == 0)
            return;

        // Only the first entry decides, and it corresponds to READ_EXTERNAL_STORAGE, the first
        // permission requested in clickOutput.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCsvDialog();
        }
    }

    public void setUmaretayoView() {
        UserPref userPref = new UserPref(getContext());
        // Any saved birthday hides the button, whatever the week calculation would say.
        if(userPref.getBirthday() != null) {
            umetayoBtn.setVisibility(View.GONE);
        }
        else {
            NinshinYoteibiCalc yoteibiCalc = new NinshinYoteibiCalc(getContext());
            int weeks = yoteibiCalc.differenceWeeks(), days = yoteibiCalc.differenceWeeksAmari();
            // Shown when both values are 0, or when weeks is at least 37 and the remainder is not
            // negative. For example, 38 weeks and 2 days shows it, 36 weeks and 6 days hides it,
            // and 37 weeks with a remainder of -1 hides it.
            if ((weeks == 0 && days == 0) || (weeks >= 37 && days >= 0)) {
                umetayoBtn.setVisibility(View.VISIBLE);
            }
            else {
                umetayoBtn.setVisibility(View.GONE);
            }
        }
    }

    private void showCsvDialog() {
        new AlertDialog.Builder(requireActivity())
                .setTitle("フォーマットを選択してください")
                .setItems(R.array.csv_format_array, (dialogInterface, i) -> {
                    // The index is the position in R.array.csv_format_array. Any index other than
                    // 0 or 1 writes nothing.
                    switch (i) {
                        case 0:
                            // SJIS, LF
                            createCSV("SJIS");
                            break;

                        case 1:
                            // UTF-8, LF
                            createCSV("UTF-8");
                            break;
                    }
                })
                .setNegativeButton("キャンセル", null)
                .create().show();
    }

    private void createCSV(@NonNull String encoding) {
        File file = new File(requireContext().getFilesDir(), FILE_NAME);
        BufferedWriter bw = null;
        try {
            // FileOutputStream with append false would truncate the file anyway, so deleting it
            // first only ensures a fresh file is created.
            if(file.exists())
                file.delete();

            FileOutputStream fos = new FileOutputStream(file, false);
            bw = new BufferedWriter(new OutputStreamWriter(fos, encoding));

            // Header columns are joined by commas and the last one ends the line. An empty array
            // writes no header line.
            String[] topic = getResources().getStringArray(R.array.csv_topic);
            for(int i = 0; i < topic.length; i++) {
                bw.write(topic[i]);
                if(i != topic.length -1)
                    bw.write(',');
                else
                    bw.write('\n');
            }

            // Each row has three columns: the start date and time, the gap to the next item's
            // start in list order, and the duration. For example, starts of 10:10:00 and then
            // 10:00:00 give 600000 ms for the first row's gap. The last row has no next item and
            // gets "--:--".
            List<JintsuList.Item> list = JintsuList.get(getActivity());
            for(int i = 0; i < list.size(); i++) {
                JintsuList.Item item = list.get(i);

                bw.write(MyTimeUtils.formatYMDCal(item.startTime));
                bw.write(" ");
                bw.write(MyTimeUtils.formatHMSCal(item.startTime));
                bw.write(',');
                if(i == list.size() - 1)
                    bw.write("--:--");
                else
                    bw.write(MyTimeUtils.autoHMSstring(item.startTime - list.get(i+1).startTime));

                bw.write(',');
                // A finishTime of 0 marks a record with no finish, so "--:--" is written instead
                // of a negative duration.
                if(item.finishTime == 0)
                    bw.write("--:--");
                else
                    bw.write(MyTimeUtils.autoHMSstring(item.finishTime - item.startTime));

                bw.write('\n');
            }
            // Closed here on success, and in the catch when a write throws.
            bw.close();
            // Reached only after every write and the close have succeeded, so the attached file is
            // complete.
            sendEmail();
        } catch (IOException e) {
            // The writer is null when opening the file failed, and then there is nothing to close.
            if(bw != null)
                try { bw.close(); } catch (IOException ignored) {}
            new AlertDialog.Builder(requireContext())
                    .setMessage("書き出しに失敗しました")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Shares the exported file as an ACTION_SEND attachment, so createCSV must have written
     * FILE_NAME before this runs.
     */
    public void sendEmail(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL , new String[] { "to@example.jp" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "陣痛きたかも_ログ");
        intent.putExtra(Intent.EXTRA_TEXT, "陣痛きたかものログを送信します");
        intent.setType("text/plain");

        File file = new File(requireContext().getFilesDir(), FILE_NAME);
        Log.d("###", "### [jp.co.fenvelin.android.jintsu.fileprovider] ###");
        // The authority must match a FileProvider declared for this app, and the file must be in a
        // path that provider exposes. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(requireContext(), "jp.co.fenvelin.android.jintsu.fileprovider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(intent, "メーラーを選択してください。"));
    }



}
