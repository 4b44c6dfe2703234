/*
 * Wires the start and receive-mode buttons of a CongratsFragment's layout to clickStart and
 * clickReceiveMode through debouncing listeners. Each button is kept so that unbind can detach its
 * listener. Both ids are required, so a layout missing either one fails in the constructor. A
 * second unbind throws IllegalStateException.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class CongratsFragment_ViewBinding implements Unbinder {
  private CongratsFragment target;

  private View startButton;

  private View receiveModeButton;

  @UiThread
  public CongratsFragment_ViewBinding(final CongratsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_button, "method 'clickStart'");
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_mode_button, "method 'clickReceiveMode'");
    receiveModeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReceiveMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CongratsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the null check above detect a repeated unbind.
    this.target = null;

    // Detaching the listeners stops later taps from reaching a fragment whose view is gone.
    startButton.setOnClickListener(null);
    startButton = null;
    receiveModeButton.setOnClickListener(null);
    receiveModeButton = null;
  }
}
