/*
 * Shows one product's detail page in a single scrolling list with a header, a bottom login-or-buy
 * bar and a two-tab indicator. fetchDetails asks the view model for the product details and the
 * purchase list. The observers onDetailsLoaded and onPurchaseListLoaded rebuild the header and a
 * list of rows keyed by group id. onDetailsLoaded also works out detailsPosition and anchorTop,
 * which the scroll listener and the tab clicks use to keep the indicator in step with the list.
 * SKU choice goes through one config popup that is created on first use and then reused. Its
 * callbacks rewrite the SKU row and either call buySku, whose result opens the order page through
 * navigateToOrder, or open the order page directly.
 */
package com.galmeto.module_product.ui.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.commonres.util.PreviewImageKit;
import com.galmeto.commonres.widget.view.ScaleTransitionPagerTitleView;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.commonservice.base.bean.BaseResponse;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.lib_media.MediaResBean;
import com.galmeto.lib_media.MediaVideoPop;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.BrandInfoBean;
import com.galmeto.module_product.api.response.bean.PurchaseListBean;
import com.galmeto.module_product.api.response.details.ProductDetailsResponse;
import com.galmeto.module_product.databinding.ProductActivityDetailsBinding;
import com.galmeto.module_product.ui.details.adapter.ProductBottomAdapter;
import com.galmeto.module_product.ui.details.adapter.ProductDetailsAdapter;
import com.galmeto.module_product.ui.details.pop.ProductConfigPop;
import com.galmeto.module_product.ui.details.view.ProductDetailsHeader;
import com.galmeto.module_product.viewmodel.details.ProductDetailsVM;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.product.ProcessMode;
import app.product.entity.GoodsDetailItem;
import app.product.entity.TypedItemEntity;
import app.model.DataUiState;
import app.model.ListDataUiState;
import app.event.CustomEvent;
import app.res.AppUtils;
import app.util2.AnalyticsTracker;
import app.util2.ScreenUtil;

