/*
 * Shows the invitation code a user hands to family members and keeps a live list of family links
 * that point at this user, where each link can be approved or removed. Every resume runs
 * showContent. If no user key is stored yet, it first creates a user document and then a child
 * document, and runs itself again; a stored key without a child creates the child. Once a key and
 * a child exist, it fetches a pairing token into the code field and starts a Firestore query on
 * Families. Each snapshot rebuilds the whole list and switches the stored mode between connect and
 * mama. onPause removes the query listener, so resume and pause bracket the live updates.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import core.PRAnalytics;

import database.RecordDAO;

import java.util.List;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.FullDisplayListView;
import jp.lornelio.lib.KNConst;
import jp.lornelio.lib.KNFirebaseUtil;
import jp.lornelio.lib.KNInitTask;

import libs.PRAbstractFragment;
import libs.ViewAdapter;

import model.RecordModel;

import utils.IntentManager;

public class SendModeFragment extends PRAbstractFragment {

    /**
     * Holds the pairing token after the lookup succeeds; clickSendButton reads whatever text it
     * holds at click time.
     */
    @BindView(R.id.edittext_invitation_code)
    TextView code;
    /**
     * Gets a brand-new adapter on every snapshot event rather than being updated in place.
     */
    @BindView(R.id.receiver_list_view)
    FullDisplayListView list;

    /**
     * Built in onCreateViewLogic and shared by every network step, so it must exist before
     * showContent runs; each callback path is responsible for dismissing it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Kept so the snapshot listener, which runs later, can inflate one row view per family
     * document.
     */
    private LayoutInflater inflater;

    /**
     * Read at the start of each showContent; on the user-creation pass it is still null, and it is
     * filled on the second pass that saveChild triggers.
     */
    private String userKey;
    private FirebaseFirestore db;
    /**
     * The active Families listener; each time showFamilyList runs it removes and replaces this
     * reference, and onPause removes it.
     */
    private ListenerRegistration listenerRegistration;
    private Handler handler;

    public static SendModeFragment newInstance() {
        Bundle args = new Bundle();
        SendModeFragment fragment = new SendModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.right_button)
    public void clickRightButton() {
        // Uses add rather than replace, so this fragment's view stays underneath; the back stack
        // entry lets back return here.
        getFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, HelpFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.left_button)
    public void clickLeftButton() {
        back();
    }

    @OnClick(R.id.send_button)
    public void clickSendButton() {
        // Passes the activity and the current code text; before a token arrives this is the
        // layout's initial text.
        IntentManager.createCustomIntent(this.getActivity(), code.getText().toString());
    }

    @Override
    protected View onCreateViewLogic(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("家族とつなぐ");

        View rootView = inflater.inflate(R.layout.fragment_send_mode, null);

        // Must run before anything touches code or list, since both are filled in by the binding.
        ButterKnife.bind(this, rootView);

        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the spinner stays up until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(
                getString(R.string.activity_receive_mode_progress_messsage)
        );

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from HelpFragment or the background fetches the
        // token again and restarts the query.
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause before showFamilyList ever ran, for example when the token
        // lookup failed.
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        // Sent as the analytics screen name in onCreateViewLogic.
        return "家族とつなぐ";
    }

    //////////////////////////////
    //
    // Private Methods
    //
    //////////////////////////////

    private void back() {
        // Leaves this screen by popping the top back stack entry; used by the left button and by
        // the error dialog's close button.
        this.getFragmentManager().popBackStack();
    }

    private void showContent() {
        inflater = getLayoutInflater();
        userKey = KNFirebaseUtil.getUserKey(getActivity());
        db = KNFirebaseUtil.initFirebaseFirestore();
        handler = new Handler();

        // Shown before branching; the user-creation failure path and the token callback both
        // dismiss it.
        progressDialog.show();

        // With no stored key, the user is created first and the token lookup is left to a later
        // pass through this method.
        if (KNFirebaseUtil.getUserKey(getActivity()) == null) {
            db.collection("Users")
                    .add(KNFirebaseUtil.getUser(getActivity(), null))
                    .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(DocumentReference documentReference) {
                            // The key must be stored before saveChild, because setSelectedChild
                            // reads it back to address the user document.
                            KNFirebaseUtil.setUserKey(getActivity(), documentReference.getId());
                            saveChild();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressDialog.dismiss();
                    showInitErrorDialog();
                }
            });
            // Returns without requesting a token; saveChild's success handler calls showContent
            // again, and that pass takes the token branch.
            return;
        }
        // A stored key without a child means saveChild failed on an earlier pass; it is run again.
        if (KNFirebaseUtil.getSelectedChild(getActivity()) == null) {
            saveChild();
            return;
        }

        KNInitTask.getPairingToken(KNFirebaseUtil.getUserKey(getActivity()), new KNInitTask.Listener() {
            @Override
            public void onComplete(String pairingToken) {
                progressDialog.dismiss();
                // A lookup that comes back after onPause is dropped; the next onResume runs it again.
                if (!isResumed()) return;
                // A null token is the failure signal from getPairingToken; the user gets a dialog
                // that can retry the whole method.
                if (pairingToken == null) {
                    showInitErrorDialog();
                    return;
                }
                code.setText(pairingToken);
                // The list query starts only after a token was shown, so a failed lookup never
                // registers a listener.
                showFamilyList();
            }
        });
    }

    private void showInitErrorDialog() {
        // OK reruns showContent from the start, which creates the user again if no key was stored;
        // Close leaves the screen.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showContent();
                    }
                })
                .setNegativeButton(R.string.dialog_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        back();
                    }
                })
                .create();
        dialog.show();
    }

    private void showErrorDialog() {
        // Close only, with no retry; used when creating the child document fails.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.dialog_close, null)
                .create();
        dialog.show();
    }

    private void showFamilyList() {

        // Captured once so every snapshot event uses the same activity to store the mode.
        final Context context = getActivity();

        // A lookup from an earlier resume may have registered already; its listener is removed.
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        // Matches family documents whose mamaUserKey equals the userKey field set in showContent.
        listenerRegistration = db.collection("Families")
                .whereEqualTo("mamaUserKey", userKey)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {

                        // On a listener error there is no snapshot to show
                        if (querySnapshot == null) {
                            return;
                        }

                        // The list is rebuilt from scratch on every event, so deleted documents
                        // simply vanish from the next list.
                        ViewAdapter adapter = new ViewAdapter();
                        // Becomes true if at least one document has status 1.
                        boolean isConnect = false;
                        for (QueryDocumentSnapshot document : querySnapshot) {

                            final String id = document.getId();
                            final String familyUserKey = document.getString("familyUserKey");



                            View item = inflater.inflate(R.layout.item_receiver, null);

                            TextView name = item.findViewById(R.id.receiver_name);
                            name.setText(document.getString("name"));

                            ImageView button = item.findViewById(R.id.receiver_button);

                            // Status 0 rows get the approval button, which calls approval. Status
                            // 1 rows get the remove button and set isConnect. Rows with any other
                            // status keep the layout's default button image and have no click
                            // listener.
                            if (document.getLong("status") == KNConst.VALUE_STATUS_WAIT) {
                                button.setImageResource(R.drawable.selector_approval_button);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        approval(id);
                                    }
                                });
                            } else if (document.getLong("status") == KNConst.VALUE_STATUS_APPROVAL) {
                                isConnect = true;
                                button.setImageResource(R.drawable.selector_remove_button);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The delete is not awaited; the resulting snapshot
                                        // redraws the list without this row.
                                        db.collection("Families").document(id).delete();
                                    }
                                });
                            }

                            adapter.add(item);
                        }

                        // Recomputed on every event. Example: documents with statuses 0 and 1 give
                        // connect mode; after the status-1 document is deleted, the next snapshot
                        // sets mama mode.
                        if (isConnect) {
                            KNFirebaseUtil.setModeConnect(context);
                        } else {
                            KNFirebaseUtil.setModeMama(context);
                        }

                        list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void showFamilyInitDialog(String familyUserKey) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.activity_receive_mode_init_messsage)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void saveChild() {
        // Adds the local child data as a new Children document. On success it marks the child as
        // selected, uploads local records and reruns showContent, which now finds a stored user
        // key.
        db.collection("Children")
                .add(KNFirebaseUtil.getChild(getActivity()))
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        setSelectedChild(documentReference.getId());
                        saveLog();
                        progressDialog.show();
                        showContent();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.hide();
                showErrorDialog();
            }
        });
    }

    private void setSelectedChild(String childKey) {
        // Uses set, so the whole user document is replaced with the user data that now carries
        // childKey; the write is not awaited.
        db.collection("Users").document(
                KNFirebaseUtil.getUserKey(getActivity()))
                .set(KNFirebaseUtil.getUser(this.getActivity(), childKey));

        // Also stores the selection locally.
        KNFirebaseUtil.setSelectedChild(
                getActivity(),
                childKey
        );
    }

    private void saveLog() {
        // Walks the local records from last to first. Records with start flag 1 are saved as
        // starts. Any other record is saved as a stop, paired with the record at i + 1, so such a
        // record must have a following entry. Example: for [X flag 0, Y flag 1], the loop calls
        // saveStart(Y), then saveStop(Y's id, X's id).
        List<RecordModel> list = new RecordDAO(this.getActivity()).list();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getStartFlag() == 1) {
                KNFirebaseUtil.saveStart(getActivity(), list.get(i).get_id());
            } else {
                KNFirebaseUtil.saveStop(
                        getActivity(),
                        list.get(i + 1).get_id(),
                        list.get(i).get_id()
                );
            }
        }
    }

    private void approval(String id) {
        // Sets status to 1; the live listener then redraws this row with the remove button and
        // switches the mode to connect.
        db.collection("Families")
                .document(id).update("status", KNConst.VALUE_STATUS_APPROVAL);
    }

}
