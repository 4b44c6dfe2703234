/*
 * Shows one help page. newInstance stores a string resource id and a drawable resource id in the
 * arguments, and onCreateView reads them back to fill the bound text and image views. Keeping the
 * ids in the arguments lets the page be rebuilt from its Bundle when the framework recreates the
 * fragment.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.PRAnalytics;

import jp.co.fenvelin.android.jintsu.R;

public class HelpPageFragment extends Fragment {

  private static final String ARGS_TEXT_ID = "text_id";
  private static final String ARGS_IMAGE_RESOURCE_ID = "image_resource_id";

  @BindView(R.id.help_text) TextView mHelpText;
  @BindView(R.id.help_image) ImageView mHelpImage;

  /**
   * textId must name a string resource and imageResourceId a drawable, since setText(int) and
   * setImageResource resolve them as such.
   */
  public static HelpPageFragment newInstance(int textId, int imageResourceId) {
    Bundle args = new Bundle();

    args.putInt(ARGS_TEXT_ID, textId);
    args.putInt(ARGS_IMAGE_RESOURCE_ID, imageResourceId);

    HelpPageFragment fragment = new HelpPageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 解析に送信
    PRAnalytics.getInstance().sendScreen(getScreenName());

    // attachToRoot is false, so the caller attaches the returned view and container only supplies
    // layout parameters.
    View view = inflater.inflate(R.layout.fragment_help_page, container, false);
    ButterKnife.bind(this, view);

    mHelpText.setText(getArguments().getInt(ARGS_TEXT_ID));
    mHelpImage.setImageResource(getArguments().getInt(ARGS_IMAGE_RESOURCE_ID));

    return view;
  }

  protected String getScreenName() {
    return "家族モードヘルプ";
  }
}
