/*
 * Screen for creating or editing one delivery address, backed by AddressEditViewModel. The view
 * model's address object collects the user's input, and its defaultAddress object is the baseline
 * for spotting unsaved changes. onCreate picks the mode from the bundle: a serializable under
 * "key_address" means editing that address, and anything else means creating a new one. Text
 * watchers, the area picker callback and the default switch write each change straight into
 * viewModel.address and re-run updateSaveButton, so saving is enabled only while all four inputs
 * are filled. Saving, deleting and discarding go through confirm popups or view model calls.
 */
package com.galmeto.lib_address.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonres.widget.pop.CustomConfirmPop;
import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.databinding.AddressEditActivityBinding;
import com.galmeto.lib_address.ui.weight.BottomDialog;
import com.galmeto.lib_address.viewmodel.AddressEditViewModel;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import app.address.AddressStatus;
import app.address.callback.AreaSelectionCallback;
import app.address.model.AddressArea;
import app.address.repo.AddressListRepository;
import app.util2.PopupUtils;
import app.util2.ResultCallback;
import app.util2.ToastUtils;

@NBSInstrumented
public class EditAddressActivity extends BaseTitleActivity<AddressEditActivityBinding, AddressEditViewModel> implements View.OnClickListener, AreaSelectionCallback {
    /**
     * Chooses between viewModel.updateAddress and viewModel.addAddress on save. onCreate sets it
     * to true when a "key_address" bundle entry exists and to false otherwise, so the initial true
     * only holds until onCreate runs.
     */
    public boolean editing = true;
    public EditAddressActivity() {
        super(R.layout.address_edit_activity, AddressStatus.STATE_LOADED);
    }

