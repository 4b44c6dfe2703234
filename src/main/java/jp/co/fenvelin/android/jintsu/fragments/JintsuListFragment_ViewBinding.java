/*
 * Binds JintsuListFragment's ListView and its empty-state view by id and nulls both on unbind. The
 * list must be a ListView, while the empty view may be any View. Unbind clears the target first,
 * so calling it a second time throws an IllegalStateException.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class JintsuListFragment_ViewBinding implements Unbinder {
  private JintsuListFragment target;

  @UiThread
  public JintsuListFragment_ViewBinding(JintsuListFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    JintsuListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.empty = null;
  }
}
