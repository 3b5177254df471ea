/*
 * Shows the signed-in user's "mine" page in the live module: avatar, nickname, IDs, balance and
 * counters, plus entries that route to other screens or open web pages. The constructor injects
 * the login service through ARouter. initData wires the click handlers, registers observers on the
 * view model's LiveData fields, creates the NewsPublisher and starts the follow-ID and
 * share-config loads. onResume and pull-to-refresh reload relation, profile and unread-count data,
 * or start a login when the user is signed out and the live-hidden setting is off. A pin-star tip
 * popup above the anchor entry is scheduled on resume only while no notify date is stored, through
 * a main-thread handler that onPause clears.
 */
package com.galmeto.module_live.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.module_live.R;
import com.galmeto.module_live.api.response.ShareConfigBean;
import com.galmeto.module_live.databinding.UserFragmentMineBinding;
import com.galmeto.module_live.ui.activity.followsorfans.FollowsOrFansActivity;
import com.galmeto.module_live.ui.dialog.PinStarNotifyPop;
import com.galmeto.module_live.ui.view.CustomScrollView;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.NumberFormatUtils;
import app.util2.RouterUtils;
import app.image2.ImageLoader;
import app.res.AppUtils;
import app.common.AppSetting;
import app.util3.ResourceUtils;
import app.util3.Util;
import app.user.UserConfig;
import com.galmeto.commonbase.BR;
import app.live.news.publish.NewsPublisher;
import app.res.service.OnlineServiceUtil;

import kotlin.jvm.JvmField;

@Route(path = "/live/MineFragment")
@Keep
public class MineFragment extends DataBindingBaseLazyLoadFragment<UserFragmentMineBinding, MineViewModel> {

    /**
     * Set by the ARouter injector called from the constructor; the name is the route path of the
     * login service, so it matches the lookup in the injector.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    public LoginService mLoginService;
    /**
     * Null until initData builds it near the end, after the observers are registered; refresh,
     * onResume and onDestroy check it before use.
     */
    public NewsPublisher mVideoShowManager;
    /**
     * Created lazily by showShareNotify on the first resume with no stored notify date, then
     * reused on later shows.
     */
    private PinStarNotifyPop pinStarNotifyPop;
    /**
     * Used only by showShareNotify to delay the popup; nothing else is posted to it.
     */
    private final Handler notifyHandler = new Handler(Looper.getMainLooper());

    /**
     * Passes the layout and the binding variable id for the view model to the base class, then
     * injects, so mLoginService is set before any lifecycle callback can use it.
     */
    public MineFragment() {
        super(R.layout.user_fragment_mine, BR.viewModel);
        ARouter.getInstance().inject(this);
    }

    /**
     * Nothing loads here; first loads start at the end of initData and in onResume.
     */
    @Override
    public void lazyData() {
    }

