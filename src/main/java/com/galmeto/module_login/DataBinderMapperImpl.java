/*
 * Resolves data-binding objects for the four login layouts. layoutIds maps each layout resource to
 * a small local number. getDataBinder switches on that number and checks the root view's tag
 * before building the matching binding class, and InnerLayoutIdLookup maps tags back to layout
 * resources. collectDependencies lists the mappers of other modules so they can resolve their own
 * layouts. A layout that is not in the table yields null or 0 rather than an error.
 */
package com.galmeto.module_login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_login.databinding.LoginActivityAppStartBindingImpl;
import com.galmeto.module_login.databinding.LoginActivityChangeBindPhoneBindingImpl;
import com.galmeto.module_login.databinding.LoginActivityInputPhoneNumberBindingImpl;
import com.galmeto.module_login.databinding.LoginActivityLoginBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this module.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.login_activity_app_start, 1);
    layoutIds.put(R.layout.login_activity_change_bind_phone, 2);
    layoutIds.put(R.layout.login_activity_input_phone_number, 3);
    layoutIds.put(R.layout.login_activity_login, 4);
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
    result.add(new com.galmeto.push.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag is treated as an error, not as an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly. For example, the layout id of login_activity_login gives
          // local number 4, and only the tag "layout/login_activity_login_0" builds
          // LoginActivityLoginBindingImpl; any other tag throws.
          if("layout/login_activity_app_start_0".equals(tag)) {
            return new LoginActivityAppStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_app_start is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/login_activity_change_bind_phone_0".equals(tag)) {
            return new LoginActivityChangeBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_change_bind_phone is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/login_activity_input_phone_number_0".equals(tag)) {
            return new LoginActivityInputPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_input_phone_number is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/login_activity_login_0".equals(tag)) {
            return new LoginActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_login is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    // For every layout of this module, this form only checks that the first view is tagged and
    // then returns null.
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id other than the two stored in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder compares against, so the two must change
     * together.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/login_activity_app_start_0", R.layout.login_activity_app_start);
      sKeys.put("layout/login_activity_change_bind_phone_0", R.layout.login_activity_change_bind_phone);
      sKeys.put("layout/login_activity_input_phone_number_0", R.layout.login_activity_input_phone_number);
      sKeys.put("layout/login_activity_login_0", R.layout.login_activity_login);
    }
  }
}
