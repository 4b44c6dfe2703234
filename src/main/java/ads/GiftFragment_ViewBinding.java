/*
 * Binds only methods on GiftFragment: taps on go_present call clickGoPresent and taps on go_home
 * call clickGoHome. Both views are kept so unbind can remove their listeners, and a second unbind
 * throws.
 */
package ads;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

/**
 * Wires GiftFragment's present and home buttons to clickGoPresent and clickGoHome.
 */
public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  private View goPresent;

  private View goHome;

  @UiThread
  public GiftFragment_ViewBinding(final GiftFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.go_present, "method 'clickGoPresent'");
    goPresent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoPresent();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_home, "method 'clickGoHome'");
    goHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No target fields are cleared here, because this binding sets none; only the two listeners
    // need removing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the last references from the views to the fragment held by the
    // anonymous classes.
    goPresent.setOnClickListener(null);
    goPresent = null;
    goHome.setOnClickListener(null);
    goHome = null;
  }
}
