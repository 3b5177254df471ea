/*
 * Maps the layout resource ids of this module's data-bound screens to their binding classes, and
 * lists the mappers of the modules it depends on. getDataBinder turns a layout id into a local
 * index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one
 * string expected for that layout before it builds the binding. getLayoutId goes the other way,
 * from a tag to a layout id, through InnerLayoutIdLookup, and convertBrIdToString names binding
 * variable ids through InnerBrLookup. All three tables are filled once in static initializers and
 * are only read after that.
 */
package com.galmeto.module_user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.databinding.UserActivityAboutBindingImpl;
import com.galmeto.module_user.databinding.UserActivityChangeNicknameBindingImpl;
import com.galmeto.module_user.databinding.UserActivityEnjoycardBindingImpl;
import com.galmeto.module_user.databinding.UserActivityGoldcoinBindingImpl;
import com.galmeto.module_user.databinding.UserActivityInvitedBindingImpl;
import com.galmeto.module_user.databinding.UserActivityMsgCenterBindingImpl;
import com.galmeto.module_user.databinding.UserActivityMyProfileSettingBindingImpl;
import com.galmeto.module_user.databinding.UserActivityRechargeBindBindingImpl;
import com.galmeto.module_user.databinding.UserActivityRechargeScanBindingImpl;
import com.galmeto.module_user.databinding.UserActivityRecordRebateBindingImpl;
import com.galmeto.module_user.databinding.UserActivityRedPacketBindingImpl;
import com.galmeto.module_user.databinding.UserActivitySettingsBindingImpl;
import com.galmeto.module_user.databinding.UserActivitySignOutBindingImpl;
import com.galmeto.module_user.databinding.UserActivityVipCenterBindingImpl;
import com.galmeto.module_user.databinding.UserFragmentInvitedBindingImpl;
import com.galmeto.module_user.databinding.UserFragmentInvitedDirectBindingImpl;
import com.galmeto.module_user.databinding.UserFragmentMinePageBindingImpl;
import com.galmeto.module_user.databinding.UserFragmentRebatePageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run from 1 to 18 with no gaps. 0 stays unused because SparseIntArray.get returns
   * 0 for a missing key, and getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_USERACTIVITYABOUT = 1;

  private static final int LAYOUT_USERACTIVITYCHANGENICKNAME = 2;

  private static final int LAYOUT_USERACTIVITYENJOYCARD = 3;

  private static final int LAYOUT_USERACTIVITYGOLDCOIN = 4;

  private static final int LAYOUT_USERACTIVITYINVITED = 5;

  private static final int LAYOUT_USERACTIVITYMSGCENTER = 6;

  private static final int LAYOUT_USERACTIVITYMYPROFILESETTING = 7;

  private static final int LAYOUT_USERACTIVITYRECHARGEBIND = 8;

  private static final int LAYOUT_USERACTIVITYRECHARGESCAN = 9;

  private static final int LAYOUT_USERACTIVITYRECORDREBATE = 10;

  private static final int LAYOUT_USERACTIVITYREDPACKET = 11;

  private static final int LAYOUT_USERACTIVITYSETTINGS = 12;

  private static final int LAYOUT_USERACTIVITYSIGNOUT = 13;

  private static final int LAYOUT_USERACTIVITYVIPCENTER = 14;

  private static final int LAYOUT_USERFRAGMENTINVITED = 15;

  private static final int LAYOUT_USERFRAGMENTINVITEDDIRECT = 16;

  private static final int LAYOUT_USERFRAGMENTMINEPAGE = 17;

  /**
   * A new layout needs four entries: an index here, a put in INTERNAL_LAYOUT_ID_LOOKUP, a case in
   * getDataBinder and a tag in InnerLayoutIdLookup. Without all four, the layout goes unresolved
   * or its tag is rejected.
   */
  private static final int LAYOUT_USERFRAGMENTREBATEPAGE = 18;

  /**
   * Keyed by R.layout id, with the local index as value, and sized for the 18 entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each R.layout id gets its own index, so no two layouts share a case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_about, LAYOUT_USERACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_change_nickname, LAYOUT_USERACTIVITYCHANGENICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_enjoycard, LAYOUT_USERACTIVITYENJOYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_goldcoin, LAYOUT_USERACTIVITYGOLDCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_invited, LAYOUT_USERACTIVITYINVITED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_msg_center, LAYOUT_USERACTIVITYMSGCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_my_profile_setting, LAYOUT_USERACTIVITYMYPROFILESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_recharge_bind, LAYOUT_USERACTIVITYRECHARGEBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_recharge_scan, LAYOUT_USERACTIVITYRECHARGESCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_record_rebate, LAYOUT_USERACTIVITYRECORDREBATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_red_packet, LAYOUT_USERACTIVITYREDPACKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_settings, LAYOUT_USERACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_sign_out, LAYOUT_USERACTIVITYSIGNOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_activity_vip_center, LAYOUT_USERACTIVITYVIPCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_invited, LAYOUT_USERFRAGMENTINVITED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_invited_direct, LAYOUT_USERFRAGMENTINVITEDDIRECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_mine_page, LAYOUT_USERFRAGMENTMINEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_fragment_rebate_page, LAYOUT_USERFRAGMENTREBATEPAGE);
  }

  /**
   * Builds the binding for a single inflated root view. For example,
   * R.layout.user_activity_settings looks up to 12. The tag must then be exactly
   * layout/user_activity_settings_0, and a UserActivitySettingsBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the table yields 0 and goes straight to the null return, so null
    // means this mapper does not cover that layout.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this throws a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape. The tag must equal the layout's one expected string;
      // otherwise an IllegalArgumentException naming the layout and the received tag is thrown.
      switch(localizedLayoutId) {
        case  LAYOUT_USERACTIVITYABOUT: {
          if ("layout/user_activity_about_0".equals(tag)) {
            return new UserActivityAboutBindingImpl(component, view);
          }
          // Any other tag value ends here, including the string of a different layout, so a root
          // view paired with the wrong layout id fails at once.
          throw new IllegalArgumentException("The tag for user_activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYCHANGENICKNAME: {
          if ("layout/user_activity_change_nickname_0".equals(tag)) {
            return new UserActivityChangeNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_change_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYENJOYCARD: {
          if ("layout/user_activity_enjoycard_0".equals(tag)) {
            return new UserActivityEnjoycardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_enjoycard is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYGOLDCOIN: {
          if ("layout/user_activity_goldcoin_0".equals(tag)) {
            return new UserActivityGoldcoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_goldcoin is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYINVITED: {
          if ("layout/user_activity_invited_0".equals(tag)) {
            return new UserActivityInvitedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_invited is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYMSGCENTER: {
          if ("layout/user_activity_msg_center_0".equals(tag)) {
            return new UserActivityMsgCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_msg_center is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYMYPROFILESETTING: {
          if ("layout/user_activity_my_profile_setting_0".equals(tag)) {
            return new UserActivityMyProfileSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_my_profile_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYRECHARGEBIND: {
          if ("layout/user_activity_recharge_bind_0".equals(tag)) {
            return new UserActivityRechargeBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_recharge_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYRECHARGESCAN: {
          if ("layout/user_activity_recharge_scan_0".equals(tag)) {
            return new UserActivityRechargeScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_recharge_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYRECORDREBATE: {
          if ("layout/user_activity_record_rebate_0".equals(tag)) {
            return new UserActivityRecordRebateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_record_rebate is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYREDPACKET: {
          if ("layout/user_activity_red_packet_0".equals(tag)) {
            return new UserActivityRedPacketBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_red_packet is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSETTINGS: {
          if ("layout/user_activity_settings_0".equals(tag)) {
            return new UserActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYSIGNOUT: {
          if ("layout/user_activity_sign_out_0".equals(tag)) {
            return new UserActivitySignOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_sign_out is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYVIPCENTER: {
          if ("layout/user_activity_vip_center_0".equals(tag)) {
            return new UserActivityVipCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_vip_center is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTINVITED: {
          if ("layout/user_fragment_invited_0".equals(tag)) {
            return new UserFragmentInvitedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_invited is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTINVITEDDIRECT: {
          if ("layout/user_fragment_invited_direct_0".equals(tag)) {
            return new UserFragmentInvitedDirectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_invited_direct is invalid. Received: " + tag);
        }
        case  LAYOUT_USERFRAGMENTMINEPAGE: {
          if ("layout/user_fragment_mine_page_0".equals(tag)) {
            return new UserFragmentMinePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_mine_page is invalid. Received: " + tag);
        }
        // 18 is the highest index the lookup holds, so every non-zero index reaches one of these
        // cases and either returns or throws.
        case  LAYOUT_USERFRAGMENTREBATEPAGE: {
          if ("layout/user_fragment_rebate_page_0".equals(tag)) {
            return new UserFragmentRebatePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_fragment_rebate_page is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was missing from the table, because every matched case returns or
    // throws.
    return null;
  }

  /**
   * Handles a layout given as several root views. It throws for a known layout whose first view
   * has no tag, and in every other case it returns null, because none of the single-view cases is
   * repeated here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a root tag into its layout id, the reverse of the tag check in getDataBinder. For
   * example, layout/user_activity_about_0 gives R.layout.user_activity_about.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without reaching the map.
    if (tag == null) {
      return 0;
    }
    // An unknown tag gets null from the map, which becomes 0. The tag must match a stored key
    // exactly, including its _0 suffix.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns a name for ids 0, 1 and 2, and null for any other id, since SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds fresh instances of the eight dependency mappers on every call, and the list capacity of
   * 8 matches that count. The returned list keeps the order in which they are added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    result.add(new com.galmeto.lib_customer_service.DataBinderMapperImpl());
    result.add(new com.galmeto.module_cashout.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids and their names: id 0 is _all, and ids 1 and 2 name the clickHandler and
   * viewmodel variables.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "viewmodel");
    }
  }

  /**
   * Maps tag strings to R.layout ids for the same 18 layouts as INTERNAL_LAYOUT_ID_LOOKUP. Each
   * key is the exact string getDataBinder compares the root tag against.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/user_activity_about_0", R.layout.user_activity_about);
      sKeys.put("layout/user_activity_change_nickname_0", R.layout.user_activity_change_nickname);
      sKeys.put("layout/user_activity_enjoycard_0", R.layout.user_activity_enjoycard);
      sKeys.put("layout/user_activity_goldcoin_0", R.layout.user_activity_goldcoin);
      sKeys.put("layout/user_activity_invited_0", R.layout.user_activity_invited);
      sKeys.put("layout/user_activity_msg_center_0", R.layout.user_activity_msg_center);
      sKeys.put("layout/user_activity_my_profile_setting_0", R.layout.user_activity_my_profile_setting);
      sKeys.put("layout/user_activity_recharge_bind_0", R.layout.user_activity_recharge_bind);
      sKeys.put("layout/user_activity_recharge_scan_0", R.layout.user_activity_recharge_scan);
      sKeys.put("layout/user_activity_record_rebate_0", R.layout.user_activity_record_rebate);
      sKeys.put("layout/user_activity_red_packet_0", R.layout.user_activity_red_packet);
      sKeys.put("layout/user_activity_settings_0", R.layout.user_activity_settings);
      sKeys.put("layout/user_activity_sign_out_0", R.layout.user_activity_sign_out);
      sKeys.put("layout/user_activity_vip_center_0", R.layout.user_activity_vip_center);
      sKeys.put("layout/user_fragment_invited_0", R.layout.user_fragment_invited);
      sKeys.put("layout/user_fragment_invited_direct_0", R.layout.user_fragment_invited_direct);
      sKeys.put("layout/user_fragment_mine_page_0", R.layout.user_fragment_mine_page);
      sKeys.put("layout/user_fragment_rebate_page_0", R.layout.user_fragment_rebate_page);
    }
  }
}
