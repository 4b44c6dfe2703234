/*
 * Binds AddFragment's annotated fields to views in the given layout and connects the contacts row
 * and the delete button to clickContact and clickDelete through debouncing click listeners. The
 * constructor fills the fields, and unbind clears them and removes both listeners. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package jp.co.fenvelin.android.jintsu.fragments.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class AddFragment_ViewBinding implements Unbinder {
  private AddFragment target;

  /**
   * Keeps the delete view so that unbind can detach its click listener.
   */
  private View view7f0a0047;

  /**
   * Keeps the contacts row view so that unbind can detach its click listener.
   */
  private View view7f0a009a;

  public AddFragment_ViewBinding(final AddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type. The quoted string names the field in that error.
    target.mHeaderLeftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'mHeaderLeftButton'", TextView.class);
    target.mHeaderRightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'mHeaderRightButton'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderBackground = Utils.findRequiredViewAsType(source, R.id.header_background, "field 'mHeaderBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.contacts, "field 'contacts' and method 'clickContact'");
    target.contacts = Utils.castView(view, R.id.contacts, "field 'contacts'", LinearLayout.class);
    view7f0a009a = view;
    // DebouncingOnClickListener ignores a repeat click until the current one has been handled, so
    // a double tap does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_delete, "field 'address_delete' and method 'clickDelete'");
    target.address_delete = Utils.castView(view, R.id.address_delete, "field 'address_delete'", TextView.class);
    view7f0a0047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete(p0);
      }
    });
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.memoNote = Utils.findRequiredViewAsType(source, R.id.memo_note, "field 'memoNote'", TextView.class);
  }

  @Override
  public void unbind() {
    AddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mHeaderLeftButton = null;
    target.mHeaderRightButton = null;
    target.mHeaderTitle = null;
    target.mHeaderBackground = null;
    target.contacts = null;
    target.address_delete = null;
    target.subtitle = null;
    target.note = null;
    target.memoNote = null;

    view7f0a009a.setOnClickListener(null);
    view7f0a009a = null;
    view7f0a0047.setOnClickListener(null);
    view7f0a0047 = null;
  }
}
