/*
 * Shows the user's saved addresses in a list and serves two modes picked by the launch bundle: a
 * selection mode when "key_is_order" is true, and a manage mode otherwise. The view model loads
 * the list on every resume, and its LiveData drives whether the list or the empty-state bottom
 * layout is visible. Item callbacks from the adapter and results from screens opened by the view
 * model feed a chosen address back into viewModel.selectedAddress. Every exit path, whether
 * title-bar back or the system back key, returns RESULT_OK with that address under "key_address".
 */
package com.galmeto.module_address.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.module_address.R;
import com.galmeto.module_address.api.response.UserAddressListBean;
import com.galmeto.module_address.databinding.AddressManageActivityBinding;
import com.galmeto.module_address.ui.adapter.AddressManageAdapter;
import com.galmeto.module_address.viewmodel.AddressManageViewModel;

import d.o.a.a.n.b;
import d.o.a.a.n.c_2;
import d.o.a.a.n.r;

/**
 * 地址管理界面。兼备选择和管理模式
 */
@Route(path = "/address/AddressManageActivity")
public class AddressManageActivity extends BaseTitleActivity<AddressManageActivityBinding, AddressManageViewModel> implements AddressManageAdapter.AddressActionListener {

    public AddressManageAdapter adapter;
    /**
     * Only set in selection mode from "key_addressId"; in manage mode it stays 0 when handed to
     * the adapter.
     */
    public int addressId;

    public AddressManageActivity() {
        super(R.layout.address_manage_activity, d.n.h.a.b);
    }

    @Override
    public void onTitleBarClick(TitleBar barPosition, View view) {
        // The left title button returns the current selection, which may be null, instead of
        // simply closing.
        if (barPosition == TitleBar.LEFT) {//返回按钮
            Intent intent = new Intent();
            intent.putExtra("key_address", viewModel.selectedAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onEdit(UserAddressListBean.DataBean.ListBean dataBean) {
        viewModel.openEditAddress(dataBean);
    }

    @Override
    public void onDelete(UserAddressListBean.DataBean.ListBean dataBean) {
        // selectModeLiveData is only ever posted true in onCreate, so a null value means manage
        // mode and this callback does nothing.
        if (viewModel.selectModeLiveData.getValue() == null) {//管理模式
            return;
        }
        if (viewModel.selectModeLiveData.getValue()) {//订单选择模式
            // In selection mode this callback hands the tapped item to the view model as the
            // chosen address.
            viewModel.returnSelectedAddress(dataBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (viewModel.selectModeLiveData.getValue() == null) {//管理模式
                return;
            }
            if (viewModel.selectModeLiveData.getValue()) {//订单选择模式
                // The extra is stored before the null check, so a result with no address clears
                // any earlier selection; the activity then stays open rather than finishing.
                viewModel.selectedAddress = (UserAddressListBean.DataBean.ListBean) data.getSerializableExtra("key_address");
                if (data.getSerializableExtra("key_address") == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("key_address", viewModel.selectedAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button so both exits report the same result.
        Intent intent = new Intent();
        intent.putExtra("key_address", viewModel.selectedAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        r.y(AddressManageActivity.class.getName());
        super.onCreate(savedInstanceState);
        if (getBundle() != null && getBundle().getBoolean("key_is_order")) {//订单选择模式
            // postValue applies on the main thread later, so getValue immediately after this still
            // returns null; the mode checks in the callbacks only run after user interaction, by
            // which time the value has arrived.
            viewModel.selectModeLiveData.postValue(getBundle().getBoolean("key_is_order"));
            addressId = getBundle().getInt("key_addressId");
            setTitle(R.string.address_select);
        } else {
            setTitle(R.string.address_manage);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built after addressId is read, so selection mode gives the adapter the id passed in by
        // the caller.
        adapter = new AddressManageAdapter(this, this, addressId);
        binding.recyclerView.setAdapter(adapter);
        viewModel.addressListLiveData.observe(this, new Observer<UserAddressListBean>() {
            @Override
            public void onChanged(UserAddressListBean userAddressListBean) {
                // A null bean, null data, null list or empty list all show the empty state, and
                // the adapter is not updated in that case, so stale rows stay in the adapter while
                // hidden.
                if (userAddressListBean == null || userAddressListBean.getData() == null || userAddressListBean.getData().getList() == null || userAddressListBean.getData().getList().size() == 0) {//没有地址
                    binding.layoutBottom.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.setAddressList(userAddressListBean);
                    binding.layoutBottom.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.addAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.a(v, this);
                viewModel.openAddAddress();
                b.b();
            }
        });
        c_2.b();
    }

    @Override
    public void onResume() {
        c_2.e(AddressManageActivity.class.getName());
        super.onResume();
        // Reloading on each resume makes addresses added or edited in screens opened from here
        // appear when the user comes back.
        viewModel.loadAddresses();
        c_2.f();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        b.e(keyCode,AddressManageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        c_2.c(AddressManageActivity.class.getName());
        super.onRestart();
        c_2.d();
    }

    @Override
    public void onStart() {
        d.o.a.a.e.a.i().a(AddressManageActivity.class.getName());
        super.onStart();
        c_2.h();
    }

    @Override
    public void onStop() {
        d.o.a.a.e.a.i().b(AddressManageActivity.class.getName());
        super.onStop();
    }
}
