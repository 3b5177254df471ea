/*
 * Two-way binds a nickname text input to the view model's MutableLiveData<String>. executeBindings
 * pushes the LiveData value into the input and shows the clear button only when that value is
 * non-empty, while a text watcher writes each edit back into the LiveData. Changes are tracked as
 * bits in dirtyFlags: 0x1 title bar, 0x2 nickname LiveData, 0x4 view model and 0x8 full
 * invalidation. The watcher is attached only on a pass with 0x8, and the included title bar
 * binding runs at the end of every pass.
 */
package com.galmeto.module_user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.galmeto.commonres.R;
import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel;

import app.common.constants.IdConstants;

public class UserActivityChangeNicknameBindingImpl extends UserActivityChangeNicknameBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 is the root, 1 the input, 2 the clear button and 3 the titlebar_layout
        // included under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"titlebar_layout"},
                new int[]{3}, new int[]{R.layout.titlebar_layout});
        sViewsWithIds = null;
    }

    public long dirtyFlags = -1L;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public UserActivityChangeNicknameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public UserActivityChangeNicknameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the title bar and 1 for the nickname LiveData, matching
        // onFieldChange.
        super(bindingComponent, root, 2
                , (EditText) bindings[1]
                , (ImageView) bindings[2]
                , (TitlebarLayoutBinding) bindings[3]
        );
        this.nicknameInput.setTag(null);
        this.clearButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Sets 0x8, so the first pass both fills the input and attaches the write-back watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((MyProfileSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MyProfileSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(IdConstants.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The LiveData registered in executeBindings is observed through this owner, and the title
        // bar gets the same one; without an owner, LiveData changes do not reach the binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleBarChanged((TitlebarLayoutBinding) object, fieldId);
            case 1:
                return onNicknameChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onTitleBarChanged(TitlebarLayoutBinding TitleBar, int fieldId) {
        if (fieldId == IdConstants.ALL) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onNicknameChanged(MutableLiveData<String> Nickname, int fieldId) {
        // Only a change reported with IdConstants.ALL marks 0x2; other field ids return false and
        // request no rebind.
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
            // Copies and clears the flags under the lock, so a change arriving mid-pass is kept
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MyProfileSettingViewModel viewModel = mViewModel;
        int clearButtonMboundView010x0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> nicknameNicknameLiveData = null;
        java.lang.String nicknameGetValue = null;

        // 0xe is 0x2 | 0x4 | 0x8, so a title bar change (0x1) alone leaves the input and the
        // button untouched.
        if ((dirtyFlags & 0xeL) != 0) {


            if (viewModel != null) {
                nicknameNicknameLiveData = viewModel.getNicknameLiveData();
            }
            // Observes the current LiveData in slot 1, or drops the old observation when the view
            // model or its LiveData is null, so later values arrive through onNicknameChanged.
            updateLiveDataRegistration(1, nicknameNicknameLiveData);
            if (nicknameNicknameLiveData != null) {
                nicknameGetValue = nicknameNicknameLiveData.getValue();
            }

            // A null value counts as length 0. Null or "" hides the clear button with GONE, while
            // "abc" has length 3 and shows it.
            int nicknameGetValueLength = (nicknameGetValue != null) ? nicknameGetValue.length() : 0;
            boolean nicknameGetValueLengthGt0 = nicknameGetValueLength > 0;
            if ((dirtyFlags & 0xeL) != 0) {
                if (nicknameGetValueLengthGt0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read nicknameGetValueLength > 0 ? View.VISIBLE : View.GONE
            clearButtonMboundView010x0 = (nicknameGetValueLengthGt0) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter's setText skips text equal to the input's current content. So the echo
            // that comes back after the watcher writes an edit into the LiveData does not set the
            // text again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameInput, nicknameGetValue);
            this.clearButton.setVisibility(clearButtonMboundView010x0);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only when 0x8 is set, which invalidateAll provides. The three nulls pass no
            // before, on or after callbacks, only the inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nicknameInput, null, null, null, nicknameInputandroidTextAttrChanged);
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(titleBar);
    }

    // Writes the edited text back into the view model's nickname
    public InverseBindingListener nicknameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input's current text as a String on every change.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nicknameInput);
            // viewModel.nickname != null
            boolean viewModelNicknameJavaLangObjectNull = false;
            // viewModel
            MyProfileSettingViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.nickname
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNickname = null;


            // A null view model or a null LiveData drops the edit, leaving the input and the
            // LiveData out of step.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNickname = viewModel.getNicknameLiveData();

                viewModelNicknameJavaLangObjectNull = (viewModelNickname) != (null);
                if (viewModelNicknameJavaLangObjectNull) {




                    // setValue must run on the main thread, where text change callbacks arrive.
                    // Observers, this binding among them, are then notified and rebind.
                    viewModelNickname.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
}
