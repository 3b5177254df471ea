/*
 * Lists every badge of one user in a three-column grid, loaded from requestMedalDetail.
 * showAndLoadMedals shows the dialog and starts the load. Tapping a badge opens a shared
 * BadgeWallDetailsPop anchored to mAnchorView and hides this dialog. When that popup closes, the
 * dialog reopens and reloads for the same user, so wear changes show up. While loading, or on
 * failure, the adapter's empty view shows a spinner, a retry prompt or a no-data state.
 */
package com.galmeto.meshow.room.badgewall;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.okhttp.bean.UserMedalDetail;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.R;

import app.net.ApiRequests;
import app.net.ResultCallback;
import app.util3.ResourceUtils;
import app.util3.Util;

public class TotalBadgesDialog extends MaterialDialog {
    public Context mContext;
    public View mRootView;
    public View mAnchorView;
    public RecyclerView mRecyclerView;
    public TotalBadgesAdapter mAdapter;
    /**
     * Serves as the adapter's empty view, switching between loading, retry-on-error and no-data
     * states.
     */
    public AnimProgressBar mEmptyView;

    /**
     * Created on the first item tap and reused afterwards.
     */
    public BadgeWallDetailsPop mDetailPop;
    /**
     * Set by loadMedals and reused when the detail popup closes and the list reloads.
     */
    public long mUserId;

    public TotalBadgesDialog(Context context, View anchorView) {
        super(new Builder(context)
                .customView(R.layout.kk_dialog_total_badges, false)
                .title("")
        );
        this.mContext = context;
        this.mRootView = getCustomView();
        this.mAnchorView = anchorView;
        initViews();
    }

    public final void initViews() {
        mEmptyView = new AnimProgressBar(mContext);
        mRecyclerView = mRootView.findViewById(R.id.kk_total_badge_rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new TotalBadgesAdapter(0);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        //徽章墙 RecyclerView Item点击事件
        mAdapter.setOnItemClickListener(this::onItemClick);
    }

    //徽章墙 RecyclerView Item点击事件
    private void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
        if(mDetailPop == null) {
            mDetailPop = new BadgeWallDetailsPop(mContext);
        }
        mDetailPop.showMedal(mAdapter.getData().get(position), mUserId);
        mDetailPop.showAtBottom(mAnchorView);
        // Dismissing here means the isShowing check in showAndLoadMedals passes when the detail
        // popup later triggers a reopen.
        dismiss();
        mDetailPop.setOnDismissListener(this::onDetailDismiss);
    }

    private void onDetailDismiss() {
        showAndLoadMedals(mUserId);
    }

    public void showAndLoadMedals(long userId) {
        // Returns silently when the context is no longer alive, or when the dialog is already
        // showing, so a reopen never starts a second load.
        if(!Util.isContextAlive(mContext)) {
            return;
        }
        if(isShowing()) {
            return;
        }
        show();
        loadMedals(userId);
    }

    //请求接口，加载弹窗显示内容
    public final void loadMedals(long userId) {
        // Stored before the request so that retries and the reopen after the detail popup use the
        // same user.
        mUserId = userId;
        ApiRequests.getInstance().requestMedalDetail(userId, new ResultCallback<UserMedalDetail>() {
            @Override
            public void onError(long code, String msg) {
                mEmptyView.setRetryView(msg);
                mEmptyView.setRetryClickListener((v) -> retryLoad(userId, v));
            }

            @Override
            public void onResult(UserMedalDetail result) {
                // A null or empty list shows the no-data state and leaves the title and any
                // previous adapter data untouched.
                if (result.medalList == null || result.medalList.isEmpty()) {
                    mEmptyView.showNoData();
                } else {
                    //徽章墙 弹窗标题
                    setTitle(ResourceUtils.getFormattedString(R.string.kk_Badges_, String.valueOf(result.medalList.size())));
                    mAdapter.setNewData(result.medalList);
                }
            }

            // Shows the spinner again, then repeats the whole request with the same user id.
            private void retryLoad(long userId, View v) {
                mEmptyView.showLoading();
                loadMedals(userId);
            }
        });
    }
}