import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmField;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
@Route(path = "/product/ProductDetailsActivity")
public class ProductDetailsActivity
        extends DataBindingBaseActivity<ProductActivityDetailsBinding, ProductDetailsVM> {

    /**
     * Filled by the generated injector from the "goodsId" intent extra. Keeps its default of 0
     * when the extra is missing, and every request made through fetchDetails then uses 0.
     */
    @Autowired(name = "goodsId")
    public long goodsId;

    @Autowired(name = "/login/service/LoginService")
    @JvmField
    public LoginService loginService;

    /**
     * Rows are GoodsDetailItem values keyed by group id: 0 goods info, 1 SKU options, 2 labels, 3
     * imported flag, 5 brand, 6 details heading, 7 one detail resource.
     */
    public ProductDetailsAdapter detailsAdapter;
    public ProductDetailsHeader detailsHeader;
    public LinearLayoutManager layoutManager;
    public ProductBottomAdapter bottomAdapter;
    public ProductConfigPop configPop;

    public GoodsInfoBean goodsInfo;
    /**
     * Adapter position of the group-6 heading row with headers counted, or -1 when there is none.
     * It is set in onDetailsLoaded and read by the scroll listener and the tab clicks.
     */
    public int detailsPosition;
    /**
     * Cached view of the row at detailsPosition. It is cleared on each reload so that the scroll
     * listener looks it up again.
     */
    public View anchorView;
    /**
     * Screen y at or above which the heading counts as having reached the title bar, so that the
     * second tab is selected.
     */
    public int anchorTop;
    public BrandInfoBean brandInfo;
    public String imgPrefix;

    /**
     * Saved in onBuy and read later by navigateToOrder, because the buy result delivered to that
     * observer does not carry the SKU.
     */
    public long selectedSkuId;
    public int selectedSkuNum;

    public ProductDetailsActivity() {
        // Passes the page layout and the process mode to the base activity.
        super(R.layout.product_activity_details, ProcessMode.MULTI_PROCESS);
    }

    @Override
    public boolean usesEventBus() {
        // Opts in to event-bus delivery, which onMessageEvent depends on.
        return true;
    }

    @Override
    public void onLoadSirReload() {
        // Retry from the load-state view: shows loading again, then repeats both requests.
        viewModel.showLoading();
        fetchDetails();
    }

    @Override
    public Object getLoadSirTarget() {
        // The recycler view is the area that the loading, empty and error states cover.
        return binding.recyclerView;
    }

    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public void initData() {
        // The tab indicator starts hidden and fully transparent. The title scroll callbacks fade
        // it in as the list moves.
        binding.indicator.setAlpha(0.0F);
        binding.indicator.setVisibility(View.INVISIBLE);

        binding.titleLayout.attachTo(binding.recyclerView, new TpTitleLayout.TitleScrollListener() {
            @Override
            public void onStart() {
                binding.titleLayout.setLeftBtn(R.mipmap.product_icon_details_back_arrow);
                binding.titleLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, 0));
                binding.indicator.setAlpha(0.0F);
                binding.indicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScroll(float alpha) {
                binding.titleLayout.setLeftBtn(R.mipmap.product_icon_details_back_arrow);
                // alpha runs from 0 to 255. The title background takes it directly, while the
                // indicator needs a 0–1 value, so 127.5 becomes a background alpha of 127 and an
                // indicator alpha of 0.5.
                binding.titleLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) alpha));

                binding.indicator.setVisibility(View.VISIBLE);
                binding.indicator.setAlpha(alpha / 255);
            }

            @Override
            public void onEnd() {
                // Once the title bar is fully opaque, the back arrow switches to the dark icon so
                // it stays visible on white.
                binding.titleLayout.setLeftBtn(R.mipmap.icon_back_black_arrow);
                binding.titleLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, 255));
                binding.indicator.setVisibility(View.VISIBLE);
                binding.indicator.setAlpha(1.0F);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        detailsAdapter = new ProductDetailsAdapter();
        binding.recyclerView.setAdapter(detailsAdapter);


        detailsHeader = new ProductDetailsHeader(this, this);

        // Both observers are registered before fetchDetails runs at the end of initData, so the
        // first results reach them.
        viewModel.productDetailsLiveData.observe(this, this::onDetailsLoaded);

        viewModel.purchaseListLiveData.observe(this, this::onPurchaseListLoaded);
        String[] titleArray = getResources().getStringArray(R.array.product_details_tab);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleArray.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(AppUtils.dpToPx(5));
                indicator.setLineHeight(AppUtils.dpToPx(4));
                indicator.setLineWidth(AppUtils.dpToPx(35));
                indicator.setColors(AppUtils.getColorById(R.color.theme_colorAccent));
                return indicator;
            }

            // Tab 0 jumps to the top of the list. Tab 1 jumps to the details heading, and does
            // nothing when there is no such heading (detailsPosition is -1).
            private void scrollToTab(int index, View v) {
                if (index == 0) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    return;
                }

                if (detailsPosition < 0) {
                    return;
                }

                // The offset places the heading just under the title bar. For example, a title
                // height of 200 px and 10 dp of 30 px gives an offset of 170.
                int offset = binding.titleLayout.getMeasuredHeight() - AppUtils.dpToPx(10);
                layoutManager.scrollToPositionWithOffset(detailsPosition, offset);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setMinScale(1.0f);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setText(titleArray[index]);
                colorTransitionPagerTitleView.setNormalColor(AppUtils.getColorById(R.color.color_151515));
                colorTransitionPagerTitleView.setSelectedColor(AppUtils.getColorById(R.color.theme_colorAccent));

                colorTransitionPagerTitleView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> {
                    scrollToTab(index, v);
                }));
                return colorTransitionPagerTitleView;
            }
        });
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.indicator.getLayoutParams();
        // The status bar is transparent (getStatusBarColor), so the indicator is pushed down by
        // the status bar height to sit below it.
        layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
        binding.indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The drawable is only used for its 35 dp intrinsic width, which spaces the tab titles
        // apart.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return AppUtils.dpToPx(35);
            }
        });
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reuses row views, so the cached view is looked up again when it is
                // missing or now shows a different position. findViewByPosition returns null while
                // the heading is off screen.
                if (anchorView == null || recyclerView.getChildAdapterPosition(anchorView) != detailsPosition) {
                    anchorView = layoutManager.findViewByPosition(detailsPosition);
                }

                if (anchorView == null) {
                    return;
                }

                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                int top = location[1];
                DebugLogger.log("getLocationOnScreen", "top ==> " + top);
                // The second tab is selected once the heading's top reaches anchorTop. For
                // example, with anchorTop 203, a heading top of 180 selects tab 1 and a top of 250
                // selects tab 0.
                if (top <= anchorTop) {
                    binding.indicator.onPageSelected(1);
                } else {
                    binding.indicator.onPageSelected(0);
                }
            }
        });

        binding.bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomAdapter = new ProductBottomAdapter();
        bottomAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        binding.bottomRecyclerView.setAdapter(bottomAdapter);

        // Only clicks on these two child views reach onBottomChildClick.
        bottomAdapter.addChildClickViewIds(R.id.product_bottom_login, R.id.product_bottom_buy);
        bottomAdapter.setOnItemChildClickListener((adapter, view, position) -> onBottomChildClick(adapter, view, position));

        binding.titleLayout.setLeftClick(this::onBackClick);

        // Only these child views produce child clicks. Group 1 rows are handled by the whole-item
        // click listener set below instead.
        detailsAdapter.addChildClickViewIds(R.id.product_details_image,
                R.id.product_details_brand_cert,
                R.id.product_visitors_board,
                R.id.product_details_video,
                R.id.brand_info_into);

        detailsAdapter.setOnItemChildClickListener((adapter, view, position) -> onDetailsChildClick(adapter, view, position));
        detailsAdapter.setOnItemClickListener((adapter, view, position) -> onDetailsItemClick(adapter, view, position));

        fetchDetails();
        // The buy result only arrives after onBuy has called buySku, by which time selectedSkuId
        // and selectedSkuNum hold the chosen values.
        viewModel.buyResultLiveData.observe(this, this::navigateToOrder);
    }

    /**
     * Ignores null and failed results. The header gets the list, an append flag that is the
     * opposite of isRefresh, and a callback that asks for the purchase list again.
     */
    public void onPurchaseListLoaded(ListDataUiState<PurchaseListBean> listDataUiState) {
        if (listDataUiState != null && listDataUiState.isSuccess()) {
            if (detailsHeader != null) {
                detailsHeader.setFreeData(listDataUiState.getListData(), !listDataUiState.isRefresh(), this::refreshGoodsDetails);
            }
        }
    }

    private void refreshGoodsDetails() {
        // Uses true as the second argument, where fetchDetails passes false.
        viewModel.loadPurchaseList(goodsId, true);
    }

    /**
     * The response body is not read. Navigation relies on the SKU and quantity saved in onBuy.
     */
    private void navigateToOrder(BaseResponse baseResponse) {
        ARouter.getInstance().build("/order/SureOrderActivity")
                .withLong("skuId", selectedSkuId)
                .withInt("skuNum", selectedSkuNum)
                .navigation(this);
    }

    /**
     * Checks in order: no state shows the empty view, a failure shows its error message, and a
     * missing response, data or goods info shows the "none" hint. Only a full result shows content
     * and rebuilds the rows.
     */
    public final void onDetailsLoaded(DataUiState<ProductDetailsResponse> dataUiState) {
        if (dataUiState == null) {
            viewModel.showEmpty();
            return;
        }
        if (!dataUiState.isSuccess()) {
            viewModel.showErrorWithHint(dataUiState.getErrMessage());
            return;

        }

        ProductDetailsResponse response = dataUiState.getData();
        if (response == null) {
            viewModel.showEmptyWithHint(getString(R.string.product_details_none));
            return;
        }

        ProductDetailsResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            viewModel.showEmptyWithHint(getString(R.string.product_details_none));
            return;
        }

        // A null prefix becomes "" so that the concatenations below never insert the text "null".
        imgPrefix = AppUtils.nullToEmpty(dataBean.getImgPrefix());
        GoodsInfoBean goodsBean = dataBean.getGoodsInfo();
        if (goodsBean == null) {
            viewModel.showEmptyWithHint(getString(R.string.product_details_none));
            return;
        }

        viewModel.showContent();

        goodsInfo = goodsBean;

        List<GoodsDetailItem> items = new ArrayList<>();
        // Removing the header first keeps repeated loads from stacking copies of it.
        detailsAdapter.removeAllHeaderView();
        if (detailsHeader != null) {
            detailsHeader.setNewData(response);
            detailsAdapter.addHeaderView(detailsHeader);
        }

        // 品牌
        BrandInfoBean brandInfoBean = dataBean.getBrandInfo();
        if (brandInfoBean != null) {
            // Writes the full logo url back into the bean, so later readers of brandInfo see the
            // prefixed url.
            brandInfoBean.setLogoUrl(imgPrefix + brandInfoBean.getLogoUrl());
            brandInfo = brandInfoBean;
        }

        // 商品信息
        items.add(new GoodsDetailItem(0, dataBean.getGoodsInfo(), brandInfoBean));

        // Sku 规格选项
        List<GoodsInfoBean.SkuInfoListBean> skuInfoList = goodsInfo.getSkuInfoList();
        // The SKU row appears only for a logged-in user with at least one SKU. showConfigPop
        // returns early when this row is missing.
        if (skuInfoList != null && !skuInfoList.isEmpty()) {
            if (isLoggedIn()) {
                // A single SKU that is in stock is preselected. With several SKUs, or with no
                // stock, nothing is preselected.
                if (skuInfoList.size() == 1) {
                    GoodsInfoBean.SkuInfoListBean skuItem = skuInfoList.get(0);
                    if (skuItem.getStockNum() > 0) {
                        skuItem.selected = 1;
                    }
                }
                items.add(new GoodsDetailItem(1, imgPrefix, skuInfoList));
            }
        }

        // 标签
        List<GoodsInfoBean.LabelListBean> labelList = dataBean.getGoodsInfo().getLabelList();
        if (labelList != null && !labelList.isEmpty()) {
            List<String> labels = new ArrayList<>();
            for (GoodsInfoBean.LabelListBean label : labelList) {
                // Only labels of type 2 are shown. If none match, no label row is added.
                if (label.getLabelType() == 2) {
                    labels.add(label.getLabelName());
                }
            }
            if (!labels.isEmpty()) {
                items.add(new GoodsDetailItem(2, labels));
            }
        }

        // 进口商品
        if (goodsInfo.isImportedGoods()) {
            items.add(new GoodsDetailItem(3));
        }

        // 品牌详情
        if (brandInfoBean != null) {
            items.add(new GoodsDetailItem(5, brandInfoBean));
        }

        // 产品详情
        List<GoodsInfoBean.GoodsDetailResourceListBean> detailsResourceList = dataBean.getGoodsInfo().getGoodsDetailResourceList();
        // A group-6 heading is followed by one group-7 row per resource. With no resources there
        // is no heading, and detailsPosition becomes -1.
        if (detailsResourceList != null && !detailsResourceList.isEmpty()) {
            items.add(new GoodsDetailItem(6));
            for (GoodsInfoBean.GoodsDetailResourceListBean resBean : detailsResourceList) {
                items.add(new GoodsDetailItem(7, imgPrefix, AppUtils.nullToEmpty(dataBean.getVideoPrefix()), resBean));

            }
        }

        detailsAdapter.setList(items);

        List<TypedItemEntity> bottomData = new ArrayList<>();

        // The bottom bar holds one item: type 1 (buy) when logged in, otherwise type 0 (login).
        if (isLoggedIn()) {
            // 购买
            bottomData.add(new TypedItemEntity(1));
        } else {
            // 登录
            bottomData.add(new TypedItemEntity(0));
        }

        bottomAdapter.setList(bottomData);
        // Finds the heading by equality with a fresh group-6 item. The header count is added
        // because getItemPosition indexes the data only. For example, index 4 with one header
        // gives position 5.
        int groupPosition = detailsAdapter.getItemPosition(new GoodsDetailItem(6));
        detailsPosition = groupPosition < 0 ? -1 : groupPosition + detailsAdapter.getHeaderLayoutCount();
        anchorView = null;

        int titleHeight = binding.titleLayout.getMeasuredHeight();

        // The threshold is 1 dp below the bottom of the title bar. For example, a 200 px title
        // with 1 dp of 3 px gives 203.
        anchorTop = titleHeight + AppUtils.dpToPx(1);

    }

    public boolean isLoggedIn() {
        // The login state is read again on every call, so a reload reflects a login that happened
        // after the page opened.
        return CommonSetting.getInstance().isLogin();
    }

    private void onBottomChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.product_bottom_login) {
            loginService.login();
        }

        if (id == R.id.product_bottom_buy) {
            // Type 2 is recorded in the popup's page-view event as the bottom-button entry, while
            // SKU row clicks pass 1.
            showConfigPop(2);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onDetailsChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position comes from the adapter's child-click callback and is handed straight to
        // getItem.
        GoodsDetailItem item = detailsAdapter.getItem(position);
        if (item == null) return;
        int id = view.getId();
        switch (item.getGroupId()) {
            case 0:
                // Group 0 handles two child views: the visitors board starts login, and the brand
                // certificate opens a preview of the certificate images.
                if (id == R.id.product_visitors_board) {
                    loginService.login();
                }
                if (id == R.id.product_details_brand_cert) {
                    if (item.brand == null) {
                        return;
                    }

                    List<String> authenticationResourceList = item.brand.getAuthenticationResourceList();

                    List<Object> targetData = new ArrayList<>();

                    for (String url : authenticationResourceList) {
                        // Each stored certificate path is relative, so the image prefix is put in
                        // front of it.
                        url = imgPrefix + url;
                        targetData.add(url);
                    }

                    PreviewImageKit.create(this)
                            .setTargetView(null, 0)
                            .setItems(targetData)
                            .show();
                }
                return;
            case 7:
                GoodsInfoBean.GoodsDetailResourceListBean bean = item.detail;
                if (bean == null) {
                    return;
                }
                if (id == R.id.product_details_image) {
                    int type = bean.getMimeType();
                    // Only mime type 2 opens the image preview. Other types do nothing on an image
                    // click.
                    if (type == 2) {
                        List<Object> data = new ArrayList<>();
                        // item.title holds the url prefix for this row and is joined in front of
                        // the resource url.
                        data.add(AppUtils.nullToEmpty(item.title) + bean.getUrl());
                        PreviewImageKit.create(view.getContext())
                                .setTargetView(((ImageView) view), 0)
                                .setItems(data)
                                .show();
                    }

                } else if (id == R.id.product_details_video) {
                    MediaVideoPop mediaVideoPop = new MediaVideoPop(this);
                    MediaResBean poolInfo = new MediaResBean();
                    // The video url is built the same way as the image url, using item.subtitle as
                    // the prefix.
                    poolInfo.setUrl(AppUtils.nullToEmpty(item.subtitle) + bean.getUrl());
                    mediaVideoPop.setNewData(poolInfo);
                    new XPopup.Builder(this).asCustom(mediaVideoPop).show();
                }
                return;
            case 5:
                if (id == R.id.brand_info_into) {
                    // Opens the brand page for the brand carried by this row.
                    ARouter.getInstance().build("/product/BrandDetailActivity")
                            .withLong("brandId", item.brand.getBrandId())
                            .navigation(this);
                }
                return;
        }

    }

    private void onDetailsItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsDetailItem item = detailsAdapter.getItem(position);
        if (item == null) return;
        switch (item.getGroupId()) {
            // A click anywhere on the SKU row opens the config popup, recorded as type 1.
            case 1:
                showConfigPop(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the header.
        if (detailsHeader != null) {
            detailsHeader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailsHeader != null) {
            // Stops the header's purchase-list animation when the page is destroyed.
            detailsHeader.cancelFreeAnimation();
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null) {
            return;
        }

        // Event type 1 reloads the details and the purchase list. Every other type is ignored.
        switch (event.type) {
            case 1:
                fetchDetails();
                break;
            default:
                break;
        }
    }

    public final void fetchDetails() {
        // Both requests share goodsId. Their results arrive separately through the two observers
        // set up in initData.
        viewModel.loadProductDetails(goodsId);
        viewModel.loadPurchaseList(goodsId, false);
    }

    public final void showConfigPop(int type) {

        // Finds the SKU row by equality with a fresh group-1 item. Without that row, for example
        // when logged out or with no SKUs, the popup never opens.
        int position = detailsAdapter.getData().indexOf(new GoodsDetailItem(1));
        if (position < 0) return;
        GoodsDetailItem item = detailsAdapter.getItem(position);

        if (item == null) return;


        // The popup is built once and reused. Its prefix, goods info, brand and callbacks are the
        // ones in place on the first call.
        if (configPop == null) {
            ProductConfigPop configPop = new ProductConfigPop(this);
            this.configPop = (ProductConfigPop) new XPopup.Builder(this).asCustom(configPop);
            this.configPop.setImgPrefix(item.title);
            this.configPop.setGoodsInfo(goodsInfo);
            if (brandInfo != null) {
                this.configPop.setBrandId(brandInfo.getBrandId());
            }
            this.configPop.setCallback(new ProductConfigPop.ProductConfigCallback() {
                @Override
                public void onDeselect() {
                    int position = detailsAdapter.getData().indexOf(new GoodsDetailItem(1));
                    if (position >= 0) {
                        List<GoodsInfoBean.SkuInfoListBean> skuInfoList = goodsInfo.getSkuInfoList();

                        if (skuInfoList != null && !skuInfoList.isEmpty()) {
                            for (GoodsInfoBean.SkuInfoListBean skuItem : skuInfoList) {
                                // Clears every SKU's selection and puts the whole list back into
                                // the SKU row.
                                skuItem.selected = 0;
                            }
                        }
                        detailsAdapter.setData(position, new GoodsDetailItem(1, item.title, skuInfoList));
                    }
                }

                @Override
                public void onBuy(long goodsSkuId, int quantity, boolean canBuy, ProductConfigPop configPop) {
                    // When canBuy is true, the SKU is saved and buySku is called, and
                    // navigateToOrder opens the order page when the result arrives. Otherwise the
                    // popup closes, the order page opens at once, and a buy click is tracked.
                    if (canBuy) {
                        selectedSkuId = goodsSkuId;
                        selectedSkuNum = quantity;
                        viewModel.buySku(goodsSkuId, quantity, goodsInfo.getGoodsId(), configPop);
                    } else {
                        configPop.dismiss();
                        ARouter.getInstance().build("/order/SureOrderActivity")
                                .withLong("skuId", goodsSkuId)
                                .withInt("skuNum", quantity)
                                .navigation(ProductDetailsActivity.this);

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("goodsId", goodsInfo.getGoodsId());
                        params.put("skuId", goodsSkuId);
                        params.put("quantity", quantity);
                        AnalyticsTracker.trackEventWithParams("sku_choose", "buy_click", params);
                    }
                }

                @Override
                public void onSkuSelect(GoodsInfoBean.SkuInfoListBean bean, int skuId) {
                    int position = detailsAdapter.getData().indexOf(new GoodsDetailItem(1));
                    if (position >= 0) {
                        // The SKU row is replaced with a one-element list holding only the chosen
                        // SKU.
                        List<GoodsInfoBean.SkuInfoListBean> skuInfoList = new ArrayList<>();
                        skuInfoList.add(bean);
                        detailsAdapter.setData(position, new GoodsDetailItem(1, item.title, skuInfoList));
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("skuId", bean.getSkuId());
                    params.put("goodsId", goodsInfo.getGoodsId());
                    AnalyticsTracker.trackEventWithParams("sku_choose", "sku_choose", params);
                }
            });
        }
        // Shows the popup, then tracks a page view with the entry type, the goods id and, when
        // known, the brand id.
        configPop.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("goodsId", goodsInfo.getGoodsId());
        if (brandInfo != null) {
            params.put("brandId", brandInfo.getBrandId());
        }

        AnalyticsTracker.trackEventWithParams("sku_choose", "page_view", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the base call with the tracing library's begin and end
        // hooks and keeps the base behaviour.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Key handling is passed unchanged to the base class after the key press is recorded.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
