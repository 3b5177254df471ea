/*
 * Builds the order-list popup binding. mapBindings walks the root and fills a 7-slot array, with
 * slot 0 for the root and slots 1 to 6 for the ids in sViewsWithIds. The constructor then casts
 * each slot into the matching field. No variables are bound, so setVariable stores nothing and
 * executeBindings only clears the dirty flags that invalidateAll sets.
 */
package com.galmeto.module_lottery.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_lottery.R;

public class ItemOrderListPopBindingImpl extends ItemOrderListPopBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array; for example, R.id.tv_price goes to
        // bindings[3], which the constructor passes on as priceTv.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rimg_poster, 1);
        sViewsWithIds.put(R.id.tv_sku_name, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.free_order_tv, 4);
        sViewsWithIds.put(R.id.order_time_tv, 5);
        sViewsWithIds.put(R.id.lottery_time_suffix, 6);
    }

    public ItemOrderListPopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six ids, so the array must stay larger than the highest
        // index, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemOrderListPopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.galmeto.module_lottery.ui.widget.FreeOrderTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (com.galmeto.commonres.widget.countdownview.MyCountdownView) bindings[5]
            , (com.galmeto.commonres.widget.view.round.RoundedImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the layout tag from the root once the mapper has used it.
        this.itemContainer.setTag(null);
        // Stores this binding on the root view so that the library can find it again from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only bit used, and any non-zero value counts as a pending binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so this only clears the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no change is ever
        // handled.
        return false;
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll lowers it to 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
