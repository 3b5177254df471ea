/*
 * Binds a profile-settings screen of three setting rows under an included title bar to a
 * MyProfileSettingViewModel and a MyProfileClickHandler. setVariable routes the two variables to
 * setters that set bits in mDirtyFlags and request a rebind. executeBindings then takes a snapshot
 * of those bits and pushes the user's portrait, nickname and gender text into the rows. It also
 * observes the user-info LiveData, so later values mark the binding dirty again through
 * onFieldChange. Row clicks reach onPositionClick through three position-tagged listeners, which
 * read the handler and view model at click time. The constructor ends with invalidateAll, whose
 * bit makes the first pass attach those listeners.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.R;
import com.tendcloud.dot.DotOnclickListener;

import app.common.constants.IdConstants;
import app.ui.click.PositionClickListener;
import user.profile.MyProfileClickHandler;

public class UserActivityMyProfileSettingBindingImpl extends UserActivityMyProfileSettingBinding implements PositionClickListener.OnPositionClick {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The root's include puts the title bar layout in bindings slot 4; the capacity 5 matches
        // the five slots passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"titlebar_layout"},
            new int[] {4},
            new int[] {R.layout.titlebar_layout});
        // Every view in the bindings array comes from the tagged layout or the include, so no id
        // lookup table is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback1;

    /**
     * Fills a five-slot array from the inflated root and hands it to the array constructor: slot 0
     * is the root layout, slots 1 to 3 are the setting rows and slot 4 is the included title bar.
     */
    public UserActivityMyProfileSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public UserActivityMyProfileSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable fields are reserved: onFieldChange treats id 0 as the title bar and
        // id 1 as the user-info LiveData.
        super(bindingComponent, root, 2
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[1]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[2]
            , (com.galmeto.commonres.widget.view.SettingItemView) bindings[3]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that were used to locate these views.
        this.mboundView0.setTag(null);
        this.profileItemOne.setTag(null);
        this.profileItemTwo.setTag(null);
        this.profileItemThree.setTag(null);
        // Registering the title bar as a contained binding makes a rebind it requests go through
        // this binding.
        setContainedBinding(this.titleBarBinding);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        // Marks the binding fully dirty, so the first executeBindings pass both reads the view
        // model and attaches the row listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any earlier bits with 0x10, the only bit
                // that attaches listeners. Because 0x10 also lies inside the 0x1a mask, the
                // user-info values are recomputed as well.
                mDirtyFlags = 0x10L;
        }
        // The title bar is invalidated too, so a full refresh also covers the included layout.
        titleBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if any bit of this binding, or of the title bar, is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so callers can tell that the variable does not belong to
        // this layout.
        if (IdConstants.VALUE_ONE == variableId) {
            setHandler((MyProfileClickHandler) variable);
        }
        else if (IdConstants.VALUE_TWO == variableId) {
            setViewModel((com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable MyProfileClickHandler handler) {
        // Sets only bit 0x4, which no mask in executeBindings tests, because onPositionClick reads
        // the handler fresh on every click. Changing the handler therefore changes click behaviour
        // without touching any view.
        this.mHandler = handler;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(IdConstants.VALUE_ONE);
        super.requestRebind();
    }

    public void setViewModel(@Nullable com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel viewModel) {
        // Bit 0x8 falls inside the 0x1a mask (0x8 & 0x1a = 0x8, non-zero), so the next pass
        // rereads the user info from the new view model.
        this.mMyProfileSettingViewModel = viewModel;
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(IdConstants.VALUE_TWO);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to the title bar as well; LiveData bound through data binding is
        // only observed while a lifecycle owner is set.
        super.setLifecycleOwner(lifecycleOwner);
        titleBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the two slots reserved in the constructor; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
            case 1 :
                return onChangeUserInfo((androidx.lifecycle.MutableLiveData<com.galmeto.commonbase.respnose.UserInfo>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleBar(com.galmeto.commonres.databinding.TitlebarLayoutBinding TitleBar, int fieldId) {
        // Only field id IdConstants.VALUE_ZERO counts as a change and sets bit 0x1. Any other id
        // returns false and leaves the flags as they were.
        if (fieldId == IdConstants.VALUE_ZERO) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfo(androidx.lifecycle.MutableLiveData<com.galmeto.commonbase.respnose.UserInfo> UserInfo, int fieldId) {
        // When fieldId is IdConstants.VALUE_ZERO, bit 0x2 is set; it lies inside the 0x1a mask, so
        // the rows are refreshed on the next pass.
        if (fieldId == IdConstants.VALUE_ZERO) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while the
            // views are being updated therefore sets fresh bits and schedules another pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String myProfileSettingViewModelUserInfoPortrait = null;
        androidx.lifecycle.LiveData<com.galmeto.commonbase.respnose.UserInfo> myProfileSettingViewModelUserInfoLiveData = null;
        com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel viewModel = mMyProfileSettingViewModel;
        java.lang.String profileItemThreeItemValueViewAndroidStringGenderMaleProfileItemThreeItemValueViewAndroidStringGenderFemaleViewGe = null;
        java.lang.String myProfileSettingViewModelUserInfoNickname = null;
        com.galmeto.commonbase.respnose.UserInfo myProfileSettingViewModelUserInfoValue = null;
        java.lang.Integer userInfoGenderInt0 = null;
        boolean unboxed1 = false;

        // Mask 0x1a covers bit 0x2 (user info changed), bit 0x8 (new view model) and bit 0x10
        // (full invalidation). Only these bits cause the row values to be recomputed.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.userInfo
                    myProfileSettingViewModelUserInfoLiveData = viewModel.getUserInfoLiveData();
                }
                // Moves local field 1 onto the current LiveData and drops any observer on a
                // previous one. With no view model, null is registered and nothing is observed.
                updateLiveDataRegistration(1, myProfileSettingViewModelUserInfoLiveData);

                if (myProfileSettingViewModelUserInfoLiveData != null) {
                    // read viewModel.userInfo.getValue()
                    myProfileSettingViewModelUserInfoValue = myProfileSettingViewModelUserInfoLiveData.getValue();
                }

                // If the view model, its LiveData or the value is missing, portrait, nickname and
                // gender all stay null. safeUnbox then turns a null gender into 0, so a gender of
                // 1 shows gender_female, while 0, 2 or null show gender_male.
                if (myProfileSettingViewModelUserInfoValue != null) {
                    // read viewModel.userInfo.getValue().portrait
                    myProfileSettingViewModelUserInfoPortrait = myProfileSettingViewModelUserInfoValue.getPortrait();
                    // read viewModel.userInfo.getValue().nickname
                    myProfileSettingViewModelUserInfoNickname = myProfileSettingViewModelUserInfoValue.getNickname();
                    // read viewModel.userInfo.getValue().gender
                    userInfoGenderInt0 = myProfileSettingViewModelUserInfoValue.getGender();
                }

            // read safeUnbox(viewModel.userInfo.getValue().gender) == 1
            unboxed1 = androidx.databinding.ViewDataBinding.safeUnbox(userInfoGenderInt0) == 1;
        if((dirtyFlags & 0x1aL) != 0) {
            if(unboxed1) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

        // gender == 1 ? @string/gender_female : @string/gender_male
        profileItemThreeItemValueViewAndroidStringGenderMaleProfileItemThreeItemValueViewAndroidStringGenderFemaleViewGe = ((unboxed1) ? (profileItemThree.getResources().getString(com.galmeto.module_user.R.string.gender_female)) : (profileItemThree.getResources().getString(com.galmeto.module_user.R.string.gender_male)));
        }
        // All three rows are set together, and null portrait or nickname values are passed through
        // to the row views unchanged.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.profileItemOne.setItemRightImgUrl(myProfileSettingViewModelUserInfoPortrait);
            this.profileItemTwo.setItemValue(myProfileSettingViewModelUserInfoNickname);
            this.profileItemThree.setItemValue(profileItemThreeItemValueViewAndroidStringGenderMaleProfileItemThreeItemValueViewAndroidStringGenderFemaleViewGe);
        }
        // Listeners are attached only on a full invalidation, so ordinary data changes never
        // replace them. Each one is wrapped by DotOnclickListener.getDotOnclickListener before it
        // is set.
        if ((dirtyFlags & 0x10L) != 0) {
            this.profileItemOne.setOnClickListener(DotOnclickListener.getDotOnclickListener(mCallback1));
            this.profileItemTwo.setOnClickListener(DotOnclickListener.getDotOnclickListener(mCallback2));
            this.profileItemThree.setOnClickListener(DotOnclickListener.getDotOnclickListener(mCallback3));
        }
        // The included title bar runs its own pending bindings at the end of every pass, whatever
        // bits were set here.
        executeBindingsOn(titleBarBinding);
    }
    // callback impls
    @Override
    public final void onPositionClick(int position, android.view.View view) {
        // localize variables for thread safety
        // handler
        MyProfileClickHandler handler = mHandler;
        // viewModel.userInfo
        androidx.lifecycle.LiveData<com.galmeto.commonbase.respnose.UserInfo> viewModelUserInfoLiveData = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel viewModel = mMyProfileSettingViewModel;
        // viewModel.userInfo.getValue()
        com.galmeto.commonbase.respnose.UserInfo viewModelUserInfoValueGetValue = null;

        // The position chooses the action: 1 calls showSetupPicker, 2 calls openChangeNickName and
        // 3 calls showGenderPicker. A null handler makes any click do nothing.
        if (position == 1) {
            // handler != null
            viewModelJavaLangObjectNull = (handler) != (null);
            // handler.showSetupPicker()

            if (viewModelJavaLangObjectNull) {
                handler.showSetupPicker();
            }
        }
        else if (position == 2) {
            // handler != null
            viewModelJavaLangObjectNull = (handler) != (null);
            // handler.openChangeNickName()

            if (viewModelJavaLangObjectNull) {
                handler.openChangeNickName();
            }
        }
        else if (position == 3) {
            // handler != null
            viewModelJavaLangObjectNull = (handler) != (null);
            // viewModel != null
            viewModelJavaLangObjectNull = viewModelJavaLangObjectNull && (viewModel) != (null);

            // Position 3 needs the handler, the view model, its LiveData and the current value all
            // to be non-null; if any is missing, the click is dropped without feedback. The gender
            // passed is the value read at click time, not the one shown at the last bind.
            if (viewModelJavaLangObjectNull) {

                // read viewModel.userInfo
                viewModelUserInfoLiveData = viewModel.getUserInfoLiveData();

                // viewModel.userInfo != null
                viewModelJavaLangObjectNull = (viewModelUserInfoLiveData) != (null);

                if (viewModelJavaLangObjectNull) {

                    // read viewModel.userInfo.getValue()
                    viewModelUserInfoValueGetValue = viewModelUserInfoLiveData.getValue();

                    // viewModel.userInfo.getValue() != null
                    viewModelJavaLangObjectNull = (viewModelUserInfoValueGetValue) != (null);

                    if (viewModelJavaLangObjectNull) {
                        // handler.showGenderPicker(viewModel.userInfo.getValue().getGender())
                        handler.showGenderPicker(viewModelUserInfoValueGetValue.getGender());
                    }
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBarBinding
        flag 1 (0x2L): viewModel.userInfo
        flag 2 (0x4L): handler
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.userInfo.getValue().gender==1 is false (gender_male)
        flag 6 (0x40L): viewModel.userInfo.getValue().gender==1 is true (gender_female)
    flag mapping end*/
}
