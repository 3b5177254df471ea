/*
 * Concrete invitation-screen binding that also owns the included title bar binding. The static
 * block tells mapBindings to inflate titlebar_layout into slot 1 of a nine-slot array and where
 * the other views sit. The constructor casts those slots into the parent's fields, registers the
 * title bar as a contained binding and then invalidates. Invalidation, pending checks, execution
 * and the lifecycle owner are passed on to the title bar binding so the two stay in step, while
 * the InvitedViewModel is only stored.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;
import com.galmeto.module_user.viewmodel.InvitedViewModel;

import app.common.constants.IdConstants;

public class UserActivityInvitedBindingImpl extends UserActivityInvitedBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: index 0 is the root LinearLayout that carries the include, and slot 1
        // receives the title bar binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titlebar_layout, 2);
        sViewsWithIds.put(R.id.header_left_image, 3);
        sViewsWithIds.put(R.id.direct_invite_ll, 4);
        sViewsWithIds.put(R.id.direct_invite_tv, 5);
        sViewsWithIds.put(R.id.indirect_invite_ll, 6);
        sViewsWithIds.put(R.id.indirect_invite_tv, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public UserActivityInvitedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public UserActivityInvitedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable slot, id 0, which onFieldChange routes to
        // the title bar binding.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaching the title bar as a contained binding sends its rebind requests through this
        // binding, which matters for the nested invalidateAll triggered just below.
        setContainedBinding(this.titleBarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is separate from bit 0x1, which onChangeTitleBarBinding sets, so both
                // kinds of change can be pending at once.
                mDirtyFlags = 0x4L;
        }
        titleBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested title bar also counts, even when this binding's own flags are
        // clear.
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (IdConstants.VALUE_TWO == variableId) {
            setInvitedViewModel((InvitedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInvitedViewModel(@Nullable InvitedViewModel InvitedViewModel) {
        this.mInvitedViewModel = InvitedViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBarBinding((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleBarBinding(com.galmeto.commonres.databinding.TitlebarLayoutBinding TitleBarBinding, int fieldId) {
        // Only the field id held in IdConstants.VALUE_ZERO sets bit 0x1 and returns true; any
        // other title bar field id is ignored.
        if (fieldId == IdConstants.VALUE_ZERO) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work after this binding's flags have been cleared.
        executeBindingsOn(titleBarBinding);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBarBinding.setLifecycleOwner(lifecycleOwner);
    }
}
