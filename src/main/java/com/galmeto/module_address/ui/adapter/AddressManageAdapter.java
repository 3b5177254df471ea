/*
 * Shows the saved delivery addresses in a RecyclerView, one row per address, with name, phone, a
 * joined address line and an optional flag. setAddressList replaces the rows and redraws them.
 * onCreateViewHolder inflates a row, and ItemViewHolder looks up its views once. onBindViewHolder
 * fills those views on each bind. The flag depends on two inputs: the item's default marker and
 * the selectedAddressId given at construction. Taps on a row's content area or edit view are
 * passed to the AddressActionListener, together with that row's item.
 */
package com.galmeto.module_address.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.module_address.R;
import com.galmeto.module_address.api.response.UserAddressListBean;

import d.o.a.a.n.b;

import java.util.ArrayList;
import java.util.List;

public class AddressManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter and refilled in place by setAddressList, so the list reference itself
     * never changes.
     */
    public List<UserAddressListBean.DataBean.ListBean> addressList;
    public LayoutInflater inflater;
    /**
     * Holds the view inflated most recently by onCreateViewHolder; each call overwrites it.
     */
    public View itemRootView;
    public Context context;
    public AddressManageAdapter.AddressActionListener listener;
    /**
     * Address id that gets the "now in use" flag when that address is not the default; it is fixed
     * at construction.
     */
    public int selectedAddressId;

    public AddressManageAdapter(Context context, AddressManageAdapter.AddressActionListener listener,int selectedAddressId) {
        addressList = new ArrayList<>();
        this.context = context;
        this.selectedAddressId = selectedAddressId;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * True gives the now-address text and background, false the default-address text and
     * background; both branches set the same text color. Callers set the flag's visibility
     * themselves.
     */
    public final void bindFlag(TextView flag, boolean isNowUse) {
        if (isNowUse) {
            flag.setText(context.getString(R.string.now_address));
            flag.setBackgroundResource(R.drawable.address_flag_now_bg);
            flag.setTextColor(Color.parseColor("#FF8000"));
        }else {
            flag.setText(context.getString(R.string.default_address));
            flag.setBackgroundResource(R.drawable.address_flag_default_bg);
            flag.setTextColor(Color.parseColor("#FF8000"));
        }
    }

    /**
     * Clears before adding so a reload replaces the rows instead of appending to them, then
     * redraws every row. Expects addressListBean, its data and its list to be non-null.
     */
    public void setAddressList(UserAddressListBean addressListBean) {
        this.addressList.clear();
        this.addressList.addAll(addressListBean.getData().getList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        UserAddressListBean.DataBean.ListBean listBean = addressList.get(position);
        // Parts are joined with no separators: province "P", city "C", district "D" and detail
        // "No. 5" show as "PCDNo. 5".
        String address = listBean.getProvince() + listBean.getCity() + listBean.getDistrict() + listBean.getDetailAddress();
        ItemViewHolder.getAddressDetailView(itemViewHolder).setText(address);
        ItemViewHolder.getNameView(itemViewHolder).setText(listBean.getConsigneeName());
        ItemViewHolder.getPhoneView(itemViewHolder).setText(listBean.getConsigneeMobile());
        // A default address always gets the default flag, even when its id matches
        // selectedAddressId; only non-default items are checked against the selected id.
        if (listBean.getIsDefaultAddress() == 1) {
            ItemViewHolder.getFlagView(itemViewHolder).setVisibility(View.VISIBLE);
            bindFlag(ItemViewHolder.getFlagView(itemViewHolder), false);
        } else {
            if (selectedAddressId == listBean.getAddressId()) {
                ItemViewHolder.getFlagView(itemViewHolder).setVisibility(View.VISIBLE);
                bindFlag(ItemViewHolder.getFlagView(itemViewHolder), true);
            }else {
                // Rows are recycled, so the flag must be hidden explicitly, or it would keep the
                // state of the item bound there before.
                ItemViewHolder.getFlagView(itemViewHolder).setVisibility(View.GONE);
            }
        }

        // Listeners are set again on each bind so that they capture this position's listBean; a
        // tap on the content area reports the item through onDelete.
        ItemViewHolder.getContentLayout(itemViewHolder).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                b.a(view, this);
                listener.onDelete(listBean);
                b.b();
            }
        });

        // The edit view reports the same item through onEdit.
        ItemViewHolder.getEditView(itemViewHolder).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                b.a(view, this);
                listener.onEdit(listBean);
                b.b();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        itemRootView = inflater.inflate(R.layout.address_manage_item, parent, false);
        return new ItemViewHolder(itemRootView);
    }


    /**
     * Looks up each child view once per inflated row, so later binds do not search the layout
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public TextView nameView;
        public TextView phoneView;
        public TextView flagView;
        public TextView editView;
        public TextView addressDetailView;
        public RelativeLayout contentLayout;

        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = rootView.findViewById(R.id.tv_name);
            phoneView = rootView.findViewById(R.id.tv_phone);
            flagView = rootView.findViewById(R.id.tv_flag);
            editView = rootView.findViewById(R.id.tv_edit);
            contentLayout = rootView.findViewById(R.id.layout_content);
            addressDetailView = rootView.findViewById(R.id.tv_address_detail);
        }

        /**
         * These static accessors read the fields of the given holder; onBindViewHolder uses them
         * in place of direct field access.
         */
        public static TextView getAddressDetailView(ItemViewHolder holder) {
            return holder.addressDetailView;
        }

        public static TextView getNameView(ItemViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getPhoneView(ItemViewHolder holder) {
            return holder.phoneView;
        }

        public static TextView getFlagView(ItemViewHolder holder) {
            return holder.flagView;
        }

        public static RelativeLayout getContentLayout(ItemViewHolder holder) {
            return holder.contentLayout;
        }

        public static TextView getEditView(ItemViewHolder holder) {
            return holder.editView;
        }
    }

    /**
     * Receives the item of a tapped row: the adapter calls onEdit from the edit view and onDelete
     * from the content area.
     */
    public static interface AddressActionListener {
        void onEdit(UserAddressListBean.DataBean.ListBean listBean);
        void onDelete(UserAddressListBean.DataBean.ListBean listBean);
    }
}
