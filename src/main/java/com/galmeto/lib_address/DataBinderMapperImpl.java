/*
 * Resolves data binding classes for this module's two layouts, mapping layout ids to local
 * constants and checking each root view's tag before constructing the matching binding.
 * `getLayoutId` performs the reverse mapping from tag to layout id. `convertBrIdToString` names
 * binding variables. `collectDependencies` lists the mappers of the libraries this module builds
 * on.
 */
package com.galmeto.lib_address;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.lib_address.databinding.AddressEditActivityBindingImpl;
import com.galmeto.lib_address.databinding.AddressManageActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ADDRESSEDITACTIVITY = 1;

  private static final int LAYOUT_ADDRESSMANAGEACTIVITY = 2;

  /**
   * Maps a layout resource id to a local constant. A `SparseIntArray` returns 0 for a missing key,
   * which is why callers test for a value > 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_edit_activity, LAYOUT_ADDRESSEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.address_manage_activity, LAYOUT_ADDRESSMANAGEACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag encodes the layout and its variant; "_0" is the only variant accepted here. A
      // missing tag raises a `RuntimeException`, and a different tag raises an
      // `IllegalArgumentException`.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADDRESSEDITACTIVITY: {
          if ("layout/address_edit_activity_0".equals(tag)) {
            return new AddressEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDRESSMANAGEACTIVITY: {
          if ("layout/address_manage_activity_0".equals(tag)) {
            return new AddressManageActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for address_manage_activity is invalid. Received: " + tag);
        }
      }
    }
    // Layouts this mapper does not own yield null rather than an error.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root variant has no cases in its switch, so even an owned layout returns null once
    // the first view's tag has been checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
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
    // Returns 0 for a null tag or any tag other than the two shown below.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are known; any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 6 matches the six mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Binding variable id 0 is "_all" and id 1 is "viewmodel".
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/address_edit_activity_0", R.layout.address_edit_activity);
      sKeys.put("layout/address_manage_activity_0", R.layout.address_manage_activity);
    }
  }
}
