/*
 * Provides the screen for creating or editing one shipping address, keeping a working copy in the
 * view model's address and a baseline in its draftAddress. onCreate picks the mode from the
 * "key_address" bundle entry, fills the form in edit mode, then wires listeners so every
 * keystroke, region pick and default-switch toggle is written straight into viewModel.address.
 * updateSaveButtonState runs after each such change to enable saving only when all four fields
 * have text. Leaving through the back key or the left title bar compares address with draftAddress
 * and asks before discarding changes, while save, update and delete are handed to the view model.
 */
package com.galmeto.module_address.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.commonres.widget.pop.CustomConfirmPop;
import com.galmeto.module_address.R;
import com.galmeto.module_address.api.response.UserAddressListBean;
import com.galmeto.module_address.databinding.AddressEditActivityBinding;
import com.galmeto.module_address.ui.weight.BottomDialog;
import com.galmeto.module_address.viewmodel.AddressEditViewModel;

import app.core.address.BindingVariables;
import app.core.address.feature.listener.AddressSelectListener;
import app.core.address.feature.request.AddressApi;
import app.core.address.model.AddressRegion;
import app.core.base.util.ResultCallback;
import app.core.base.util.ToastUtils;
import app.core.res.pop.ConfirmDialogs;
import d.o.a.a.n.c_2;
import d.o.a.a.n.r;

/**
 * Acts as its own click handler for the region picker, delete, save and the three clear icons, and
 * as the listener that receives the region chosen in BottomDialog.
 */
public class EditAddressActivity extends BaseTitleActivity<AddressEditActivityBinding, AddressEditViewModel> implements View.OnClickListener, AddressSelectListener {
    /**
     * Chooses between viewModel.updateAddress() and viewModel.saveAddress() on save; onCreate sets
     * it to false when no address was passed in.
     */
    public boolean isEditing = true;

    public EditAddressActivity() {
        super(R.layout.address_edit_activity, BindingVariables.viewModel);
    }

