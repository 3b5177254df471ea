/*
 * Lists the user's saved addresses, either for managing them or, when opened with the order flag
 * in its bundle, for picking one to hand back to the caller. onCreate reads that flag to set
 * selectMode, the preselected addressId and the title, then builds the adapter and watches the
 * view model's address list to switch between the list and the empty layout. onResume asks the
 * view model to load the list each time the screen comes forward. Adapter callbacks pass edit and
 * select actions to the view model. A picked address arriving in onActivityResult, or a back
 * press, ends the screen with that address as its result.
 */
package com.galmeto.lib_address.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.mvvm.BaseTitleActivity;
import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.databinding.AddressManageActivityBinding;
import com.galmeto.lib_address.ui.adapter.AddressManageAdapter;
import com.galmeto.lib_address.viewmodel.AddressManageViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.address.AddressStatus;

@Route(path = "/address/AddressManageActivity")
@NBSInstrumented
public class AddressManageActivity extends BaseTitleActivity<AddressManageActivityBinding, AddressManageViewModel>
implements AddressManageAdapter.AddressActionListener {

    public AddressManageAdapter adapter;
    /**
     * Stays 0 unless the screen opens in order mode, and it must be set before the adapter is
     * built in onCreate, since the adapter takes it only there.
     */
    public int addressId; // 接收addressId参数的变量

    public AddressManageActivity() {
        super(R.layout.address_manage_activity, AddressStatus.STATE_LOADED);
    }

    @Override
    public void onTitleBarClick(TitleBar direction, View v) {
        if (direction == TitleBar.LEFT) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // selectMode is filled with postValue, which delivers later on the main thread, so its
            // value can still be null; null is treated like manage mode and nothing is returned.
            if(null == viewModel.selectMode.getValue())
                return;
            if (viewModel.selectMode.getValue()) {
                // 获取选中的地址
                viewModel.selectedAddress = (UserAddressListBean.DataBean.ListBean) data.getSerializableExtra("key_address");

                    // 确保返回结果
                if(null == data.getSerializableExtra("key_address"))
                    return;
                // The address is sent on to this screen's own caller under the same key, so a pick
                // in a launched screen closes both screens in turn.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("key_address", viewModel.selectedAddress);
                this.setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, even in manage mode, and the extra is whatever
        // selectedAddress holds, which is null if nothing was picked.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("key_address", viewModel.selectedAddress);
        this.setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // 获取addressId参数
        if (getBundle() != null && getBundle().getBoolean("key_is_order")) {
            // Only reached when the flag is true, so selectMode becomes true; in every other case
            // it keeps whatever the view model started with.
            viewModel.selectMode.postValue(getBundle().getBoolean("key_is_order"));
            addressId = getBundle().getInt("key_addressId");
            setTitle(R.string.address_select);
        } else {
            setTitle(R.string.address_manage);
        }

        // 初始化RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressManageAdapter(this, this, addressId);
        binding.recyclerView.setAdapter(adapter);

        // 观察地址列表变化
        viewModel.addressList.observe(this, addressListBean -> {
            // Any null level of the response, or a list with no items, shows the empty layout; the
            // adapter is not updated then, so old rows stay in it but are hidden.
            if (addressListBean == null || addressListBean.getData() == null || addressListBean.getData().getList() == null || addressListBean.getData().getList().size() == 0) {
                binding.layoutEmpty.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            }else {
                adapter.updateAddresses(addressListBean);
                binding.layoutEmpty.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
            }
        });

        // 添加地址按钮点击事件
        binding.btnAddAddress.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monitoring enter and exit calls wrap the click so the handler's time is
                // measured between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewModel.startAddAddress();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // 加载地址列表
        viewModel.loadAddressList();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onEditAddress(UserAddressListBean.DataBean.ListBean address) {
        viewModel.startEditAddress(address);
    }

    @Override
    public void onAddressSelected(UserAddressListBean.DataBean.ListBean address) {
        // Same null guard as in onActivityResult; in manage mode a row tap does nothing here.
        if(null == viewModel.selectMode.getValue())
            return;
        if (viewModel.selectMode.getValue()) {
            viewModel.selectAddress(address);
        }
    }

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
