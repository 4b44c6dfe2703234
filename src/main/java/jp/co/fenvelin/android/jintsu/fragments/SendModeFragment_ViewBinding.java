/*
 * Connects SendModeFragment's code and list fields and its three click handlers to views under a
 * source view, and reverses this in unbind. The constructor looks up the two fields by id and
 * type, then puts debounced click listeners on the right, left and send buttons, which call the
 * matching fragment methods. Those three buttons are kept in fields so unbind can clear their
 * listeners. unbind works once; a second call throws.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.FullDisplayListView;

public class SendModeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that is how a repeated unbind is detected.
   */
  private SendModeFragment target;

  private View view2131362184;

  private View view2131362057;

  private View view2131362217;

  public SendModeFragment_ViewBinding(final SendModeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the view is missing or has the wrong type; the
    // description string names the binding in that error.
    target.code = Utils.findRequiredViewAsType(source, R.id.edittext_invitation_code, "field 'code'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.receiver_list_view, "field 'list'", FullDisplayListView.class);
    view = Utils.findRequiredView(source, R.id.right_button, "method 'clickRightButton'");
    view2131362184 = view;
    // Debouncing drops a click that arrives too soon after the previous one, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'clickLeftButton'");
    view2131362057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_button, "method 'clickSendButton'");
    view2131362217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendButton();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled.
    SendModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.list = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    view2131362184.setOnClickListener(null);
    view2131362184 = null;
    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131362217.setOnClickListener(null);
    view2131362217 = null;
  }
}
