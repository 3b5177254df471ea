/*
 * Concrete message-centre binding whose layout includes the shared title bar. mapBindings fills a
 * four-slot array with the root at 0, the title bar binding at 1, then the refresh layout and the
 * list. The constructor keeps the title bar in this class's own includeTitleBar field and
 * registers it as a contained binding. Invalidation, pending checks, execution and the lifecycle
 * owner are forwarded to that nested binding, while the model set through setVariable is only
 * stored.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_user.R;
import com.galmeto.module_user.viewmodel.MsgCenterViewModel;

import app.common.constants.IdConstants;

public class UserActivityMsgCenterBindingImpl extends UserActivityMsgCenterBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.msg_center_refresh, 2);
        sViewsWithIds.put(R.id.msg_center_rv, 3);
    }
    public long mDirtyFlags = -1L;
    /**
     * invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner call this directly,
     * so bindings slot 1 must hold a title bar binding.
     */
    @Nullable
    public final com.galmeto.commonres.databinding.TitlebarLayoutBinding includeTitleBar;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public UserActivityMsgCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public UserActivityMsgCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0: unlike the invitation screen, the title bar is not observed
        // here, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.galmeto.commonres.widget.refresh.AppRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.includeTitleBar = (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1];
        // Sends the title bar's rebind requests through this binding; it is done before
        // invalidateAll so that the nested invalidation below is already attached to this parent.
        this.setContainedBinding(this.includeTitleBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includeTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the included title bar has some.
        if (includeTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (IdConstants.VALUE_TWO == variableId) {
            setMsgCenterViewModel((MsgCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMsgCenterViewModel(@Nullable MsgCenterViewModel MsgCenterViewModel) {
        this.mMsgCenterViewModel = MsgCenterViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeTitleBar);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included title bar on the same lifecycle owner as this binding.
        includeTitleBar.setLifecycleOwner(lifecycleOwner);
    }
}
