/*
 * Connects a BirthdayFragment to its inflated layout. The constructor fills the fragment's
 * rootLayout and birthday fields and routes close-button taps to clickClose, and unbind clears
 * those references and the listener. Each lookup fails immediately if the id is missing from the
 * layout. A second unbind throws IllegalStateException because target is already null.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class BirthdayFragment_ViewBinding implements Unbinder {
  private BirthdayFragment target;

  private View closeButton;

  @UiThread
  public BirthdayFragment_ViewBinding(final BirthdayFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_button, "method 'clickClose'");
    closeButton = view;
    // The debouncing listener drops a tap that arrives right after one it already handled, so a
    // double tap does not run clickClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.birthday = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
