/*
 * Generated ButterKnife binding that copies views of the notify layout into NotifyFragment's
 * fields and routes the switch and interval-button events to its handler methods. The constructor
 * runs when ButterKnife.bind is called with the fragment and its root view. unbind undoes every
 * assignment and listener and may be called only once.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public class NotifyFragment_ViewBinding implements Unbinder {
    private NotifyFragment target;

    private View notifyView;
    private View intervalButtonView;

    public NotifyFragment_ViewBinding(final NotifyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the given field, when the id is absent or the view
        // has the wrong type, so the layout and the fields must stay in step.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.TextCENTER, "field 'titleView'", TextView.class);
        target.leftButton = Utils.findRequiredViewAsType(source, R.id.ButtonLEFT, "field 'leftButton'", TextView.class);
        target.rightButton = Utils.findRequiredViewAsType(source, R.id.ButtonRIGHT, "field 'rightButton'", TextView.class);
        // The switch is looked up once and used both as the notify field and as the source of
        // checked-change events passed to changeNotify.
        View view1 = Utils.findRequiredView(source, R.id.notify, "field 'notify' and method 'changeNotify'");
        target.notify = Utils.castView(view1, R.id.notify, "field 'notify'", Switch.class);
        notifyView = view1;
        ((CompoundButton) view1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.changeNotify(buttonView, isChecked);
            }
        });
        target.interval = Utils.findRequiredViewAsType(source, R.id.interval, "field 'interval'", TextView.class);
        // The interval button has no field; only its view is kept so unbind can remove the
        // listener.
        view1 = Utils.findRequiredView(source, R.id.intervalButton, "method 'clickIntervalButton'");
        intervalButtonView = view1;
        // The debouncing listener ignores further clicks until the main thread has run again after
        // the first, so a fast double tap doesn't open two dialogs.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIntervalButton();
            }
        });
    }

    @Override
    public void unbind() {
        NotifyFragment target = this.target;
        // Clearing target on the first call makes a second unbind throw here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.leftButton = null;
        target.rightButton = null;
        target.notify = null;
        target.interval = null;

        ((CompoundButton) notifyView).setOnCheckedChangeListener(null);
        notifyView = null;

        intervalButtonView.setOnClickListener(null);
        intervalButtonView = null;
    }
}
