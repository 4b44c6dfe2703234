/*
 * Fills HelpFragment's six view fields from the inflated layout, including the ViewPager and the
 * header background, and nulls them again on unbind. No listeners are attached here.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when its id is missing or the view
    // has the wrong type, so help_viewpager must be a ViewPager in the layout.
    target.mHeaderLeftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'mHeaderLeftButton'", TextView.class);
    target.mHeaderRightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'mHeaderRightButton'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'mHeaderTitle'", TextView.class);
    target.mHelpPager = Utils.findRequiredViewAsType(source, R.id.help_viewpager, "field 'mHelpPager'", ViewPager.class);
    target.mHeaderBackground = Utils.findRequiredViewAsType(source, R.id.header_background, "field 'mHeaderBackground'", ImageView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mBackground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLeftButton = null;
    target.mHeaderRightButton = null;
    target.mHeaderTitle = null;
    target.mHelpPager = null;
    target.mHeaderBackground = null;
    target.mBackground = null;
  }
}
