/*
 * Binds FamilyStteingFragment's three header TextViews from the inflated layout. It forwards
 * clicks on the privacy, terms and question views to clickPrivacy, clickTerms and clickQA. The
 * three View fields keep those clickable views so that unbind can remove their listeners. unbind
 * clears the fragment's fields and may be called once.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class FamilyStteingFragment_ViewBinding implements Unbinder {
  private FamilyStteingFragment target;

  private View view2131362171;

  private View view2131362265;

  private View view2131362176;

  public FamilyStteingFragment_ViewBinding(final FamilyStteingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field or method when the id is missing
    // or the view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'titleView'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'leftButton'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'rightButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacy, "method 'clickPrivacy'");
    view2131362171 = view;
    // The fragment's click methods take no View, so the clicked view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms, "method 'clickTerms'");
    view2131362265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.question, "method 'clickQA'");
    view2131362176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQA();
      }
    });
  }

  @Override
  public void unbind() {
    FamilyStteingFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.leftButton = null;
    target.rightButton = null;

    // Removing the listeners matters because they captured the fragment itself, so clearing
    // this.target alone would leave clicks still reaching it.
    view2131362171.setOnClickListener(null);
    view2131362171 = null;
    view2131362265.setOnClickListener(null);
    view2131362265 = null;
    view2131362176.setOnClickListener(null);
    view2131362176 = null;
  }
}
