/*
 * Shows one badge's details in a full-screen bottom popup: icon, name, description, expiry, rank,
 * a wear toggle and a progress bar toward earning it. showMedal binds a CustomMedalList on the
 * main thread, then waits for the progress bar's layout before sliding the value label to its fill
 * point. Tapping the wear button sends a wear or unwear request behind a loading dialog. On
 * success it runs mPendingAction and rebinds a copy of the data with isWear flipped. Tapping the
 * back view or the root view dismisses the popup.
 */
package com.galmeto.meshow.room.badgewall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.okhttp.bean.CustomMedalList;
import com.galmeto.kkcommon.okhttp.bean.MedalIconBean;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.callback.VoidCallback;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.popup.FullBottomPopup;
import app.util3.EmptyUtil;
import app.util3.JsonUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 徽章墙 徽章详情
 */
public class BadgeWallDetailsPop extends FullBottomPopup {
    public static final String TAG = BadgeWallDetailsPop.class.getSimpleName();
    public Context mContext;
    public ImageView mIconView;
    public TextView mNameView; //名称
    public TextView mDescView; //描述
    public TextView mTimeView; //有效时间
    public TextView mRankView;
    public View mBackView;
    public Button mWearButton;
    public View mRootView;
    public View mProgressView;
    public TextView mProgressValueView;
    public View mProgressValueBgView;
    public ProgressBar mProgressBar;
    public TextView mProgressTotalView;
    public Handler mMainHandler;
    public CustomProgressDialog mLoadingDialog;
    /**
     * Invoked once per successful wear request, before the rebind. No code in this class assigns
     * it, so it is null unless set by a caller, and a null value is skipped.
     */
    public VoidCallback mPendingAction;
    /**
     * Suffixes that formatRank picks by ones digit: index 0 for 1, 1 for 2, 2 for 3, and 3 for
     * every other digit and for the teens 11 to 13.
     */
    public String[] ordinal;

