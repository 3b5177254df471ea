/*
 * Provides this module's data binding mapper. It registers two binding ids, no layouts and no
 * views that need a tag, so both getDataBinder overloads end by returning null.
 * collectDependencies hands the framework six other mappers to consult. convertBrIdToString looks
 * a name up by id, and getLayoutId returns 0 for a null or unknown tag.
 */
package com.galmeto.module_media;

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

  public static class BrIdHolder {
    /**
     * Id 0 maps to "_all" and id 1 to "viewmodel". SparseArray.get returns null for any other id.
     */
    public static final SparseArray<String> brIdMap = new SparseArray<String>(2);
    static {
      brIdMap.put(0, "_all");
      brIdMap.put(1, "viewmodel");
    }
  }

  public static class LayoutIdHolder {
    /**
     * This map is empty, so getLayoutId resolves every tag to 0.
     */
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }

  /**
   * This array is empty, so neither tag check below can throw.
   */
  public static final SparseIntArray bindingsRequiringTag = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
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
  public String convertBrIdToString(int localId) {
    String localizedName = BrIdHolder.brIdMap.get(localId);
    return localizedName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so only layouts registered with a positive
    // value need a tagged view.
    if(bindingsRequiringTag.get(layoutId) > 0) {
      if(view.getTag() == null) {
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
    Integer tmpVal = LayoutIdHolder.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if (bindingsRequiringTag.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
