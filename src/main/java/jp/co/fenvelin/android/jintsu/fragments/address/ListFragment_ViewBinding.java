/*
 * Binds ListFragment's seven annotated fields to views in the given layout. It sets no click
 * listeners, because the header buttons get theirs in ListFragment.init. unbind sets the fields to
 * null and throws IllegalStateException if it is called a second time.
 */
package jp.co.fenvelin.android.jintsu.fragments.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view has another type, so the layout must
    // contain all seven views with the expected classes.
    target.mHeaderLeftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'mHeaderLeftButton'", TextView.class);
    target.mHeaderRightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'mHeaderRightButton'", TextView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'mHeaderTitle'", TextView.class);
    target.mHeaderBackground = Utils.findRequiredViewAsType(source, R.id.header_background, "field 'mHeaderBackground'", ImageView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.main_linear, "field 'mBackground'", ScrollView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mAddressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'mAddressList'", ListView.class);
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind call throw.
    this.target = null;

    target.mHeaderLeftButton = null;
    target.mHeaderRightButton = null;
    target.mHeaderTitle = null;
    target.mHeaderBackground = null;
    target.mBackground = null;
    target.mEmptyView = null;
    target.mAddressList = null;
  }
}
