/*
 * Concrete binding that puts the image listener on the ImageView and the close listener on the
 * Button at slot 2. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings snapshots and clears the bits under a lock, then updates only the views whose
 * bit, or the full-invalidate bit, is set.
 */
package jp.co.fenvelin.android.jintsu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.fenvelin.android.jintsu.BR;
import jp.co.fenvelin.android.jintsu.R;

public class DialogCmnImageFragmentBindingImpl extends DialogCmnImageFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // card_view is mapped to slot 3, so mapBindings fills a four-slot array: 0 root layout, 1
        // image, 2 button, 3 card.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView2;

    public DialogCmnImageFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogCmnImageFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, so the first executeBindings applies both listeners even
        // when they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit; it is part of both masks, 0x6 and 0x5, in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, meaning a change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is reported as not set.
        if (BR.onCloseClickListener == variableId) {
            // The cast throws ClassCastException for a value that is not an OnClickListener.
            setOnCloseClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.onImageClickListener == variableId) {
            setOnImageClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnCloseClickListener(@Nullable android.view.View.OnClickListener OnCloseClickListener) {
        this.mOnCloseClickListener = OnCloseClickListener;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses when it takes the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onCloseClickListener);
        super.requestRebind();
    }
    @Override
    public void setOnImageClickListener(@Nullable android.view.View.OnClickListener OnImageClickListener) {
        this.mOnImageClickListener = OnImageClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onImageClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked block means a setter running
            // concurrently sets its bit after the clear, so that change is picked up next time.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onCloseClickListener = mOnCloseClickListener;
        android.view.View.OnClickListener onImageClickListener = mOnImageClickListener;
        // For example, when only the image listener changed, the flags are 0x2: 0x2 & 0x6 is
        // non-zero, so the image is updated, while 0x2 & 0x5 is zero, so the button is untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.image.setOnClickListener(onImageClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setOnClickListener(onCloseClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onCloseClickListener
        flag 1 (0x2L): onImageClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
