/*
 * Fills GuideFragment's eight view fields from the inflated layout: three header TextViews, two
 * description TextViews and three ImageViews. unbind nulls them again. No click listeners are
 * bound here, since the fragment sets its own in code.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws IllegalStateException quoting the description
    // string, so a layout change shows up at bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'titleView'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'leftButton'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'rightButton'", TextView.class);
    target.upview = Utils.findRequiredViewAsType(source, R.id.guide_desc1, "field 'upview'", TextView.class);
    target.downview = Utils.findRequiredViewAsType(source, R.id.guide_desc2, "field 'downview'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.guide_image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.guide_image2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.guide_image3, "field 'image3'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // unbind may run once; clearing this.target first makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.upview = null;
    target.downview = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
  }
}
