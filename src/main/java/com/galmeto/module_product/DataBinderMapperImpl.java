/*
 * Turns inflated product-module views into their binding classes. A layout resource id is first
 * mapped to a small local number, that number picks a binding class, and the view's tag must equal
 * the expected layout tag before the binding is built. getLayoutId runs the reverse path from tag
 * to layout id, and convertBrIdToString names binding variable ids. Lookups this class cannot
 * answer return null or 0, and collectDependencies supplies the mappers of other modules so they
 * can be tried too. All tables are static and filled once in static initializers.
 */
package com.galmeto.module_product;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_product.databinding.ProductActivityBrandDetailBindingImpl;
import com.galmeto.module_product.databinding.ProductActivityBrandListBindingImpl;
import com.galmeto.module_product.databinding.ProductActivityCategoryBindingImpl;
import com.galmeto.module_product.databinding.ProductActivityCategoryDetailBindingImpl;
import com.galmeto.module_product.databinding.ProductActivityDetailsBindingImpl;
import com.galmeto.module_product.databinding.ProductActivityMainBindingImpl;
import com.galmeto.module_product.databinding.ProductFragmentCategoryBindingImpl;
import com.galmeto.module_product.databinding.ProductFragmentMainBindingImpl;
import com.galmeto.module_product.databinding.ProductSkeletonBindingImpl;
import com.galmeto.module_product.databinding.PrroductSearchActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as a layout not handled here.
   */
  private static final int LAYOUT_PRODUCTACTIVITYBRANDDETAIL = 1;

  private static final int LAYOUT_PRODUCTACTIVITYBRANDLIST = 2;

  private static final int LAYOUT_PRODUCTACTIVITYCATEGORY = 3;

  private static final int LAYOUT_PRODUCTACTIVITYCATEGORYDETAIL = 4;

  private static final int LAYOUT_PRODUCTACTIVITYDETAILS = 5;

  private static final int LAYOUT_PRODUCTACTIVITYMAIN = 6;

  private static final int LAYOUT_PRODUCTFRAGMENTCATEGORY = 7;

  private static final int LAYOUT_PRODUCTFRAGMENTMAIN = 8;

  private static final int LAYOUT_PRODUCTSKELETON = 9;

  private static final int LAYOUT_PRROUDUCTSEARCHACTIVITY = 10;

  /**
   * Sized for the ten layouts; keys are R.layout ids and values are the local numbers above.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_activity_brand_detail, LAYOUT_PRODUCTACTIVITYBRANDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_activity_brand_list, LAYOUT_PRODUCTACTIVITYBRANDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_activity_category, LAYOUT_PRODUCTACTIVITYCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_activity_category_detail, LAYOUT_PRODUCTACTIVITYCATEGORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_activity_details, LAYOUT_PRODUCTACTIVITYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_activity_main, LAYOUT_PRODUCTACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_fragment_category, LAYOUT_PRODUCTFRAGMENTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_fragment_main, LAYOUT_PRODUCTFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_skeleton, LAYOUT_PRODUCTSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prroduct_search_activity, LAYOUT_PRROUDUCTSEARCHACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.product_skeleton maps to 9 and reaches the product_skeleton case, while a
    // layout from another module gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every handled layout needs a tag on its root view to be confirmed, so a missing tag is an
      // error rather than a fall-through.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PRODUCTACTIVITYBRANDDETAIL: {
          // Each case compares the tag with its layout name plus the _0 suffix. A mismatch means
          // the view was not inflated from this layout, so it throws instead of building the wrong
          // binding.
          if ("layout/product_activity_brand_detail_0".equals(tag)) {
            return new ProductActivityBrandDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_activity_brand_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTACTIVITYBRANDLIST: {
          if ("layout/product_activity_brand_list_0".equals(tag)) {
            return new ProductActivityBrandListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_activity_brand_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTACTIVITYCATEGORY: {
          if ("layout/product_activity_category_0".equals(tag)) {
            return new ProductActivityCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_activity_category is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTACTIVITYCATEGORYDETAIL: {
          if ("layout/product_activity_category_detail_0".equals(tag)) {
            return new ProductActivityCategoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_activity_category_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTACTIVITYDETAILS: {
          if ("layout/product_activity_details_0".equals(tag)) {
            return new ProductActivityDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_activity_details is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTACTIVITYMAIN: {
          if ("layout/product_activity_main_0".equals(tag)) {
            return new ProductActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTFRAGMENTCATEGORY: {
          if ("layout/product_fragment_category_0".equals(tag)) {
            return new ProductFragmentCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTFRAGMENTMAIN: {
          if ("layout/product_fragment_main_0".equals(tag)) {
            return new ProductFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTSKELETON: {
          if ("layout/product_skeleton_0".equals(tag)) {
            return new ProductSkeletonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_skeleton is invalid. Received: " + tag);
        }
        case  LAYOUT_PRROUDUCTSEARCHACTIVITY: {
          if ("layout/prroduct_search_activity_0".equals(tag)) {
            return new PrroductSearchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for prroduct_search_activity is invalid. Received: " + tag);
        }
      }
    }
    // Null here means this mapper does not own the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root form returns null for a null or empty array before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked, and the switch has no cases, so a listed layout
    // returns null once a tag is present.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This is the reverse of the tag checks: layout/product_skeleton_0 yields
    // R.layout.product_skeleton, while null or an unknown tag yields 0, the same "not handled"
    // value the forward lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get gives null for ids outside the table, so only ids 0 and 1 have names.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the eight mappers added. Each is a new instance, and the list lets the
    // binding library consult other modules' mappers for layouts not listed here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galmeto.commonbase.DataBinderMapperImpl());
    result.add(new com.galmeto.commonres.DataBinderMapperImpl());
    result.add(new com.galmeto.commonsdk.DataBinderMapperImpl());
    result.add(new com.galmeto.commonservice.DataBinderMapperImpl());
    result.add(new com.galmeto.lib_media.DataBinderMapperImpl());
    result.add(new com.galmeto.push.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * The only binding variable names this mapper reports: id 0 is _all and id 1 is viewmodel.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys must match exactly the strings tested in getDataBinder. A new layout has to be added
     * here, to INTERNAL_LAYOUT_ID_LOOKUP and to the switch; otherwise lookups for it return 0 or
     * null.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/product_activity_brand_detail_0", R.layout.product_activity_brand_detail);
      sKeys.put("layout/product_activity_brand_list_0", R.layout.product_activity_brand_list);
      sKeys.put("layout/product_activity_category_0", R.layout.product_activity_category);
      sKeys.put("layout/product_activity_category_detail_0", R.layout.product_activity_category_detail);
      sKeys.put("layout/product_activity_details_0", R.layout.product_activity_details);
      sKeys.put("layout/product_activity_main_0", R.layout.product_activity_main);
      sKeys.put("layout/product_fragment_category_0", R.layout.product_fragment_category);
      sKeys.put("layout/product_fragment_main_0", R.layout.product_fragment_main);
      sKeys.put("layout/product_skeleton_0", R.layout.product_skeleton);
      sKeys.put("layout/prroduct_search_activity_0", R.layout.prroduct_search_activity);
    }
  }
}
