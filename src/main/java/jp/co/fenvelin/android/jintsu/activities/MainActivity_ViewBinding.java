/*
 * Wires MainActivity's bound fields and click methods to views found in a given root view, and
 * clears them again in unbind. Binding throws if a required view is missing or has the wrong type,
 * so it must run after the layout is set. The bottom banner is looked up once and serves as both a
 * field and a click target, while ButtonRIGHT only gets a click handler. unbind nulls every field,
 * detaches both listeners and throws if called a second time.
 */
package jp.co.fenvelin.android.jintsu.activities;

import ads.AppliButton;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View bottomBannerClickView;

  private View buttonRightClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the window's decor view, so views anywhere in the activity
    // layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'mTitleView'", TextView.class);
    target.appli = Utils.findRequiredViewAsType(source, R.id.appli, "field 'appli'", AppliButton.class);
    target.newMark = Utils.findRequiredViewAsType(source, R.id.new_mark, "field 'newMark'", TextView.class);
    target.presentButton = Utils.findRequiredView(source, R.id.present_button, "field 'presentButton'");
    View view;
    // The banner view is fetched once, then cast for the field and kept for its click listener.
    view = Utils.findRequiredView(source, R.id.bottom_banner_view, "field 'bottomBannerView' and method 'clickBottomBannerBtn'");
    target.bottomBannerView = Utils.castView(view, R.id.bottom_banner_view, "field 'bottomBannerView'", ImageView.class);
    // The click views are kept so unbind can detach their listeners.
    bottomBannerClickView = view;
    // The debouncing listener drops a repeated click that arrives before the previous debounced
    // click's frame has passed, so a double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBottomBannerBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ButtonRIGHT, "method 'clickButtonRIGHT'");
    buttonRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonRIGHT();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled right after this check, which makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.appli = null;
    target.newMark = null;
    target.presentButton = null;
    target.bottomBannerView = null;

    // Removing the listeners stops the views from holding references back to the activity through
    // them.
    bottomBannerClickView.setOnClickListener(null);
    bottomBannerClickView = null;
    buttonRightClickView.setOnClickListener(null);
    buttonRightClickView = null;
  }
}
