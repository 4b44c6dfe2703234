/*
 * Drives the family-mode screen by choosing which fragment fills the activity content, based on
 * this user's row in the Firestore Families collection. On each resume, a user without a stored
 * key gets the request fragment; otherwise a snapshot listener on Families rows whose
 * familyUserKey matches is registered, and onPause removes it. A single row's status picks the
 * waiting fragment, the request fragment, or the family home once approved. If no child is
 * selected yet, getMamaKey and then getMamaInfo first copy the mother's selected child into local
 * state and this user's Users document. Any row count other than one returns to the request
 * fragment, with a rejection dialog if a child had been selected.
 */
package jp.co.fenvelin.android.jintsu.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import core.FragmentPerformanceTracer;
import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.fragments.FamilyFragment;
import jp.co.fenvelin.android.jintsu.fragments.ReceiveModeFragment;
import jp.co.fenvelin.android.jintsu.fragments.WaitFragment;
import jp.lornelio.lib.KNConst;
import jp.lornelio.lib.KNFirebaseUtil;

public class FamilyActivity extends AppCompatActivity {
    /**
     * Set by watchFamilies during onResume and removed in onPause, so the snapshot listener only
     * runs while the screen is in the foreground.
     */
    private ListenerRegistration watchFamilies = null;
    /**
     * Started in onCreate and stopped in onDestroy, so the trace covers the activity's whole
     * lifetime.
     */
    private FragmentPerformanceTracer performanceTracer = new FragmentPerformanceTracer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PRAnalytics.getInstance().log("家族モード");
        performanceTracer.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        performanceTracer.stop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a stored user key there is nothing to match familyUserKey against, so the
        // request fragment is shown instead of starting a listener.
        if (KNFirebaseUtil.getUserKey(this) == null) {
            showRequest();
        } else {
            // A new listener is registered on every resume; the removal in onPause keeps these
            // from piling up.
            watchFamilies();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a screen whose onResume took the request path and never assigned a
        // listener.
        if (watchFamilies != null) watchFamilies.remove();
    }

    @Override
    public void onBackPressed() {
        // A user with no key is first sent to MainActivity, and the default back handling runs
        // afterwards in either case.
        if (KNFirebaseUtil.getUserKey(this) == null) {
            startActivity(
                    new Intent(getApplicationContext(), MainActivity.class)
            );
        }
        super.onBackPressed();
    }

