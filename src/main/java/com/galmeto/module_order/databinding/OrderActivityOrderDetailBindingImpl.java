/*
 * Concrete binding for the order detail screen. mapBindings fills a 34-slot array from the include
 * and id tables. The constructor casts each slot into a base-class field and registers the four
 * nested bindings. A bit mask records which parts need rebinding. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the title bar, postal,
 * address and SKU bindings. onFieldChange sets one mask bit for each nested binding. The view
 * model is stored but is never read during binding.
 */
package com.galmeto.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.countdownview.CountdownView;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_order.viewmodel.OrderDetailViewModel;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

import com.galmeto.commonbase.BR;

public class OrderActivityOrderDetailBindingImpl extends OrderActivityOrderDetailBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The 34 slots are laid out as follows: 0 and 1 hold the root and content layouts, 2 to 5 the
    // included layouts, and 6 to 33 the id-mapped views.
    sIncludes = new ViewDataBinding.IncludedLayouts(34);
    // Includes placed under slot 0, the root: the title bar layout fills slot 2.
    sIncludes.setIncludes(0, 
      new String[] {"titlebar_layout"},
      new int[] {2},
      new int[] {R.layout.titlebar_layout});
    // Includes placed under slot 1, the content layout: the postal, address and SKU layouts fill
    // slots 3, 4 and 5 in that order. The constructor casts the same slots to the matching binding
    // types.
    sIncludes.setIncludes(1, 
      new String[] {"item_postal", "order_sure_address_item", "order_sure_sku_item"},
      new int[] {3, 4, 5},
      new int[] {com.galmeto.module_order.R.layout.item_postal, com.galmeto.module_order.R.layout.order_sure_address_item, com.galmeto.module_order.R.layout.order_sure_sku_item});
    // Each id maps to the slot holding its view, and the constructor must read that same slot. For
    // example, btn_pay_order is slot 32 and is cast to CustomButton; bl_pay_type is slot 20 and
    // becomes bottomInfoLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_nestedscrollview, 6);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_state_tv, 7);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_state_time, 8);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_state_time_prefix, 9);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_state_time_cd, 10);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_state_time_suffix, 11);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_state_iv, 12);
    sViewsWithIds.put(com.galmeto.module_order.R.id.layout_lottery, 13);
    sViewsWithIds.put(com.galmeto.module_order.R.id.title_free, 14);
    sViewsWithIds.put(com.galmeto.module_order.R.id.tv_free_info, 15);
    sViewsWithIds.put(com.galmeto.module_order.R.id.lottery_time_ll, 16);
    sViewsWithIds.put(com.galmeto.module_order.R.id.lottery_time, 17);
    sViewsWithIds.put(com.galmeto.module_order.R.id.lottery_detail_tv, 18);
    sViewsWithIds.put(com.galmeto.module_order.R.id.get_lottery_btn, 19);
    sViewsWithIds.put(com.galmeto.module_order.R.id.bl_pay_type, 20);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_tv, 21);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_copy_tv, 22);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_create_time, 23);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_pay_type_tv, 24);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_pay_time_tv, 25);
    sViewsWithIds.put(com.galmeto.module_order.R.id.pay_gp, 26);
    sViewsWithIds.put(com.galmeto.module_order.R.id.free_ll, 27);
    sViewsWithIds.put(com.galmeto.module_order.R.id.free_tv, 28);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_bottom_rl, 29);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_cancel_btn, 30);
    sViewsWithIds.put(com.galmeto.module_order.R.id.change_address_btn, 31);
    sViewsWithIds.put(com.galmeto.module_order.R.id.btn_pay_order, 32);
    sViewsWithIds.put(com.galmeto.module_order.R.id.order_bottom_gp, 33);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  // dirty bits: 0x1 skuItem, 0x2 titlebar, 0x4 addressItem, 0x8 postalItem, 0x20 invalidate all
  public long mDirtyFlags = -1L;

  public OrderActivityOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 34 must match the size given to IncludedLayouts; otherwise slots 6 to 33 would not fit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
  }

  public OrderActivityOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 4 is the number of local field slots, one for each nested binding, and it matches cases 0 to
    // 3 in onFieldChange.
    super(bindingComponent, root, 4
      , (OrderSureAddressItemBinding) bindings[4]
      , (BLConstraintLayout) bindings[20]
      , (CustomButton) bindings[32]
      , (BLTextView) bindings[31]
      , (LinearLayout) bindings[27]
      , (TextView) bindings[28]
      , (ImageView) bindings[19]
      , (OrderSureSkuItemBinding) bindings[5]
      , (RelativeLayout) bindings[13]
      , (TextView) bindings[18]
      , (CountdownView) bindings[17]
      , (LinearLayout) bindings[16]
      , (Group) bindings[33]
      , (RelativeLayout) bindings[29]
      , (BLTextView) bindings[30]
      , (BLTextView) bindings[22]
      , (TextView) bindings[23]
      , (NestedScrollView) bindings[6]
      , (TextView) bindings[25]
      , (TextView) bindings[24]
      , (ItemPostalBinding) bindings[3]
      , (ImageView) bindings[12]
      , (LinearLayout) bindings[8]
      , (CountdownView) bindings[10]
      , (TextView) bindings[9]
      , (TextView) bindings[11]
      , (TextView) bindings[7]
      , (TextView) bindings[21]
      , (Group) bindings[26]
      , (TextView) bindings[14]
      , (TitlebarLayoutBinding) bindings[2]
      , (TextView) bindings[15]
      );
        // setContainedBinding links each nested binding to this one, so a rebind it requests is
        // routed through this binding.
        setContainedBinding(this.addressItem);
        setContainedBinding(this.skuItem);
        this.rootLayout = (ConstraintLayout) bindings[0];
    // The root and content layouts are captured from slots 0 and 1, and the tag the layout carried
    // for mapping is then cleared.
    this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
        setContainedBinding(this.postalItem);
        setContainedBinding(this.titlebar);
    // Marks root with this binding so that the binding can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x20 lies outside the four bits used for nested bindings, so a full invalidate stays
            // distinct from a single change. For example, a later SKU change turns 0x20 into 0x21.
            mDirtyFlags = 0x20L;
    }
    // Each nested binding is invalidated as well, because this binding's own mask covers none of
    // their views.
    titlebar.invalidateAll();
    postalItem.invalidateAll();
    addressItem.invalidateAll();
    skuItem.invalidateAll();
    // Schedules a later executeBindings pass rather than binding right away.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
        // Each nested binding is checked in turn, so pending work in any of them counts even when
        // this mask is 0.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        if (postalItem.hasPendingBindings()) {
            return true;
        }
        if (addressItem.hasPendingBindings()) {
            return true;
        }
        if (skuItem.hasPendingBindings()) {
            return true;
        }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false so the caller can tell it
        // was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((OrderDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

  public void setViewModel(@Nullable OrderDetailViewModel viewModel) {
    // Stores the model only: no dirty bit is set and no rebind is requested, so replacing it does
    // not change any view.
    this.mViewModel = viewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId selects the nested binding: 0 is SKU, 1 the title bar, 2 the address and 3 the
    // postal row. These set bits 0x1, 0x2, 0x4 and 0x8 in turn.
    switch (localFieldId) {
      case 0 :
        return onChangeSkuItem((OrderSureSkuItemBinding) object, fieldId);
      case 1 :
        return onChangeTitlebar((TitlebarLayoutBinding) object, fieldId);
      case 2 :
        return onChangeAddressItem((OrderSureAddressItemBinding) object, fieldId);
      case 3 :
        return onChangePostalItem((ItemPostalBinding) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeSkuItem(OrderSureSkuItemBinding SkuItem, int fieldId) {
    // Only a whole-object change (BR._all) sets the SKU bit and returns true; any other field id
    // leaves the mask unchanged and returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
                    mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeTitlebar(TitlebarLayoutBinding Titlebar, int fieldId) {
    // Same rule as the SKU handler, setting bit 0x2; for example, 0x0 becomes 0x2.
    if (fieldId == BR._all) {
      synchronized(this) {
                    mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeAddressItem(OrderSureAddressItemBinding AddressItem, int fieldId) {
    // Same rule, setting bit 0x4 for the address binding.
    if (fieldId == BR._all) {
      synchronized(this) {
                    mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangePostalItem(ItemPostalBinding PostalItem, int fieldId) {
    // Same rule, setting bit 0x8 for the postal binding.
    if (fieldId == BR._all) {
      synchronized(this) {
                    mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The owner is passed on to all four nested bindings, so they share this screen's lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    titlebar.setLifecycleOwner(lifecycleOwner);
    postalItem.setLifecycleOwner(lifecycleOwner);
    addressItem.setLifecycleOwner(lifecycleOwner);
    skuItem.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // The mask is cleared before the nested bindings run. A change raised while they execute
        // therefore sets a fresh bit and is not lost.
        mDirtyFlags = 0;
    }
        // The nested bindings always run in this fixed order: title bar, postal, address, then
        // SKU.
        executeBindingsOn(this.titlebar);
        executeBindingsOn(this.postalItem);
        executeBindingsOn(this.addressItem);
        executeBindingsOn(this.skuItem);
  }
}
