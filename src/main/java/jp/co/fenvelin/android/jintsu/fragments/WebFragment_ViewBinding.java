/*
 * Connects WebFragment's bound fields and click methods to views in its inflated layout, and
 * disconnects them in unbind. The constructor looks up each required view by id and casts it to
 * the field's type. For the three clickable views it keeps the view and installs a
 * DebouncingOnClickListener that forwards to the fragment's handler. unbind nulls the fragment's
 * fields and removes those listeners, and it can run only once.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.PRWebView;

public class WebFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that is how a second unbind is detected.
   */
  private WebFragment target;

  /**
   * These three fields hold the close, browser_back and browser_go views so that unbind can remove
   * their listeners.
   */
  private View view2131361929;

  private View view2131361902;

  private View view2131361903;

  public WebFragment_ViewBinding(final WebFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description text if the id is missing, so a layout without
    // these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'clickClose'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view2131361929 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a double tap on close pops only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressDialog, "field 'progressDialog'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", PRWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // browserTool is kept as a plain View because the fragment only toggles its visibility.
    target.browserTool = Utils.findRequiredView(source, R.id.browser_tool, "field 'browserTool'");
    view = Utils.findRequiredView(source, R.id.browser_back, "field 'browserBack' and method 'clickBrowserBack'");
    target.browserBack = Utils.castView(view, R.id.browser_back, "field 'browserBack'", ImageView.class);
    view2131361902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBrowserBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_go, "field 'browserGo' and method 'clickBrowserGo'");
    target.browserGo = Utils.castView(view, R.id.browser_go, "field 'browserGo'", ImageView.class);
    view2131361903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBrowserGo();
      }
    });
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws instead of silently nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.title = null;
    target.progressDialog = null;
    target.webView = null;
    target.toolbar = null;
    target.browserTool = null;
    target.browserBack = null;
    target.browserGo = null;

    // Removing the listeners drops their captured reference to the fragment, which was passed in
    // as the final target.
    view2131361929.setOnClickListener(null);
    view2131361929 = null;
    view2131361902.setOnClickListener(null);
    view2131361902 = null;
    view2131361903.setOnClickListener(null);
    view2131361903 = null;
  }
}
