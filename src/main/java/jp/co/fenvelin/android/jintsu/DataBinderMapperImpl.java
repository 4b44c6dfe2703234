/*
 * Turns a layout resource id and its inflated root view into the matching ViewDataBinding for the
 * two layouts this package binds. getDataBinder first maps the resource id to a local constant,
 * then checks the root view's tag before building the binding. getLayoutId and convertBrIdToString
 * give the reverse lookups by tag and by variable id. collectDependencies adds the base-adapters
 * mapper from the data-binding library alongside this one.
 */
package jp.co.fenvelin.android.jintsu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.fenvelin.android.jintsu.databinding.DialogCmnImageFragmentBindingImpl;
import jp.co.fenvelin.android.jintsu.databinding.FragmentHomeBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGCMNIMAGEFRAGMENT = 1;

  private static final int LAYOUT_FRAGMENTHOME = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenvelin.android.jintsu.R.layout.dialog_cmn_image_fragment, LAYOUT_DIALOGCMNIMAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenvelin.android.jintsu.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and the local constants start at 1, so a
    // layout not listed here skips to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCMNIMAGEFRAGMENT: {
          // The tag must name the layout with the suffix _0, as in "layout/fragment_home_0"; a
          // known layout with another tag throws instead of returning null.
          if ("layout/dialog_cmn_image_fragment_0".equals(tag)) {
            return new DialogCmnImageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cmn_image_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here is bound from several root views, so after the tag check this variant
      // returns null for every id.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns the resource id for a tag such as "layout/dialog_cmn_image_fragment_0", or 0 for
    // null or unknown tags.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, 1 or 2.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // These ids must match the constants in BR.
      sKeys.put(0, "_all");
      sKeys.put(1, "onCloseClickListener");
      sKeys.put(2, "onImageClickListener");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Because the map is held in a nested class, it is built when getLayoutId first touches it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dialog_cmn_image_fragment_0", jp.co.fenvelin.android.jintsu.R.layout.dialog_cmn_image_fragment);
      sKeys.put("layout/fragment_home_0", jp.co.fenvelin.android.jintsu.R.layout.fragment_home);
    }
  }
}
