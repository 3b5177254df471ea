/*
 * Shows a user's delivery addresses as RecyclerView rows, each with name, phone, full address and
 * an optional flag label, and forwards taps to an AddressActionListener. onCreateViewHolder
 * inflates a row and wraps it in ItemViewHolder. onBindViewHolder fills that holder from the list
 * entry at the position and attaches fresh click listeners that capture that entry. The list only
 * changes through updateAddresses, which replaces every entry and redraws all rows. The flag
 * compares each entry's default marker and its id against the currentAddressId given to the
 * constructor.
 */
package com.galmeto.lib_address.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：地址管理适配器
 */
public class AddressManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 数据集
     */
    public List<UserAddressListBean.DataBean.ListBean> addresses = new ArrayList<>();
    /**
     * 布局填充器
     */
    public LayoutInflater inflater;
    /**
     * Overwritten on each onCreateViewHolder call, so it refers only to the most recently inflated
     * row, not to any particular bound row.
     */
    public View itemView;
    /**
     * Compared with getAddressId() during binding to pick the row that gets the "current" flag;
     * AddressListDialog passes 0 here.
     */
    public int currentAddressId;
    public AddressActionListener listener;

    public AddressManageAdapter(Context context, AddressActionListener listener, int currentAddressId) {
        this.context = context;
        this.currentAddressId = currentAddressId;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets the flag text and background from resources; true gives the "now" label and false the
     * "default" label, while the text color is the same in both branches.
     */
    public final void showFlag(TextView flagView, boolean isNow) {
        if (isNow) {
            flagView.setText(context.getString(R.string.now_address));
            flagView.setBackgroundResource(R.drawable.address_flag_now_bg);
            flagView.setTextColor(Color.parseColor("#FF8000"));
        } else {
            flagView.setText(context.getString(R.string.default_address));
            flagView.setBackgroundResource(R.drawable.address_flag_default_bg);
            flagView.setTextColor(Color.parseColor("#FF8000"));
        }

    }

    /**
     * Replaces rather than appends, so calling it twice with the same data leaves one copy. A null
     * argument, a null getData() or a null getList() throws NullPointerException before
     * notifyDataSetChanged runs.
     */
    public void updateAddresses(UserAddressListBean addressList) {
        addresses.clear();
        addresses.addAll(addressList.getData().getList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        UserAddressListBean.DataBean.ListBean addressBean = addresses.get(position);
        // Joins the four parts with no separator, so province "A", city "B", district "C" and
        // detail "D" display as "ABCD".
        String mAdress = addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict() + addressBean.getDetailAddress();
        itemViewHolder.addressDetailView.setText(mAdress);
        itemViewHolder.nameView.setText(addressBean.getConsigneeName());
        itemViewHolder.phoneView.setText(addressBean.getConsigneeMobile());
        // The default marker is checked first, so an entry that is both default and current shows
        // the default label, never the current one.
        if (addressBean.getIsDefaultAddress() == 1) {
            itemViewHolder.flagView.setVisibility(View.VISIBLE);
            showFlag(itemViewHolder.flagView, false);
        } else if (currentAddressId == addressBean.getAddressId()) {
            itemViewHolder.flagView.setVisibility(View.VISIBLE);
            showFlag(itemViewHolder.flagView, true);
        } else {
            // Views are recycled, so hiding the flag here keeps a reused row from still showing
            // the label of the entry it held before.
            itemViewHolder.flagView.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so a recycled row always reports the entry it
        // currently shows, not an earlier one.
        itemViewHolder.contentLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // listener is not checked, so a null listener passed to the constructor throws
                // here on the first tap.
                listener.onAddressSelected(addressBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        itemViewHolder.editView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                listener.onEditAddress(addressBean);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the row's layout params resolve.
        itemView = inflater.inflate(R.layout.address_manage_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * 类说明：内部视图持有者
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * 根布局
         */
        public final View rootView;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressDetailView;
        public TextView flagView;
        public TextView editView;
        public RelativeLayout contentLayout;

        /**
         * Looks up every child view once per inflated row so binding does no findViewById calls.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.phoneView = itemView.findViewById(R.id.tv_phone);
            this.flagView = itemView.findViewById(R.id.tv_flag);
            this.editView = itemView.findViewById(R.id.tv_edit);
            this.contentLayout = itemView.findViewById(R.id.layout_content);
            this.addressDetailView = itemView.findViewById(R.id.tv_address_detail);
        }
    }

    /**
     * Callbacks for a tap on the row body versus a tap on its edit view, both given the bound
     * entry.
     */
    public interface AddressActionListener {
        void onAddressSelected(UserAddressListBean.DataBean.ListBean listBean);

        void onEditAddress(UserAddressListBean.DataBean.ListBean listBean);
    }
}
