/*
 * Fills the pages of a banner, one per coin message, and sets what each page does when tapped.
 * onCreateHolder inflates a page, and onBindView fills in the count, the value, the expiry text
 * and the reason. Both action buttons first call listener.onDismissRequest() and then navigate.
 * Each bind also starts an SVGA highlight and a floating animation on three coin images.
 * floatingAnimators is kept per view so that a later bind can stop the earlier animator.
 */
package com.galmeto.commonbase.widget.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.ConsumptionFundBean;
import com.galmeto.commonbase.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tendcloud.dot.DotOnclickListener;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.util2.AnalyticsTracker;
import app.util2.DateUtils;
import app.util2.NumberFormatUtils;
import app.res.AppUtils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ConsumptionFundAdapter extends BannerAdapter<ConsumptionFundBean.DataBean.MsgListBean, ConsumptionFundHolder> {
    /**
     * Both button handlers call this at tap time, so it must be set before the user can tap.
     * ConsumptionFundPop implements it by dismissing itself.
     */
    public DismissCallback listener;
    public Context context;
    /**
     * Holds the running animator for each floating view, so that animateFloating can cancel it
     * before replacing it. Keys are weak, so an entry can be dropped once its view is no longer
     * reachable elsewhere.
     */
    private final Map<View, ObjectAnimator> floatingAnimators = new WeakHashMap<>();

    public interface DismissCallback {
        void onDismissRequest();  // 定义取消回调接口
    }

    public ConsumptionFundAdapter(Context context, List<ConsumptionFundBean.DataBean.MsgListBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(ConsumptionFundHolder holder, ConsumptionFundBean.DataBean.MsgListBean data, int i, int i1) {
        // The int count is turned into a String first, because setText(int) would treat the number
        // as a resource id.
        holder.goldNumText.setText(String.valueOf(data.getGoldCount()));

        // Builds the value line from 价值, ¥ and the formatted amount, with the size and bold calls
        // placed right after the segment they follow.
        SpanUtils.with(holder.goldAmountText)
                .append("价值")
                .append("¥")
                .setFontSize(AppUtils.dpToPx(12))
                .append(NumberFormatUtils.formatMoney(data.getGoldAmount()))
                .setBold()
                .setFontSize(AppUtils.dpToPx(17))
                .create();

        RelativeLayout.LayoutParams layoutParamsRoot = (RelativeLayout.LayoutParams)holder.rootLayout.getLayoutParams();
        // With no send reason, the reason line is hidden, the spacer view is shown and the page is
        // 318dp tall. With a reason, the page is 368dp, which is 50dp more to fit the reason line.
        if (TextUtils.isEmpty(data.getSendReason())) {
            holder.reasonText.setVisibility(View.GONE);
            holder.marginView.setVisibility(View.VISIBLE);
            layoutParamsRoot.height = AppUtils.dpToPx(318);
        } else {
            holder.reasonText.setVisibility(View.VISIBLE);
            holder.marginView.setVisibility(View.GONE);
            holder.reasonText.setText(data.getSendReason());
            layoutParamsRoot.height = AppUtils.dpToPx(368);
        }
        // The changed params are set again so that the new height is applied to the layout.
        holder.rootLayout.setLayoutParams(layoutParamsRoot);
        // An empty result from formatRemainingDays shows 已过期. Any other result R is shown as R
        // followed by 内有效.
        if (TextUtils.isEmpty(DateUtils.formatRemainingDays(data.getExpireTime()))) {
            holder.goldTimeText.setText("已过期");
        } else {
            holder.goldTimeText.setText(DateUtils.formatRemainingDays(data.getExpireTime()) + "内有效");
        }

        // Records the event, asks the host to dismiss, then opens CategoryDetailActivity with
        // categoryId -1 and isAllProduct true.
        holder.useRightNowLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("discount_coins_popup_windows", "immediate_user");
                listener.onDismissRequest();  // 触发回调
                ARouter.getInstance().build("/product/CategoryDetailActivity")
                        .withLong("categoryId", -1)
                        .withBoolean("isAllProduct", true)
                        .navigation(LibApplication.getSyncInstance());
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Records the event and dismisses. It routes to /user/Goldcoin unless the foreground
        // activity's class name is GoldCoinActivity, in which case only the dismiss happens.
        holder.saveGoldText.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("discount_coins_popup_windows", "deposit_discount_coins");
                listener.onDismissRequest();  // 触发回调
                if ("com.galmeto.module_user.ui.mine.GoldCoinActivity".equals(LibApplication.getSyncInstance().getCurrentActivity().getClass().getName())) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ARouter.getInstance().build("/user/Goldcoin")
                        .withString("goldSource", "discount_coins_popup_windows")
                        .navigation(LibApplication.getSyncInstance());
                NBSActionInstrumentation.onClickEventExit();
            }
        }));


        // A new parser decodes the asset on each bind. On success, the drawable is set and played
        // on this holder's view. On error, the view is left unchanged.
        new SVGAParser(context).decodeFromAssets("jjyp/icon_comsumption_fund_use.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                SVGADrawable drawable = new SVGADrawable(videoEntity);
                holder.lightSvga.setImageDrawable(drawable);
                holder.lightSvga.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        // Restarted on every bind. animateFloating cancels each view's earlier animator, so a
        // rebound view is never driven by two animators.
        animateFloating(holder.goldLeftImage);
        animateFloating(holder.goldRightImage1);
        animateFloating(holder.goldRightImage2);

    }

    /**
     * Each call cancels the view's previous animator, if any, then creates and starts a new
     * endless animator on the view and keeps it.
     */
    public final void animateFloating(View view) {
        ObjectAnimator previous = floatingAnimators.get(view);
        if (previous != null) {
            previous.cancel();
        }
        // 这个动画将图标在 Y 轴方向上移动
        ObjectAnimator movementAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, 20f, 0f);  // 上下浮动 20px
        // Stored before starting, so the next call for the same view can find this animator and
        // cancel it.
        floatingAnimators.put(view, movementAnimator);
        movementAnimator.setRepeatCount(ObjectAnimator.INFINITE);  // 无限重复
        // With keyframes 0, 20, 0 and a linear interpolator, each 1080 ms cycle moves down 20px in
        // 540 ms and back up in 540 ms. It ends where it began, so the repeat has no jump.
        movementAnimator.setDuration(1080);  // 动画持续时间1080毫秒
        movementAnimator.setInterpolator(new LinearInterpolator());  // 使用线性插值器
        movementAnimator.start();

    }

    @Override
    public ConsumptionFundHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Inflates the page layout into the banner's parent via BannerUtils and caches its views
        // in a new holder.
        return new ConsumptionFundHolder(BannerUtils.getView(viewGroup,R.layout.product_pop_consumption_fund_item));
    }

}
