/*
 * Shows a settings screen with a top bar whose left button removes this fragment. Its entries open
 * the privacy and terms pages in MyWebActivity, or the inquiry screen, each under the
 * FamilyWebActivity theme. onCreateViewLogic inflates and binds the layout, and only after binding
 * does showContent fill the top bar, since it reads bound fields.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.activities.MyWebActivity;

import libs.PRAbstractFragment;

import utils.TransitionUtil;

public class FamilyStteingFragment extends PRAbstractFragment {

  @BindView(R.id.TextCENTER)
  TextView titleView;
  @BindView(R.id.ButtonLEFT)
  TextView leftButton;
  @BindView(R.id.ButtonRIGHT)
  TextView rightButton;

  /**
   * The arguments bundle is empty but is still set, so getArguments returns a Bundle rather than
   * null.
   */
  public static FamilyStteingFragment newInstance() {
    Bundle args = new Bundle();
    FamilyStteingFragment fragment = new FamilyStteingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.privacy)
  public void clickPrivacy() {
    // The page address, the translated title and the theme style go to MyWebActivity as extras
    // named url, title and theme. clickTerms builds the same intent for its own page.
    Intent intent = new Intent(getContext(), MyWebActivity.class);
    intent.putExtra("url", "https://app-site.example/privacy");
    intent.putExtra("title", getString(R.string.menu_support_privacy));
    intent.putExtra("theme", R.style.FamilyWebActivity);
    startActivity(intent);
  }

  @OnClick(R.id.terms)
  public void clickTerms() {
    Intent intent = new Intent(getContext(), MyWebActivity.class);
    intent.putExtra("url", "https://app-site.example/terms");
    intent.putExtra("title", getString(R.string.menu_support_terms_of_use));
    intent.putExtra("theme", R.style.FamilyWebActivity);
    startActivity(intent);
  }

  @OnClick(R.id.question)
  public void clickQA() {
    TransitionUtil.INSTANCE.showInquiry(getActivity(), R.style.FamilyWebActivity);
  }

  @Override
  protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 解析に送信
    PRAnalytics.getInstance().sendScreen(getScreenName());

    View view = inflater.inflate(R.layout.fragment_family_setting, null);
    ButterKnife.bind(this, view);

    // showContent must follow ButterKnife.bind, because it uses titleView and the header buttons,
    // which are null until bound.
    showContent();

    return view;
  }

  private void showContent() {
    includeTopBar();
  }

  private void includeTopBar() {
    titleView.setText(R.string.setting_title);
    // INVISIBLE hides the right button but keeps its space in the layout, unlike GONE.
    rightButton.setVisibility(View.INVISIBLE);
    leftButton.setText(R.string.header_back);
    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        goNext();
      }
    });
  }

  /**
   * Removes only this fragment in a new transaction rather than popping the back stack.
   */
  private void goNext() {
    getFragmentManager().beginTransaction().remove(this).commit();
  }

  @Override
  protected int getScreenId() {
    return 0;
  }

  @Override
  protected String getScreenName() {
    return "設定（家族モード）";
  }
}
