/*
 * Typed binding for the dialog_cmn_image_fragment layout. It exposes the card and image views and
 * two bindable click listeners, one for closing and one for the image. The static inflate and bind
 * factories delegate to ViewDataBinding, and the concrete subclass supplies the setters that
 * schedule view updates.
 */
package jp.co.fenvelin.android.jintsu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.fenvelin.android.jintsu.R;

public abstract class DialogCmnImageFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  /**
   * Null is allowed; getters return the last value passed to the matching setter, and the subclass
   * copies it onto views during binding.
   */
  @Bindable
  protected View.OnClickListener mOnCloseClickListener;

  @Bindable
  protected View.OnClickListener mOnImageClickListener;

  /**
   * _localFieldCount is the number of observed fields. cardView and image come from the subclass's
   * view array.
   */
  protected DialogCmnImageFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.image = image;
  }

  public abstract void setOnCloseClickListener(@Nullable OnClickListener onCloseClickListener);

  @Nullable
  public OnClickListener getOnImageClickListener() {
    return mOnImageClickListener;
  }

  public abstract void setOnImageClickListener(@Nullable OnClickListener onImageClickListener);

  @Nullable
  public OnClickListener getOnCloseClickListener() {
    return mOnCloseClickListener;
  }

  @NonNull
  public static DialogCmnImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads pass DataBindingUtil.getDefaultComponent(); the deprecated ones
    // take an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCmnImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCmnImageFragmentBinding>inflateInternal(inflater, R.layout.dialog_cmn_image_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCmnImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCmnImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated unattached, and its root's layout_ attributes are not
    // resolved against a container.
    return ViewDataBinding.<DialogCmnImageFragmentBinding>inflateInternal(inflater, R.layout.dialog_cmn_image_fragment, null, false, component);
  }

  public static DialogCmnImageFragmentBinding bind(@NonNull View view) {
    // view should be the root of dialog_cmn_image_fragment, since the layout id is fixed in the
    // lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCmnImageFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCmnImageFragmentBinding)bind(component, view, R.layout.dialog_cmn_image_fragment);
  }
}
