/*
 * Concrete binding for the address edit layout. mapBindings fills a 17-slot array from the
 * inflated root using the static include and id tables, and the constructor casts each slot into
 * the base fields. Only the included title bar is observed. Its changes mark mDirtyFlags, and
 * executeBindings clears the flags and forwards the work to the title bar, because this layout
 * binds no expressions of its own.
 */
package com.galmeto.lib_address.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.lib_address.viewmodel.AddressEditViewModel;

import com.galmeto.commonbase.BR;

public class AddressEditActivityBindingImpl extends AddressEditActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts fully dirty, and the constructor's invalidateAll then replaces the value with 0x4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        // There are 17 slots: index 0 is the root, 1 is the included title bar, and 2 to 16 are
        // the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // Declares the titlebar_layout include inside the root (index 0), to be bound into slot 1.
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"},
                new int[]{1}, new int[]{R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_consignee, 2);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.et_consignee, 3);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.img_clear_consignee, 4);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_phone, 5);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.et_phone, 6);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.img_clear_phone, 7);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_city, 8);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.tv_address_city, 9);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_detail_address, 10);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.et_detail_address, 11);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.img_clear_detail_address, 12);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.layout_address_set_default, 13);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.sw_default, 14);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.tv_delete, 15);
        sViewsWithIds.put(com.galmeto.lib_address.R.id.btn_save, 16);
    }

    public AddressEditActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public AddressEditActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 1 watches the title bar as local field 0. Each cast reads the slot that
        // sViewsWithIds gave that id; for example, btn_save comes from slot 16.
        super(bindingComponent, root, 1
                , (CustomButton) bindings[16]
                , (EditText) bindings[3]
                , (EditText) bindings[11]
                , (EditText) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[12]
                , (ImageView) bindings[7]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[5]
                , (Switch) bindings[14]
                , (TitlebarLayoutBinding) bindings[1]
                , (TextView) bindings[9]
                , (TextView) bindings[15]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the title bar as a child binding, so its bindings run along with this one.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    public final boolean onChangeTitlebar(TitlebarLayoutBinding Titlebar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x1 records a title bar change, and hasPendingBindings reports work until
                // executeBindings resets the flags.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable AddressEditViewModel ViewModel) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared first under the lock, and the only remaining work is the title
            // bar's pending bindings.
            mDirtyFlags = 0x0L;
        }
        executeBindingsOn(titlebar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending title bar also counts as pending work for this binding.
        if (titlebar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, then invalidates the title bar and
            // schedules a rebind.
            mDirtyFlags = 0x4L;
        }
        titlebar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the title bar; any other id is ignored and returns false.
                return onChangeTitlebar((TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titlebar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false and leaves the view model unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((AddressEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
