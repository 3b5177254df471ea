/*
 * Turns inflated layout views of the sect module into their typed binding classes and answers the
 * reverse lookups the data binding runtime asks of a mapper. A layout resource id is first mapped
 * through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 11; getDataBinder then checks
 * the root view's tag against the one tag string expected for that layout before constructing the
 * binding. getLayoutId goes the other way, from tag string to resource id, and convertBrIdToString
 * names binding variable ids. collectDependencies lists the mappers of the libraries this module
 * builds on, which can resolve layouts not known here.
 */
package com.galmeto.module_sect;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_sect.databinding.ActivitySectEditBindingImpl;
import com.galmeto.module_sect.databinding.ActivitySectHomeBindingImpl;
import com.galmeto.module_sect.databinding.ActivitySectMemberBindingImpl;
import com.galmeto.module_sect.databinding.FragemntSectIncomeBindingImpl;
import com.galmeto.module_sect.databinding.SectActivityChangeNoticeBindingImpl;
import com.galmeto.module_sect.databinding.SectActivityWechatBindingImpl;
import com.galmeto.module_sect.databinding.SectAllActivityBindingImpl;
import com.galmeto.module_sect.databinding.SectApplyListActivityBindingImpl;
import com.galmeto.module_sect.databinding.SectCreateActivityBindingImpl;
import com.galmeto.module_sect.databinding.SectCreateSetMarkActivityBindingImpl;
import com.galmeto.module_sect.databinding.SectSearchActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key,
     * and getDataBinder treats 0 as a layout outside this module.
     */
    private static final int LAYOUT_ACTIVITYSECTEDIT = 1;

    private static final int LAYOUT_ACTIVITYSECTHOME = 2;

    private static final int LAYOUT_ACTIVITYSECTMEMBER = 3;

    private static final int LAYOUT_FRAGEMNTSECTINCOME = 4;

    private static final int LAYOUT_SECTACTIVITYCHANGENOTICE = 5;

    private static final int LAYOUT_SECTACTIVITYWECHAT = 6;

    private static final int LAYOUT_SECTALLACTIVITY = 7;

    private static final int LAYOUT_SECTAPPLYLISTACTIVITY = 8;

    private static final int LAYOUT_SECTCREATEACTIVITY = 9;

    private static final int LAYOUT_SECTCREATESETMARKACTIVITY = 10;

    private static final int LAYOUT_SECTSEARCHACTIVITY = 11;

    /**
     * Keyed by R.layout id and valued by the local constants above; the initial capacity of 11
     * matches the eleven entries put in the static block.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    static {
        // Adding a layout needs an entry here, a constant above, a case in getDataBinder and a tag
        // in InnerLayoutIdLookup, or the lookups disagree.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sect_edit, LAYOUT_ACTIVITYSECTEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sect_home, LAYOUT_ACTIVITYSECTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sect_member, LAYOUT_ACTIVITYSECTMEMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragemnt_sect_income, LAYOUT_FRAGEMNTSECTINCOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_activity_change_notice, LAYOUT_SECTACTIVITYCHANGENOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_activity_wechat, LAYOUT_SECTACTIVITYWECHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_all_activity, LAYOUT_SECTALLACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_apply_list_activity, LAYOUT_SECTAPPLYLISTACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_create_activity, LAYOUT_SECTCREATEACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_create_set_mark_activity, LAYOUT_SECTCREATESETMARKACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sect_search_activity, LAYOUT_SECTSEARCHACTIVITY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a layout id from another module is absent, get returns 0, the branch is skipped
        // and null is returned.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag identifies the layout; an untagged view cannot be matched and
            // fails at once with a RuntimeException.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYSECTEDIT: {
                    // The tag must equal this string exactly; a view with the right layout id but
                    // another tag throws IllegalArgumentException naming the received tag rather
                    // than returning null.
                    if("layout/activity_sect_edit_0".equals(tag)) {
                        return new ActivitySectEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sect_edit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSECTHOME: {
                    if("layout/activity_sect_home_0".equals(tag)) {
                        return new ActivitySectHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sect_home is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSECTMEMBER: {
                    if("layout/activity_sect_member_0".equals(tag)) {
                        return new ActivitySectMemberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sect_member is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGEMNTSECTINCOME: {
                    if("layout/fragemnt_sect_income_0".equals(tag)) {
                        return new FragemntSectIncomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragemnt_sect_income is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTACTIVITYCHANGENOTICE: {
                    if("layout/sect_activity_change_notice_0".equals(tag)) {
                        return new SectActivityChangeNoticeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_activity_change_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTACTIVITYWECHAT: {
                    if("layout/sect_activity_wechat_0".equals(tag)) {
                        return new SectActivityWechatBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_activity_wechat is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTALLACTIVITY: {
                    if("layout/sect_all_activity_0".equals(tag)) {
                        return new SectAllActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_all_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTAPPLYLISTACTIVITY: {
                    if("layout/sect_apply_list_activity_0".equals(tag)) {
                        return new SectApplyListActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_apply_list_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTCREATEACTIVITY: {
                    if("layout/sect_create_activity_0".equals(tag)) {
                        return new SectCreateActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_create_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTCREATESETMARKACTIVITY: {
                    if("layout/sect_create_set_mark_activity_0".equals(tag)) {
                        return new SectCreateSetMarkActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_create_set_mark_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_SECTSEARCHACTIVITY: {
                    if("layout/sect_search_activity_0".equals(tag)) {
                        return new SectSearchActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sect_search_activity is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper does not handle the layout id, so other mappers may
        // try it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays give null; for a known layout only the first view's tag is
        // required, and every path that does not throw returns null.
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
        // Null tags and tags missing from InnerLayoutIdLookup both give 0, the value that means no
        // layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0, 1 or 2.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of six matches the six mappers added below, returned in the order listed.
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
     * Maps binding variable ids 0, 1 and 2 to their names, with id 0 as the _all entry.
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
     * Maps tag strings to layout resource ids, the inverse of the tag checks in getDataBinder;
     * both must list the same eleven tags for getLayoutId and getDataBinder to agree.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

        static {
            sKeys.put("layout/activity_sect_edit_0", com.galmeto.module_sect.R.layout.activity_sect_edit);
            sKeys.put("layout/activity_sect_home_0", com.galmeto.module_sect.R.layout.activity_sect_home);
            sKeys.put("layout/activity_sect_member_0", com.galmeto.module_sect.R.layout.activity_sect_member);
            sKeys.put("layout/fragemnt_sect_income_0", com.galmeto.module_sect.R.layout.fragemnt_sect_income);
            sKeys.put("layout/sect_activity_change_notice_0", com.galmeto.module_sect.R.layout.sect_activity_change_notice);
            sKeys.put("layout/sect_activity_wechat_0", com.galmeto.module_sect.R.layout.sect_activity_wechat);
            sKeys.put("layout/sect_all_activity_0", com.galmeto.module_sect.R.layout.sect_all_activity);
            sKeys.put("layout/sect_apply_list_activity_0", com.galmeto.module_sect.R.layout.sect_apply_list_activity);
            sKeys.put("layout/sect_create_activity_0", com.galmeto.module_sect.R.layout.sect_create_activity);
            sKeys.put("layout/sect_create_set_mark_activity_0", com.galmeto.module_sect.R.layout.sect_create_set_mark_activity);
            sKeys.put("layout/sect_search_activity_0", com.galmeto.module_sect.R.layout.sect_search_activity);
        }
    }
}
