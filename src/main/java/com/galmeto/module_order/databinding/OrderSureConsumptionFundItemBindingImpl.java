/*
 * Binds a row layout whose id table names two groups, each with an icon, an info text and a state
 * image, plus a margin view between them. The table places these nine views in slots 1 to 9 of a
 * ten-slot array, with the root RelativeLayout in slot 0, and the constructor passes them to the
 * superclass fields. There are no variables or observed fields, so a binding pass only clears
 * pendingFlags.
 */
package com.galmeto.module_order.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.R;

public class OrderSureConsumptionFundItemBindingImpl extends OrderSureConsumptionFundItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Nine ids take slots 1 to 9 and slot 0 is the root, giving the size 10 passed to mapBindings.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIndexMap = new android.util.SparseIntArray();
    static {
        viewIndexMap.put(R.id.consumption_fund_item, 1);
        viewIndexMap.put(R.id.img_icon, 2);
        viewIndexMap.put(R.id.tv_consumption_fund_info, 3);
        viewIndexMap.put(R.id.img_selected_state, 4);
        viewIndexMap.put(R.id.view_margin, 5);
        viewIndexMap.put(R.id.enjoy_fund_item, 6);
        viewIndexMap.put(R.id.img_enjoy_icon, 7);
        viewIndexMap.put(R.id.tv_enjoy_fund_info, 8);
        viewIndexMap.put(R.id.img_enjoy_selected_state, 9);
    }

    /**
     * Starts at -1 so the binding reads as dirty until the constructor's invalidateAll sets it to
     * 1.
     */
    public long pendingFlags = -1L;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public OrderSureConsumptionFundItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 10, includedLayouts, viewIndexMap));
    }

    public OrderSureConsumptionFundItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View rootView, Object[] flagBindings) {
        // Arguments follow the superclass parameter order: the two group layouts (slots 1 and 6),
        // then the four images, the two texts, and last the margin view from slot 5.
        super(bindingComponent, rootView, 0
                , (android.widget.RelativeLayout) flagBindings[1]
                , (android.widget.RelativeLayout) flagBindings[6]
                , (android.widget.ImageView) flagBindings[7]
                , (android.widget.ImageView) flagBindings[9]
                , (android.widget.ImageView) flagBindings[2]
                , (android.widget.ImageView) flagBindings[4]
                , (android.widget.TextView) flagBindings[3]
                , (android.widget.TextView) flagBindings[8]
                , (android.view.View) flagBindings[5]
        );
        rootLayout = (android.widget.RelativeLayout) flagBindings[0];
        // Drops the layout tag that mapBindings used to find the root.
        rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always returns true for any id or value, and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole binding pass; hasPendingBindings then returns false until
        // invalidateAll runs again.
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (localFieldCount is 0), so no change ever marks this binding
        // dirty.
        return false;
    }
}
