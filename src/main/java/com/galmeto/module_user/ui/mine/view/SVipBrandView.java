/*
 * Shows a member's rebate amount, a three-column grid of figures and a tier icon, all filled from
 * a UserMemberInfo in setNewData; the constructor only inflates and wires the views. Taps on grid
 * cells and on the info button go to an optional BrandCallback. While attached to a window the
 * view is registered with the event bus. A CustomEvent of type 24 shows the notice text for three
 * seconds, but only while a stored flag is still unset.
 */
package com.galmeto.module_user.ui.mine.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.UserMemberInfo;
import com.galmeto.module_user.ui.mine.adapter.SVipBrandAdapter;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.mine.model.TitleItem;
import app.res.AppUtils;
import app.ui.DebounceClickListener;
import app.util2.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SVipBrandView extends LinearLayout {

    /**
     * Gets the formatted withdraw amount in setNewData.
     */
    public TextView rebateView;

    public SVipBrandAdapter adapter;
    public RecyclerView recyclerView;

    public BrandCallback callback;

    /**
     * An event of type 24 shows it, and it is hidden again three seconds later.
     */
    public TextView noticeView;

    public SVipBrandView(Context context) {
        this(context, null);
    }

    public SVipBrandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVipBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.user_view_svip_brand, this);
        noticeView = findViewById(R.id.tv_notices);
        rebateView = findViewById(R.id.svip_brand_rebate);
        recyclerView = findViewById(R.id.svip_brand_rv);
        // Three columns match the three cells setNewData builds, so they form one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new SVipBrandAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
        // The info button calls onInfoClick only while a callback is set.
        findViewById(R.id.svip_brand_info).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (callback != null) {
                    callback.onInfoClick();
                }
            }
        });
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // A position with no item gives null, and the tap is ignored.
        TitleItem data = adapter.getItem(position);
        if (data == null) {
            return;
        }
        if (callback != null) {
            callback.onClick(data, position);
        }
    }

    public void setNewData(UserMemberInfo data) {
        if (data == null) {
            return;
        }
        // The withdraw amount goes straight into rebateView, bold at 16 dp.
        SpanUtils.with(rebateView).append(NumberFormatUtils.formatMoney(data.getWithdrawAmount())).setFontSize(AppUtils.dpToPx(16.0F)).setBold().create();
        List<TitleItem> items = new ArrayList<>();
        // In each span the figure is bold at 18 dp and its label 12 dp; the money cell puts the
        // label first, the order and invite cells put the number first.
        SpanUtils moneyDiscount = new SpanUtils().append(getContext().getString(R.string.user_free_money_b)).setFontSize(AppUtils.dpToPx(12.0F)).append(NumberFormatUtils.formatMoneyTrimmed(data.getDiscountAmount())).setBold().setFontSize(AppUtils.dpToPx(18.0F));
        SpanUtils orderNumber = new SpanUtils().append(String.valueOf(data.getFreeOrderCount())).setBold().setFontSize(AppUtils.dpToPx(18.0F)).append(getContext().getString(R.string.user_free_order_b)).setFontSize(AppUtils.dpToPx(12.0F));
        SpanUtils personNumber = new SpanUtils().append(String.valueOf(data.getInviteUserCount())).setBold().setFontSize(AppUtils.dpToPx(18.0F)).append(getContext().getString(R.string.user_free_person)).setFontSize(AppUtils.dpToPx(12.0F));
        // The first TitleItem argument numbers the cells 0 to 2 in display order.
        items.add(new TitleItem(0, moneyDiscount.create(), getContext().getString(R.string.user_free_money_a)));
        items.add(new TitleItem(1, orderNumber.create(), getContext().getString(R.string.user_free_order_a)));
        items.add(new TitleItem(2, personNumber.create(), getContext().getString(R.string.user_free_invite)));
        // setList replaces the earlier cells, so repeated calls do not add rows.
        adapter.setList(items);

        ImageView ivVipIcon = findViewById(R.id.iv_vip_icon);
        // Member type 3 gets the max icon; every other value falls back to the plain icon.
        if (data.getMemberType() == 3) {
            ivVipIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_mine_pro_max));
        } else {
            ivVipIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_mine_pro));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so events arrive only while the view is in a window; it
        // runs on every attach because a view can be attached more than once.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration done in onAttachedToWindow.
        EventBusUtils.dispatch(this);
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so the visibility changes below may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 24) {
            // The flag defaults to true, so the first type-24 event shows the notice; it is set to
            // false at once, so later events skip this branch.
            if (CommonSetting.getInstance().getKkSp().getBoolean("is_first_invite", true)) {
                getNoticeView(SVipBrandView.this).setVisibility(View.VISIBLE);
                CommonSetting.getInstance().getKkSp().putBoolean("is_first_invite", false);
                // Handler() binds to the current thread's looper, here the main one because of
                // ThreadMode.MAIN; after 3000 ms the notice is hidden whether or not the view is
                // still attached.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNoticeView(SVipBrandView.this).setVisibility(GONE);
                    }
                }, 3000);

            }
        }
    }

    /**
     * Implemented by the host; onClick gets the tapped TitleItem and its position.
     */
    public interface BrandCallback {
        void onClick(TitleItem data, int position);

        void onInfoClick();
    }

    public void setCallback(BrandCallback callback) {
        this.callback = callback;
    }

    /**
     * Static accessors; reading a field through them is the same as reading it directly.
     */
    public static TextView getNoticeView(SVipBrandView sVipBrandView) {
        return sVipBrandView.noticeView;
    }

    public static BrandCallback getCallback(SVipBrandView sVipBrandView) {
        return sVipBrandView.callback;
    }
}
