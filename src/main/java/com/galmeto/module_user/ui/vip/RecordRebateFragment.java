/*
 * Shows a paged list of rebate records with a summary bar below it, filtered by a tab and a
 * sub-tab. User actions (initial load, swipe-to-refresh, scroll-to-end and retry) all go through
 * loadRecords into the view model. The view model reports results through two LiveData streams:
 * one carries list pages, which handleListResult applies to the adapter, and one carries totals,
 * which updateTotalInfo writes into the summary. The type argument, set once through newInstance,
 * decides the starting tab, whether initData loads by itself and which summary layout is used.
 */
package com.galmeto.module_user.ui.vip;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.listener.HidingScrollListener;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.CpsListResponse;
import com.galmeto.module_user.databinding.UserFragmentRebatePageBinding;
import com.galmeto.module_user.ui.dialog.RebateNoticesPop;
import com.galmeto.module_user.ui.vip.adapter.RecordRebateAdapter;
import com.galmeto.module_user.viewmodel.RecordRebateViewModel;
import com.tendcloud.dot.DotOnclickListener;

import app.model.ListDataUiState;
import app.util2.NumberFormatUtils;
import app.res.AppUtils;
import app.common.constants.IdConstants;

public class RecordRebateFragment extends DataBindingBaseLazyLoadFragment<UserFragmentRebatePageBinding, RecordRebateViewModel> {

    /**
     * Created in initData, so handleListResult and the load-more callback must not run before
     * initData.
     */
    private RecordRebateAdapter adapter;

    /**
     * Current tab and sub-tab. Refresh, load-more, reload and the notice popup all read these
     * fields when they fire, so they follow the latest setTabAndLoad call.
     */
    private int tabIndex = 0;
    private int subTabIndex = 0;
    /**
     * Read from the arguments in initData. Values 1 to 3 pick a fixed tab, and value 4 leaves the
     * first load to setTabAndLoad.
     */
    private int type;

    public RecordRebateFragment() {
        super(R.layout.user_fragment_rebate_page, Integer.valueOf(IdConstants.viewModel));
    }

