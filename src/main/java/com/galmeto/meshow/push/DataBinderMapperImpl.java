/*
 * Answers data binding lookups for this module, which declares no layouts or bindings of its own.
 * Both layout tables are empty, so getDataBinder returns null and getLayoutId returns 0 for every
 * input. collectDependencies names the eleven mappers of the other modules, which the data binding
 * library consults for their layouts instead.
 */
package com.galmeto.meshow.push;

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
  public static final SparseIntArray noBindingIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding eleven new mapper instances.
    ArrayList<DataBinderMapper> list = new ArrayList<>(11);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.chad.library.DataBinderMapperImpl());
    list.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    list.add(new com.galmeto.commonpush.DataBinderMapperImpl());
    list.add(new com.galmeto.commonres.DataBinderMapperImpl());
    list.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    list.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    list.add(new com.galmeto.kkcommon.DataBinderMapperImpl());
    list.add(new com.galmeto.kkpush.DataBinderMapperImpl());
    list.add(new com.galmeto.kkroom.DataBinderMapperImpl());
    list.add(new com.galmeto.meshow.room.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, so while noBindingIds is empty this check is
    // never true. The method falls through to null, meaning this mapper has no binding for that
    // layout.
    if(noBindingIds.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    } else {
      return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // Checks null and length first so view[0] is read only when at least one view exists.
    if(view != null && view.length != 0 && noBindingIds.get(layoutId) > 0 && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    } else {
      return null;
    }
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from layoutIdMap both map to 0.
    if(tag == null) {
      return 0;
    } else {
      Integer tmpVal = DataBinderMapperImpl.LayoutIds.layoutIdMap.get(tag);
      return tmpVal == null?0:tmpVal.intValue();
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 have names; SparseArray.get returns null for any other id.
    return DataBinderMapperImpl.BrIds.brIdNames.get(localId);
  }

  public static class BrIds {
    public static final SparseArray<String> brIdNames = new SparseArray<>(2);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "viewmodel");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
  }
}
