/*
 * Full-screen popup that shows coin messages in a banner with a dot indicator. The caller must
 * assign adapter, and bean if used, before onCreate runs, because onCreate attaches the adapter
 * and reads the message count from bean. The adapter reaches this popup through the
 * DismissCallback it implements. So the close button, both page buttons and any other dismiss all
 * pass through dismiss(), which clears bean's list and posts CustomEvent 26.
 */
package com.galmeto.commonbase.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.galmeto.commonbase.respnose.ConsumptionFundBean;
import com.galmeto.commonbase.widget.adapter.ConsumptionFundAdapter;
import com.galmeto.commonres.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public class ConsumptionFundPop extends FullScreenPopupView implements ConsumptionFundAdapter.DismissCallback{

    /**
     * Read only in onCreate by banner.setAdapter, so it has to be set before the popup is first
     * created.
     */
    public ConsumptionFundAdapter adapter;
    public Banner banner;
    public CircleIndicator indicator;
    public ConsumptionFundBean bean;
    public RelativeLayout rootLayout;
    public ImageView closeImage;

    @Override
    public void onCreate() {
        rootLayout = findViewById(R.id.rootView);
        banner = findViewById(R.id.banner1);
        indicator = findViewById(R.id.indicator);
         closeImage = findViewById(R.id.img_close);

        closeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AnalyticsTracker.trackEvent("discount_coins_popup_windows", "close_click");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // false asks the banner not to loop endlessly, so the first and last pages are true ends.
        banner.setAdapter(adapter,false);

        // Each level is null-checked, and the indicator is made visible only for two or more
        // messages. Otherwise it keeps the visibility set in the layout.
        if (bean != null && bean.getData() != null && bean.getData().getMsgList() != null && bean.getData().getMsgList().size() > 1) {
            indicator.setVisibility(VISIBLE);
        }

        // false keeps the indicator where the layout placed it instead of attaching it inside the
        // banner.
        banner.setIndicator(indicator,false);
        // Selected and normal dots are both 8dp wide, so the selected dot differs from the others
        // only in its styling, not its width.
        banner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(8));
        banner.setIndicatorNormalWidth((int) BannerUtils.dp2px(8));

        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Records an analytics event each time a page is selected.
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("index", position);
                AnalyticsTracker.trackEvent("discount_coins_popup_windows", "discount_coins_index");
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows part of the neighbouring pages beside the current one, using 29 and 4 as the
        // library's gallery width and margin values.
        banner.setBannerGalleryEffect(29, 4);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        bean.getData().getMsgList().clear();
        EventBusUtils.post(new CustomEvent<>(26));
    }

    /**
     * Together with the height and popup size overrides, this lets the popup fill the screen.
     */
    @Override
    public int getMaxWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getMaxHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public ConsumptionFundPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.product_pop_consumption_fund;
    }

    @Override
    public void onShow() {
        // Records the display event once each time the popup is shown.
        super.onShow();
        AnalyticsTracker.trackEvent("discount_coins_popup_windo", "discount_coins_popup_windows");
    }

    @Override
    public int getPopupWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopupHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDismissRequest() {
        dismiss();
    }
}
