/*
 * Binds the settings screen: the constructor takes the 14 views that mapBindings collects by slot,
 * passes them to the superclass and schedules a first bind, which only rebinds the included title
 * bar. setMyProfileSettingViewModel observes the view model's user info with the current lifecycle
 * owner and asks the click handler to refresh the WeChat text on each change. setClickHandler
 * wires the item and button listeners and refreshes that text once. A lifecycle owner has to be
 * set before the view model, or no observer is added.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.module_user.R;
import com.galmeto.module_user.ui.settings.SettingsClickHandler;
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel;

import app.common.constants.IdConstants;

/**
 * Binding of user_activity_settings: the title bar include, the setting items and the sign-out
 * button. The layout's click bindings (each item calls its SettingsClickHandler action) are set
 * when the handler is given; the WeChat item shows the bound state of the view model's user.
 */
public class UserActivitySettingsBindingImpl extends UserActivitySettingsBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 14 binding slots, 0 to 13.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Slot 0, the root LinearLayout, includes titlebar_layout, and that include's binding goes
        // into slot 1.
        sIncludes.setIncludes(0,
            new String[] {"titlebar_layout"},
            new int[] {1},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        // Slots 2 to 13 hold views found by id. The constructor reads them back from the bindings
        // array by these indices, so changing an index here means changing it there too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_container, 2);
        sViewsWithIds.put(R.id.setting_item_first, 3);
        sViewsWithIds.put(R.id.setting_item_second, 4);
        sViewsWithIds.put(R.id.setting_item_third, 5);
        sViewsWithIds.put(R.id.setting_item_fourth, 6);
        sViewsWithIds.put(R.id.setting_item_fifth, 7);
        sViewsWithIds.put(R.id.setting_item_sixth, 8);
        sViewsWithIds.put(R.id.setting_item_seventh, 9);
        sViewsWithIds.put(R.id.setting_item_eighth, 10);
        sViewsWithIds.put(R.id.setting_item_ninth, 11);
        sViewsWithIds.put(R.id.second_container, 12);
        sViewsWithIds.put(R.id.action_button, 13);
    }

    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public UserActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills an array indexed by the slot numbers
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public UserActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. For
        // example, the action button (slot 13) comes seventh, and the ninth item is slot 11. The 1
        // is the local field count.
        super(bindingComponent, root, 1
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[3]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[4]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[5]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[6]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[7]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[8]
            , (android.widget.Button) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[9]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[10]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[1]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag on the root layout view; setRootTag then attaches this binding to root.
        this.mboundView0.setTag(null);
        // Makes this binding the container of the title bar binding, so rebind requests from the
        // include go through this one.
        setContainedBinding(this.titlebarBinding);
        setRootTag(root);
        // Schedules the first bind once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only pending bit in use; it replaces the all-ones start value.
            dirtyFlags = 0x2L;
        }
        // The title bar is invalidated at the same time, so both bind in the same pass.
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // With none of this binding's own bits pending, the included title bar decides the answer.
        return titlebarBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the id equal to IdConstants.VALUE_TWO is taken, and any other id returns false. A
        // value of another type under that id fails the cast with ClassCastException.
        if (IdConstants.VALUE_TWO == variableId) {
            setMyProfileSettingViewModel((MyProfileSettingViewModel) variable);
            return true;
        }
        return false;
    }

    public void setMyProfileSettingViewModel(@Nullable MyProfileSettingViewModel viewModel) {
        // Stored even when null. The action button listener reads this field at tap time, so a
        // later view model is used without setting the handler again.
        this.myProfileSettingViewModel = viewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // If there is no lifecycle owner at this point, nothing observes the user info, and
        // setLifecycleOwner does not add the observer later.
        if (viewModel != null && owner != null) {
            viewModel.getUserInfoLiveData().observe(owner, userInfo -> {
                // Changes that arrive before a handler is set are dropped; setClickHandler
                // refreshes the text itself.
                if (clickHandler != null) {
                    clickHandler.refreshWechatBindText();
                }
            });
        }
    }

    @Override
    public void setClickHandler(@Nullable SettingsClickHandler handler) {
        this.clickHandler = handler;
        if (handler == null) {
            // A null handler only clears the field; listeners set by an earlier handler stay on
            // the views.
            return;
        }
        // The second and fifth items get no listener here.
        settingItemFirst.setOnClickListener(v -> handler.openProfileSetting());
        settingItemThird.setOnClickListener(v -> handler.onPhoneBindClick());
        settingItemFourth.setOnClickListener(v -> handler.openRechargeBind());
        settingItemSixth.setOnClickListener(v -> handler.openExchangePage());
        settingItemSeventh.setOnClickListener(v -> handler.openAboutPage());
        settingItemEighth.setOnClickListener(v -> handler.openSignout());
        settingItemNinth.setOnClickListener(v -> handler.onWechatBindClick());
        actionButton.setOnClickListener(v -> {
            // A tap before a view model is set does nothing.
            if (myProfileSettingViewModel != null) {
                handler.logout(myProfileSettingViewModel);
            }
        });
        // Shows the current WeChat state at once instead of waiting for the next user info change.
        handler.refreshWechatBindText();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titlebarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before binding. This layout has no expressions of its own, so the only work
            // is the title bar's pending bindings.
            dirtyFlags = 0;
        }
        executeBindingsOn(titlebarBinding);
    }

    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
}
