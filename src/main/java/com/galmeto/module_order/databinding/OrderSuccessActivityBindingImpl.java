/*
 * Binds the order success screen layout to its view fields. The static id table tells mapBindings
 * where each view goes in a ten-slot array, and the constructors cast those slots into the
 * superclass view fields. pendingFlags records whether a rebind is outstanding: invalidateAll sets
 * it and requests a rebind, and executeBindings only clears it because nothing in the layout reads
 * the model. setVariable accepts only the viewModel id and stores the value as model.
 */
package com.galmeto.module_order.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_order.R;
import com.galmeto.module_order.viewmodel.OrderSuccessModel;

import com.galmeto.commonbase.BR;

public class OrderSuccessActivityBindingImpl extends OrderSuccessActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the mapBindings array. Slot 0 is kept for the root, so the
     * ids take slots 1 to 9 and the array size passed to mapBindings is 10.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIndexMap = new android.util.SparseIntArray();
    static {
        viewIndexMap.put(R.id.tv_notice, 1);
        viewIndexMap.put(R.id.layout_btn, 2);
        viewIndexMap.put(R.id.tv_order_detail, 3);
        viewIndexMap.put(R.id.tv_go_home, 4);
        viewIndexMap.put(R.id.layout_lottery, 5);
        viewIndexMap.put(R.id.title_free, 6);
        viewIndexMap.put(R.id.tv_free_info, 7);
        viewIndexMap.put(R.id.tv_time_count, 8);
        viewIndexMap.put(R.id.tv_wxaccounts, 9);
    }

    /**
     * Starts at -1, with every bit set, so the binding counts as dirty before the constructor's
     * invalidateAll narrows it to 2.
     */
    public long pendingFlags = -1L;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public OrderSuccessActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 10, includedLayouts, viewIndexMap));
    }

    public OrderSuccessActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View rootView, Object[] flagBindings) {
        // localFieldCount is 0 because nothing is observed. Slots are passed in the superclass
        // parameter order, not id order, so slot 2 (layout_btn) comes first.
        super(bindingComponent, rootView, 0
                , (android.widget.LinearLayout) flagBindings[2]
                , (android.widget.RelativeLayout) flagBindings[5]
                , (android.widget.TextView) flagBindings[6]
                , (android.widget.TextView) flagBindings[7]
                , (android.widget.TextView) flagBindings[4]
                , (android.widget.TextView) flagBindings[1]
                , (android.widget.TextView) flagBindings[3]
                , (android.widget.TextView) flagBindings[8]
                , (android.widget.TextView) flagBindings[9]
        );
        rootLayout = (android.widget.RelativeLayout) flagBindings[0];
        // Drops the layout tag that mapBindings used to place the root in slot 0.
        rootLayout.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes to pendingFlags are synchronized because hasPendingBindings and executeBindings
        // read and clear the same field.
        synchronized (this) {
            pendingFlags = 2L;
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
        boolean variableSet = true;
        // Only BR.viewModel is accepted and any other id returns false. A value of another type
        // throws ClassCastException at the cast, while null is stored as is.
        if (BR.viewModel == variableId) {
            setModel((OrderSuccessModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable OrderSuccessModel Model) {
        this.model = Model;
    }

    @Override
    public void executeBindings() {
        // Clearing pendingFlags is the whole binding pass, so hasPendingBindings reports false
        // until invalidateAll runs again.
        synchronized (this) {
            pendingFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
