/*
 * Wires a FamilyFragment to the views of an already inflated layout. The constructor looks up each
 * required view under source and stores it in the fragment's fields. It also attaches click
 * listeners that forward to the fragment's click methods, and unbind reverses all of this. The
 * five View fields hold the clickable views only so that unbind can detach their listeners later.
 * The constructor must run before the fragment touches any bound field, and unbind may run once,
 * since a second call throws.
 */
package jp.co.fenvelin.android.jintsu.fragments;

import ads.AppliButton;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.fenvelin.android.jintsu.R;
import jp.co.fenvelin.android.jintsu.views.FullDisplayListView;

public class FamilyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it first so that a repeated unbind hits the guard and throws
   * instead of clearing twice.
   */
  private FamilyFragment target;

  private View view2131362063;

  private View view2131362057;

  private View view2131362184;

  private View view2131362061;

  private View view2131362065;

  public FamilyFragment_ViewBinding(final FamilyFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, quoting the description string, when the id is
    // absent from source or the view has the wrong type. A layout missing any of these ids
    // therefore fails here at bind time, not later with a null field.
    target.jintsuLog = Utils.findRequiredViewAsType(source, R.id.jintsuLog, "field 'jintsuLog'", FullDisplayListView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.mInterval = Utils.findRequiredViewAsType(source, R.id.interval, "field 'mInterval'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mYoteibi = Utils.findRequiredViewAsType(source, R.id.yoteibi, "field 'mYoteibi'", TextView.class);
    target.mRemainingDays = Utils.findRequiredViewAsType(source, R.id.ato, "field 'mRemainingDays'", TextView.class);
    target.mPregnancyWeek = Utils.findRequiredViewAsType(source, R.id.syuusu, "field 'mPregnancyWeek'", TextView.class);
    target.mLink1 = Utils.findRequiredViewAsType(source, R.id.link1_text, "field 'mLink1'", TextView.class);
    target.mBorder = Utils.findRequiredView(source, R.id.border1, "field 'mBorder'");
    // The link2 view plays two roles: it is fetched once, cast to LinearLayout for the field, and
    // also given the click listener. That is why its description names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.link2, "field 'mLink2Base' and method 'clickLink2'");
    target.mLink2Base = Utils.castView(view, R.id.link2, "field 'mLink2Base'", LinearLayout.class);
    view2131362063 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches clickLink2
    // once. It captures the final target parameter rather than this.target, so clearing
    // this.target does not stop it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLink2(p0);
      }
    });
    target.mLayoutMada = Utils.findRequiredViewAsType(source, R.id.mada, "field 'mLayoutMada'", LinearLayout.class);
    target.mLayoutKitakamo = Utils.findRequiredViewAsType(source, R.id.kitakamo, "field 'mLayoutKitakamo'", LinearLayout.class);
    target.mLayoutJintsuLogHeader = Utils.findRequiredViewAsType(source, R.id.jintsuLog_header, "field 'mLayoutJintsuLogHeader'", LinearLayout.class);
    target.appli = Utils.findRequiredViewAsType(source, R.id.appli, "field 'appli'", AppliButton.class);
    target.explain = Utils.findRequiredView(source, R.id.explain, "field 'explain'");
    target.adviceTitle = Utils.findRequiredViewAsType(source, R.id.advice_title, "field 'adviceTitle'", TextView.class);
    target.advice = Utils.findRequiredViewAsType(source, R.id.advice, "field 'advice'", TextView.class);
    // The header buttons and links 1 and 3 are bound only for clicks and get no field on the
    // fragment. The view is still kept so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'clickHeaderLeft'");
    view2131362057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeaderLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'clickHeaderRight'");
    view2131362184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeaderRight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.link1, "method 'clickLink1'");
    view2131362061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLink1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.link3, "method 'clickLink3'");
    view2131362065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLink3(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying into a local and clearing this.target before resetting the fields makes the guard
    // above fire on any second call.
    FamilyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree, so the views can be
    // released while the fragment object lives on.
    target.jintsuLog = null;
    target.root = null;
    target.mInterval = null;
    target.mDate = null;
    target.mTime = null;
    target.mYoteibi = null;
    target.mRemainingDays = null;
    target.mPregnancyWeek = null;
    target.mLink1 = null;
    target.mBorder = null;
    target.mLink2Base = null;
    target.mLayoutMada = null;
    target.mLayoutKitakamo = null;
    target.mLayoutJintsuLogHeader = null;
    target.appli = null;
    target.explain = null;
    target.adviceTitle = null;
    target.advice = null;

    // The listeners captured the fragment directly, so each one must be removed here. Otherwise a
    // click after unbind would still reach the fragment and its now-null fields.
    view2131362063.setOnClickListener(null);
    view2131362063 = null;
    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131362184.setOnClickListener(null);
    view2131362184 = null;
    view2131362061.setOnClickListener(null);
    view2131362061 = null;
    view2131362065.setOnClickListener(null);
    view2131362065 = null;
  }
}
