/*
 * Binds an item row that has eighteen child views. The id table gives them slots 1 to 18, and
 * mapBindings fills a nineteen-slot array whose slot 0, the root RelativeLayout, goes to the
 * superclass as its first view. Unlike the other item bindings, this class declares no root field
 * of its own and reaches rootLayout through the superclass. pendingFlags starts at -1; the
 * constructor's invalidateAll sets it to 1 and requests a rebind, and executeBindings clears it
 * because nothing in the layout reads a variable.
 */
package com.galmeto.module_order.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.R;

public class OrderSureSkuItemBindingImpl extends OrderSureSkuItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Eighteen ids take slots 1 to 18, so the array passed to mapBindings needs 19 slots. Group
     * layouts such as layout_sku_gold (10) and layout_sku_enjoy (13) are each followed by the two
     * text ids of that group.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIndexMap = new android.util.SparseIntArray();
    static {
        viewIndexMap.put(R.id.rimg_poster, 1);
        viewIndexMap.put(R.id.tv_sku_name, 2);
        viewIndexMap.put(R.id.tv_price, 3);
        viewIndexMap.put(R.id.tv_num, 4);
        viewIndexMap.put(R.id.tv_specification, 5);
        viewIndexMap.put(R.id.tv_sku_price_title, 6);
        viewIndexMap.put(R.id.tv_sku_price, 7);
        viewIndexMap.put(R.id.tv_sku_distribution_title, 8);
        viewIndexMap.put(R.id.tv_sku_distribution, 9);
        viewIndexMap.put(R.id.layout_sku_gold, 10);
        viewIndexMap.put(R.id.tv_sku_gold_title, 11);
        viewIndexMap.put(R.id.tv_gold_amount, 12);
        viewIndexMap.put(R.id.layout_sku_enjoy, 13);
        viewIndexMap.put(R.id.tv_sku_enjoy_title, 14);
        viewIndexMap.put(R.id.tv_enjoy_amount, 15);
        viewIndexMap.put(R.id.tv_sku_payabl_title, 16);
        viewIndexMap.put(R.id.tv_sku_payabl, 17);
        viewIndexMap.put(R.id.tv_rmb, 18);
    }

    public long pendingFlags = -1L;

    public OrderSureSkuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 19, includedLayouts, viewIndexMap));
    }

    public OrderSureSkuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View rootView, Object[] flagBindings) {
        // Slot 0 is passed first as the root. The other slots follow the superclass parameter
        // order, not id order: for example 13, then 10 for the two group layouts, then 1 for the
        // rounded image.
        super(bindingComponent, rootView, 0
                , (android.widget.RelativeLayout) flagBindings[0]
                , (android.widget.RelativeLayout) flagBindings[13]
                , (android.widget.RelativeLayout) flagBindings[10]
                , (com.galmeto.commonres.widget.view.round.RoundedImageView) flagBindings[1]
                , (android.widget.TextView) flagBindings[15]
                , (android.widget.TextView) flagBindings[12]
                , (android.widget.TextView) flagBindings[4]
                , (android.widget.TextView) flagBindings[3]
                , (android.widget.TextView) flagBindings[18]
                , (android.widget.TextView) flagBindings[9]
                , (android.widget.TextView) flagBindings[8]
                , (android.widget.TextView) flagBindings[14]
                , (android.widget.TextView) flagBindings[11]
                , (android.widget.TextView) flagBindings[2]
                , (android.widget.TextView) flagBindings[17]
                , (android.widget.TextView) flagBindings[16]
                , (android.widget.TextView) flagBindings[7]
                , (android.widget.TextView) flagBindings[6]
                , (android.widget.TextView) flagBindings[5]
        );
        // Drops the layout tag from the view held in the inherited rootLayout field, which
        // mapBindings used to find the root.
        rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because the layout has nothing finer to invalidate;
            // requestRebind then schedules the pass that clears it.
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag counts, because the layout has no included bindings to
            // ask.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, so no variable is ever stored here and no unknown id is
        // reported.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole binding pass; hasPendingBindings then returns false until
        // invalidateAll is called again.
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
