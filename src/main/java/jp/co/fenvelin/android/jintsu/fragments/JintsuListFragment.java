/*
 * Lists recorded contractions through JintsuAdapter, showing an empty view when there are none.
 * Other components change the list only by calling the static refresh, which sends a local
 * broadcast. This fragment's receiver, registered from attach to detach, passes the broadcast's
 * edit flag to the adapter and reloads the items from JintsuList. Deleting a row asks for
 * confirmation, removes the start record and any finish record from RecordDAO and Firebase, and
 * reloads the list while keeping the current edit mode.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import Adapter.JintsuAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import database.RecordDAO;

import jp.co.fenvelin.android.jintsu.R;
import jp.lornelio.lib.KNFirebaseUtil;

import utils.JintsuList;

public class JintsuListFragment extends Fragment {

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.empty)
    View empty;

    /**
     * The extra key that carries the edit flag, shared by the sender and the receiver below.
     */
    private static final String REFRESH_MODE = "mode";

    private static final String ACTION_REFRESH = "JintsuListFragment.refresh";

    /**
     * A missing extra is read as false, which means view mode.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean edit = intent.getBooleanExtra(REFRESH_MODE, false);
            refresh(edit);
        }
    };

    /**
     * Static, so callers without a reference to this fragment can still trigger a reload. Nothing
     * happens unless an attached instance has registered the receiver.
     */
    public static void refresh(@NonNull Context context, boolean edit) {
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH);
        intent.putExtra(REFRESH_MODE, edit);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static JintsuListFragment newInstance() {
        return new JintsuListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_jintsu_list, container, false);
        ButterKnife.bind(this, ret);

        JintsuAdapter adapter = new JintsuAdapter();
        adapter.setListener(new JintsuAdapter.OnClickListener() {
            @Override
            public void delete(int startId, int finishId) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("このデータを削除します。よろしいですか？")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                RecordDAO dao = new RecordDAO(getActivity());
                                // The start record is always deleted. A finishId of 0 means the
                                // row has no finish record.
                                dao.delete(startId);
                                if(finishId != 0)
                                    dao.delete(finishId);
                                // Only startId is passed to the Firebase delete.
                                KNFirebaseUtil.delete(getActivity(), startId);
                                // Uses the overload with no flag, so the adapter keeps whatever
                                // edit mode it has.
                                refresh();
                            }
                        })
                        .setNegativeButton("キャンセル", null)
                        .create().show();
            }
        });
        list.setAdapter(adapter);

        list.setEmptyView(empty);

        // The first load starts in view mode.
        refresh(false);
        return ret;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH);
        // Registered in onAttach rather than onCreateView, so broadcasts are received for the
        // whole time the fragment is attached.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDetach() {
        // Unregistered before super.onDetach, while getContext still returns the host.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        super.onDetach();
    }

    private void refresh() {
        JintsuAdapter adapter = (JintsuAdapter)list.getAdapter();
        adapter.setItems(JintsuList.get(getActivity()));
        adapter.notifyDataSetChanged();
    }

    private void refresh(boolean edit) {
        JintsuAdapter adapter = (JintsuAdapter)list.getAdapter();
        adapter.setEdit(edit);
        adapter.setItems(JintsuList.get(getActivity()));
        adapter.notifyDataSetChanged();
    }
}
