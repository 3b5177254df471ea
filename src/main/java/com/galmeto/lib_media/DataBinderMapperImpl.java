/*
 * Resolves the media module's single data-bound layout, media_activity_play, to its binding class.
 * getDataBinder maps a resource layout id to a local constant through layoutIds and checks the
 * root view's tag. It builds MediaActivityPlayBindingImpl only when the tag is
 * "layout/media_activity_play_0". getLayoutId does the reverse lookup, from that tag string back
 * to the resource id. Other layouts give null or 0 here and are left to the six dependency
 * mappers.
 */
package com.galmeto.lib_media;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.lib_media.databinding.MediaActivityPlayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constant is above 0 because layoutIds.get returns 0 for an unknown id, and the > 0 test
   * reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_MEDIAACTIVITYPLAY = 1;

  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(com.galmeto.lib_media.R.layout.media_activity_play, LAYOUT_MEDIAACTIVITYPLAY);
  }

  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutNameToId = new HashMap<String, Integer>(1);
    static {
      // This exact string is also compared in getDataBinder, so the two must change together.
      layoutNameToId.put("layout/media_activity_play_0", com.galmeto.lib_media.R.layout.media_activity_play);
    }
  }

  public static class BrIdStrings {
    public static final SparseArray<String> brIdToName = new SparseArray<String>(2);
    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "viewmodel");
    }
  }

  @Override
  public String convertBrIdToString(final int id) {
    return BrIdStrings.brIdToName.get(id);
  }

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
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: for R.layout.media_activity_play, layoutIds gives 1, the tag must equal
      // "layout/media_activity_play_0", and a MediaActivityPlayBindingImpl then wraps the view.
      // Any other tag throws IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_MEDIAACTIVITYPLAY: {
          if ("layout/media_activity_play_0".equals(tag)) {
            return new MediaActivityPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_activity_play is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns early. Otherwise only the first view's tag is checked, and no
    // case builds a binding, so the method returns null whenever it does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the lookup, and an unknown tag also gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutNameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
