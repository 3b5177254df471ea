/*
 * Binds a layout to an AboutViewModel: the view model's observable version text is formatted into
 * a string resource and shown in versionText, and the included title bar binding is carried along.
 * Changes are tracked as bits in dirtyFlags: 0x1 title bar, 0x2 version field, 0x4 view model and
 * 0x8 full invalidation. Setters and change callbacks set bits and request a rebind.
 * executeBindings later reads and clears the bits, then re-registers the version observer and
 * updates the text when 0x2, 0x4 or 0x8 is set. It runs the title bar binding at the end of every
 * pass.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.commonres.widget.view.SettingItemView;
import com.galmeto.module_user.viewmodel.settings.AboutViewModel;

import app.common.constants.IdConstants;

public class UserActivityAboutBindingImpl extends UserActivityAboutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots in all. The included titlebar_layout sits under the view in slot 0, and its
        // binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"},
                new int[]{2}, new int[]{R.layout.titlebar_layout});
        // Maps the five plain views by id to slots 3 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_user.R.id.logo_img, 3);
        sViewsWithIds.put(com.galmeto.module_user.R.id.platform_agreement, 4);
        sViewsWithIds.put(com.galmeto.module_user.R.id.privacy_agreement, 5);
        sViewsWithIds.put(com.galmeto.module_user.R.id.intelligence, 6);
        sViewsWithIds.put(com.galmeto.module_user.R.id.policy, 7);
    }

    /**
     * Starts with every bit set, so work is pending before the constructor's invalidateAll narrows
     * it to 0x8.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    public UserActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public UserActivityAboutBindingImpl(DataBindingComponent bindingComponent,
                                         View root,
                                         Object[] bindings) {
        // The 2 is the number of observable slots: 0 for the title bar and 1 for the version
        // field, matching onFieldChange.
        super(bindingComponent, root, 2,
                (SettingItemView) bindings[6],
                (ImageView) bindings[3],
                (SettingItemView) bindings[4],
                (SettingItemView) bindings[7],
                (SettingItemView) bindings[5],
                (TitlebarLayoutBinding) bindings[2]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.titleBar);
        this.versionText.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the version text is filled even if no view model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, because 0x8 alone is enough: executeBindings
            // treats it like a version or view model change.
            dirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (IdConstants.VIEW_MODEL == variableId) {
            setViewModel((AboutViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 falls in the 0xe mask, so the next pass re-reads the version field from the new
            // view model and moves the observer registration to it.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(IdConstants.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleBarChanged((TitlebarLayoutBinding) object, fieldId);
            case 1:
                return onVersionChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onTitleBarChanged(TitlebarLayoutBinding TitleBar, int fieldId) {
        // Only a change reported with IdConstants.ALL marks the binding dirty; any other field id
        // returns false and requests nothing.
        if (fieldId == IdConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onVersionChanged(ObservableField<String> Version, int fieldId) {
        if (fieldId == IdConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AboutViewModel viewModel = mViewModel;
        java.lang.String versionTextMboundView2 = null;
        androidx.databinding.ObservableField<java.lang.String> versionVersion = null;

        // 0xe is 0x2 | 0x4 | 0x8. A title bar change alone (0x1) skips this block and is handled
        // by the title bar's own binding below.
        if ((dirtyFlags & 0xeL) != 0) {


            if (viewModel != null) {
                versionVersion = viewModel.getVersionText();
            }
            // Observes the current field in slot 1, or drops the old observation when the view
            // model or field is null, so a later set on the field arrives through
            // onVersionChanged.
            updateRegistration(1, versionVersion);


            if (versionVersion != null) {
                versionTextMboundView2 = versionVersion.get();
            }

            // With no view model or an unset field, the format argument is null and the resource
            // string is still formatted with it.
            versionTextMboundView2 = versionText.getResources().getString(com.galmeto.module_user.R.string.user_about_version, versionTextMboundView2);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(
                    this.versionText, versionTextMboundView2);
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(titleBar);
    }
}