    /**
     * Only the left title-bar button is handled. With unsaved changes it shows the same discard
     * prompt as onBackPressed, where onCancel finishes the screen and onConfirm leaves it open;
     * with no address or no changes it finishes at once.
     */
    @Override
    public void onTitleBarClick(TitleBar titleBar, View view) {
        if (titleBar == TitleBar.LEFT) {
            if (viewModel.address != null) {
                if (!viewModel.address.equals(viewModel.draftAddress)) {
                    ConfirmDialogs.showConfirmWithButtons(this, getString(R.string.address_give_up_edit), getString(R.string.order_give_up), getString(R.string.order_continue_edit), false, false, new CustomConfirmPop.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                            finish();
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Copies the three region names into the working address and shows them joined by slashes, for
     * example "P/C/D", so the city field is never empty after a pick and the save state is
     * rechecked.
     */
    @Override
    public void onAddressSelected(AddressRegion province, AddressRegion city, AddressRegion district) {
        viewModel.address.setProvince(province.regionName);
        viewModel.address.setCity(city.regionName);
        viewModel.address.setDistrict(district.regionName);
        binding.tvAddressCity.setText(province.regionName + "/" + city.regionName + "/" + district.regionName);
        updateSaveButtonState();
    }

    /**
     * Follows the same rule as the left title-bar button. The screen closes immediately only when
     * there is no address or it still equals draftAddress; otherwise finishing waits for the
     * prompt's onCancel.
     */
    @Override
    public void onBackPressed() {
        if (viewModel.address != null) {
            if (!viewModel.address.equals(viewModel.draftAddress)) {
                ConfirmDialogs.showConfirmWithButtons(this, getString(R.string.address_give_up_edit), getString(R.string.order_give_up), getString(R.string.order_continue_edit), false, false, new CustomConfirmPop.OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        d.o.a.a.n.b.a(view, this);
        // Clearing focus from the three inputs first makes their focus listeners hide the clear
        // icons before the region dialog opens.
        if (view.getId() == R.id.tv_address_city) {
            binding.etDetailAddress.clearFocus();
            binding.etPhone.clearFocus();
            binding.etConsignee.clearFocus();
            BottomDialog bottomDialog = new BottomDialog(this);
            bottomDialog.setOnAddressSelectedListener(this);
            bottomDialog.show();
        } else if (view.getId() == R.id.tv_delete) {
            ConfirmDialogs.showConfirm(this, getString(R.string.address_delete), new CustomConfirmPop.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    viewModel.deleteAddress();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (view.getId() == R.id.btn_save) {
            // The prefix is read from the model's mobile, which the phone watcher keeps equal to
            // the field text, and the length from the field. For example "13812345678" passes,
            // "23812345678" fails the prefix and "1381234" fails the length. The early return
            // skips both update and save.
            if (!viewModel.address.getConsigneeMobile().startsWith("1") || binding.etPhone.getText().toString().length() < 11) {
                ToastUtils.showToast(getString(R.string.right_mobile));
                d.o.a.a.n.b.b();
                return;
            }
            // isEditing was fixed in onCreate by whether an address came in the bundle.
            if (isEditing) {
                viewModel.updateAddress();
            } else {
                viewModel.saveAddress();
            }
        } else if (view.getId() == R.id.img_clear_consignee) {
            // Setting empty text fires the matching watcher, which stores "" in the model and
            // disables save. The next two branches do the same for the other fields.
            binding.etConsignee.setText("");
        } else if (view.getId() == R.id.img_clear_phone) {
            binding.etPhone.setText("");
        } else if (view.getId() == R.id.img_clear_detail_address) {
            binding.etDetailAddress.setText("");
        }
        d.o.a.a.n.b.b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        r.y(EditAddressActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The address-list request is started before the bundle is read, and its callback later
        // decides whether to pre-check the default switch.
        loadAddressList();
        // With no bundle, or when "key_is_normal" is false or absent, the button gets the
        // save_user label; only a true flag gives the plain save label.
        if (getBundle() == null) {
            binding.btnSave.setText(R.string.save_user);
        } else {
            if (getBundle().getBoolean("key_is_normal")) {
                binding.btnSave.setText(R.string.save);
            } else {
                binding.btnSave.setText(R.string.save_user);
            }
        }
        // An address passed in the bundle means editing, otherwise a new address is created
        if (getBundle() != null && getBundle().getSerializable("key_address") != null) {
            // address and draftAddress are both read from the same bundle entry, and the back and
            // title-bar checks later compare them to detect edits.
            isEditing = true;
            viewModel.address = (UserAddressListBean.DataBean.ListBean) getBundle().getSerializable("key_address");
            viewModel.draftAddress = (UserAddressListBean.DataBean.ListBean) getBundle().getSerializable("key_address");
            setTitle(R.string.edit_address);
            fillFormFromAddress();
            binding.btnSave.setEnabled(true);
            // A default address cannot be deleted from here, so the delete row and its divider are
            // hidden. This must come after fillFormFromAddress, which always makes the delete row
            // visible.
            if (viewModel.address.getIsDefaultAddress() == 1) {
                binding.tvDelete.setVisibility(View.GONE);
                binding.deleteDivider.setVisibility(View.GONE);
            } else {
                binding.tvDelete.setVisibility(View.VISIBLE);
                binding.deleteDivider.setVisibility(View.VISIBLE);
            }
        } else {
            setTitle(R.string.creat_address);
            isEditing = false;
            // A new address starts with save disabled until updateSaveButtonState finds all four
            // fields filled.
            binding.btnSave.setEnabled(false);
            binding.tvDelete.setVisibility(View.GONE);
        }
        binding.tvDelete.setOnClickListener(this);
        // The watchers are added after fillFormFromAddress, so filling the form in edit mode does
        // not fire them; that is why edit mode enables save explicitly above.
        binding.etConsignee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown once text exists but is not hidden again when the text
                // becomes empty; hiding is left to the focus listener below.
                if (!TextUtils.isEmpty(binding.etConsignee.getText().toString())) {
                    binding.imgClearConsignee.setVisibility(View.VISIBLE);
                }
                viewModel.address.setConsigneeName(s.toString());
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // On any focus change the icon shows only if the field gained focus and holds text, so
        // losing focus always hides it. The phone and detail fields below follow the same rule.
        binding.etConsignee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && !TextUtils.isEmpty(binding.etConsignee.getText())) {
                    binding.imgClearConsignee.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearConsignee.setVisibility(View.GONE);
                }
            }
        });

        binding.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && !TextUtils.isEmpty(binding.etPhone.getText())) {
                    binding.imgClearPhone.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearPhone.setVisibility(View.GONE);
                }
            }
        });
        binding.etDetailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b && !TextUtils.isEmpty(binding.etDetailAddress.getText())) {
                    binding.imgClearDetailAddress.setVisibility(View.VISIBLE);
                } else {
                    binding.imgClearDetailAddress.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors each phone edit into the model's consigneeMobile, which the save check then
        // reads.
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(binding.etPhone.getText().toString())) {
                    binding.imgClearPhone.setVisibility(View.VISIBLE);
                }
                viewModel.address.setConsigneeMobile(s.toString());
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Mirrors each edit of the detail field into the model's detailAddress.
        binding.etDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(binding.etDetailAddress.getText().toString())) {
                    binding.imgClearDetailAddress.setVisibility(View.VISIBLE);
                }
                viewModel.address.setDetailAddress(s.toString());
                updateSaveButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Registers the activity for its own clicks, which onClick tells apart by view id.
        binding.tvAddressCity.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
        binding.imgClearPhone.setOnClickListener(this);
        binding.imgClearDetailAddress.setOnClickListener(this);
        binding.imgClearConsignee.setOnClickListener(this);
        // Maps the switch state to the model's flag: checked gives 1, unchecked gives 0.
        binding.cbDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.address.setIsDefaultAddress(b ? 1 : 0);
            }
        });
        c_2.b();
    }

    // Pre-checks the default switch when the user has no default address yet
    public final void loadAddressList() {
        // The null callback argument and an ignored onError mean a failed request leaves the
        // switch as it was.
        AddressApi.requestAddressList(null, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean result) {
                // An empty or missing list means this will be the first address, so the switch is
                // checked and draftAddress records the same value of 1, which onBackPressed
                // compares against.
                if (result == null || result.getData() == null || result.getData().getList() == null || result.getData().getList().size() == 0) {
                    binding.cbDefaultAddress.setChecked(true);
                    viewModel.draftAddress.setIsDefaultAddress(1);
                    return;
                } else {
                    // If any existing address is already the default, nothing changes and the
                    // switch keeps its current state.
                    for (UserAddressListBean.DataBean.ListBean listBean : result.getData().getList()) {
                        if (listBean.getIsDefaultAddress() == 1) {
                            return;
                        }
                    }
                }
                // With addresses but no default, the switch is pre-checked only when creating; an
                // edited address keeps the state that fillFormFromAddress loaded.
                if (getBundle() == null || getBundle().getSerializable("key_address") == null) {
                    binding.cbDefaultAddress.setChecked(true);
                    viewModel.draftAddress.setIsDefaultAddress(1);
                }
            }

            @Override
            public void onError(long id, String code, Throwable throwable, String msg) {

            }
        });
    }

    /**
     * Reads the widgets rather than the model and stops at the first empty one, so save is enabled
     * only when consignee, phone, detail and region text are all non-empty.
     */
    public final void updateSaveButtonState() {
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
     * Copies the model into the widgets. The region line is joined with slashes just as
     * onAddressSelected does, and the switch is checked only when the flag equals 1.
     */
    public final void fillFormFromAddress() {
        binding.etConsignee.setText(viewModel.address.getConsigneeName());
        binding.etPhone.setText(viewModel.address.getConsigneeMobile());
        binding.tvAddressCity.setText(viewModel.address.getProvince() + "/" + viewModel.address.getCity() + "/" + viewModel.address.getDistrict());
        binding.etDetailAddress.setText(viewModel.address.getDetailAddress());
        binding.cbDefaultAddress.setChecked(viewModel.address.getIsDefaultAddress() == 1);
        binding.tvDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        d.o.a.a.n.b.e(keyCode, EditAddressActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        c_2.c(EditAddressActivity.class.getName());
        super.onRestart();
        c_2.d();
    }

    @Override
    public void onResume() {
        c_2.e(EditAddressActivity.class.getName());
        super.onResume();
        c_2.f();
    }

    @Override
    public void onStart() {
        d.o.a.a.e.a.i().a(EditAddressActivity.class.getName());
        super.onStart();
        c_2.h();
    }

    @Override
    public void onStop() {
        d.o.a.a.e.a.i().b(EditAddressActivity.class.getName());
        super.onStop();
    }
}
