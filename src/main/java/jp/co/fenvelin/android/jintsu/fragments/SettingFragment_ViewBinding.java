/*
 * Binds SettingFragment's sleep switch and twelve click handlers to views under a source view, and
 * detaches them all in unbind. The sleep view is both a field and a listener source: it is cast to
 * Switch for the field and to CompoundButton to receive checked-state changes. Every other view
 * only forwards debounced clicks to the fragment method of the matching name. Each bound view is
 * kept in its own field so unbind can remove exactly the listeners set here. A second call to
 * unbind throws, because target is already null.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;

public final class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; the null check there rejects a second call.
   */
  private SettingFragment target;

  /**
   * The sleep view is the only one whose listener is cleared with setOnCheckedChangeListener
   * instead of setOnClickListener.
   */
  private View view2131362187;

  private View view2131362154;

  private View view2131362169;

  private View view2131362168;

  private View view2131362128;

  private View view2131362062;

  private View view2131362165;

  private View view2131362163;

  private View view2131362164;

  private View view2131362109;

  private View view2131362161;

  private View view2131362162;

  private View view2131362160;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView fails at bind time if the view
    // is not a Switch.
    view = Utils.findRequiredView(source, R.id.sleep, "field 'sleep' and method 'changeSleep'");
    target.sleep = Utils.castView(view, R.id.sleep, "field 'sleep'", Switch.class);
    view2131362187 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.changeSleep(p0, p1);
      }
    });
    // Views used only for clicks are looked up without a cast; any missing one makes binding fail
    // right away.
    view = Utils.findRequiredView(source, R.id.gussurinbaby, "method 'clickGussurinbaby'");
    view2131362154 = view;
    // Debounced, so rapid repeat taps on a settings row open its action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGussurinbaby();
      }
    });
    view = Utils.findRequiredView(source, R.id.junyu, "method 'clickJunyu'");
    view2131362169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJunyu();
      }
    });
    view = Utils.findRequiredView(source, R.id.vaccine, "method 'clickVaccine'");
    view2131362168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVaccine();
      }
    });
    view = Utils.findRequiredView(source, R.id.ninshin, "method 'clickNinshin'");
    view2131362128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNinshin();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert, "method 'clickAlert'");
    view2131362062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.family, "method 'clickFamily'");
    view2131362165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFamily();
      }
    });
    view = Utils.findRequiredView(source, R.id.umareta, "method 'clickUmareta'");
    view2131362163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUmareta();
      }
    });
    // The reset row is a separate view with its own handler, apart from the umareta row above.
    view = Utils.findRequiredView(source, R.id.umareta_reset, "method 'clickUmaretaReset'");
    view2131362164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUmaretaReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.inquiry, "method 'clickInquiry'");
    view2131362109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInquiry();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula, "method 'clickEula'");
    view2131362161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEula();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'clickPrivacy'");
    view2131362162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.campaign, "method 'clickCampaign'");
    view2131362160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCampaign();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's field can be cleared after the binding forgets it.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // sleep is the only fragment field bound here; every other view is held only by this class, so
    // detaching and nulling them below drops all the fragment references this binding made.
    target.sleep = null;

    ((CompoundButton) view2131362187).setOnCheckedChangeListener(null);
    view2131362187 = null;
    // Listeners are cleared before nulling because the field is the only handle this class has on
    // each view.
    view2131362154.setOnClickListener(null);
    view2131362154 = null;
    view2131362169.setOnClickListener(null);
    view2131362169 = null;
    view2131362168.setOnClickListener(null);
    view2131362168 = null;
    view2131362128.setOnClickListener(null);
    view2131362128 = null;
    view2131362062.setOnClickListener(null);
    view2131362062 = null;
    view2131362165.setOnClickListener(null);
    view2131362165 = null;
    view2131362163.setOnClickListener(null);
    view2131362163 = null;
    view2131362164.setOnClickListener(null);
    view2131362164 = null;
    view2131362109.setOnClickListener(null);
    view2131362109 = null;
    view2131362161.setOnClickListener(null);
    view2131362161 = null;
    view2131362162.setOnClickListener(null);
    view2131362162 = null;
    view2131362160.setOnClickListener(null);
    view2131362160 = null;
  }
}
