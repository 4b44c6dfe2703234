/*
 * Typed binding for the fragment_home layout. It holds final references to the banner image, the
 * list container, the root LinearLayout, the start and finish timer buttons and three timer text
 * views. No bindable variables are declared. The inflate and bind factories delegate to
 * ViewDataBinding with the layout id fixed, so a view passed to bind must be this layout's root.
 */
package jp.co.fenvelin.android.jintsu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenvelin.android.jintsu.R;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final FrameLayout jintsuList;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton timerFinish;

  @NonNull
  public final TextView timerM;

  @NonNull
  public final TextView timerPeriod;

  @NonNull
  public final TextView timerS;

  @NonNull
  public final ImageButton timerStart;

  /**
   * Parameter order must match how the subclass reads its view array; for example, root comes from
   * slot 0 and banner from slot 7.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView banner, FrameLayout jintsuList, LinearLayout root, ImageButton timerFinish,
      TextView timerM, TextView timerPeriod, TextView timerS, ImageButton timerStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.jintsuList = jintsuList;
    this.root = root;
    this.timerFinish = timerFinish;
    this.timerM = timerM;
    this.timerPeriod = timerPeriod;
    this.timerS = timerS;
    this.timerStart = timerStart;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent() and forward to
    // the deprecated ones.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is not attached, and the root's layout_ attributes are not resolved
    // against a container.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind recognising R.layout.fragment_home for the given view.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