    public BadgeWallDetailsPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_activity_badge_wall_details, null));
        setClippingEnabled(false);
        mContext = context;
        mRootView = getContentView();
        initViews();
    }

    public final void initViews() {
        ordinal = new String[]{"st", "nd", "rd", "th"};
        // Bound to the main looper so runOnMainThread can post UI work that arrives from other
        // threads.
        mMainHandler = new Handler(Looper.getMainLooper());
        mIconView = mRootView.findViewById(R.id.kk_bw_details_icon);
        mNameView = mRootView.findViewById(R.id.kk_bw_details_name);
        mDescView = mRootView.findViewById(R.id.kk_bw_details_desc);
        mTimeView = mRootView.findViewById(R.id.kk_bw_details_time);
        mRankView = mRootView.findViewById(R.id.kk_bw_details_rank);
        mBackView = mRootView.findViewById(R.id.kk_bw_details_back);
        mWearButton = mRootView.findViewById(R.id.kk_bw_details_isWear);
        mBackView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onBackClick));
        // Fresh wrap_content params replace whatever the layout declared for the back view, and
        // the top margin equal to the status bar height keeps it below the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Global.statusBarHeight, 0, 0);
        mBackView.setLayoutParams(layoutParams);
        // Taps anywhere on the root view dismiss the popup, the same as the back view.
        mRootView.findViewById(R.id.kk_badge_details_rootview).setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onRootClick));
        mProgressView = mRootView.findViewById(R.id.kk_bw_details_progress_view);
        mProgressValueView = mRootView.findViewById(R.id.kk_bw_details_progress_value);
        mProgressValueBgView = mRootView.findViewById(R.id.kk_bw_details_progress_value_bg);
        mProgressBar = mRootView.findViewById(R.id.kk_bw_details_progress_bar);
        mProgressTotalView = mRootView.findViewById(R.id.kk_bw_details_progress_total);
    }

    private void onBackClick(View v) {
        dismiss();
    }

    private void onRootClick(View v) {
        dismiss();
    }

    private void onWearClick(CustomMedalList data, long mUserId, View v) {
        onIsWearClick(data, mUserId);
    }

    //向接口发送请求佩戴或取消佩戴。
    public final void onIsWearClick(final CustomMedalList data, final long userId) {
        // A null medal returns before the loading dialog appears, so no request is sent.
        if (EmptyUtil.isNull(data)) {
            return;
        }
        showLoadingDialog();
        // The second argument is the requested state: 0 (take off) when the badge is currently
        // worn (isWear == 1), otherwise 1 (put on).
        ApiRequests.getInstance().requestUserAction(data.medalId, data.isWear == 1 ? 0 : 1, new ResultCallback<BaseResponse>() {
            @Override
            public void onError(long code, String msg) {
                // On failure the dialog is hidden and the server message is toasted, and the bound
                // data and views stay as they were.
                dismissLoading(BadgeWallDetailsPop.this);
                Util.showToastOnUi(msg);
            }

            @Override
            public void onResult(BaseResponse result) {
                dismissLoading(BadgeWallDetailsPop.this);
                EmptyUtil.ifNotEmpty(mPendingAction, VoidCallback::invoke);
                //更新UI
                int isWear = data.isWear == 1 ? 0 : 1;
                // A new object is built with only isWear flipped. bindMedal then re-registers the
                // wear button listener with this object, so the next tap requests the opposite
                // action.
                CustomMedalList newData = new CustomMedalList(
                        data.medalId,
                        data.icon,
                        data.name,
                        data.desc,
                        data.isGet,
                        isWear,
                        data.expire,
                        data.currentValue,
                        data.totalValue,
                        data.getTime,
                        data.getRank
                );
                showMedal(newData, userId);
            }
        });
    }

    //接口获取数据后，更新UI
    public void showMedal(CustomMedalList data, long mUserId) {
        // Binding may run on a callback thread, so it is routed to the main thread. The check
        // below runs after this bind, so it sees the visibility it set.
        runOnMainThread(() -> {
            bindMedal(data, mUserId);
            if (mProgressView.getVisibility() != View.GONE) {
                mProgressView.post(this::updateProgressMargin);
            }
        });
    }

    public static void dismissLoading(BadgeWallDetailsPop bwDetail) {
        bwDetail.hideLoading();
    }

    /**
     * expire is treated as epoch milliseconds, and 0 means no expiry, which returns the localized
     * "permanent" text. Any other value is formatted as yyyy.MM.dd in the device's default time
     * zone.
     */
    public static String formatExpireDate(Long expire) {
        if (expire == 0) {
            return ResourceUtils.getString(R.string.kk_Permanent);
        } else {
            return new SimpleDateFormat("yyyy.MM.dd")
                    .format(new Date(expire));
        }
    }

    //通过数据返回结果对界面进行设置
    private void bindMedal(CustomMedalList data, long mUserId) {
        // icon holds JSON text that is parsed on every bind. An owned badge (isGet == 1) uses the
        // coloured large image, and an unowned one uses the dark variant.
        MedalIconBean bean = JsonUtil.fromJson(data.icon, MedalIconBean.class);
        //获得该徽章
        String url = data.isGet == 1 ? bean.phone_large : bean.dark_phone_large;
        Glide.with(mContext).load(url).into(mIconView);

        //名称
        mNameView.setText(data.name);
        //描述
        mDescView.setText(data.desc);
        //排行榜
        boolean isShowRank = data.isGet == 1 && data.getRank > 0L;
        // The rank line is visible only for owned badges with a positive rank, though its text is
        // set either way. getTime goes through formatExpireDate, so a getTime of 0 would print the
        // permanent label.
        mRankView.setVisibility(isShowRank ? View.VISIBLE : View.GONE);
        mRankView.setText(ResourceUtils.getFormattedString(R.string.kk_badge_details_rank,
                formatRank(data.getRank), formatExpireDate(data.getTime)));
        //佩戴按钮
        boolean isWear = data.isGet == 1 && (mUserId == AppSetting.getInstance().getUserId());
        mWearButton.setVisibility(isWear ? View.VISIBLE : View.GONE);
        mTimeView.setVisibility(data.isGet == 1 ? View.VISIBLE : View.GONE);
        mTimeView.setText(mContext.getString(R.string.kk_Expiration_date_, formatExpireDate(data.expire)));

        // The button label reflects the current state: the cancel text when worn, the wear text
        // otherwise.
        mWearButton.setText(ResourceUtils.getString(data.isWear == 1 ? R.string.kk_prop_medal_wear_cancel : R.string.kk_prop_medal_wear));
        mWearButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onWearClick(data, mUserId, v)));

        // 进度条。当前值为0，或已达到总值，不显示
        if (data.currentValue == 0 || data.currentValue >= data.totalValue) {
            mProgressView.setVisibility(View.GONE);
        } else {
            mProgressView.setVisibility(View.VISIBLE);

            mProgressTotalView.setText(String.valueOf(data.totalValue));
            mProgressValueView.setText(String.valueOf(data.currentValue));

            mProgressBar.setMax((int) data.totalValue);
            mProgressBar.setProgress((int) data.currentValue);
        }
    }

    /**
     * Must run after layout, because getWidth is 0 before that, which is why showMedal posts it to
     * the view. Example: width 600 px, max 100, progress 30 gives 6.0 px per unit and a left
     * margin of 180 px.
     */
    private void updateProgressMargin() {
        double current = (double) mProgressBar.getWidth() / (double) mProgressBar.getMax();
        int leftMargin = (int) Math.round(current * mProgressBar.getProgress());
        DebugLogger.verbose(TAG, "current * mProgressBar.getProgress() == " + current * mProgressBar.getProgress());

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mProgressValueBgView.getLayoutParams();
        // Offsets below 5 px snap to 0, so a tiny progress keeps the label flush with the bar's
        // start.
        lp.leftMargin = leftMargin < 5 ? 0 : leftMargin; //设置leftMargin，实现ValueBgView从左到右移动。
        DebugLogger.verbose(TAG, "leftMargin == " + lp.leftMargin);

        mProgressValueBgView.setLayoutParams(lp);
    }

    /**
     * Examples: 1 gives "1st", 22 gives "22nd", 113 gives "113th" (113 % 100 is 13), and 104 gives
     * "104th". A rank of zero or less returns "0" with no suffix.
     */
    public final String formatRank(long rank) {
        if (rank <= 0) {
            return "0";
        }
        long size = rank % 10;
        // 11、12、13 使用 th
        if (rank % 100 >= 11 && rank % 100 <= 13) {
            size = 0;
        }
        return rank + ((size == 1) ? ordinal[0] : (size == 2) ? ordinal[1] : (size == 3) ? ordinal[2] : ordinal[3]);
    }

    //加载提示框
    private void createLoadingDialog() {
        // Created lazily on first use and then reused for every later request.
        mLoadingDialog = Util.showProgressDialogSimple(mContext, mContext.getString(R.string.kk_loading));
    }

    /**
     * Null-safe: does nothing before the dialog exists, and dismisses it only when it is showing.
     */
    public final void hideLoading() {
        EmptyUtil.ifNotEmpty(mLoadingDialog, dialog -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Creates the dialog on first call, then shows it only if not already visible, so repeated
     * taps don't re-show it.
     */
    public final void showLoadingDialog() {
        EmptyUtil.ifEmpty(mLoadingDialog, this::createLoadingDialog);
        EmptyUtil.ifNotEmpty(mLoadingDialog, dialog -> {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    //在主线程执行
    public final void runOnMainThread(Runnable action) {
        // On the main thread the action runs synchronously, so its effects are visible as soon as
        // this returns. Otherwise it is queued and runs later.
        if (Util.isMainThread()) {
            action.run();
        } else {
            mMainHandler.post(action);
        }
    }
}
