/*
 * Binds the sect edit screen. It finds ten views by slot, including an included title bar, and
 * turns clicks on six setting rows and the apply button into numbered position callbacks. It also
 * fills three rows from the view model's sect detail LiveData. Setters and field changes set bits
 * in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs changed. Click listeners are attached whenever
 * invalidateAll has run, and they look up the current handler and view model at click time.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonbase.BR;
import app.listener.PositionClickListener;
import sect.edit.SectEditHandler;

public class ActivitySectEditBindingImpl extends ActivitySectEditBinding implements PositionClickListener.PositionClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 to 7 are the tagged rows and button, 8 is the included
        // titlebar_layout inside the root, and 9 is the logout_rl view found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"titlebar_layout"},
            new int[] {8},
            new int[] {com.galmeto.commonres.R.layout.titlebar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galmeto.module_sect.R.id.logout_rl, 9);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;

    /**
     * Resolves all ten slots in the inflated root and delegates to the array constructor.
     */
    public ActivitySectEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivitySectEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 means field 0 is the title bar binding and field 1 the sect
        // detail LiveData, matching onFieldChange. Slots go to 5 name, 6 reward, 7 apply, 9
        // logout, 1 poster, 2 intro, 3 notice, 4 status and 8 title bar.
        super(bindingComponent, root, 2
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[5]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[6]
            , (com.noober.background.view.BLButton) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[1]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[2]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[3]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[4]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[8]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.nameItem.setTag(null);
        this.rewardItem.setTag(null);
        this.applyButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.posterItem.setTag(null);
        this.introItem.setTag(null);
        this.noticeItem.setTag(null);
        this.statusItem.setTag(null);
        // Registers the title bar as a child binding so it rebinds, and reports pending work,
        // together with this one.
        setContainedBinding(this.titlebarBinding);
        setRootTag(root);
        // listeners
        mCallback3 = new PositionClickListener(this, 6);
        mCallback6 = new PositionClickListener(this, 4);
        mCallback1 = new PositionClickListener(this, 2);
        mCallback4 = new PositionClickListener(this, 7);
        mCallback7 = new PositionClickListener(this, 5);
        mCallback2 = new PositionClickListener(this, 3);
        mCallback5 = new PositionClickListener(this, 1);
        // Replaces the all-ones initial flags with the invalidate-all bit, so the first
        // executeBindings attaches click listeners and reads the LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone covers every block in executeBindings, since
                // both the listener block and mask 0x1a include it.
                mDirtyFlags = 0x10L;
        }
        // The title bar keeps its own dirty flags, so it is invalidated separately.
        titlebarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending for this binding.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the listener and view model ids; any other id changes nothing and
        // returns false.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((SectEditHandler) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.galmeto.module_sect.viewmodel.SectEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable SectEditHandler listener) {
        this.listener = listener;
        synchronized(this) {
            // Bit 0x4 is not tested in executeBindings, because clicks read this.listener when
            // they happen.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.galmeto.module_sect.viewmodel.SectEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 lies inside mask 0x1a, so a new view model makes executeBindings fetch its
            // LiveData again and move the observer to it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the local fields set in the constructor; any other id returns false, so no
        // rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
            case 1 :
                return onChangeViewModelSectDetailLiveData((androidx.lifecycle.MutableLiveData<com.galmeto.module_sect.api.response.EditSectDetailRsp>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitlebar(com.galmeto.commonres.databinding.TitlebarLayoutBinding Titlebar, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; a change to a single property returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSectDetailLiveData(androidx.lifecycle.MutableLiveData<com.galmeto.module_sect.api.response.EditSectDetailRsp> ViewModelSectDetailLiveData, int fieldId) {
        // A new LiveData value arrives as BR._all and sets bit 0x2, which falls in mask 0x1a and
        // refreshes the three rows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner on lets the included title bar observe LiveData too; without an owner,
        // LiveData bound here does not deliver updates.
        super.setLifecycleOwner(lifecycleOwner);
        titlebarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means bits set while this pass runs stay set for the
        // next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.galmeto.module_sect.viewmodel.SectEditViewModel viewModel = this.viewModel;
        java.lang.String viewModelSectDetailLiveDataValueRewardAmountString = null;
        java.lang.String viewModelSectDetailLiveDataValueIdentifyIdentifyUrl = null;
        java.lang.String viewModelSectDetailLiveDataValueWechatQrcodeStatusString = null;
        androidx.lifecycle.MutableLiveData<com.galmeto.module_sect.api.response.EditSectDetailRsp> viewModelSectDetailLiveData = null;
        com.galmeto.module_sect.api.response.EditSectDetailRsp viewModelSectDetailLiveDataValue = null;
        double viewModelSectDetailLiveDataValueRewardAmount = 0.0;
        com.galmeto.module_sect.api.response.EditSectDetailRsp.IdentifyBean viewModelSectDetailLiveDataValueIdentify = null;
        com.galmeto.module_sect.api.response.EditSectDetailRsp.Data viewModelSectDetailLiveDataValueData = null;
        java.lang.String viewModelSectDetailLiveDataValueWechatQrcode = null;
        boolean viewModelSectDetailLiveDataValueWechatQrcodeNotNull = false;

        // Mask 0x1a combines 0x2 (LiveData value), 0x8 (view model) and 0x10 (invalidate all).
        if ((dirtyFlags & 0x1aL) != 0) {

            if (viewModel != null) {
                viewModelSectDetailLiveData = viewModel.getSectDetailLiveData();
            }
            // Observes the current LiveData as field 1; passing null when there is no view model
            // drops any earlier observation.
            updateLiveDataRegistration(1, viewModelSectDetailLiveData);

            // Every step of the chain is null-guarded, so a missing view model, value, data or
            // identify object leaves the defaults declared above.
            if (viewModelSectDetailLiveData != null) {
                viewModelSectDetailLiveDataValue = viewModelSectDetailLiveData.getValue();
            }
            if (viewModelSectDetailLiveDataValue != null) {
                viewModelSectDetailLiveDataValueData = viewModelSectDetailLiveDataValue.getData();
            }
            if (viewModelSectDetailLiveDataValueData != null) {
                viewModelSectDetailLiveDataValueIdentify = viewModelSectDetailLiveDataValueData.getIdentify();
                viewModelSectDetailLiveDataValueRewardAmount = viewModelSectDetailLiveDataValueData.getRewardAmount();
                viewModelSectDetailLiveDataValueWechatQrcode = viewModelSectDetailLiveDataValueData.getWechatQrcode();
            }
            if (viewModelSectDetailLiveDataValueIdentify != null) {
                viewModelSectDetailLiveDataValueIdentifyIdentifyUrl = viewModelSectDetailLiveDataValueIdentify.getIdentifyUrl();
            }

            // Concatenating a double uses Java's text form: 12.5 gives the prefix plus 12.5, 3
            // gives 3.0, and missing data gives 0.0.
            viewModelSectDetailLiveDataValueRewardAmountString = "今日预计￥" + viewModelSectDetailLiveDataValueRewardAmount;

            // Only null counts as missing, so an empty QR code string is treated as uploaded.
            viewModelSectDetailLiveDataValueWechatQrcodeNotNull = viewModelSectDetailLiveDataValueWechatQrcode != null;
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModelSectDetailLiveDataValueWechatQrcodeNotNull) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

            // an uploaded QR code shows no text, a missing one shows "未上传"
            viewModelSectDetailLiveDataValueWechatQrcodeStatusString = viewModelSectDetailLiveDataValueWechatQrcodeNotNull ? "" : "未上传";
        }

        // Listeners are set only on invalidate-all, since each callback looks up the handler per
        // click.
        if ((dirtyFlags & 0x10L) != 0) {

            // Traced through the callback ids: name 5 opens openSetMark, reward 6
            // openLeaderReward, apply 7 openEditNotice, poster 1 showDisbandDialog, intro 2
            // openEditIntroduction, notice 3 openWechatQrcode, status 4 openApplyList; each
            // listener is wrapped by DotOnclickListener before being set.
            this.nameItem.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback7));
            this.rewardItem.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback3));
            this.applyButton.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback4));
            this.posterItem.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback5));
            this.introItem.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback1));
            this.noticeItem.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback2));
            this.statusItem.setOnClickListener(com.tendcloud.dot.DotOnclickListener.getDotOnclickListener(this.mCallback6));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // When the data chain was empty, a null image URL is passed to the name row, and the
            // default strings go to the other two rows.
            this.rewardItem.setItemValue(viewModelSectDetailLiveDataValueRewardAmountString);
            this.nameItem.setItemRightNormalImgUrl(viewModelSectDetailLiveDataValueIdentifyIdentifyUrl);
            this.noticeItem.setItemValue(viewModelSectDetailLiveDataValueWechatQrcodeStatusString);
        }
        // The included title bar's bindings run after this layout's own.
        executeBindingsOn(titlebarBinding);
    }

    /**
     * Dispatches a click by the id fixed at construction. Nothing happens when no handler is set
     * or the id is unknown, while a null view model is still handed to the handlers that take one.
     */
    @Override
    public final void onPositionClick(int positionId, android.view.View callbackView) {
        // localize variables for thread safety
        com.galmeto.module_sect.viewmodel.SectEditViewModel viewModel = this.viewModel;
        SectEditHandler listener = this.listener;
        boolean listenerNull = false;

        switch(positionId) {
            case 6: {
                // The flag holds whether a handler is present; each case repeats the check before
                // calling.
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.openLeaderReward();
                }
                break;
            }
            case 4: {
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.openApplyList();
                }
                break;
            }
            case 1: {
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.showDisbandDialog(viewModel);
                }
                break;
            }
            case 5: {
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.openSetMark(viewModel);
                }
                break;
            }
            case 3: {
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.openWechatQrcode(viewModel);
                }
                break;
            }
            case 2: {
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.openEditIntroduction(viewModel);
                }
                break;
            }
            case 7: {
                listenerNull = (listener) != (null);
                if (listenerNull) {
                    listener.openEditNotice(viewModel);
                }
                break;
            }
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
