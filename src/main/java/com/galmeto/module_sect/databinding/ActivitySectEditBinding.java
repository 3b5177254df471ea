/*
 * Declares the view references and bindable variables for the sect edit screen. These are six
 * setting rows, an apply button, a logout layout and an included title bar binding, all fixed at
 * construction. The view model and the click handler are public bindable fields. The subclass
 * supplies setListener, which also marks the binding dirty and notifies observers.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_sect.viewmodel.SectEditViewModel;

import sect.edit.SectEditHandler;

public abstract class ActivitySectEditBinding extends ViewDataBinding {

    /**
     * Returns the field as last assigned; it is null until a view model is bound.
     */
    @Nullable
    public SectEditViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The implementation stores the handler, marks it dirty and requests a rebind; with a null
     * handler, clicks are ignored.
     */
    public abstract void setListener(@Nullable SectEditHandler listener);

    @Bindable
    public SectEditViewModel viewModel ;

    /**
     * Clicks read this field when they happen, so replacing it affects the next click without
     * rebinding listeners.
     */
    @Bindable
    public SectEditHandler listener ;

    @NonNull
    public final com.galmeto.commonres.widget.view.SettingItemView nameItem;
    @NonNull
    public final com.galmeto.commonres.widget.view.SettingItemView rewardItem;
    @NonNull
    public final com.noober.background.view.BLButton applyButton;
    @NonNull
    public final RelativeLayout logoutLayout;
    @NonNull
    public final com.galmeto.commonres.widget.view.SettingItemView posterItem;
    @NonNull
    public final com.galmeto.commonres.widget.view.SettingItemView introItem;
    @NonNull
    public final com.galmeto.commonres.widget.view.SettingItemView noticeItem;
    @NonNull
    public final com.galmeto.commonres.widget.view.SettingItemView statusItem;
    @NonNull
    public final com.galmeto.commonres.databinding.TitlebarLayoutBinding titlebarBinding;

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding, then keeps
     * each view reference for the life of the binding; the order of parameters decides which view
     * lands in which field.
     */
    public ActivitySectEditBinding(Object _bindingComponent, View _root, int _localFieldCount, com.galmeto.commonres.widget.view.SettingItemView nameItem, com.galmeto.commonres.widget.view.SettingItemView rewardItem, com.noober.background.view.BLButton applyButton, RelativeLayout logoutLayout, com.galmeto.commonres.widget.view.SettingItemView posterItem, com.galmeto.commonres.widget.view.SettingItemView introItem, com.galmeto.commonres.widget.view.SettingItemView noticeItem, com.galmeto.commonres.widget.view.SettingItemView statusItem, com.galmeto.commonres.databinding.TitlebarLayoutBinding titlebarBinding) {
        super((Object) _bindingComponent, (View) _root, (int) _localFieldCount);
        this.nameItem = nameItem;
        this.rewardItem = rewardItem;
        this.applyButton = applyButton;
        this.logoutLayout = logoutLayout;
        this.posterItem = posterItem;
        this.introItem = introItem;
        this.noticeItem = noticeItem;
        this.statusItem = statusItem;
        this.titlebarBinding = titlebarBinding;
    }
}
