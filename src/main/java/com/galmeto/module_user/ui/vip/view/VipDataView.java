/*
 * Statistics block of the VIP center, made of two lists: a three-column record grid and a vertical
 * list of action rows. setNewData rebuilds the record grid from a UserMemberInfo and, for member
 * types 2 and 3, inserts or replaces the member row. updateOrderCount inserts, replaces or removes
 * the lottery row. Taps in either list become VipDataListener calls, and nothing is reported until
 * setCallback has supplied a listener.
 */
package com.galmeto.module_user.ui.vip.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.api.response.UserMemberInfo;
import com.galmeto.module_user.ui.vip.adapter.VipDataAdapter;
import com.galmeto.module_user.ui.vip.adapter.VipRecordAdapter;

import app.vip.model.MemberInfoItem;
import app.vip.model.MemberItem;
import app.util2.NumberFormatUtils;
import app.res.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VipDataView extends LinearLayout {

    public RecyclerView recordRecyclerView;
    public VipRecordAdapter recordAdapter;
    public RecyclerView dataRecyclerView;
    public VipDataAdapter dataAdapter;
    public VipDataListener listener;

    public VipDataView(Context context) {
        this(context, null);
    }

    public VipDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_view_vip_data, this);
        initRecyclerViews();
    }

    public final void initRecyclerViews() {
        recordRecyclerView = findViewById(R.id.vip_center_record_rv);
        recordRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Positions 1 and 2 get a 1dp left offset, which puts a thin gap between the three cells
        // of the first row.
        recordRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position == 1 || position == 2) {
                    outRect.left = AppUtils.dpToPx(1.0F);
                }
            }
        });
        recordAdapter = new VipRecordAdapter();
        recordRecyclerView.setAdapter(recordAdapter);

        dataRecyclerView = findViewById(R.id.vip_data_rv);
        dataRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dataAdapter = new VipDataAdapter();
        dataRecyclerView.setAdapter(dataAdapter);

        // Only taps on the vip_data_btn inside each row are reported.
        dataAdapter.addChildClickViewIds(R.id.vip_data_btn);
        dataAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MemberInfoItem item = dataAdapter.getItem(position);
            if (item == null || listener == null) {
                return;
            }
            // Type 0 is the row built with memberInfo in setNewData, and type 1 is the row built
            // with order data in updateOrderCount.
            switch (item.type) {
                case 0:
                    if (item.memberInfo == null) return;
                    // Verification counts as complete only when the verify check has passed and
                    // the ID picture is pending or passed. For example, a passed verify check with
                    // a picture that is neither pending nor passed still leads to
                    // onMemberVerifyClick.
                    boolean finaPass = item.memberInfo.isVerifyPass();
                    boolean idPicValid = item.memberInfo.isIdPicPending() || item.memberInfo.isIdPicPass();
                    if (!finaPass || !idPicValid) {
                        listener.onMemberVerifyClick();
                    }
                    else {
                        listener.onMemberUpgradeClick();
                    }
                    break;

                case 1:
                    if (item.orderData == null) return;
                    // With more than 0 lottery times the times handler runs; with 0 or fewer, the
                    // plain lottery handler runs.
                    if (item.orderData.getLotteryTimes() > 0) {
                        listener.onLotteryTimesClick();
                    }
                    else {
                        listener.onLotteryClick();
                    }
                    break;
            }
        });

        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            MemberItem item = recordAdapter.getItem(position);
            if (item == null) return;
            if (listener == null) return;
            // spanSize values 0 and 1 both call onDataItemClick and 2 calls onRecordRebateClick;
            // any other value produces no callback.
            switch (item.spanSize) {
                case 0: // saved money
                case 1: // free order count
                    listener.onDataItemClick();
                    break;
                case 2: // cps money
                    listener.onRecordRebateClick();
                    break;
            }
        });
    }

    public void setCallback(VipDataListener callback) {
        this.listener = callback;
    }

    public void setNewData(UserMemberInfo memberInfo) {
        if (memberInfo == null) return;

        // Types 2 and 3 get a third record with the total CPS amount; all other types get the
        // invited-person record, which carries the whole memberInfo.
        boolean showCpsItem = memberInfo.getMemberType() == 2 || memberInfo.getMemberType() == 3;

        List<MemberItem> recordData = new ArrayList<>();

        // Each span mixes a 12dp label with a bold 20dp number; money values go through
        // formatMoneyTrimmed.
        SpanUtils discountSpan = new SpanUtils().append(getContext().getString(R.string.user_free_money_b)).setFontSize(AppUtils.dpToPx(12.0F)).append(NumberFormatUtils.formatMoneyTrimmed(memberInfo.getDiscountAmount())).setFontSize(AppUtils.dpToPx(20.0F)).setBold();
        SpanUtils freeCountSpan = new SpanUtils().append(String.valueOf(memberInfo.getFreeOrderCount())).setFontSize(AppUtils.dpToPx(20.0F)).setBold().append(getContext().getString(R.string.user_free_order_b)).setFontSize(AppUtils.dpToPx(12.0F));

        recordData.add(new MemberItem(0, 0, discountSpan.create(), getContext().getString(R.string.user_free_money_a)));
        recordData.add(new MemberItem(0, 1, freeCountSpan.create(), getContext().getString(R.string.user_free_order_a)));
        if (showCpsItem) {
            SpanUtils cpsSpan = new SpanUtils().append(getContext().getString(R.string.user_free_money_b)).setFontSize(AppUtils.dpToPx(12.0F)).append(NumberFormatUtils.formatMoneyTrimmed(memberInfo.getTotalCpsAmount())).setFontSize(AppUtils.dpToPx(20.0F)).setBold();
            recordData.add(new MemberItem(0, 2,cpsSpan.create(), getContext().getString(R.string.user_record_rebate)));
        }
        else {
            recordData.add(new MemberItem(1, 3,getContext().getString(R.string.user_vip_invited_person), memberInfo));
        }
        // setList replaces the whole grid, so repeated calls never duplicate records.
        recordAdapter.setList(recordData);

        if (showCpsItem) {
            // Looks up the existing type-0 row with a probe item, so finding it depends on
            // MemberInfoItem equality. A found row is replaced in place; otherwise the row is
            // inserted at the top. For other member types the data list is left untouched.
            int position = dataAdapter.getItemPosition(new MemberInfoItem(0));
            if (position >= 0) {
                dataAdapter.setData(position, new MemberInfoItem(0, memberInfo));
            }else {
                dataAdapter.addData(0, new MemberInfoItem(0, memberInfo));
            }
        }
    }

    public void updateOrderCount(OrderCountResponse orderCountResponse) {
        // A missing response or missing data removes the lottery row, found with the same kind of
        // probe lookup.
        if (orderCountResponse == null || orderCountResponse.getData() == null) {
            // 移除这个item
            dataAdapter.remove(new MemberInfoItem(1));
            return;
        }
        // An existing lottery row is replaced with a new item that carries the data; otherwise the
        // row is appended after any existing rows.
        int position = dataAdapter.getItemPosition(new MemberInfoItem(1));
        if (position >= 0) {
            MemberInfoItem lotteryItem = dataAdapter.getItem(position);
            lotteryItem.orderData = orderCountResponse.getData();
            dataAdapter.setData(position, new MemberInfoItem(1, orderCountResponse.getData()));
        }
        else {
            // 添加
            dataAdapter.addData(new MemberInfoItem(1, orderCountResponse.getData()));
        }
    }

    public interface VipDataListener {
        void onDataItemClick();

        void onRecordRebateClick();

        void onMemberVerifyClick();

        void onMemberUpgradeClick();

        void onLotteryClick();

        void onLotteryTimesClick();
    }

}
