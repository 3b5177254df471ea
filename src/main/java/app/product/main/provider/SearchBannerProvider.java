/*
 * Binds the top home section: a search bar whose placeholder comes from shared settings, and an
 * auto-looping image banner. The first bind of a view creates the banner adapter, the indicator, a
 * 5-second loop and the tap handling. Later binds replace the tap handler and the data. The
 * instance registers on an event bus when it is constructed. On an event of type 21 it refreshes
 * the placeholder in the most recently bound search text view. Tapping the search bar opens the
 * search screen with the current placeholder as its hint.
 */
package app.product.main.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.scheme.GalmetoLinkHelper;
import com.galmeto.commonres.widget.view.AutoLoopBanner;
import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.module_product.R;
import com.noober.background.view.BLLinearLayout;
import com.tendcloud.dot.DotOnclickListener;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.youth.banner.util.BannerUtils;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.image2.ImageLoader;
import app.product.main.model.MainHomeItem;
import app.res.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SearchBannerProvider extends BaseItemProvider<MainHomeItem> {

    /**
     * Keeps the search text view from the latest bind so that the event handler can update it; it
     * is null until the first bind.
     */
    public TextView searchText;

    /**
     * The banner adapter's bind callback reads this field, so images load with the prefix from the
     * latest bind rather than the prefix in place when the adapter was created.
     */
    private String imgPrefix;

    public SearchBannerProvider() {
        // Registering in the constructor lets onMessageEvent receive events even before any bind
        // has happened.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    public int getItemViewType() {
        return MainHomeItem.TYPE_SEARCH_BANNER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_carousel_hor;
    }

    @Override
    public void convert(BaseViewHolder helper, MainHomeItem item) {
        if (item == null || item.banner == null) {
            return;
        }

        List<BannerResponse.Banner> banners = item.banner.getData().getBannerList();
        imgPrefix = item.banner.getData().getImgPrefix();
        AutoLoopBanner managerBanner = helper.getView(R.id.header_banner);
        searchText = helper.getView(R.id.tv_search_text);
        searchText.setText(CommonSetting.getInstance().getPlaceholder());
        BLLinearLayout searchLayer = helper.getView(R.id.ll_search);
        searchLayer.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::openSearch));
        // A recycled view already has a banner adapter, so the full setup runs only on a view's
        // first bind.
        if (managerBanner.getAdapter() == null) {
            managerBanner.setAdapter(new BannerImageAdapter<BannerResponse.Banner>(banners) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerResponse.Banner data,
                                       int position, int size) {
                    // The image URL is the prefix (null becomes empty) plus the banner path,
                    // loaded with a corner radius of 30. The prefix comes from the most recent
                    // bind.
                    ImageLoader.loadRoundedImage(holder.imageView, AppUtils.nullToEmpty(imgPrefix)
                            + data.getImgUrl(), 30);
                }
            });
            managerBanner.setIndicator(new RoundLinesIndicator(context));
            managerBanner.setIndicatorSelectedColor(AppUtils.getColorById(R.color.theme_colorAccent));
            // Sets the selected indicator width to 15 dp, converted to pixels.
            managerBanner.setIndicatorSelectedWidth((int) BannerUtils.dp2px(15));
            // Each page stays for 5000 ms, which is 5 seconds, before the banner advances.
            managerBanner.setLoopTime(5000);
            managerBanner.setOnBannerListener((data, position) -> {
                        // Looks up the route by position in this bind's banners list; if the route
                        // is null or empty, the tap does nothing.
                        if (!TextUtils.isEmpty(banners.get(position).getRoute())) {
                            GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                                    .setUri(Uri.parse(banners.get(position).getRoute()))
                                    .navigation();
                        }
                    }
            );
        } else {
            // The listener is replaced on every rebind because the earlier one captured the
            // previous bind's banner list; setDatas then swaps in the new images.
            managerBanner.setOnBannerListener((data, position) -> {
                if (!TextUtils.isEmpty(banners.get(position).getRoute())) {
                    GalmetoLinkHelper.with(LibApplication.getSyncInstance())
                            .setUri(Uri.parse(banners.get(position).getRoute()))
                            .navigation();
                }
            });
            managerBanner.setDatas(banners);
        }
    }

    private void openSearch(View v) {
        ARouter.getInstance().build("/product/SearchActivity")
                .withString("hint", CommonSetting.getInstance().getPlaceholder())
                .navigation(context);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can safely update the
     * TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent item) {

        if (item == null) {
            return;
        }

        // Only type 21 triggers a refresh, and other event types are ignored; searchText is null
        // if no bind has happened yet.
        if (item.type == 21) {
            if (searchText != null) {
                searchText.setText(CommonSetting.getInstance().getPlaceholder());
            }
        }

    }

}
