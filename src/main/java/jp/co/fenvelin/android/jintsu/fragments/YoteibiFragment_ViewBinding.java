/*
 * Binds YoteibiFragment's five TextView fields to the layout, sends clicks on the yoteibi and
 * gekkei views to clickYoteibi and clickGekkei, and undoes all of this in unbind. Only the two
 * clickable views are kept in fields, because unbind needs them to remove their listeners.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class YoteibiFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private YoteibiFragment target;

  private View view2131362347;

  private View view2131362001;

  public YoteibiFragment_ViewBinding(final YoteibiFragment target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'titleView'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'leftButton'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'rightButton'", TextView.class);
    // One lookup feeds both the cast into mYoteibi and the click listener.
    view = Utils.findRequiredView(source, R.id.yoteibi, "field 'mYoteibi' and method 'clickYoteibi'");
    target.mYoteibi = Utils.castView(view, R.id.yoteibi, "field 'mYoteibi'", TextView.class);
    view2131362347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYoteibi();
      }
    });
    view = Utils.findRequiredView(source, R.id.gekkei, "field 'mGekkei' and method 'clickGekkei'");
    target.mGekkei = Utils.castView(view, R.id.gekkei, "field 'mGekkei'", TextView.class);
    view2131362001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGekkei();
      }
    });
  }

  @Override
  public void unbind() {
    YoteibiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.mYoteibi = null;
    target.mGekkei = null;

    // Removing the listeners drops their captured reference to the fragment along with the field
    // references.
    view2131362347.setOnClickListener(null);
    view2131362347 = null;
    view2131362001.setOnClickListener(null);
    view2131362001 = null;
  }
}
