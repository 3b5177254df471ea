/*
 * Maps this module's five layouts to their generated binding classes for the data binding library.
 * A layout resource id is first turned into a local constant 1 to 5 through layoutIds. The root
 * view's tag must then equal the matching "layout/<name>_0" string before a binding is built.
 * getLayoutId runs the reverse path from tag to resource id through InnerLayoutIdLookup,
 * convertBrIdToString reads InnerBrLookup, and collectDependencies lists the mappers of other
 * modules.
 */
package com.galmeto.module_live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_live.databinding.ActivityLiveBindingImpl;
import com.galmeto.module_live.databinding.LiveFragmentMainBindingImpl;
import com.galmeto.module_live.databinding.UserActivityAnchorCenterBindingImpl;
import com.galmeto.module_live.databinding.UserActivityNamecardBindingImpl;
import com.galmeto.module_live.databinding.UserFragmentMineBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * only mean a layout this mapper does not own.
     */
    private static final int LAYOUT_ACTIVITYLIVE = 1;

    private static final int LAYOUT_LIVEFRAGMENTMAIN = 2;

    private static final int LAYOUT_USERACTIVITYANCHORCENTER = 3;

    private static final int LAYOUT_USERACTIVITYNAMECARD = 4;

    private static final int LAYOUT_USERFRAGMENTMINE = 5;

    public static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(com.galmeto.module_live.R.layout.activity_live, LAYOUT_ACTIVITYLIVE);
        layoutIds.put(com.galmeto.module_live.R.layout.live_fragment_main, LAYOUT_LIVEFRAGMENTMAIN);
        layoutIds.put(com.galmeto.module_live.R.layout.user_activity_anchor_center, LAYOUT_USERACTIVITYANCHORCENTER);
        layoutIds.put(com.galmeto.module_live.R.layout.user_activity_namecard, LAYOUT_USERACTIVITYNAMECARD);
        layoutIds.put(com.galmeto.module_live.R.layout.user_fragment_mine, LAYOUT_USERFRAGMENTMINE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_live gives 1 and the tag check below runs. A layout id not
        // put into layoutIds gives 0, so the switch is skipped and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // A known layout whose root view has no tag throws instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYLIVE: {
                    // Only the exact string "layout/activity_live_0" is accepted. Any other tag
                    // throws, with the received value in the message. The four cases below follow
                    // the same pattern.
                    if ("layout/activity_live_0".equals(tag)) {
                        return new ActivityLiveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + tag);
                }
                case  LAYOUT_LIVEFRAGMENTMAIN: {
                    if ("layout/live_fragment_main_0".equals(tag)) {
                        return new LiveFragmentMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_fragment_main is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYANCHORCENTER: {
                    if ("layout/user_activity_anchor_center_0".equals(tag)) {
                        return new UserActivityAnchorCenterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_anchor_center is invalid. Received: " + tag);
                }
                case  LAYOUT_USERACTIVITYNAMECARD: {
                    if ("layout/user_activity_namecard_0".equals(tag)) {
                        return new UserActivityNamecardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_activity_namecard is invalid. Received: " + tag);
                }
                case  LAYOUT_USERFRAGMENTMINE: {
                    if ("layout/user_fragment_mine_0".equals(tag)) {
                        return new UserFragmentMineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_fragment_mine is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. For a known layout without a tag this throws;
            // in every other case the method reaches the null return, since no case here builds a
            // binding from several views.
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
        // Example: "layout/user_fragment_mine_0" returns R.layout.user_fragment_mine. An unknown
        // tag is absent from the map and gives 0, the same result as a null tag.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id other than 0 and 1, so callers receive null for
        // unknown ids.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Initial capacity 12 equals the number of mappers added below; new instances are created
        // on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
        result.add(new com.galmeto.commonpush.DataBinderMapperImpl());
        result.add(new com.galmeto.commonres.DataBinderMapperImpl());
        result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
        result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
        result.add(new com.galmeto.kkcommon.DataBinderMapperImpl());
        result.add(new com.galmeto.kkpush.DataBinderMapperImpl());
        result.add(new com.galmeto.kkroom.DataBinderMapperImpl());
        result.add(new com.galmeto.lib_customer_service.DataBinderMapperImpl());
        result.add(new com.galmeto.meshow.room.DataBinderMapperImpl());
        return result;
    }

    /**
     * Index-to-name table: convertBrIdToString(1) returns "viewmodel" and convertBrIdToString(0)
     * returns "_all".
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewmodel");
        }
    }

    /**
     * Keys are the same tag strings checked in getDataBinder. A new layout needs an entry here, in
     * layoutIds and in the switch, or the lookups disagree.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/activity_live_0", com.galmeto.module_live.R.layout.activity_live);
            sKeys.put("layout/live_fragment_main_0", com.galmeto.module_live.R.layout.live_fragment_main);
            sKeys.put("layout/user_activity_anchor_center_0", com.galmeto.module_live.R.layout.user_activity_anchor_center);
            sKeys.put("layout/user_activity_namecard_0", com.galmeto.module_live.R.layout.user_activity_namecard);
            sKeys.put("layout/user_fragment_mine_0", com.galmeto.module_live.R.layout.user_fragment_mine);
        }
    }
}
