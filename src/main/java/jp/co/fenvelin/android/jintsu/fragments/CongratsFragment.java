/*
 * Shows the congratulations screen with two ways forward. Start stores a count of 1 in UserPref,
 * switches the Firebase mode to mama, and replaces the whole content area with InitFragment. That
 * transaction is not added to the back stack, so Back does not return here. Receive mode launches
 * FamilyActivity and finishes the current activity.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.FamilyActivity;
import jp.lornelio.lib.KNFirebaseUtil;

import libs.PRAbstractFragment;

import utils.UserPref;

public class CongratsFragment extends PRAbstractFragment {

    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("妊娠おめでとう");
        View view = inflater.inflate(R.layout.re_fragment_congratulations, null);
        // Binding only wires the two click handlers, because this fragment has no bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected String getScreenName() {
        return "おめでとう画面";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @OnClick(R.id.start_button)
    public void clickStart() {
        final UserPref pref = new UserPref(getActivity());
        pref.setCount(1);
        KNFirebaseUtil.setModeMama(getActivity());
        // This uses replace rather than add, so this fragment is removed from the content area
        // instead of staying underneath.
        getFragmentManager().beginTransaction().replace(android.R.id.content, InitFragment.newInstance()).commit();
    }

    @OnClick(R.id.receive_mode_button)
    public void clickReceiveMode() { // 受信モードになるボタン
        startActivity(new Intent(getActivity(), FamilyActivity.class));
        getActivity().finish();
    }
}
