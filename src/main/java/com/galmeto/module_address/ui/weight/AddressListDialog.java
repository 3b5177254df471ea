/*
 * A bottom pop-up that lists the user's addresses with AddressManageAdapter and acts as that
 * adapter's listener. onCreate finds the views, wires up the adapter with selected id 0 and starts
 * the load; the loaded list is pushed into the adapter. Edit and add both open EditAddressActivity
 * for a result and close the pop-up. A tap on a row's content is forwarded to the listener set
 * through setOnEditClickCallBack.
 */
package com.galmeto.module_address.ui.weight;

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
import com.galmeto.module_address.R;
import com.galmeto.module_address.api.response.UserAddressListBean;
import com.galmeto.module_address.ui.activity.EditAddressActivity;
import com.galmeto.module_address.ui.adapter.AddressManageAdapter;

import app.module.address.picker.util.AddressUtil;
import app.module.service.http.RequestCallback;
import d.o.a.a.n.b;

public class AddressListDialog extends BottomPopupView implements View.OnClickListener, AddressManageAdapter.AddressActionListener {

    public Context context;
    public AddressManageAdapter adapter;
    public RecyclerView recyclerView;
    public AddressManageAdapter.AddressActionListener listener;
    public TextView addAddressButton;
    public ImageView closeButton;

    /**
     * The context is kept for starting activities and must be an Activity, because onEdit and
     * onClick cast it.
     */
    public AddressListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeButton = findViewById(R.id.img_close);
        recyclerView = findViewById(R.id.recyclerView);
        addAddressButton = findViewById(R.id.tv_add_address);

        closeButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);

        // With selected id 0, only addresses marked default get a flag, unless some address has id
        // 0.
        adapter = new AddressManageAdapter(context , this,0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        loadAddresses();
    }

    public final void loadAddresses() {
        // Passes null as the first argument. On error nothing changes, so the list stays empty or
        // keeps its earlier rows.
        AddressUtil.getAddressList(null, new RequestCallback<UserAddressListBean>() {
            @Override
            public void onResult(UserAddressListBean obj) {
                adapter.setAddressList(obj);
            }

            @Override
            public void onError(long errorCode, String message, Throwable throwable, String extra) {

            }
        });
    }

    @Override
    public void onEdit(UserAddressListBean.DataBean.ListBean listBean) {
        // Request code 100 lets the result handler tell an edit apart from an add, which uses 2;
        // the chosen item is sent along under key_address.
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("key_address", listBean);
        ((Activity)context).startActivityForResult(intent,100);
        this.dismiss();
    }

    @Override
    public void onDelete(UserAddressListBean.DataBean.ListBean listBean) {
        // Requires setOnEditClickCallBack to have been called first.
        listener.onDelete(listBean);
        this.dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.address_list_pop;
    }

    @Override
    public void onClick(View view) {
        b.a(view,this);
        // Close returns early; any other view falls through to the add check.
        if (view.getId() == R.id.img_close) {
          this.dismiss();
          b.b();
          return;
        }

        if (view.getId() == R.id.tv_add_address) {
           Intent intent = new Intent(context, EditAddressActivity.class);
           ((Activity)context).startActivityForResult(intent,2);
            this.dismiss();
        }
        b.b();
    }

    public void setOnEditClickCallBack(AddressManageAdapter.AddressActionListener listener) {
        this.listener = listener;
    }
}
