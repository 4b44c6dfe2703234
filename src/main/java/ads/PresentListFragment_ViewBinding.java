/*
 * Fills PresentListFragment's list and arrow fields and sends taps on the root view to clickRoot.
 * unbind nulls both fields, removes the root listener and throws if it is called twice.
 */
package ads;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

/**
 * Binds PresentListFragment's list and arrow, and wires the root view to clickRoot.
 */
public class PresentListFragment_ViewBinding implements Unbinder {
  private PresentListFragment target;

  private View rootClickView;

  @UiThread
  public PresentListFragment_ViewBinding(final PresentListFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    // arrow stays a plain View, so no type check is made on it.
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
    view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
    // Kept only so unbind can detach the listener from the root view.
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.arrow = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
