/*
 * Answers data binding's lookups for this module: the binding for a layout id, the layout id for a
 * view tag, and the name of a BR id. Its tables start empty apart from BR id 0.
 * collectDependencies passes on the base adapters mapper so that lookups this class cannot serve
 * can go there.
 */
package com.galmeto.commonsdk;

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

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Maps a layout id to a value that, when above 0, makes getDataBinder demand a tagged view.
     * The table is created empty.
     */
    public static final SparseIntArray tagRequiredLayouts;

    static  {
        tagRequiredLayouts = new SparseIntArray(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int tagCapturedLayoutId;
        // SparseIntArray.get returns 0 for a missing key, so while the table is empty every
        // layoutId takes the else branch and gets null.
        tagCapturedLayoutId = tagRequiredLayouts.get(layoutId);
        if(tagCapturedLayoutId > 0) {
            if(view.getTag() == null) { 
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag not in sKeys both give 0, so callers cannot tell them apart.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

	public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }


    @Override
    public String convertBrIdToString(int id) {
	    // Id 0 gives "_all". An id without an entry, such as 5, gives null from SparseArray.get.
	    return InnerBrLookup.sKeys.get(id);
	}

    public static class InnerBrLookup {
		public static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
			sKeys.put(0, "_all");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {

        int tagCapturedLayoutId;
        // Null or empty input returns null before the table is read. Past this point only the tag
        // of views[0] is checked.
        if(views == null || views.length == 0) {
            return null;
        }
        tagCapturedLayoutId = tagRequiredLayouts.get(layoutId);

        if(tagCapturedLayoutId > 0) {
            if(views[0].getTag() == null) { 
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
        return null;

    }

}
