/*
 * Shows help pages in a ViewPager fed by HelpAdapter, under a top bar where Exit pops the back
 * stack and Next moves the pager one page forward. A page-change listener hides Next when the
 * pager reaches position 3 and shows it on any other position. Everything is set up in showContent
 * after the layout is bound, because the listener and the top bar use bound fields.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import Adapter.HelpAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;

import libs.PRAbstractFragment;

public class HelpFragment extends PRAbstractFragment {

  @BindView(R.id.ButtonLEFT) TextView mHeaderLeftButton;
  @BindView(R.id.ButtonRIGHT) TextView mHeaderRightButton;
  @BindView(R.id.TextCENTER) TextView mHeaderTitle;
  @BindView(R.id.help_viewpager) ViewPager mHelpPager;
  @BindView(R.id.header_background) ImageView mHeaderBackground;
  @BindView(R.id.main_linear) LinearLayout mBackground;

  public static HelpFragment newInstance() {
    Bundle args = new Bundle();
    HelpFragment fragment = new HelpFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 解析に送信
    PRAnalytics.getInstance().sendScreen(getScreenName());


    View view = inflater.inflate(R.layout.fragment_help, null);
    ButterKnife.bind(this, view);

    showContent();

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  private void showContent() {
    // The pages are child fragments, so they go with this fragment's pager.
    HelpAdapter helpAdapter = new HelpAdapter(getChildFragmentManager());
    mHelpPager.setAdapter(helpAdapter);

    mHelpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int position) {
        // Next's visibility follows the selected page, so swiping back from position 3 brings the
        // button back.
        if (position == 3) {
          mHeaderRightButton.setVisibility(View.GONE);
        } else {
          mHeaderRightButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });

    init();
  }

  private void init() {
    mHeaderTitle.setText(R.string.help_title);
    mHeaderLeftButton.setText(R.string.topbar_exit);
    mHeaderLeftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getFragmentManager().popBackStack();
      }
    });
    mHeaderRightButton.setText(R.string.topbar_next);
    mHeaderRightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Next advances one item from the current position. At position 3 the button is hidden, so
        // taps never request a later page from there.
        mHelpPager.setCurrentItem(mHelpPager.getCurrentItem() + 1);
      }
    });

    // Tints the header background and sets the flowered page background each time the view is
    // created.
    mHeaderBackground.setBackgroundColor(getResources().getColor(R.color.send_mode_title_color));
    mBackground.setBackgroundResource(R.drawable.bg_flower);
  }

  @Override
  protected int getScreenId() {
    return 0;
  }

  @Override
  protected String getScreenName() {
    return "ママと";
  }
}
