/*
 * Binds InitFragment's two check icons, two date labels and the complete view, and routes four
 * clickable views to the fragment's skip, picker and complete methods. Skip and the two picker
 * buttons have handlers only, while the complete view is both a field and a handler. Each
 * clickable view is kept so unbind can remove its listener, and unbind clears the target first, so
 * a second call throws.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class InitFragment_ViewBinding implements Unbinder {
  private InitFragment target;

  private View completeView;
  private View skipView;
  private View yoteibiButtonView;
  private View gekkeiButtonView;

  @UiThread
  public InitFragment_ViewBinding(final InitFragment target, View source) {
    this.target = target;

    View view;
    target.yoteibi = Utils.findRequiredViewAsType(source, R.id.yoteibi, "field 'yoteibi'", ImageView.class);
    target.yoteibiValue = Utils.findRequiredViewAsType(source, R.id.yoteibi_value, "field 'yoteibiValue'", TextView.class);
    target.gekkei = Utils.findRequiredViewAsType(source, R.id.gekkei, "field 'gekkei'", ImageView.class);
    target.gekkeiValue = Utils.findRequiredViewAsType(source, R.id.gekkei_value, "field 'gekkeiValue'", TextView.class);
    // The complete view is kept as a plain View, so any view type in the layout works here.
    view = Utils.findRequiredView(source, R.id.complete, "field 'complete' and method 'clickComplete'");
    target.complete = view;
    completeView = view;
    // Debouncing stops a fast double tap from saving and navigating twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
    // The skip button is not a field on the fragment, so only its listener is attached here.
    view = Utils.findRequiredView(source, R.id.skip, "method 'clickSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.yoteibi_button, "method 'clickYoteibi'");
    yoteibiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYoteibi();
      }
    });
    view = Utils.findRequiredView(source, R.id.gekkei_button, "method 'clickGekkei'");
    gekkeiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGekkei();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so none of them may be used after the
    // view is destroyed.
    target.yoteibi = null;
    target.yoteibiValue = null;
    target.gekkei = null;
    target.gekkeiValue = null;
    target.complete = null;

    // Each listener captures target, so detaching them releases the fragment.
    completeView.setOnClickListener(null);
    completeView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    yoteibiButtonView.setOnClickListener(null);
    yoteibiButtonView = null;
    gekkeiButtonView.setOnClickListener(null);
    gekkeiButtonView = null;
  }
}
