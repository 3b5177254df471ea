/*
 * Bottom popup that lists the user's addresses and lets them pick one, edit one or add a new one.
 * onCreate binds the views, installs an AddressManageAdapter with this dialog as its listener and
 * currentAddressId 0, then loads the list from AddressListRepository. A picked address goes to the
 * listener set through setOnEditClickCallBack, then the popup closes. Editing and adding start
 * EditAddressActivity for a result, with request codes 100 and 2, then close the popup. The
 * constructor's context is cast to Activity for these launches, so it must be one.
 */
package com.galmeto.lib_address.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.ui.activity.EditAddressActivity;
import com.galmeto.lib_address.ui.adapter.AddressManageAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.address.repo.AddressListRepository;
import app.util2.ResultCallback;

/****
 *  类说明:地址列表弹窗
 *
 */
@NBSInstrumented
public class AddressListDialog extends BottomPopupView implements View.OnClickListener, AddressManageAdapter.AddressActionListener {
    public Context context;
    public TextView addAddressView;
    public ImageView closeImage;
    public RecyclerView addressList;
    public AddressManageAdapter adapter;
    public AddressManageAdapter.AddressActionListener editCallback;

    public AddressListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onEditAddress(UserAddressListBean.DataBean.ListBean listBean) {
        // Passes the tapped entry under "key_address" so the editor opens on it; adding a new
        // address sends no extra.
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("key_address", listBean);
        ((Activity) context).startActivityForResult(intent, 100);
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.address_list_pop;
    }

    public final void loadAddresses() {
        // Called from onCreate after the adapter exists, since onResult writes into adapter.
        // onError does nothing, so on failure the list keeps whatever it held, which is empty on
        // first show.
        AddressListRepository.fetchAddressList(null, new ResultCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean userAddressListBean) {
                adapter.updateAddresses(userAddressListBean);
            }

            @Override
            public void onError(long l, String s, Throwable throwable, String s1) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A single handler serves both the close image and the add view, told apart by view id;
        // other ids do nothing.
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_add_address) {
            Intent intent = new Intent(context, EditAddressActivity.class);
            ((Activity) context).startActivityForResult(intent, 2);
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeImage = findViewById(R.id.img_close);
        addressList = findViewById(R.id.recyclerView);
        addAddressView = findViewById(R.id.tv_add_address);
        closeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        addAddressView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        // With 0 as the current id, no row gets the "current" flag unless an address id is 0;
        // default addresses are still flagged.
        adapter = new AddressManageAdapter(context, this, 0);
        addressList.setLayoutManager(new LinearLayoutManager(context));
        addressList.setAdapter(adapter);
        loadAddresses();
    }

    @Override
    public void onAddressSelected(UserAddressListBean.DataBean.ListBean listBean) {
        // editCallback must be set before a row is tapped, or this throws NullPointerException and
        // the popup stays open.
        editCallback.onAddressSelected(listBean);
        dismiss();
    }

    public void setOnEditClickCallBack(AddressManageAdapter.AddressActionListener listener) {
        editCallback = listener;
    }
}
