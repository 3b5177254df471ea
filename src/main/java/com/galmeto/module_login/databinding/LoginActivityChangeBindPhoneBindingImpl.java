/*
 * Binds the change-bound-phone layout to a ChangeBindViewModel. The constructor maps views by tag
 * and by id, then invalidates everything. LiveData observers registered in executeBindings call
 * onFieldChange, whose handlers each set one dirty bit; setChangeBindViewModel sets a bit of its
 * own. Each rebind copies and clears the mask, rereads only the model fields whose bits are set,
 * then writes texts and group visibility. Two inverse listeners copy edits in the two EditTexts
 * back into phoneNumber and verifyCode, which makes those fields two-way.
 */
package com.galmeto.module_login.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.commonres.R;
import com.galmeto.module_login.viewmodel.changebind.ChangeBindViewModel;

import app.login.constants.LoginConstants;

public class LoginActivityChangeBindPhoneBindingImpl extends LoginActivityChangeBindPhoneBinding {

    @Nullable

    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(18);

    @Nullable

    public static final SparseIntArray sparseIntArray;

    @NonNull

    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Dirty bits: 0x1 phoneNumber, 0x2 title bar, 0x4 verifyCode, 0x8 userInfo, 0x10 stepType,
     * 0x20 model replaced, 0x40 full invalidate. Starts with all bits set; the constructor's
     * invalidateAll replaces it with 0x40.
     */
    public long mDirtyFlags = -1L;