    @Override
    public void initData() {
        // 监听scrollView滑动到顶部,允许下拉刷新
        mBinding.scrollView.setScanScrollChangedListener(new CustomScrollView.ScanScrollChangedListener() {
            @Override
            public void onScrollTop() {
                mBinding.refreshLayout.setEnabled(true);
            }

            @Override
            public void onScrollMiddle() {
                // Swipe-to-refresh stays off while the scroll view is away from the top, so a
                // downward drag mid-page scrolls instead of refreshing; the isEnabled check skips
                // repeat calls on each scroll event.
                if (mBinding.refreshLayout.isEnabled()) {
                    mBinding.refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollBottom() {
            }
        });
        // 设置
        mBinding.settingsView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> RouterUtils.navigateTo("/user/Settings")));
        // 个人基本设置
        mBinding.profileSettingView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> RouterUtils.navigateTo("/user/MyProfileSetting")));
        // 下拉刷新
        mBinding.refreshLayout.setColorSchemeColors(AppUtils.getColorById(com.galmeto.commonres.R.color.theme_colorAccent));
        // With live not hidden, a signed-out user gets the login flow and the spinner is stopped
        // at once, because no load will arrive to stop it. Otherwise, and always when live is
        // hidden, relation, profile and unread count reload, and the mineInfo observer ends the
        // spinner.
        mBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!AppSetting.getInstance().isNotLiveHidden()) {
                    if (!CommonSetting.getInstance().isLogin()) {
                        mLoginService.login();
                        mBinding.refreshLayout.setRefreshing(false);
                    } else {
                        mViewModel.loadUserRelation();
                        if (mVideoShowManager != null) {
                            mVideoShowManager.setVideoVisible(true);
                        }
                        mViewModel.loadMineInfo();
                        mViewModel.loadUnreadMessageCount();
                    }
                } else {
                    mViewModel.loadUserRelation();
                    if (mVideoShowManager != null) {
                        mVideoShowManager.setVideoVisible(true);
                    }
                    mViewModel.loadMineInfo();
                    mViewModel.loadUnreadMessageCount();
                }
            }
        });
        mBinding.fightPropsView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the props page with an s=1 query added; the bag entry below uses the same
                // suffix.
                RouterUtils.openWeb(getActivityContext(), CommonSetting.FIGHT_PROPS_URL + "?s=1", false);
            }
        }));
        //  设置暱称
        mBinding.nicknameText.setText(CommonSetting.getInstance().getUserInfo().getNickname());
        // 系统消息、通知
        mBinding.messageCenterView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> RouterUtils.navigateTo("/user/MsgCenter")));
        mBinding.pageEntryView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> OnlineServiceUtil.open(getContext())));
        mBinding.roomManagerView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> RouterUtils.navigateTo("/live/RoomManager")));
        mBinding.minePageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> RouterUtils.navigateTo("/user/MinePageActivity")));
        // 背包
        mBinding.myBagView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openWeb(getActivityContext(), CommonSetting.H5_MY_BAG + "?s=1", false);
            }
        }));
        // 粉丝
        mBinding.followersView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Followers and following both open FollowsOrFansActivity for the current user ID;
                // only the numeric type extra and the title differ between the two handlers.
                Intent intent = new Intent(getContext(), FollowsOrFansActivity.class);
                intent.putExtra("type", 10003004);
                intent.putExtra("userId", CommonSetting.getInstance().getUserInfo().getUserId());
                intent.putExtra("title", getString(R.string.kk_Followers));
                startActivity(intent);
            }
        }));
        // 关注
        mBinding.followingView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FollowsOrFansActivity.class);
                intent.putExtra("type", 10003003);
                intent.putExtra("userId", CommonSetting.getInstance().getUserInfo().getUserId());
                intent.putExtra("title", getString(R.string.kk_following));
                startActivity(intent);
            }
        }));
        // 成为主播
        mBinding.anchorView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same UserConfig flag picks the yarn label in the name-card observer. When it
                // is off, the apply-anchor URL opens instead of the anchor center.
                if (UserConfig.getInstance().isMessageEnabled()) {
                    RouterUtils.navigateTo("/live/AnchorCenter");
                } else {
                    RouterUtils.openUrl(getActivityContext(), CommonSetting.H5_APPLY_ANCHOR);
                }
            }
        }));
        mBinding.sectView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Missing sect info or a sect ID of 0 counts as no sect, so the full sect list
                // opens. Otherwise the detail page opens with sectId passed as a long in the
                // bundle.
                if (CommonSetting.getInstance().getUserInfo().getSectInfo() == null ||
                        CommonSetting.getInstance().getUserInfo().getSectInfo().getSectId() == 0) {
                    RouterUtils.navigate(getContext(), "/sect/SectAllActivity");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("sectId", CommonSetting.getInstance().getUserInfo().getSectInfo().getSectId());
                    RouterUtils.navigateWithBundle("/sect/SectDetailActivity", bundle);
                }
            }
        }));

        // 名片
        mViewModel.userRelation.observe(this, userProfile -> {
            // A null profile and a profile without a name card are handled the same way: the
            // observer leaves the page unchanged.
            NameCardInfo nameCardInfo = (userProfile == null ? null : userProfile.nameCardInfo);
            if (nameCardInfo != null) {
                // The avatar becomes a link to this user's name card only when a portrait URL is
                // present; each such emission replaces the listener with one that captures the new
                // nameCardInfo.
                if (!TextUtils.isEmpty(nameCardInfo.getPortraitUrl())) {
                    mBinding.avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/live/NameCard").withLong("userId", nameCardInfo.getUserId()).navigation();
                        }
                    }));
                }
                mVideoShowManager.setVideoVisible(true);
                mBinding.moneyText.setText(String.valueOf(nameCardInfo.getMoney()));
                mBinding.fansCountText.setText(String.valueOf(nameCardInfo.getFansCount()));
                mBinding.followsCountText.setText(String.valueOf(nameCardInfo.getFollowsCount()));
                // With the flag on, the counter shows getKbi under the first title; otherwise it
                // shows getRicheLvCurrent under the second. Both values go through formatCountWan.
                if (UserConfig.getInstance().isMessageEnabled()) {
                    mBinding.yarnValueText.setText(Util.formatCountWan(nameCardInfo.getKbi()));
                    mBinding.yarnTitleText.setText("收入猫纱");
                } else {
                    mBinding.yarnTitleText.setText("送礼猫纱");
                    mBinding.yarnValueText.setText(Util.formatCountWan(nameCardInfo.getRicheLvCurrent()));
                }
                ImageLoader.setGenderImage(mBinding.genderImage, nameCardInfo.getSex());
            }
        });

        mViewModel.mineInfo.observe(this, new Observer<MineInfoResponse>() {
            @Override
            public void onChanged(MineInfoResponse response) {
                // This runs before the null checks, so every emission, including an empty or
                // failed response, ends the pull-to-refresh spinner.
                mBinding.refreshLayout.setRefreshing(false);
                if (response == null || response.getData() == null || response.getData().userInfo == null) {
                    return;
                }
                UserInfo user = response.getData().userInfo;
                if (user.getBalance() != null) {
                    // A non-null balance is formatted by formatMoney after a currency sign sized
                    // to 12dp; a null balance shows a plain ¥0 with no size change.
                    SpanUtils.with(mBinding.balanceText).append("¥").setFontSize(Util.dpToPx(12f)).append(NumberFormatUtils.formatMoney(user.getBalance())).create();
                } else {
                    SpanUtils.with(mBinding.balanceText).append("¥").append("0").create();
                }
                mBinding.nicknameText.setText(response.getData().userInfo.getNickname());
                mBinding.avatarView.setAvatarWithWidth(user.getGender(), Util.dpToPx(90f), user.getPortrait());
                // 贵族头像框
                if (user.getNobleInfo() != null && !TextUtils.isEmpty(user.getNobleInfo().getPortraitUrl())) {
                    // Border type 2 is passed for URLs ending in .svga and 1 for any other URL.
                    // When noble info or its portrait URL is missing, no border call is made and
                    // any earlier border is left as it was.
                    if (user.getNobleInfo().getPortraitUrl().endsWith(".svga")) {
                        mBinding.avatarView.setAvatarBorder(user.getGender(), 2, user.getNobleInfo().getPortraitUrl());
                    } else {
                        mBinding.avatarView.setAvatarBorder(user.getGender(), 1, user.getNobleInfo().getPortraitUrl());
                    }
                }
                // 靓号
                if (user.getSpecialId() != null && user.getSpecialId() > 0) {
                    mBinding.userIdView.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.userIdView.setVisibility(View.VISIBLE);
                    mBinding.userIdView.showUserId(user.getSpecialId(), user.getUserId());
                }
                // Bound on every emission, including null or zero special IDs.
                mBinding.specialIdView.bind(user.getSpecialId(), SpecialIdView.SIZE.HEIGHT_16);
                // 家族消息角标
                if (user.getSectInfo() != null && user.getSectInfo().getNewApply() != null && user.getSectInfo().getNewApply() == 1) {
                    mBinding.sectApplyDot.setVisibility(View.VISIBLE);
                } else {
                    mBinding.sectApplyDot.setVisibility(View.GONE);
                }
            }
        });

        // Built with the root view, the user ID read at this moment, the false flag and the "me"
        // tag.
        mVideoShowManager = new NewsPublisher(getActivityContext(), mBinding.getRoot(), false, CommonSetting.getInstance().getUserInfo().getUserId(), "me");
        // 充值
        mBinding.topUpView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openWeb(getContext(), CommonSetting.TOP_UP_URL, false);
            }
        }));
        // 红包
        mBinding.redPackageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This route navigates with the application context rather than the fragment's
                // own.
                ARouter.getInstance().build("/user/RedPackage").navigation(LibApplication.getAppContext());
            }
        }));
        // 邀请链接
        mBinding.shareView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link of the chain is checked, so a tap before the share config arrives, or
                // with an empty jump URL, does nothing.
                if (mViewModel.shareConfig != null && mViewModel.shareConfig.getValue() != null && mViewModel.shareConfig.getValue().getData() != null && !TextUtils.isEmpty(mViewModel.shareConfig.getValue().getData().getJumpUrl())) {
                    RouterUtils.openWeb(getActivityContext(), mViewModel.shareConfig.getValue().getData().getJumpUrl(), false);
                }
            }
        }));
        // 邀请链接
        mViewModel.shareConfig.observe(this, new Observer<ShareConfigBean>() {
            @Override
            public void onChanged(ShareConfigBean shareConfigBean) {
                // A config carrying data shows the share entry; a null config, or one with null
                // data, hides it.
                if (shareConfigBean != null && shareConfigBean.getData() != null) {
                    mBinding.shareView.setVisibility(View.VISIBLE);
                    // The string resource is filled with getInviterShowMoney as given and
                    // getInviterShowMoneyWorth formatted by formatInteger.
                    mBinding.shareContentText.setText(ResourceUtils.getFormattedString(R.string.kk_share_content,
                            shareConfigBean.getData().getInviterShowMoney(), NumberFormatUtils.formatInteger(shareConfigBean.getData().getInviterShowMoneyWorth())));
                } else {
                    mBinding.shareView.setVisibility(View.GONE);
                }
            }
        });
        mViewModel.unreadMessageCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer unreadMessageCount) {
                // A count of 0 hides both indicators, and exactly 1 shows only the dot. Any other
                // count, for example 5, hides the dot and shows the text "5".
                if (unreadMessageCount == 0) {
                    mBinding.messageDot.setVisibility(View.GONE);
                    mBinding.messageCountText.setVisibility(View.GONE);
                } else if (unreadMessageCount == 1) {
                    mBinding.messageDot.setVisibility(View.VISIBLE);
                    mBinding.messageCountText.setVisibility(View.GONE);
                } else {
                    mBinding.messageDot.setVisibility(View.GONE);
                    mBinding.messageCountText.setVisibility(View.VISIBLE);
                    mBinding.messageCountText.setText(String.valueOf(unreadMessageCount));
                }
            }
        });
        if (mVideoShowManager != null) {
            mVideoShowManager.setVideoVisible(true);
        }
        // These two loads run once per initData. Relation, profile and unread count load in
        // onResume and on refresh instead.
        mViewModel.fetchFollowIds();
        mViewModel.loadShareConfig();
    }

    @Override
    public void onDestroy() {
        // Pending publisher work is cancelled after the base teardown; the null check covers a
        // destroy before initData has run.
        super.onDestroy();
        if (mVideoShowManager != null) {
            mVideoShowManager.cancelPending();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null token removes every pending post, so a popup scheduled in onResume that has not
        // yet shown is dropped. The 3-second dismiss runs on a separate Handler and is not
        // affected.
        notifyHandler.removeCallbacksAndMessages(null);
        mVideoShowManager.closeCommentDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same branching as the refresh handler, minus the video call. mViewModel is checked
        // because the loads are skipped while it is null. A NullPointerException anywhere in the
        // block falls back to BaseUtils.INSTANCE.login().
        try {
            if (!AppSetting.getInstance().isNotLiveHidden()) {
                if (!CommonSetting.getInstance().isLogin()) {
                    mLoginService.login();
                } else if (mViewModel != null) {
                    mViewModel.loadUserRelation();
                    mViewModel.loadMineInfo();
                    mViewModel.loadUnreadMessageCount();
                }
            } else if (mViewModel != null) {
                mViewModel.loadUserRelation();
                mViewModel.loadMineInfo();
                mViewModel.loadUnreadMessageCount();

            }
        } catch (NullPointerException e) {
            BaseUtils.INSTANCE.login();
        }
        if (mVideoShowManager != null) {
            mVideoShowManager.pauseCommentDialog();
        }
        // Runs on every resume, after the data loads and the comment-dialog call.
        showShareNotify();
    }
    /**
     * A stored notify date means the tip is not shown: any visible popup is dismissed and the date
     * is saved again. With no date, the popup is created once and shown 500 ms later above the
     * anchor entry. The date is saved right after showing, and a second task dismisses the popup
     * 3000 ms after it appears, that is 3500 ms after the resume, if it is still showing.
     */
    public void showShareNotify() {
        if (!TextUtils.isEmpty(CommonSetting.getInstance().getPinStarNotifyDate())) {
            if (pinStarNotifyPop != null && pinStarNotifyPop.isShow()) {
                pinStarNotifyPop.dismiss();
            }
            CommonSetting.getInstance().savePinStarNotifyDate();
        } else {
            if (pinStarNotifyPop == null) {
                pinStarNotifyPop = new PinStarNotifyPop(getActivityContext());
            }
            // notifyHandler posts to the main thread's looper; pending posts are removed in
            // onPause and posted again by the next onResume.
            notifyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new XPopup.Builder(getActivityContext())
                            .atView(mBinding.anchorView)
                            .isDestroyOnDismiss(true)
                            .isCenterHorizontal(true)
                            .popupPosition(PopupPosition.Top)
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(pinStarNotifyPop).show();
                    CommonSetting.getInstance().savePinStarNotifyDate();

                    // A new Handler binds to the current thread's looper, which is the main looper
                    // because this runs inside a notifyHandler post; being a separate handler, its
                    // dismiss outlives onPause.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pinStarNotifyPop != null && pinStarNotifyPop.isShow()) {
                                pinStarNotifyPop.dismiss();
                            }
                        }
                    }, 3000);
                }
            }, 500);

        }
    }

    /**
     * Returns false for the base class's event-bus switch; no code in this fragment subscribes to
     * events.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }
}
