/*
 * Binds a HelpPageFragment's text field and image field to the views with matching ids under a
 * given root, and nulls them again on unbind. The constructor throws if either view is missing or
 * has the wrong type. Unbind clears the target reference first, so only one unbind call can
 * succeed and a second one throws.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class HelpPageFragment_ViewBinding implements Unbinder {
  private HelpPageFragment target;

  @UiThread
  public HelpPageFragment_ViewBinding(HelpPageFragment target, View source) {
    this.target = target;

    target.mHelpText = Utils.findRequiredViewAsType(source, R.id.help_text, "field 'mHelpText'", TextView.class);
    target.mHelpImage = Utils.findRequiredViewAsType(source, R.id.help_image, "field 'mHelpImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpText = null;
    target.mHelpImage = null;
  }
}
