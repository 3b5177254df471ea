/*
 * Concrete binding for the play screen. It maps view IDs to slots in the bound-view array, casts
 * each slot into its typed field, and tracks pending work in one dirty-flag word. Setting the view
 * model only stores it, and executeBindings clears the flags without writing to any view.
 */
package com.galmeto.lib_media.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.lib_media.R;

import app.player.PlayerConstants;

public class MediaActivityPlayBindingImpl extends MediaActivityPlayBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These numbers are the array slots mapBindings fills; slot 0 is read as the layout
        // container, so the array size passed below is 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.media_play_vp, 1);
        sViewsWithIds.put(R.id.media_play_close, 2);
        sViewsWithIds.put(R.id.media_play_index, 3);
    }

    public MediaActivityPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy once and returns the views placed at the slots
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public MediaActivityPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.galmeto.lib_media.MediaPlayContainer) bindings[0]
            , (com.lxj.xpopup.widget.HackyViewPager) bindings[1]
            );
        // The container's tag is cleared and the root is tagged with this binding before the first
        // rebind is requested.
        this.mediaPlayLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, so any earlier flags are replaced by 0x2; the lock pairs
                // with the ones in hasPendingBindings and executeBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only a matching id is accepted, and the cast throws ClassCastException if the value is
        // not a BaseViewModel; any other id returns false.
        if (PlayerConstants.MODE_TYPE == variableId) {
            setViewModel((BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
