/*
 * Binds the landscape danmu toggle and scale buttons under a root view and reports their taps to a
 * BannerVisibilityListener. A tap on the danmu button flips danmuOpen, swaps the background
 * between the opened and closed selectors and passes the new state to setPanelVisible. The scale
 * button calls onPanelDismissed. openDanmu forces the open state from outside the click path and
 * reports it through the stored listener.
 */
package app.room.overlay.popup;

import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.room.overlay.BannerVisibilityListener;
import app.room.guide.BaseGuide;

public class DanmuToggleBinder extends BaseGuide<BannerVisibilityListener> {
    /**
     * Starts true, so the first tap on the danmu button switches to closed.
     */
    public boolean danmuOpen = true;
    public ImageView danmuButton;
    public View scaleButton;
    public BannerVisibilityListener visibilityListener;

    /**
     * 绑定View
     *
     * @param root     父容器
     * @param listener 回调接口
     */
    @Override
    public void bindItem(View root, BannerVisibilityListener listener) {
        super.bindItem(root, listener);

        // Kept so openDanmu() can notify outside bindItem(). The click handlers use the bindItem parameter
        // directly.
        visibilityListener = listener;

        danmuButton = root.findViewById(R.id.btn_danmu);
        scaleButton = root.findViewById(R.id.btn_scale);

        danmuButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flipped before the background swap and the callback, so both see the new state.
                // Example: from the initial true, a tap gives false, the closed selector and
                // setPanelVisible(false).
                danmuOpen = !danmuOpen;
                if (danmuOpen) {
                    danmuButton.setBackgroundResource(R.drawable.kk_hori_danmu_opened_selector);
                } else {
                    danmuButton.setBackgroundResource(R.drawable.kk_hori_danmu_closed_selector);
                }
                if (listener != null) {
                    listener.setPanelVisible(danmuOpen);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Does not touch danmuOpen; it only reports the tap through onPanelDismissed.
        scaleButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onPanelDismissed();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Must follow bindItem(), since danmuButton is null before it. Always notifies, even when already
     * open.
     */
    public void openDanmu() {
        danmuOpen = true;
        danmuButton.setBackgroundResource(R.drawable.kk_hori_danmu_opened_selector);
        if (visibilityListener != null) {
            visibilityListener.setPanelVisible(danmuOpen);
        }
    }

}
