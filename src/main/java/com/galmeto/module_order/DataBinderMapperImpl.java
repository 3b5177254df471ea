/*
 * Maps this module's layout resource ids to their generated binding classes and back.
 * getDataBinder turns a layout id into a local constant through layoutIds, checks the root view's
 * tag against the expected "layout/<name>_0" string, and constructs the matching binding or
 * throws. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup. collectDependencies returns the mappers of the other modules, and
 * convertBrIdToString resolves binding variable ids through InnerBrLookup. Every layout must
 * appear in layoutIds, in the switch and in InnerLayoutIdLookup for all three paths to agree.
 */
package com.galmeto.module_order;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.databinding.ItemPostalBindingImpl;
import com.galmeto.module_order.databinding.OrderActivityOrderDetailBindingImpl;
import com.galmeto.module_order.databinding.OrderActivityOrderListBindingImpl;
import com.galmeto.module_order.databinding.OrderFragmentOrderListBindingImpl;
import com.galmeto.module_order.databinding.OrderPostInfoItemBindingImpl;
import com.galmeto.module_order.databinding.OrderPostInfoWithTitleItemBindingImpl;
import com.galmeto.module_order.databinding.OrderSuccessActivityBindingImpl;
import com.galmeto.module_order.databinding.OrderSureActivityBindingImpl;
import com.galmeto.module_order.databinding.OrderSureAddressItemBindingImpl;
import com.galmeto.module_order.databinding.OrderSureConsumptionFundItemBindingImpl;
import com.galmeto.module_order.databinding.OrderSureSkuItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants run from 1 to 11 and never use 0. SparseIntArray.get returns 0 for a missing
   * key, so 0 means "not a layout of this module", and the > 0 tests in both getDataBinder methods
   * depend on that.
   */
  private static final int LAYOUT_ITEMPOSTAL = 1;

  private static final int LAYOUT_ORDERACTIVITYORDERDETAIL = 2;

  private static final int LAYOUT_ORDERACTIVITYORDERLIST = 3;

  private static final int LAYOUT_ORDERFRAGMENTORDERLIST = 4;

  private static final int LAYOUT_ORDERPOSTINFOITEM = 5;

  private static final int LAYOUT_ORDERPOSTINFOWITHTITLEITEM = 6;

  private static final int LAYOUT_ORDERSUCCESSACTIVITY = 7;

  private static final int LAYOUT_ORDERSUREACTIVITY = 8;

  private static final int LAYOUT_ORDERSUREADDRESSITEM = 9;

  private static final int LAYOUT_ORDERSURECONSUMPTIONFUNDITEM = 10;

  private static final int LAYOUT_ORDERSURESKUITEM = 11;

  /**
   * Holds R.layout id to local constant for the eleven layouts; the initial capacity matches the
   * number of entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    // Filled once when the class is loaded. A layout left out here makes getDataBinder return null
    // for it even if it has a case in the switch.
    layoutIds.put(R.layout.item_postal, LAYOUT_ITEMPOSTAL);
    layoutIds.put(R.layout.order_activity_order_detail, LAYOUT_ORDERACTIVITYORDERDETAIL);
    layoutIds.put(R.layout.order_activity_order_list, LAYOUT_ORDERACTIVITYORDERLIST);
    layoutIds.put(R.layout.order_fragment_order_list, LAYOUT_ORDERFRAGMENTORDERLIST);
    layoutIds.put(R.layout.order_post_info_item, LAYOUT_ORDERPOSTINFOITEM);
    layoutIds.put(R.layout.order_post_info_with_title_item, LAYOUT_ORDERPOSTINFOWITHTITLEITEM);
    layoutIds.put(R.layout.order_success_activity, LAYOUT_ORDERSUCCESSACTIVITY);
    layoutIds.put(R.layout.order_sure_activity, LAYOUT_ORDERSUREACTIVITY);
    layoutIds.put(R.layout.order_sure_address_item, LAYOUT_ORDERSUREADDRESSITEM);
    layoutIds.put(R.layout.order_sure_consumption_fund_item, LAYOUT_ORDERSURECONSUMPTIONFUNDITEM);
    layoutIds.put(R.layout.order_sure_sku_item, LAYOUT_ORDERSURESKUITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight mappers added; a new list is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    result.add(new com.galmeto.lib_address.DataBinderMapperImpl());
    result.add(new com.galmeto.lib_pay.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are registered, so any other id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.order_sure_activity gives 8 and selects the order_sure_activity case,
    // while an id from another module gives 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. A null tag throws at once instead of
      // returning null, so an untagged view of a known layout is treated as an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "_0" tag. A view tagged for a different layout, or with any
      // other tag value, throws IllegalArgumentException that names the expected layout and shows
      // the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMPOSTAL: {
          if ("layout/item_postal_0".equals(tag)) {
            return new ItemPostalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_postal is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERACTIVITYORDERDETAIL: {
          if ("layout/order_activity_order_detail_0".equals(tag)) {
            return new OrderActivityOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_activity_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERACTIVITYORDERLIST: {
          if ("layout/order_activity_order_list_0".equals(tag)) {
            return new OrderActivityOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_activity_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERFRAGMENTORDERLIST: {
          if ("layout/order_fragment_order_list_0".equals(tag)) {
            return new OrderFragmentOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_fragment_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERPOSTINFOITEM: {
          if ("layout/order_post_info_item_0".equals(tag)) {
            return new OrderPostInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_post_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERPOSTINFOWITHTITLEITEM: {
          if ("layout/order_post_info_with_title_item_0".equals(tag)) {
            return new OrderPostInfoWithTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_post_info_with_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSUCCESSACTIVITY: {
          if ("layout/order_success_activity_0".equals(tag)) {
            return new OrderSuccessActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_success_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSUREACTIVITY: {
          if ("layout/order_sure_activity_0".equals(tag)) {
            return new OrderSureActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_sure_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSUREADDRESSITEM: {
          if ("layout/order_sure_address_item_0".equals(tag)) {
            return new OrderSureAddressItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_sure_address_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSURECONSUMPTIONFUNDITEM: {
          if ("layout/order_sure_consumption_fund_item_0".equals(tag)) {
            return new OrderSureConsumptionFundItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_sure_consumption_fund_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERSURESKUITEM: {
          if ("layout/order_sure_sku_item_0".equals(tag)) {
            return new OrderSureSkuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_sure_sku_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutIds.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing: a tag not in InnerLayoutIdLookup gives null from the
    // map, and 0 is returned instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Variant for an array of root views. A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For this module's layouts it only checks that the first view has a tag, throwing if not. No
    // case follows, so a tagged array also ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class InnerLayoutIdLookup {
    /**
     * Maps each "_0" tag string back to its R.layout id and is read by getLayoutId. The capacity
     * of 11 matches the entries.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/item_postal_0", R.layout.item_postal);
      sKeys.put("layout/order_activity_order_detail_0", R.layout.order_activity_order_detail);
      sKeys.put("layout/order_activity_order_list_0", R.layout.order_activity_order_list);
      sKeys.put("layout/order_fragment_order_list_0", R.layout.order_fragment_order_list);
      sKeys.put("layout/order_post_info_item_0", R.layout.order_post_info_item);
      sKeys.put("layout/order_post_info_with_title_item_0", R.layout.order_post_info_with_title_item);
      sKeys.put("layout/order_success_activity_0", R.layout.order_success_activity);
      sKeys.put("layout/order_sure_activity_0", R.layout.order_sure_activity);
      sKeys.put("layout/order_sure_address_item_0", R.layout.order_sure_address_item);
      sKeys.put("layout/order_sure_consumption_fund_item_0", R.layout.order_sure_consumption_fund_item);
      sKeys.put("layout/order_sure_sku_item_0", R.layout.order_sure_sku_item);
    }
  }

  public static class InnerBrLookup {
    /**
     * Binding variable ids: 0 is "_all" and 1 is "viewmodel"; convertBrIdToString reads them.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }
}
