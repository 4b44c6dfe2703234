/*
 * Connects AdView's webView field to the PRWebView with id webView inside the source view, and
 * nulls that field in unbind. findRequiredViewAsType throws if the view is missing or has another
 * type.
 */
package ads;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.PRWebView;

/**
 * Binds AdView's web view to its field, and clears it on unbind.
 */
public class AdView_ViewBinding implements Unbinder {
  private AdView target;

  @UiThread
  public AdView_ViewBinding(AdView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", PRWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdView target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
