/*
 * Concrete binding for the order list screen, built over a four-slot mapping. Slot 0 is the root,
 * 1 the included title bar, and 2 and 3 the tab indicator and ViewPager. A bit mask tracks pending
 * work. The title bar is the only nested binding, so each invalidate, pending check, lifecycle
 * change and execute is forwarded to it. The view model setter stores its value without starting a
 * rebind.
 */
package com.galmeto.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_order.viewmodel.OrderListViewModel;

import com.galmeto.commonbase.BR;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderActivityOrderListBindingImpl extends OrderActivityOrderListBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Four slots in total; the title bar include sits under the root in slot 0 and fills slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
      new String[] {"titlebar_layout"},
      new int[] {1},
      new int[] {R.layout.titlebar_layout});
    // The tab indicator and ViewPager ids map to slots 2 and 3, which the constructor casts to
    // MagicIndicator and ViewPager.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galmeto.module_order.R.id.tab_order, 2);
    sViewsWithIds.put(com.galmeto.module_order.R.id.view_pager, 3);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  // dirty bits: 0x1 titlebar, 0x4 invalidate all
  public long mDirtyFlags = -1L;

  public OrderActivityOrderListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public OrderActivityOrderListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, the title bar, which onFieldChange handles as localFieldId 0.
    super(bindingComponent, root, 1
      , (MagicIndicator) bindings[2]
      , (TitlebarLayoutBinding) bindings[1]
      , (ViewPager) bindings[3]
      );
        this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
        // Links the title bar binding to this one, so its rebind requests are routed here.
        setContainedBinding(this.titlebar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x4 marks a full invalidate, kept apart from 0x1, which is the title bar bit.
            mDirtyFlags = 0x4L;
    }
    // The title bar is invalidated too, because this mask covers none of its views.
    titlebar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
        // Pending work in the title bar counts even when this mask is 0.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((OrderListViewModel) variable);
        }
        else {
            // Any id other than viewModel is rejected and false is returned.
            variableSet = false;
        }
    return variableSet;
  }

  public void setViewModel(@Nullable OrderListViewModel viewModel) {
    // No dirty bit is set and no rebind is requested, so this call alone does not refresh any
    // view.
    this.mViewModel = viewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTitlebar((TitlebarLayoutBinding) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeTitlebar(TitlebarLayoutBinding Titlebar, int fieldId) {
    // Only a whole-object change sets the title bar bit; for example, 0x4 becomes 0x5.
    if (fieldId == BR._all) {
      synchronized(this) {
                    mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titlebar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // Cleared first, so a change raised while the title bar binds sets a new bit instead of
        // being wiped out.
        mDirtyFlags = 0;
    }
        executeBindingsOn(this.titlebar);
  }
}
