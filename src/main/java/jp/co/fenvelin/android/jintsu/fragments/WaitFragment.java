/*
 * Shows a fixed waiting screen from the fragment_wait layout and reports it to analytics each time
 * its view is created. It keeps no state and starts no work; onResume and onPause only call the
 * superclass.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;

import libs.PRAbstractFragment;

public class WaitFragment extends PRAbstractFragment {

    //////////////////////////////
    //
    // Public Methods
    //
    //////////////////////////////

    public static WaitFragment newInstance() {
        // Always passes an empty arguments bundle; the fragment reads nothing from it.
        Bundle args = new Bundle();
        WaitFragment fragment = new WaitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, so a view rebuilt after returning through the back stack is
        // logged again.
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("家族モード_待機");

        View rootView = inflater.inflate(R.layout.fragment_wait, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        // This name is what onCreateViewLogic sends to analytics.
        return "承認待ち画面";
    }

}