    /**
     * Only the left title bar button is handled, with the same rule as onBackPressed: leave at
     * once when nothing differs from the baseline, otherwise ask first. In the popup, onCancel
     * finishes the screen and onConfirm does nothing, which keeps the user on the form with their
     * edits intact.
     */
    @Override
    public void onTitleBarClick(TitleBar titleBar, View view) {
        if(titleBar == TitleBar.LEFT){
            if (viewModel.address == null || viewModel.address.equals(viewModel.defaultAddress)) {
                finish();
            } else {
                PopupUtils.showConfirmWithButtons(this, getString(R.string.address_give_up_edit), getString(R.string.order_give_up), getString(R.string.order_continue_edit), false, false, new CustomConfirmPop.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        }
    }
    /**
     * Called by BottomDialog once a province, city and district are picked. The names go into
     * viewModel.address and are shown joined by slashes, so names A, B and C appear as "A/B/C".
     * Since that label is now non-empty, updateSaveButton can enable saving if the other three
     * fields are filled.
     */
    @Override
    public void onAreaSelected(AddressArea province, AddressArea city, AddressArea district) {
        viewModel.address.setProvince(province.areaName);
        viewModel.address.setCity(city.areaName);
        viewModel.address.setDistrict(district.areaName);
        binding.tvAddressCity.setText(province.areaName + "/" + city.areaName + "/" + district.areaName);
        updateSaveButton();
    }

    /**
     * Hardware back follows the title bar rule. A null address or one equal to defaultAddress
     * finishes directly. Any difference, such as a changed phone number, raises the give-up popup,
     * where only onCancel finishes.
     */
    @Override
    public void onBackPressed() {
        if (viewModel.address == null || viewModel.address.equals(viewModel.defaultAddress)) {
            finish();
        } else {
            PopupUtils.showConfirmWithButtons(this, getString(R.string.address_give_up_edit), getString(R.string.order_give_up), getString(R.string.order_continue_edit), false, false, new CustomConfirmPop.ConfirmCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    /**
     * One handler serves every clickable view, told apart by id. The instrumentation enter and
     * exit calls bracket all branches, so each click is paired.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.tv_address_city) {
            // Clearing focus before opening the area picker runs the focus listeners set in
            // onCreate, which hide the three clear icons while the dialog is up.
            binding.etDetailAddress.clearFocus();
            binding.etPhone.clearFocus();
            binding.etConsignee.clearFocus();
            BottomDialog dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(this);
            dialog.show();
        } else if (view.getId() == R.id.tv_delete) {
            // Deletion runs only through the confirm callback; cancelling leaves everything
            // unchanged.
            PopupUtils.showConfirm(this, getString(R.string.address_delete), new CustomConfirmPop.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    viewModel.deleteAddress();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (view.getId() == R.id.btn_save) {
            // The number must start with "1" and the field must hold at least 11 characters.
            // "13800001111" passes, while "1380000" (7 characters) or "23800001111" shows the
            // mobile-number toast and nothing is saved. The prefix is read from viewModel.address
            // and the length from the field, which the phone watcher keeps equal.
            if (viewModel.address.getConsigneeMobile().startsWith("1") && binding.etPhone.getText().toString().length() >= 11) {
                if (editing) {
                    viewModel.updateAddress();
                } else {
                    viewModel.addAddress();
                }
            } else {
                ToastUtils.showBottomLongToast(getString(R.string.right_mobile));
            }
        } else if (view.getId() == R.id.img_clear_consignee) {
            binding.etConsignee.setText("");
        } else if (view.getId() == R.id.img_clear_phone) {
            binding.etPhone.setText("");
        } else if (view.getId() == R.id.img_clear_detail_address) {
            binding.etDetailAddress.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Order matters here: loadDefaultAddress starts first, the form is filled before any listener
     * is attached, and listeners are registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        loadDefaultAddress();
        // Button label: "key_is_normal" set to true gives R.string.save, while a missing bundle or
        // a false flag gives R.string.save_user.
        if (getBundle() == null) {
            binding.btnSave.setText(R.string.save_user);
        } else if (getBundle().getBoolean("key_is_normal")) {
            binding.btnSave.setText(R.string.save);
        } else {
            binding.btnSave.setText(R.string.save_user);
        }
        if (getBundle() != null && getBundle().getSerializable("key_address") != null) {
            editing = true;
            // address takes the user's edits, while defaultAddress is the baseline the back
            // handlers compare against (a copy: the bundle hands back the same object each time).
            viewModel.address = (UserAddressListBean.DataBean.ListBean) getBundle().getSerializable("key_address");
            viewModel.defaultAddress = new Gson().fromJson(new Gson().toJson(viewModel.address), UserAddressListBean.DataBean.ListBean.class);
            setTitle(R.string.edit_address);
            showAddress();
            binding.btnSave.setEnabled(true);
            // This runs after showAddress, which always shows tvDelete. A default address
            // therefore ends with the delete button and the set-default row hidden, while a
            // non-default one keeps both visible.
            if (viewModel.address.getIsDefaultAddress() == 1) {
                binding.tvDelete.setVisibility(View.GONE);
                binding.layoutAddressSetDefault.setVisibility(View.GONE);
            } else {
                binding.tvDelete.setVisibility(View.VISIBLE);
                binding.layoutAddressSetDefault.setVisibility(View.VISIBLE);
            }
        } else {
            // For a new address, saving stays disabled until updateSaveButton sees all four fields
            // filled.
            setTitle(R.string.creat_address);
            editing = false;
            binding.btnSave.setEnabled(false);
            binding.tvDelete.setVisibility(View.GONE);
        }

        binding.tvDelete.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        // The watchers are added after showAddress, so the prefilled text does not flow back
        // through them. From here on, each keystroke updates the matching field of
        // viewModel.address and re-checks the save button.
        binding.etConsignee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This only turns the clear icon on once text exists; hiding it is left to the
                // focus listener.
                if (!TextUtils.isEmpty(binding.etConsignee.getText().toString())) {
                    binding.imgClearConsignee.setVisibility(View.VISIBLE);
                }
                viewModel.address.setConsigneeName(charSequence.toString());
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Each clear icon shows only while its field has focus and holds text.
        binding.etConsignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(binding.etConsignee.getText())) {
                    binding.imgClearConsignee.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearConsignee.setVisibility(View.GONE);
                }
            }
        });
        binding.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(binding.etPhone.getText())) {
                    binding.imgClearPhone.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearPhone.setVisibility(View.GONE);
                }
            }
        });
        binding.etDetailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(binding.etDetailAddress.getText())) {
                    binding.imgClearDetailAddress.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearDetailAddress.setVisibility(View.GONE);
                }
            }
        });
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
                    binding.imgClearPhone.setVisibility(View.VISIBLE);
                }
                viewModel.address.setConsigneeMobile(charSequence.toString());
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.etDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(binding.etDetailAddress.getText().toString())) {
                    binding.imgClearDetailAddress.setVisibility(View.VISIBLE);
                }
                viewModel.address.setDetailAddress(charSequence.toString());
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.tvAddressCity.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        binding.btnSave.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        binding.imgClearPhone.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        binding.imgClearDetailAddress.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        binding.imgClearConsignee.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        // Switch state maps to the integer flag the address uses: checked gives 1 and unchecked
        // gives 0. The listener is registered after showAddress, so the prefilled state is not
        // written back.
        binding.swDefault.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                viewModel.address.setIsDefaultAddress(isChecked ? 1 : 0);
            }
        }));
        NBSAppInstrumentation.activityCreateEndIns();
    }
    // Preselects the default switch when the user has no default address yet
    public final void loadDefaultAddress(){

        // Preselection happens in two cases. The first is a null or empty list, in either mode.
        // The second is a list that has entries but none with isDefaultAddress 1, when no
        // "key_address" was passed. If any entry is already the default, the switch is left as it
        // is.
        AddressListRepository.fetchAddressList(null, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean data) {
                if(data==null||data.getData()==null||data.getData().getList()==null||data.getData().getList().size()==0){
                    binding.swDefault.setChecked(true);
                    // The baseline is set to 1 along with the switch, so the switch listener
                    // writing 1 into address does not by itself count as an unsaved change for the
                    // back handlers.
                    viewModel.defaultAddress.setIsDefaultAddress(1);
                    return;
                }
                for (UserAddressListBean.DataBean.ListBean addressData : data.getData().getList()) {
                    if (addressData.getIsDefaultAddress() == 1) {
                        return;
                    }
                }
                if(getBundle()==null||getBundle().getSerializable("key_address")==null){
                    binding.swDefault.setChecked(true);
                    viewModel.defaultAddress.setIsDefaultAddress(1);
                }
            }

            // Errors are ignored, leaving the switch in its current state.
            @Override
            public void onError(long code, String msg, Throwable throwable, String message) {

            }
        });
    }
    /**
     * Checks the four inputs in order and disables saving at the first empty one. For example, a
     * filled name, phone and detail with no area chosen stays disabled until onAreaSelected fills
     * the area label.
     */
    public final void updateSaveButton() {
        if (TextUtils.isEmpty(binding.etConsignee.getText().toString())) {
            binding.btnSave.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(binding.etPhone.getText().toString())) {

            binding.btnSave.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(binding.etDetailAddress.getText().toString())) {
            binding.btnSave.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(binding.tvAddressCity.getText().toString())) {
            binding.btnSave.setEnabled(false);
            return;
        }
        binding.btnSave.setEnabled(true);
    }

    /**
     * Fills the form from viewModel.address. The area label uses the same slash-joined format as
     * onAreaSelected, and the switch is checked only when the flag equals 1.
     */
    public final void showAddress() {
        binding.etConsignee.setText(viewModel.address.getConsigneeName());
        binding.etPhone.setText(viewModel.address.getConsigneeMobile());
        binding.tvAddressCity.setText(viewModel.address.getProvince() + "/" + viewModel.address.getCity() + "/" + viewModel.address.getDistrict());
        binding.etDetailAddress.setText(viewModel.address.getDetailAddress());
        binding.swDefault.setChecked(viewModel.address.getIsDefaultAddress() == 1);
        binding.tvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * This and the lifecycle overrides below only surround the superclass call with
     * instrumentation hooks; the behaviour comes from the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
