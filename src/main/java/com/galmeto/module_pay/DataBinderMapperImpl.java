/*
 * Data binding mapper for this module, which declares no bound layouts of its own.
 * collectDependencies lists the mappers of the libraries and common modules it relies on, so
 * lookups for their layouts go to them. Its own lookup tables are empty apart from two BR names,
 * so both getDataBinder overloads return null for any layout id.
 */
package com.galmeto.module_pay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity matches the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    return result;
  }

  /**
   * Empty, so get returns 0 for any layout and the tag checks below never throw.
   */
  public static final SparseIntArray viewTagIds = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A layout marked as needing a tag must supply an untagged view only by mistake, so that case
    // fails fast instead of binding.
    if ((viewTagIds.get(layoutId) > 0) && (view.getTag() == null)) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than the two registered below.
    String tmpVal = BrIdMap.brIds.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views != null && views.length != 0) {
      // Only the first view's tag is checked; a null or empty array skips the check.
      if ((viewTagIds.get(layoutId) > 0) && (views[0].getTag() == null)) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  public static class BrIdMap {
    public static final SparseArray<String> brIds = new SparseArray<String>(2);

    static {
      // Id 0 is "_all" and id 1 is "viewmodel"; these are the only entries.
      brIds.put(0, "_all");
      brIds.put(1, "viewmodel");
    }
  }
}