    /**
     * 家族モードの状態（申請待ち、承認済み、申請なし）を監視
     */
    public void watchFamilies() {
        String userKey = KNFirebaseUtil.getUserKey(this);

        // The listener fires once with the current result and again on each change to matching
        // rows, so a status change made elsewhere switches the fragment while the screen is open.
        watchFamilies = KNFirebaseUtil.initFirebaseFirestore()
                .collection("Families")
                .whereEqualTo("familyUserKey", userKey)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot documents,
                                        @Nullable FirebaseFirestoreException e) {
                        // A null snapshot comes with an error; the event is ignored and the
                        // current fragment stays.
                        if (documents == null) return;
                        // Exactly one Families row per family user counts as an application; zero
                        // or several rows take the else branch as if there were none.
                        if (documents.size() == 1) {
                            long status = documents.getDocuments().get(0).getLong("status");
                            // Any status other than the wait and approval constants falls through
                            // to the request fragment.
                            if (status == KNConst.VALUE_STATUS_WAIT) { // 申請待ち
                                // Every family fragment is placed with replace under the same
                                // "FAMILY" tag and without a back stack entry, so only one of them
                                // occupies the content at a time.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(android.R.id.content, WaitFragment.newInstance(), "FAMILY")
                                        .commit();
                            } else if (status == KNConst.VALUE_STATUS_APPROVAL) { // 承認済み
                                // Approval alone does not show the home: the child is loaded from
                                // the mother first, and getMamaInfo calls showFamilyHome itself
                                // when that finishes.
                                if (KNFirebaseUtil.getSelectedChild(FamilyActivity.this) == null) { // 子供を選択していない
                                    // 子供の情報を取得
                                    getMamaKey();
                                } else { // 選択した子供がある
                                    // With something pushed on the back stack, a repeated approved
                                    // snapshot leaves the content alone instead of replacing what
                                    // the user opened.
                                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                                        showFamilyHome();
                                    }
                                }
                            } else {
                                showRequest();
                            }
                        } else {
                            // A lost row after a child was selected clears the local selection and
                            // shows the rejection message; because the selection is now null,
                            // later empty snapshots skip the dialog.
                            if (KNFirebaseUtil.getSelectedChild(FamilyActivity.this) != null) {
                                KNFirebaseUtil.setSelectedChild(FamilyActivity.this, null);
                                new AlertDialog.Builder(FamilyActivity.this)
                                        .setMessage(R.string.family_dialog_reject)
                                        .setPositiveButton(R.string.dialog_ok, null)
                                        .create()
                                        .show();
                            }
                            showRequest();
                        }
                    }
                });
    }

    /**
     * 家族モードに申請
     */
    private void showRequest() {
        // The activity's intent data Uri is passed to the request fragment, so data that launched
        // this screen reaches it.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ReceiveModeFragment.newInstance(getIntent().getData()), "FAMILY")
                .commit();
    }

    /**
     * 家族モードのメインページ
     */
    private void showFamilyHome() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, FamilyFragment.newInstance(), "FAMILY")
                .commit();
    }

    /**
     * ママの情報を取得
     */
    private void getMamaKey() {
        // This is a one-time read of the same Families query, used to find the mother's key. Its
        // result is dropped once the screen stops; the next onResume's listener starts it again.
        String userKey = KNFirebaseUtil.getUserKey(this);
        KNFirebaseUtil.initFirebaseFirestore()
                .collection("Families")
                .whereEqualTo("familyUserKey", userKey)
                .get()
                .addOnSuccessListener(this, new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documents) {
                        if (documents.size() == 1) {
                            // The mamaUserKey field of the single matching row becomes the
                            // document id read in the Users collection.
                            getMamaInfo(documents.getDocuments().get(0).getString("mamaUserKey"));
                        } else {
                            // With zero or several rows no child is loaded, and the dialog shows
                            // this user's key.
                            new AlertDialog.Builder(FamilyActivity.this)
                                    .setMessage(userKey)
                                    .setPositiveButton(R.string.dialog_ok, null)
                                    .create()
                                    .show();
                        }
                    }
                });
    }

    /**
     * ママの情報を取得
     */
    private void getMamaInfo(String mamaUserKey) {
        // Reads the mother's user document and copies her selected child into this user's local
        // state and this user's Users document. As in getMamaKey, the result is dropped once the
        // screen stops.
        FirebaseFirestore db = KNFirebaseUtil.initFirebaseFirestore();
        db.collection("Users")
                .document(mamaUserKey)
                .get()
                .addOnSuccessListener(this, new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        String selectedChild = documentSnapshot.getString("selectedChild");
                        // The local selection is set before showFamilyHome, so later snapshots see
                        // a selected child and do not call getMamaKey again.
                        KNFirebaseUtil.setSelectedChild(FamilyActivity.this, selectedChild);
                        // The user's Users document is replaced via set with the object getUser
                        // builds for this child; the write is not awaited before the home is
                        // shown.
                        db.collection("Users")
                                .document(KNFirebaseUtil.getUserKey(FamilyActivity.this))
                                .set(KNFirebaseUtil.getUser(FamilyActivity.this, selectedChild));
                        showFamilyHome();
                        new AlertDialog.Builder(FamilyActivity.this)
                                .setMessage(R.string.family_dialog_approval)
                                .setPositiveButton(R.string.dialog_ok, null)
                                .create()
                                .show();
                    }
                });
    }

}
