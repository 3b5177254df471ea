/*
 * Data-binding mapper for this module, which contributes no layouts of its own and leaves binding
 * lookups to the six dependency mappers listed in collectDependencies. While tagRequiredIds and
 * layoutIds are empty, both getDataBinder overloads return null without throwing, and getLayoutId
 * returns 0 for every tag. Only the two binding-resource names in BrIds are known here.
 */
package com.galmeto.module_flutter;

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
  
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Check tag for <layout> if required
    if (tagRequiredIds.get(layoutId) > 0) {
      // A SparseIntArray returns 0 for absent keys, so with no entries this tag test is never
      // reached.
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map gives 0, the same value a null tag gets.
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for any id other than 0 and 1.
    String tmpVal = BrIds.names.get(id);
    return tmpVal;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Check tag for <layout> if required
    if (views != null && views.length != 0) {
      // A null or empty array skips the check entirely; otherwise only the first view's tag is
      // tested.
      if (tagRequiredIds.get(layoutId) > 0) {
        if (views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
    }
    return null;
  }

  public static class BrIds {
    public static final SparseArray<String> names = new SparseArray<String>(2);
    static {
      names.put(0, "_all");
      names.put(1, "viewmodel");
    }
  }
  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
