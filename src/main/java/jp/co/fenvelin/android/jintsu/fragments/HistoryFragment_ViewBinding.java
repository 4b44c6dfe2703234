/*
 * Binds HistoryFragment's edit, done and birth-button fields and wires four views to click
 * methods, including the output view, which has only a click handler. Each click view is kept here
 * so unbind can remove its listener. Unbind clears the target first, so a second call throws.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * Held only so unbind can detach listeners without looking the views up again.
   */
  private View editView;
  private View doneView;
  private View umetayoView;
  private View outputView;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'clickEdit'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", ImageView.class);
    editView = view;
    // The debouncing listener drops a click that arrives while another click from these listeners
    // is still being dispatched, which limits repeated toggles or exports from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'clickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.umetayo, "field 'umetayoBtn' and method 'clickUmetayo'");
    target.umetayoBtn = Utils.castView(view, R.id.umetayo, "field 'umetayoBtn'", ImageView.class);
    umetayoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUmetayo();
      }
    });
    // No field receives this view; it is looked up only to attach clickOutput.
    view = Utils.findRequiredView(source, R.id.output, "method 'clickOutput'");
    outputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOutput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.done = null;
    target.umetayoBtn = null;

    // Removing the listeners stops the anonymous classes from keeping the old fragment reachable
    // through the views.
    editView.setOnClickListener(null);
    editView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    umetayoView.setOnClickListener(null);
    umetayoView = null;
    outputView.setOnClickListener(null);
    outputView = null;
  }
}
