/*
 * Steps through a four-page usage guide inside one set of views. The page counter selects the text
 * and images that onInit puts into the bound views, and the Next button advances the counter and
 * redraws. Each redraw calls showContent again, which refills the content and rebuilds the top bar
 * so that Next is hidden on the last page. Exit pops the fragment back stack.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;

import libs.PRAbstractFragment;

public class GuideFragment extends PRAbstractFragment {

  @BindView(R.id.TextCENTER)
  TextView titleView;
  @BindView(R.id.ButtonLEFT)
  TextView leftButton;
  @BindView(R.id.ButtonRIGHT)
  TextView rightButton;

  @BindView(R.id.guide_desc1)
  TextView upview;
  @BindView(R.id.guide_desc2)
  TextView downview;
  @BindView(R.id.guide_image1)
  ImageView image1;
  @BindView(R.id.guide_image2)
  ImageView image2;
  @BindView(R.id.guide_image3)
  ImageView image3;

  /**
   * Current guide page, from 0 to 3; it starts at 0 for each new instance and is only ever
   * incremented.
   */
  private int page = 0;

  public static GuideFragment newInstance() {
    Bundle args = new Bundle();
    GuideFragment fragment = new GuideFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected View onCreateViewLogic(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 解析に送信
    PRAnalytics.getInstance().sendScreen(getScreenName());
    PRAnalytics.getInstance().log("使い方ガイド");


    View view = inflater.inflate(R.layout.fragment_guide, null);
    ButterKnife.bind(this, view);

    showContent();

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  private void showContent() {
    onInit();
    includeTopBar();
  }

  private void onInit() {
    // Pages 1 and 2 show all three images; pages 0 and 3 hide the second and third.
    image2.setVisibility(View.VISIBLE);
    image3.setVisibility(View.VISIBLE);
    // The visibility reset above matters because the same views serve every page, so a GONE left
    // by an earlier redraw has to be undone before the new page is drawn.
    switch (page){
      case 0: {
        upview.setText(R.string.guide_1_1);
        image1.setImageResource(R.drawable.photo1);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        downview.setText(R.string.guide_1_2);
      } break;

      case 1: {
        upview.setText(R.string.guide_2_1);
        image1.setImageResource(R.drawable.photo2);
        image2.setImageResource(R.drawable.photo4);
        image3.setImageResource(R.drawable.photo3);
        downview.setText(R.string.guide_2_2);
      } break;

      case 2: {
        upview.setText(R.string.guide_3_1);
        image1.setImageResource(R.drawable.photo5);
        image2.setImageResource(R.drawable.photo4);
        image3.setImageResource(R.drawable.photo6);
        downview.setText(R.string.guide_3_2);
      } break;

      // Page 3 shows a help text and image in place of a guide pair and hides the lower text
      // entirely.
      case 3: {
        upview.setText(R.string.help_page4_text);

        image1.setImageResource(R.drawable.help_04);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);

        downview.setVisibility(View.GONE);
      } break;
    }
  }

  private void includeTopBar() {
    titleView.setText(R.string.guide_title);

    leftButton.setText(R.string.topbar_exit);
    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Exit pops the top back-stack entry rather than removing this fragment directly.
        getFragmentManager().popBackStack();
      }
    });
    rightButton.setText(R.string.topbar_next);

    // Next is hidden on page 3 so the counter cannot move past the last page. For example, from
    // page 2 one tap makes page 3, showContent runs again, and this branch hides the button.
    if(page == 3) {
      rightButton.setVisibility(View.GONE);
    } else {
      rightButton.setVisibility(View.VISIBLE);
    }

    // A new listener replaces the old one on every redraw. The increment comes before showContent
    // so the redraw reads the new page.
    rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        page++;
        showContent();
      }
    });
  }

  @Override
  protected int getScreenId() {
    return 0;
  }

  @Override
  protected String getScreenName() {
    return "アプリガイド";
  }
}
