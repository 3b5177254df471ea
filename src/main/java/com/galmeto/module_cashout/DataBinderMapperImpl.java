/*
 * Maps the cash-out module's data-binding layouts to their generated binding classes.
 * getDataBinder turns a resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * then checks the root view's tag before it builds the binding. getLayoutId goes the other way,
 * from tag string to resource id, and convertBrIdToString names binding variable ids.
 * collectDependencies returns the mappers of the libraries this module depends on, so lookups for
 * their layouts can go to them.
 */
package com.galmeto.module_cashout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_cashout.databinding.CashoutActivityCashOutBindingImpl;
import com.galmeto.module_cashout.databinding.CashoutActivityCertInputBindingImpl;
import com.galmeto.module_cashout.databinding.CashoutActivityOutRecordBindingImpl;
import com.galmeto.module_cashout.databinding.CashoutActivityOutStateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not in this module.
   */
  private static final int LAYOUT_CASHOUTACTIVITYCASHOUT = 1;

  private static final int LAYOUT_CASHOUTACTIVITYCERTINPUT = 2;

  private static final int LAYOUT_CASHOUTACTIVITYOUTRECORD = 3;

  private static final int LAYOUT_CASHOUTACTIVITYOUTSTATE = 4;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cashout_activity_cash_out, LAYOUT_CASHOUTACTIVITYCASHOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cashout_activity_cert_input, LAYOUT_CASHOUTACTIVITYCERTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cashout_activity_out_record, LAYOUT_CASHOUTACTIVITYOUTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cashout_activity_out_state, LAYOUT_CASHOUTACTIVITYOUTSTATE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id not registered here gives 0, skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CASHOUTACTIVITYCASHOUT: {
          // Only the exact tag "layout/..._0" is accepted; any other non-null tag throws instead
          // of returning null.
          if ("layout/cashout_activity_cash_out_0".equals(tag)) {
            return new CashoutActivityCashOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cashout_activity_cash_out is invalid. Received: " + tag);
        }
        case  LAYOUT_CASHOUTACTIVITYCERTINPUT: {
          if ("layout/cashout_activity_cert_input_0".equals(tag)) {
            return new CashoutActivityCertInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cashout_activity_cert_input is invalid. Received: " + tag);
        }
        case  LAYOUT_CASHOUTACTIVITYOUTRECORD: {
          if ("layout/cashout_activity_out_record_0".equals(tag)) {
            return new CashoutActivityOutRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cashout_activity_out_record is invalid. Received: " + tag);
        }
        case  LAYOUT_CASHOUTACTIVITYOUTSTATE: {
          if ("layout/cashout_activity_out_state_0".equals(tag)) {
            return new CashoutActivityOutStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cashout_activity_out_state is invalid. Received: " + tag);
        }
      }
    }
    // Null means this module has no binding for the layout.
    return null;
  }

  /**
   * Returns null for a null or empty array. For a known layout it only checks that the first view
   * has a tag and then returns null, so this method returns null whenever it doesn't throw.
   */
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
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives 0, the same "not found" value getDataBinder relies on.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids other than 0 and 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    result.add(new com.galmeto.lib_customer_service.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Variable id 0 is "_all" and id 1 is "viewmodel".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * These keys are the same tags getDataBinder checks, so a new layout must be added to both
     * tables and to INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/cashout_activity_cash_out_0", R.layout.cashout_activity_cash_out);
      sKeys.put("layout/cashout_activity_cert_input_0", R.layout.cashout_activity_cert_input);
      sKeys.put("layout/cashout_activity_out_record_0", R.layout.cashout_activity_out_record);
      sKeys.put("layout/cashout_activity_out_state_0", R.layout.cashout_activity_out_state);
    }
  }
}