    static {
        // The title bar layout is included in the root at slot 7.
        includedLayouts.setIncludes(0, new String[]{"titlebar_layout"}, new int[]{7}, new int[]{R.layout.titlebar_layout});
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(com.galmeto.module_login.R.id.send_verify_tip_tv, 8);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_ll, 9);
        sparseIntArray.put(com.galmeto.module_login.R.id.next_step_btn, 10);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_new_phone_number_tip_tv, 11);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_new_phone_ll, 12);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_new_phone_num_edt, 13);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_new_verify_ll, 14);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_new_send_verify_tv, 15);
        sparseIntArray.put(com.galmeto.module_login.R.id.cofirm_bing_btn, 16);
        sparseIntArray.put(com.galmeto.module_login.R.id.input_new_verify_code_edt, 17);
    }

    public LoginActivityChangeBindPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 must equal the highest slot index plus one, 17 + 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, sparseIntArray));
    }
    public LoginActivityChangeBindPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots, 0 to 4, matched by the cases in onFieldChange.
        // Slots 0 to 6 are views found through their binding tags, slot 7 is the include, and
        // slots 8 to 17 come from the id table.
        super(bindingComponent, root, 5
            , (com.galmeto.commonres.widget.view.CustomButton) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (com.galmeto.commonres.widget.view.CustomButton) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.galmeto.commonres.databinding.TitlebarLayoutBinding) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.EditText) bindings[17]
            );
        // Views found by tag have the tag cleared once mapped, which leaves getTag free for other
        // code.
        this.verifyCodeInputEdt.setTag(null);
        this.verifyGroup.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneText.setTag(null);
        this.sendVerifyTv.setTag(null);
        this.verifyCodeEdit.setTag(null);
        // Links the title bar binding to this one as its container.
        setContainedBinding(this.titlebarBinding);
        this.newPhoneGroup.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings reads every field and attaches the
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask that executeBindings tests, so the next pass rebuilds all
                // views and reregisters every LiveData slot.
                mDirtyFlags = 0x40L;
        }
        // The included title bar is invalidated along with this binding, so both refresh together.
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
        // Pending work in the included title bar also counts as pending here.
        if (titlebarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts only the variable id LoginConstants.STATE_VERIFIED; any other id leaves the
            // binding unchanged and returns false.
            if (LoginConstants.STATE_VERIFIED == variableId) {
                setChangeBindViewModel((ChangeBindViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setChangeBindViewModel(@Nullable ChangeBindViewModel ChangeBindViewModel) {
        this.mChangeBindViewModel = ChangeBindViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every field mask, so a new model forces all four fields to be
            // reread and reregistered on the next pass.
            mDirtyFlags |= 0x20L;
        }
        // Announces the change under the same id that setVariable accepts, then schedules a
        // rebind.
        notifyPropertyChanged(LoginConstants.STATE_VERIFIED);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the title bar can observe its LiveData as well; data binding only
        // observes LiveData while a lifecycle owner is set.
        titlebarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 phoneNumber, 2
        // verifyCode, 3 userInfo, 4 stepType, and 1 for the title bar. Unknown slots return false,
        // so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangePhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTitlebar((com.galmeto.commonres.databinding.TitlebarLayoutBinding) object, fieldId);
            case 2 :
                return onChangeVerifyCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeUserInfo((androidx.lifecycle.MutableLiveData<com.galmeto.commonbase.respnose.UserInfo>) object, fieldId);
            case 4 :
                return onChangeState((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePhone(androidx.lifecycle.MutableLiveData<java.lang.String> ChangeBindViewModelPhoneNumber, int fieldId) {
        // Only a change reported with LoginConstants.STATE_NONE as its field id sets bit 0x1.
        // Returning true tells the binding a rebind is needed; other field ids are ignored.
        if (fieldId == LoginConstants.STATE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitlebar(com.galmeto.commonres.databinding.TitlebarLayoutBinding TitlebarBinding, int fieldId) {
        // Same rule as onChangePhone, setting bit 0x2.
        if (fieldId == LoginConstants.STATE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVerifyCode(androidx.lifecycle.MutableLiveData<java.lang.String> ChangeBindViewModelVerifyCode, int fieldId) {
        // Same rule, setting bit 0x4.
        if (fieldId == LoginConstants.STATE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfo(androidx.lifecycle.MutableLiveData<com.galmeto.commonbase.respnose.UserInfo> ChangeBindViewModelUserInfo2, int fieldId) {
        // Same rule, setting bit 0x8.
        if (fieldId == LoginConstants.STATE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeState(androidx.lifecycle.MutableLiveData<java.lang.Integer> ChangeBindViewModelStepType, int fieldId) {
        // Same rule, setting bit 0x10.
        if (fieldId == LoginConstants.STATE_NONE) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock, and the work below uses the copy. A
        // change that arrives mid-pass therefore sets fresh bits and causes another pass instead
        // of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so a model swapped during the pass cannot mix values from two models. A null
        // model leaves every value below at its default: texts null, both groups GONE, and each
        // slot registered with null.
        ChangeBindViewModel changeBindViewModel = mChangeBindViewModel;
        String ChangeBindViewModelPhoneNumberGetValue = null;
        String ChangeBindViewModelVerifyCodeGetValue = null;
        String ChangeBindViewModelUserInfo2PhoneJavaLangString = null;
        int ChangeBindViewModelStepTypeViewVISIBLEViewGONEVerifyGroup = 0;
        int ChangeBindViewModelStepTypeViewVISIBLEViewGONENewPhoneGroup = 0;

        // 0x7d is every bit except the title bar's 0x2. For example, if only phoneNumber changed,
        // the copy is 0x1: it passes 0x7d and 0x61 but fails 0x64, 0x68 and 0x70, so only
        // verifyCodeInputEdt gets new text.
        if ((dirtyFlags & 0x7dL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                // read changeBindViewModel.phoneNumber
                MutableLiveData<String> ChangeBindViewModelPhoneNumber = null;
                if (changeBindViewModel != null) {
                    ChangeBindViewModelPhoneNumber = changeBindViewModel.getPhoneNumber();
                }
                // Registering the current LiveData, or null, in slot 0 moves the observer to it,
                // so later setValue calls reach onChangePhone.
                updateLiveDataRegistration(0, ChangeBindViewModelPhoneNumber);
                if (ChangeBindViewModelPhoneNumber != null) {
                    ChangeBindViewModelPhoneNumberGetValue = ChangeBindViewModelPhoneNumber.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // read changeBindViewModel.verifyCode
                MutableLiveData<String> ChangeBindViewModelVerifyCode = null;
                if (changeBindViewModel != null) {
                    ChangeBindViewModelVerifyCode = changeBindViewModel.getVerifyCode();
                }
                updateLiveDataRegistration(2, ChangeBindViewModelVerifyCode);
                if (ChangeBindViewModelVerifyCode != null) {
                    ChangeBindViewModelVerifyCodeGetValue = ChangeBindViewModelVerifyCode.getValue();
                }
            }
            // The phone stays null if the model, its userInfo LiveData or the UserInfo value is
            // null.
            if ((dirtyFlags & 0x68L) != 0) {
                // read changeBindViewModel.userInfo2.getValue().phone
                MutableLiveData<UserInfo> ChangeBindViewModelUserInfo2 = null;
                if (changeBindViewModel != null) {
                    ChangeBindViewModelUserInfo2 = changeBindViewModel.getUserInfo();
                }
                updateLiveDataRegistration(3, ChangeBindViewModelUserInfo2);
                UserInfo ChangeBindViewModelUserInfo2GetValue = null;
                if (ChangeBindViewModelUserInfo2 != null) {
                    ChangeBindViewModelUserInfo2GetValue = ChangeBindViewModelUserInfo2.getValue();
                }
                if (ChangeBindViewModelUserInfo2GetValue != null) {
                    ChangeBindViewModelUserInfo2PhoneJavaLangString = ChangeBindViewModelUserInfo2GetValue.getPhone();
                }
            }
            long stepTypeFlags = dirtyFlags & 0x70L;
            if (stepTypeFlags != 0) {
                // read changeBindViewModel.stepType
                MutableLiveData<Integer> ChangeBindViewModelStepType = null;
                if (changeBindViewModel != null) {
                    ChangeBindViewModelStepType = changeBindViewModel.getStepType();
                }
                updateLiveDataRegistration(4, ChangeBindViewModelStepType);
                // safeUnbox turns a null Integer into 0, so an unset stepType hides both groups.
                // For example, stepType 2 gives verifyGroup VISIBLE and newPhoneGroup GONE, 1
                // gives the reverse, and 0 or 3 hides both.
                int ChangeBindViewModelStepTypeGetValue = ViewDataBinding.safeUnbox(
                        ChangeBindViewModelStepType != null ? ChangeBindViewModelStepType.getValue() : null);
                boolean ChangeBindViewModelStepTypeJavaLangIntegerTwo = ChangeBindViewModelStepTypeGetValue == 2;
                boolean ChangeBindViewModelStepTypeJavaLangIntegerOne = ChangeBindViewModelStepTypeGetValue == 1;
                if (stepTypeFlags != 0) {
                    dirtyFlags |= ChangeBindViewModelStepTypeJavaLangIntegerTwo ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    dirtyFlags |= ChangeBindViewModelStepTypeJavaLangIntegerOne ? 0x400L : 0x200L;
                }

                // read changeBindViewModel.stepType.getValue() == 2 ? View.VISIBLE : View.GONE
                ChangeBindViewModelStepTypeViewVISIBLEViewGONEVerifyGroup = ChangeBindViewModelStepTypeJavaLangIntegerTwo ? View.VISIBLE : View.GONE;
                // read changeBindViewModel.stepType.getValue() == 1 ? View.VISIBLE : View.GONE
                ChangeBindViewModelStepTypeViewVISIBLEViewGONENewPhoneGroup = ChangeBindViewModelStepTypeJavaLangIntegerOne ? View.VISIBLE : View.GONE;
            }
        }
        // 0x70 covers stepType, a model swap and a full invalidate, the same bits that trigger the
        // read above, so visibility is written only after it has been recomputed.
        if ((dirtyFlags & 0x70L) != 0) {
            this.verifyGroup.setVisibility(ChangeBindViewModelStepTypeViewVISIBLEViewGONEVerifyGroup);
            this.newPhoneGroup.setVisibility(ChangeBindViewModelStepTypeViewVISIBLEViewGONENewPhoneGroup);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // On the first pass this runs before the watcher in the next block is attached, so
            // filling the field does not echo back into phoneNumber.
            TextViewBindingAdapter.setText(this.verifyCodeInputEdt, ChangeBindViewModelPhoneNumberGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Watchers are attached only when bit 0x40 is set, not on every field-driven rebind.
            TextViewBindingAdapter.setTextWatcher(this.verifyCodeInputEdt, null, null, null, phoneEdittextAttrChanged);
            // The resend label is formatted with the fixed count 60; no model field refreshes it.
            TextViewBindingAdapter.setText(this.sendVerifyTv,
                    this.sendVerifyTv.getResources().getString(com.galmeto.module_login.R.string.login_resend_verify_code_count, 60));
            TextViewBindingAdapter.setTextWatcher(this.verifyCodeEdit, null, null, null, verifyCodeEdittextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, ChangeBindViewModelUserInfo2PhoneJavaLangString);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // This watcher is already attached. TextViewBindingAdapter.setText leaves the view
            // alone when the text is unchanged, so the value that verifyCodeEdittextAttrChanged
            // writes back does not loop.
            TextViewBindingAdapter.setText(this.verifyCodeEdit, ChangeBindViewModelVerifyCodeGetValue);
        }
        // The included title bar rebinds after this layout's own views.
        executeBindingsOn(titlebarBinding);
    }
    /**
     * Runs on edits to verifyCodeInputEdt and stores the text into the model's phoneNumber; with
     * no model or no LiveData, the edit is dropped.
     */
    public InverseBindingListener phoneEdittextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of changeBindViewModel.phoneNumber
            //         is changeBindViewModel.phoneNumber.setValue((java.lang.String) callbackArg_0)
            String textValue = TextViewBindingAdapter.getTextString(verifyCodeInputEdt);
            // localize variables for thread safety
            ChangeBindViewModel changeBindViewModel = mChangeBindViewModel;
            boolean changeBindViewModelPhoneNumberJavaLangObjectNull = false;
            boolean changeBindViewModelJavaLangObjectNull = false;
            MutableLiveData<String> changeBindViewModelPhoneNumber = null;

            changeBindViewModelJavaLangObjectNull = (changeBindViewModel) != (null);
            if (changeBindViewModelJavaLangObjectNull) {
                changeBindViewModelPhoneNumber = changeBindViewModel.getPhoneNumber();

                changeBindViewModelPhoneNumberJavaLangObjectNull = (changeBindViewModelPhoneNumber) != (null);
                if (changeBindViewModelPhoneNumberJavaLangObjectNull) {
                    changeBindViewModelPhoneNumber.setValue(textValue);
                }
            }
        }
    };
    /**
     * Runs on edits to verifyCodeEdit and stores the text into the model's verifyCode, dropping it
     * when the model or LiveData is null.
     */
    public InverseBindingListener verifyCodeEdittextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of changeBindViewModel.verifyCode
            //         is changeBindViewModel.verifyCode.setValue((java.lang.String) callbackArg_0)
            String textValue = TextViewBindingAdapter.getTextString(verifyCodeEdit);
            // localize variables for thread safety
            boolean changeBindViewModelVerifyCodeJavaLangObjectNull = false;
            ChangeBindViewModel changeBindViewModel = mChangeBindViewModel;
            boolean changeBindViewModelJavaLangObjectNull = false;
            MutableLiveData<String> changeBindViewModelVerifyCode = null;

            changeBindViewModelJavaLangObjectNull = (changeBindViewModel) != (null);
            if (changeBindViewModelJavaLangObjectNull) {
                changeBindViewModelVerifyCode = changeBindViewModel.getVerifyCode();

                changeBindViewModelVerifyCodeJavaLangObjectNull = (changeBindViewModelVerifyCode) != (null);
                if (changeBindViewModelVerifyCodeJavaLangObjectNull) {
                    changeBindViewModelVerifyCode.setValue(textValue);
                }
            }
        }
    };
}
