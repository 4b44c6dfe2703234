/*
 * Generated ButterKnife binding for ReceiveModeFragment. It fills the back button, name, code and
 * agreement-text fields from the root view and forwards taps on the back and connect buttons to
 * clickBackButton and clickConnect. unbind clears the fields and both click listeners, and throws
 * if called again.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class ReceiveModeFragment_ViewBinding implements Unbinder {
    private ReceiveModeFragment target;

    private View backButtonView;
    private View connectButtonView;

    public ReceiveModeFragment_ViewBinding(final ReceiveModeFragment target, View source) {
        this.target = target;

        // The back button is both a field and a click source, so one lookup serves both.
        View view1 = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'clickBackButton'");
        target.backButton = Utils.castView(view1, R.id.backButton, "field 'backButton'", TextView.class);
        backButtonView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBackButton();
            }
        });
        target.name = Utils.findRequiredViewAsType(source, R.id.edittext_yourname, "field 'name'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.edittext_invitation_code, "field 'code'", EditText.class);
        target.agreeText = Utils.findRequiredViewAsType(source, R.id.agree_text, "field 'agreeText'", TextView.class);
        // The connect button has no field; its view is kept only so unbind can remove the
        // listener, and the tapped view is passed on to clickConnect.
        view1 = Utils.findRequiredView(source, R.id.connect_button, "method 'clickConnect'");
        connectButtonView = view1;
        // Debouncing ignores a repeat tap until the main thread has run again, so a fast double
        // tap opens only one confirmation dialog.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickConnect(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReceiveModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw.
        this.target = null;

        target.backButton = null;
        target.name = null;
        target.code = null;
        target.agreeText = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

        connectButtonView.setOnClickListener(null);
        connectButtonView = null;
    }
}
