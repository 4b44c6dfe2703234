/*
 * Shows the birthday stored in UserPref, fades the whole layout in with the alpha animator, and
 * reports the screen to PRAnalytics when the view is built. The close button pops this fragment
 * off the back stack and then calls onToMamaLookEvent(true) on the host, so the fragment must be
 * hosted by a MainActivity.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.PRAnalytics;

import java.text.SimpleDateFormat;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.MainActivity;

import libs.PRAbstractFragment;

import utils.UserPref;

public class BirthdayFragment extends PRAbstractFragment {

    public static BirthdayFragment newInstance(){
        Bundle args = new Bundle();
        BirthdayFragment fragment = new BirthdayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.birthday)
    TextView birthday;

    /**
     * ButterKnife fills the birthday and rootLayout fields, so binding must run before either
     * field is used.
     */
    @Override
    protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PRAnalytics.getInstance().sendScreen(getScreenName());
        PRAnalytics.getInstance().log("出産おめでとう");
        View view = inflater.inflate(R.layout.fragment_birthday, null);
        ButterKnife.bind(this, view);
        // The formatter uses the device's default locale, so the weekday shown in (EEE) follows
        // the device language.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd (EEE)");
        UserPref userPref = new UserPref(getActivity());
        birthday.setText(fmt.format(userPref.getBirthday()));
        // The inflated animator is cast to AnimatorSet, so the alpha resource must have a set as
        // its root element, or this cast throws.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.alpha);
        animatorSet.setTarget(rootLayout);
        animatorSet.start();
        return view;
    }

    @Override
    protected String getScreenName() {
        return "ご出産おめでとうございます";
    }

    @Override
    protected int getScreenId() {
        return 0;
    }

    @OnClick(R.id.close_button)
    public void clickClose(View view){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The pop runs before the activity call, and both run only while the fragment is
            // attached. The cast throws ClassCastException if the host is not a MainActivity.
            activity.getSupportFragmentManager().popBackStack();
            ((MainActivity)getActivity()).onToMamaLookEvent(true);
        }
    }
}
