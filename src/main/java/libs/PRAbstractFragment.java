/*
 * Base fragment that locks view creation to a protected hook and, while the fragment is resumed,
 * shows a short Toast for each local broadcast with the action ACTION_PUSH_RECEIVE. onCreateView
 * cannot be overridden and forwards its arguments unchanged to onCreateViewLogic, where subclasses
 * build their view. The receiver is registered with LocalBroadcastManager in onResume and removed
 * in onPause, so broadcasts sent while the fragment is paused are not shown. Subclasses must also
 * supply an integer screen id and a screen name.
 */
package libs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragmentの基底クラス。
 *
 */

public abstract class PRAbstractFragment extends Fragment {


    public PRAbstractFragment() {

    }

    // オーバーライドさせない
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Whatever onCreateViewLogic returns, including null, becomes the fragment's view.
        return onCreateViewLogic(inflater, container, savedInstanceState);
    }

    // Viewの生成はサブクラスで行う
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {

        // With this default, a subclass that does not override the hook gets a fragment with no
        // view.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * One receiver instance is kept for the fragment's lifetime, so the same object is passed to
     * both register and unregister.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The text comes from the "msg" extra; getStringExtra gives null when the broadcast
            // has no such extra.
            String msg = intent.getStringExtra("msg");
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        }

    };

    @Override
    public void onResume() {
        super.onResume();

        // プッシュ通知でToastを表示するレシーバーを登録
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_PUSH_RECEIVE");
        // Registration happens on every resume and must stay paired with the unregister in
        // onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pushReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();

        // プッシュのレシーバーを解除
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pushReceiver);

    }



    // idを整数で定義しておく
    protected abstract int getScreenId();

    // スクリーン名を定義しておく
    protected abstract String getScreenName();



}
