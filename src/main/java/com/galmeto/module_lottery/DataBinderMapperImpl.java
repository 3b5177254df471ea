/*
 * Maps this module's layout ids and root-view tags to its data-binding classes. LAYOUT_TYPES turns
 * a layout id into a small type code. getDataBinder checks the root view's tag against the
 * expected "layout/<name>_0" string and builds the matching binding, or returns null for a layout
 * it does not know. LayoutIds does the reverse lookup from tag to layout id. BrIdNames turns
 * binding variable ids into names. collectDependencies lists the mappers of the libraries this
 * module builds on.
 */
package com.galmeto.module_lottery;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_lottery.databinding.ItemOrderListPopBindingImpl;
import com.galmeto.module_lottery.databinding.LotteryActivityCopyBindingImpl;
import com.galmeto.module_lottery.databinding.LotteryActivityLotteryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the internal binding type handled below
  public static final SparseIntArray LAYOUT_TYPES = new SparseIntArray(3);

  static {
    // Type codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
    // layout is not one of these three.
    LAYOUT_TYPES.put(R.layout.item_order_list_pop, 1);
    LAYOUT_TYPES.put(R.layout.lottery_activity_copy, 2);
    LAYOUT_TYPES.put(R.layout.lottery_activity_lottery, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> list = new ArrayList<>(7);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.chad.library.DataBinderMapperImpl());
    list.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    list.add(new com.galmeto.commonres.DataBinderMapperImpl());
    list.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    list.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    list.add(new com.galmeto.lib_media.DataBinderMapperImpl());
    return list;
  }

  @Override
  public String convertBrIdToString(int brId) {
    // Any id other than 0 or 1 gives null, because SparseArray.get returns null for an absent key.
    return BrIdNames.NAMES.get(brId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, which skips every branch and falls through to return null.
    int layoutType = LAYOUT_TYPES.get(layoutId);
    if (layoutType > 0) {
      // The tag is the "layout/<name>_0" string carried by the inflated layout's root, and it is
      // the only check that the view really came from that layout.
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (layoutType == 1) {
        // A tag such as "layout/lottery_activity_copy_0" arriving with item_order_list_pop's id
        // throws here, so the wrong binding class is never built.
        if (!"layout/item_order_list_pop_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for item_order_list_pop is invalid. Received: " + tag);
        }
        return new ItemOrderListPopBindingImpl(component, view);
      }
      if (layoutType == 2) {
        if (!"layout/lottery_activity_copy_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for lottery_activity_copy is invalid. Received: " + tag);
        }
        return new LotteryActivityCopyBindingImpl(component, view);
      }
      if (layoutType == 3) {
        if (!"layout/lottery_activity_lottery_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for lottery_activity_lottery is invalid. Received: "
              + tag);
        }
        return new LotteryActivityLotteryBindingImpl(component, view);
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/lottery_activity_copy_0" gives R.layout.lottery_activity_copy, while an
    // unknown tag gives 0, just as a null tag does.
    Integer id = LayoutIds.IDS.get(tag);
    return id != null ? id : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This method builds no binding from several roots: it only rejects one of these layouts when
    // the first view has no tag, and otherwise returns null.
    if (views != null && views.length != 0 && LAYOUT_TYPES.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  public static class LayoutIds {
    /**
     * The keys must equal the tag strings tested in getDataBinder, or getLayoutId and
     * getDataBinder would disagree.
     */
    public static final HashMap<String, Integer> IDS = new HashMap<>(3);

    static {
      IDS.put("layout/item_order_list_pop_0", R.layout.item_order_list_pop);
      IDS.put("layout/lottery_activity_copy_0", R.layout.lottery_activity_copy);
      IDS.put("layout/lottery_activity_lottery_0", R.layout.lottery_activity_lottery);
    }
  }

  public static class BrIdNames {
    public static final SparseArray<String> NAMES = new SparseArray<>(2);

    static {
      NAMES.put(0, "_all");
      NAMES.put(1, "viewmodel");
    }
  }
}
