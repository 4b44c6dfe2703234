/*
 * Fills AppliButton's mark and vaccine fields from the source view and sends taps on the vaccine
 * image to clickVaccine. unbind nulls both fields and removes the click listener; calling it twice
 * throws.
 */
package ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

/**
 * Binds AppliButton's mark and vaccine views, and wires the vaccine image to clickVaccine.
 */
public class AppliButton_ViewBinding implements Unbinder {
  private AppliButton target;

  /**
   * Kept so unbind can remove the listener, which holds the target through the anonymous class.
   */
  private View vaccineClickView;

  @UiThread
  public AppliButton_ViewBinding(AppliButton target) {
    // With no separate source, the AppliButton view is searched for its own children.
    this(target, target);
  }

  @UiThread
  public AppliButton_ViewBinding(final AppliButton target, View source) {
    this.target = target;

    View view;
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    // Looked up once and used both for the field and for the click binding.
    view = Utils.findRequiredView(source, R.id.vaccine, "field 'vaccine' and method 'clickVaccine'");
    target.vaccine = Utils.castView(view, R.id.vaccine, "field 'vaccine'", ImageView.class);
    vaccineClickView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before it re-enables itself, so a
    // quick double tap calls clickVaccine once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVaccine();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppliButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;
    target.vaccine = null;

    vaccineClickView.setOnClickListener(null);
    vaccineClickView = null;
  }
}
