/*
 * Screen on which a family member links to another user's account by entering a display name and
 * an invitation code, which may arrive prefilled from a deep link. Once both fields are non-empty
 * and a confirmation dialog is accepted, KNInitTask resolves the code to that user's key. If a key
 * is found and this device has no user key yet, it first gets its own Users document in Firestore.
 * request then adds a Families document pairing the two keys with a waiting status. One
 * non-cancelable progress dialog covers the whole chain, and each callback path here ends by
 * dismissing it, with an alert on failure.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import core.PRAnalytics;

import java.util.HashMap;
import java.util.Map;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.FamilyActivity;
import jp.co.fenvelin.android.jintsu.activities.MyWebActivity;
import jp.lornelio.lib.KNConst;
import jp.lornelio.lib.KNFirebaseUtil;
import jp.lornelio.lib.KNInitTask;

import libs.PRAbstractFragment;

import utils.ClickSpan;

public class ReceiveModeFragment extends PRAbstractFragment {

    /**
     * Only the code query parameter is copied. A null URI or a missing parameter leaves the bundle
     * empty, so showContent reads null and the code field stays blank.
     */
    public static ReceiveModeFragment newInstance(Uri data) {
        Bundle args = new Bundle();

        if (data != null) {

            if (data.getQueryParameter("code") != null) {
                args.putString("code", data.getQueryParameter("code"));
            }
        }

        ReceiveModeFragment fragment = new ReceiveModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.backButton)
    TextView backButton;

    @BindView(R.id.edittext_yourname)
    EditText name;

    @BindView(R.id.edittext_invitation_code)
    EditText code;

    @BindView(R.id.agree_text)
    TextView agreeText;

    /**
     * Firestore instance used for the Users insert in clickConnect.
     */
    private FirebaseFirestore db;
    /**
     * Created in onCreateViewLogic and shared by the asynchronous callbacks, which dismiss it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("ママとつないでいます_受信");

        View rootView = inflater.inflate(R.layout.fragment_receive_mode, null);
        ButterKnife.bind(this, rootView);

        progressDialog = new ProgressDialog(getActivity());
        // Non-cancelable, so the spinner stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.activity_receive_mode_progress_messsage));

        db = KNFirebaseUtil.initFirebaseFirestore();
        showContent();

        FragmentActivity activity = getActivity();
        // getActivity can be null when the fragment is detached. The translucent-status flag is
        // cleared and the bar-background flag added because setStatusBarColor takes effect only
        // with that combination.
        if (activity != null) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.receive_mode_title_color));
        }

        // clickify makes the given phrase inside agreeText tappable. This one opens the terms page
        // in MyWebActivity with a title and the family web theme, and the next does the same for
        // the privacy page.
        ClickSpan.clickify(agreeText, getString(R.string.clickable_part_1), false, new ClickSpan.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", "https://app.example/terms");
                intent.putExtra("title", getString(R.string.menu_support_terms_of_use));
                intent.putExtra("theme", R.style.FamilyWebActivity);
                startActivity(intent);
            }
        });

        ClickSpan.clickify(agreeText, getString(R.string.clickable_part_2), false, new ClickSpan.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", "https://app.example/privacy");
                intent.putExtra("title", getString(R.string.menu_support_privacy));
                intent.putExtra("theme", R.style.FamilyWebActivity);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    protected String getScreenName() {
        return "家族モード設定";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    private void showContent() {
        // The back button shows only while no user key is stored; once the device has one it is
        // hidden.
        if (KNFirebaseUtil.getUserKey(getActivity()) == null) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // newInstance always sets an arguments bundle, so getArguments is not null when the
        // fragment was created through it.
        code.setText(getArguments().getString("code"));
    }

    @OnClick(R.id.backButton)
    public void clickBackButton() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.connect_button)
    public void clickConnect(View v) {
        // The name is checked before the code, so when both are empty only the name alert appears.
        if (name.getText().toString().equals("")) {
            alert(getString(R.string.activity_receive_mode_name_is_empty));
            return;
        }

        if (code.getText().toString().equals("")) {
            alert(getString(R.string.activity_receive_mode_code_is_empty));
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.activity_receive_mode_init_messsage)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();

                        // The activity is read once into a final local so every nested callback
                        // below uses that same reference.
                        final FragmentActivity activity = getActivity();
                        // Family mode is set before the code lookup starts.
                        KNFirebaseUtil.setModeFamily(activity);

                        KNInitTask.getMamaUserKey(code.getText().toString(), new KNInitTask.Listener() {
                            @Override
                            public void onComplete(final String responseString) {
                                // A null or empty response means no account matched the code,
                                // which leads to the not-found alert below.
                                if (responseString != null && !responseString.equals("")) {

                                    // With no stored key, a new Users document is created from
                                    // KNFirebaseUtil.getUser with no child. Its generated id must
                                    // be saved before request runs, because request reads the key
                                    // back as familyUserKey. The cast below requires the host
                                    // activity to be a FamilyActivity.
                                    if (KNFirebaseUtil.getUserKey(activity) == null) {
                                        db.collection("Users")
                                                .add(KNFirebaseUtil.getUser(activity, null))
                                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                                    @Override
                                                    public void onSuccess(DocumentReference documentReference) {
                                                        KNFirebaseUtil.setUserKey(activity, documentReference.getId());
                                                        ((FamilyActivity)activity).watchFamilies();
                                                        request(responseString);
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception e) {
                                                        progressDialog.dismiss();
                                                        alert(getString(R.string.activity_receive_mode_error));
                                                    }
                                                });
                                    } else {
                                        // A device that already has a user key skips the Users
                                        // insert and goes straight to the Families entry.
                                        request(responseString);
                                    }

                                } else {
                                    progressDialog.dismiss();
                                    alert(getString(R.string.activity_receive_mode_code_notfound));
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Builds a Families entry that links the resolved key with this device's key and the entered
     * name, using the waiting status from KNConst. add lets Firestore generate the document id,
     * and success only hides the spinner.
     */
    private void request(String mamaUserKey) {
        String familyUserKye = KNFirebaseUtil.getUserKey(getActivity());

        Map<String, Object> family = new HashMap<>();
        family.put("mamaUserKey", mamaUserKey);
        family.put("familyUserKey", familyUserKye);
        family.put("name", name.getText().toString());
        family.put("status", KNConst.VALUE_STATUS_WAIT);

        KNFirebaseUtil.initFirebaseFirestore().collection("Families")
                .add(family)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        progressDialog.dismiss();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        progressDialog.dismiss();
                        alert(getString(R.string.activity_receive_mode_error));
                    }
                });
    }

    private void back() {
        getFragmentManager().popBackStack();
    }

    /**
     * Shows the message with a single OK button that just closes it.
     */
    private void alert(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * getView is null when no view was created, so the keyboard is hidden and focus cleared only
     * when a view exists.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (getView() != null) {
            InputMethodManager mgr =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            mgr.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getView().clearFocus();
        }
    }
}