    /**
     * The "type" key written here is read back by getArguments() in initData, so creating the
     * fragment any other way leaves the arguments null.
     */
    public static RecordRebateFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);

        RecordRebateFragment fragment = new RecordRebateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the selection before loading so that later refreshes and load-more pages ask for the
     * same tab and sub-tab. The load is a first-page load, not an append.
     */
    public void setTabAndLoad(int tabIndex, int subTabIndex) {
        this.tabIndex  = tabIndex;
        this.subTabIndex = subTabIndex;
        loadRecords(false, tabIndex, subTabIndex);
    }

    /**
     * Hands off to the view model. The result arrives asynchronously through rebateListLiveData,
     * not as a return value.
     */
    private void loadRecords(boolean loadMore, int state,int type) {
        mViewModel.loadRebateRecords(loadMore, state, type);
    }

    /**
     * Left empty: loading starts in initData (when type is not 4) or in setTabAndLoad.
     */
    @Override
    public void lazyData() {
    }

    /**
     * Stops the refresh spinner first, whatever the outcome, then branches on success and on
     * whether this was a first page or an appended page.
     */
    private void handleListResult(ListDataUiState<CpsListResponse.DataBean.ListBean> result) {
        mBinding.refreshLayout.setRefreshing(false);

        if (result.isSuccess()) {
            mViewModel.showContent();
            if (result.isRefresh()) {
                // An empty first page shows the empty-state hint and hides the summary bar. A
                // non-empty first page replaces the whole list and shows the bar again.
                if (result.isEmpty()) {
                    mViewModel.showEmptyWithHint(AppUtils.getString(R.string.user_rebate_empty));
                    mBinding.bottomLayout.setVisibility(View.GONE);
                } else {
                    adapter.setList(result.getListData());
                    mBinding.bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // On an appended page, a null or empty list is taken as the end of the data, so
                // the adapter stops asking for more pages.
                if (result.getListData() != null && result.getListData().size() > 0) {
                    adapter.addData(result.getListData());
                    adapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        } else {
            // A failed first page switches to the error state page, while a failed append only
            // marks load-more as failed so the rows already shown stay on screen.
            if (result.isRefresh()) {
                mViewModel.showErrorWithHint(result.getErrMessage());
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

    /**
     * Chooses the summary layout. With type 4 and tab 3, 4 or 6, the fourth item is hidden: tab 4
     * shows three items, and tabs 3 and 6 show two. Every other combination shows all four. For
     * example, type 4 with tab 5 falls into the four-item branch.
     */
    private void updateTotalInfo(CpsListResponse.DataBean.TotalInfoBean totalInfo) {
        if(type == 4 && (tabIndex == 3 || tabIndex == 4 || tabIndex == 6)){
            mBinding.firstItemLayout.setVisibility(View.VISIBLE);
            mBinding.secondItemLayout.setVisibility(View.VISIBLE);
            mBinding.fourthItemLayout.setVisibility(View.GONE);
            mBinding.firstItemLabel.setText("自消费达标");
            // Counts are built as the number followed by a unit character, and amounts as a
            // currency sign followed by formatMoney of the value. Both are sized through
            // SpanUtils.setFontSize at 12dp.
            if(tabIndex == 4) {
                mBinding.thirdItemLayout.setVisibility(View.VISIBLE);
                mBinding.secondItemLabel.setText("邀请达标");
                mBinding.thirdItemLabel.setText("奖励金额");
                SpannableStringBuilder spannableStringBuilderKJGS = new SpanUtils()
                        .append(String.valueOf(totalInfo.getSelfConsumeCount()))
                        .append("人")
                        .setFontSize(AppUtils.dpToPx(12))
                        .create();
                mBinding.firstItemValue.setText(spannableStringBuilderKJGS);
                SpannableStringBuilder spannableStringBuilderKJJE = new SpanUtils()
                        .append(String.valueOf(totalInfo.getInviteCount()))
                        .append("人")
                        .setFontSize(AppUtils.dpToPx(12))
                        .create();
                mBinding.secondItemValue.setText(spannableStringBuilderKJJE);
                SpannableStringBuilder spannableStringBuilderFLDD = new SpanUtils()
                        .append("¥")
                        .setFontSize(AppUtils.dpToPx(12))
                        .append(NumberFormatUtils.formatMoney(totalInfo.getInviteRewardAmount()))
                        .create();
                mBinding.thirdItemValue.setText(spannableStringBuilderFLDD);
            }else if(tabIndex == 3) {
                mBinding.thirdItemLayout.setVisibility(View.GONE);
                mBinding.secondItemLabel.setText("奖励金额");
                SpannableStringBuilder spannableStringBuilderKJGS = new SpanUtils()
                        .append(String.valueOf(totalInfo.getSelfConsumeCount()))
                        .append("人")
                        .setFontSize(AppUtils.dpToPx(12))
                        .create();
                mBinding.firstItemValue.setText(spannableStringBuilderKJGS);
                SpannableStringBuilder spannableStringBuilderKJJE = new SpanUtils()
                        .append("¥")
                        .setFontSize(AppUtils.dpToPx(12))
                        .append(NumberFormatUtils.formatMoney(totalInfo.getInviteRewardAmount()))
                        .create();
                mBinding.secondItemValue.setText(spannableStringBuilderKJJE);
            }else{
                // Tab 6 replaces the first label set just above and shows the invite reward count
                // rather than the self-consume count.
                mBinding.thirdItemLayout.setVisibility(View.GONE);
                mBinding.firstItemLabel.setText("间接邀请达标");
                mBinding.secondItemLabel.setText("奖励金额");
                SpannableStringBuilder spannableStringBuilderKJGS = new SpanUtils()
                        .append(String.valueOf(totalInfo.getInviteRewardCount()))
                        .append("人")
                        .setFontSize(AppUtils.dpToPx(12))
                        .create();
                mBinding.firstItemValue.setText(spannableStringBuilderKJGS);
                SpannableStringBuilder spannableStringBuilderKJJE = new SpanUtils()
                        .append("¥")
                        .setFontSize(AppUtils.dpToPx(12))
                        .append(NumberFormatUtils.formatMoney(totalInfo.getInviteRewardAmount()))
                        .create();
                mBinding.secondItemValue.setText(spannableStringBuilderKJJE);
            }
        }else {
            mBinding.firstItemLayout.setVisibility(View.VISIBLE);
            mBinding.secondItemLayout.setVisibility(View.VISIBLE);
            mBinding.thirdItemLayout.setVisibility(View.VISIBLE);
            mBinding.fourthItemLayout.setVisibility(View.VISIBLE);
            mBinding.firstItemLabel.setText("邀请奖励达标");
            mBinding.secondItemLabel.setText("奖励金额");
            mBinding.thirdItemLabel.setText("返利订单");
            mBinding.fourthItemLabel.setText("累计返利");
            SpannableStringBuilder spannableStringBuilderKJGS = new SpanUtils()
                    .append(String.valueOf(totalInfo.getInviteRewardCount()))
                    .append("人")
                    .setFontSize(AppUtils.dpToPx(12))
                    .create();
            mBinding.firstItemValue.setText(spannableStringBuilderKJGS);
            SpannableStringBuilder spannableStringBuilderKJJE = new SpanUtils()
                    .append("¥")
                    .setFontSize(AppUtils.dpToPx(12))
                    .append(NumberFormatUtils.formatMoney(totalInfo.getInviteRewardAmount()))
                    .create();
            mBinding.secondItemValue.setText(spannableStringBuilderKJJE);
            // The order count is plain text with no span, unlike the other three values.
            mBinding.thirdItemValue.setText(String.valueOf(totalInfo.getCpsOrderCount()));
            SpannableStringBuilder spannableStringBuilderLJFL = new SpanUtils()
                    .append("¥")
                    .setFontSize(AppUtils.dpToPx(12))
                    .append(NumberFormatUtils.formatMoney(totalInfo.getCpsTotalAmount()))
                    .create();
            mBinding.fourthItemValue.setText(spannableStringBuilderLJFL);
        }
    }

    @Override
    public Object getLoadSirTarget() {
        // The base class receives the refresh layout as the region where the loading, empty and
        // error states are shown.
        return mBinding .refreshLayout;
    }

    @Override
    public void initData() {
        // Requires arguments, which newInstance supplies.
        type = getArguments().getInt("type");

        // Types 1, 2 and 3 map to tabs 0, 1 and 2 with sub-tab 0. Any other type keeps the current
        // field values.
        if(type == 1) {
            this.tabIndex = 0;
            this.subTabIndex = 0;
        }
        if(type == 2) {
            this.tabIndex = 1;
            this.subTabIndex = 0;
        }
        if(type == 3) {
            this.tabIndex = 2;
            this.subTabIndex = 0;
        }

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordRebateAdapter();
        mBinding.recyclerView.setAdapter(adapter);

        // Both pull-to-refresh and load-more read the fields at call time rather than capturing
        // them, so they pick up later tab changes.
        mBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords(false, tabIndex, subTabIndex);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(true, tabIndex, subTabIndex);
            }
        });

        // Observed with the fragment as lifecycle owner, so updates stop arriving once it is
        // destroyed.
        mViewModel.rebateListLiveData.observe(this, new Observer<ListDataUiState<CpsListResponse.DataBean.ListBean>>() {
            @Override
            public void onChanged(ListDataUiState<CpsListResponse.DataBean.ListBean> result) {
                handleListResult(result);
            }
        });

        mViewModel.totalInfoLiveData.observe(this, new Observer<CpsListResponse.DataBean.TotalInfoBean>() {
            @Override
            public void onChanged(CpsListResponse.DataBean.TotalInfoBean totalInfo) {
                // A null total is ignored, which leaves the previous summary in place.
                if (totalInfo == null) return;
                updateTotalInfo(totalInfo);
            }
        });

        mBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first item gets 12dp above it and the rest get 6dp, and every item gets 6dp
                // below. Adjacent items are therefore 6 + 6 = 12dp apart, matching the gap above
                // the first item.
                int position = parent.getChildLayoutPosition(view);

                if (position == 0) { // 第一个Item
                    outRect.top = AppUtils.dpToPx(12);
                } else {
                    outRect.top = AppUtils.dpToPx(6);
                }
                outRect.bottom = AppUtils.dpToPx(6);
            }
        });

        mBinding.recyclerView.addOnScrollListener(
                new HidingScrollListener() {
                    @Override
                    public void onHide() {
                        // Slides the summary bar down by the screen height minus the bar's own
                        // height over 800ms. For example, a 2000px screen and a 150px bar give a
                        // translation of 1850px.
                        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                        float density = displayMetrics.density;
                        int dpHeightPixels = displayMetrics.heightPixels;
                        mBinding.bottomLayout.animate().translationY(dpHeightPixels - mBinding.bottomLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).setDuration(800).start();
                    }

                    @Override
                    public void onShow() {
                        // Scrolling back up returns the bar to its resting place (translation 0)
                        // with a decelerating 800ms animation.
                        mBinding.bottomLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setDuration(800).start();
                    }
                }
        );

        // Type 4 does not load here. Its first load comes from setTabAndLoad, a refresh or a
        // reload.
        if(type != 4) {
            loadRecords(false, tabIndex, subTabIndex);
        }

        mBinding.noticeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup can be closed only from inside, since outside touches and the back key
                // are disabled. It receives the type and the tab that are current at the moment of
                // the click.
                new XPopup.Builder(getActivityContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new RebateNoticesPop(getActivityContext(), type, tabIndex))
                        .show();
            }
        }));
    }

    @Override
    public void onLoadSirReload() {
        // Used to retry from the error page: shows the loading state, then reloads the first page
        // for the current tab and sub-tab.
        mViewModel.showLoading();
        loadRecords(false, tabIndex, subTabIndex);
    }
}
