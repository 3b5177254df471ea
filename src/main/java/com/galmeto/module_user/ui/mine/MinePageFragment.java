/*
 * Drives the user's "mine" page. initData sets click callbacks on the order, service and info
 * views, which route or start activities. It then subscribes to the view model's LiveData streams
 * and finally calls requestData, whose five loads come back through those observers.
 * Pull-to-refresh and EventBus events handled on the main thread rerun all or part of the loading.
 * Membership-change info is shared through the CommonSetting singleton: getChangeMemberData
 * fetches and caches it, and either that method or showChangeDialog on the next onVisible shows
 * the popup once and clears the cache.
 */
package com.galmeto.module_user.ui.mine;

import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.Keep;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.core.OrderState;
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.MineInfoResponse;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.commonservice.login.service.LoginService;
import com.galmeto.commonservice.user.bean.MemberChangeRsp;
import com.galmeto.commonservice.user.service.UserProviderService;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.GoldCoinNoticeBean;
import com.galmeto.module_user.api.response.MemberInfoResponse;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.databinding.UserFragmentMinePageBinding;
import com.galmeto.module_user.ui.dialog.MemberChangePop;
import com.galmeto.module_user.ui.mine.view.MineInfoView;
import com.galmeto.module_user.ui.mine.view.MineOrderView;
import com.galmeto.module_user.ui.mine.view.MineServiceView;
import com.galmeto.module_user.ui.msg.MsgCenterActivity;
import com.galmeto.module_user.ui.settings.MyProfileSettingActivity;
import com.galmeto.module_user.ui.settings.SettingsActivity;
import com.galmeto.module_user.ui.vip.InvitedActivity;
import com.galmeto.module_user.ui.vip.VipCenterActivity;
import com.galmeto.module_user.viewmodel.MinePageViewModel;

import app.util2.ResultCallback;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.mine.model.ItemEntry;
import app.mine.model.MultiItemData;
import app.mine.ui.MineWeChatPopCallback;
import app.model.DataUiState;
import app.common.constants.IdConstants;
import app.util2.AnalyticsTracker;
import app.util2.RouterUtils;
import app.common.service.ServiceChatLauncher;

import java.util.HashMap;

import kotlin.jvm.JvmField;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/user/MinePageFragment")
@Keep
public class MinePageFragment extends DataBindingBaseLazyLoadFragment<UserFragmentMinePageBinding, MinePageViewModel> {

    public MinePageFragment() {
        super(R.layout.user_fragment_mine_page, IdConstants.VIEW_MODEL);
        // Injection runs in the constructor, so both @Autowired services are set before any
        // lifecycle callback uses them. getChangeMemberData calls mUserProviderService without a
        // null check.
        ARouter.getInstance().inject(this);
    }

    /**
     * Assigned in the generated inject method by building this exact route path, so the name and
     * the path used there must stay identical.
     */
    @Autowired(name = "/login/service/LoginService")
    @JvmField
    public LoginService mLoginService;

    @Autowired(name = "/user/service/UserService")
    @JvmField
    public UserProviderService mUserProviderService;

    @Override
    public boolean useEventBus() {
        // onMessageEvent only receives events if the fragment is registered with EventBus, which
        // this flag requests from the base class.
        return true;
    }

    @Override
    public void initData() {
        mBinding.mineOrder.setCallback(new MineOrderView.OrderItemClickListener() {
            @Override
            public void onItemClick(ItemEntry item, int position) {
                // item.key picks the order-list tab. Keys 0, 1, 2 and 4 pass the matching
                // OrderState value, key 3 passes 0, and every one passes lotteryType -1. Any other
                // key opens the list through RouterUtils with no extras.
                switch (item.key){
                    case 0:
                        ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", OrderState.UN_PAID.state).withInt("lotteryType",-1).navigation();
                        break;
                    case 1:
                        ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", OrderState.UN_SHIPPED.state).withInt("lotteryType",-1).navigation();
                        break;
                    case 2:
                        ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", OrderState.SHIPPED.state).withInt("lotteryType",-1).navigation();
                        break;
                    case 3:
                        ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", 0).withInt("lotteryType",-1).navigation();
                        break;
                    case 4:
                        ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", OrderState.COMPLETED.state).withInt("lotteryType",-1).navigation();
                        break;
                    default:
                        RouterUtils.navigate(getContext(), "/order/OrderListActivity");
                        break;
                }
            }
        });
        mBinding.mineService.setCallback(new MineServiceView.ServiceCallback() {
            @Override
            public void onClick(MultiItemData item, int position) {
                // item.level identifies the tapped service row. Level 1 is the row the
                // unread-count observer switches, and level 5 is the row the gold-coin observer
                // updates.
                switch (item.level) {
                    case 0:
                        RouterUtils.openLotteryCopy();
                        break;
                    case 1:
                        // Puts the message row into the state the unread observer gives a count of
                        // 0, before the center opens.
                        mBinding.mineService.updateSwitch(1,true,0);
                        startActivity(new Intent(getContext(), MsgCenterActivity.class));
                        break;
                    case 2:
                        RouterUtils.navigate(getContext(), "/address/AddressManageActivity");
                        break;
                    case 3:
                        ServiceChatLauncher.open(getContext(), new MineWeChatPopCallback(this));
                        break;
                    case 4:
                        startActivity(new Intent(getContext(), SettingsActivity.class));
                        break;
                    case 5:
                        // Tapping resets the row-5 status to 0 unless the loaded notice has
                        // msgType 2; in that case the status set by the observer stays.
                        if(mViewModel.goldCoinNoticeLiveData.getValue() != null && mViewModel.goldCoinNoticeLiveData.getValue().getData() != null && mViewModel.goldCoinNoticeLiveData.getValue().getData().getMsgType() != 2) {
                            mBinding.mineService.updateStatus(5,0);
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        // The type parameter is added only when a notice is loaded. msgType 1
                        // gives the first label and any other value the second; with no notice,
                        // the event is tracked with an empty map.
                        if(mViewModel.goldCoinNoticeLiveData.getValue() != null && mViewModel.goldCoinNoticeLiveData.getValue().getData() != null) {
                            params.put("type", mViewModel.goldCoinNoticeLiveData.getValue().getData().getMsgType()==1?"新到账":"快过期");
                        }
                        AnalyticsTracker.trackEventWithParams("me","discount_coins",params);
                        ARouter.getInstance().build("/user/Goldcoin").withString("goldSource","me").navigation(LibApplication.getSyncInstance());
                        break;
                    case 6:
                        AnalyticsTracker.trackEvent("me","enjoy_value");
                        startActivity(new Intent(getContext(), EnjoyCardActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });

        mBinding.mineInfo.setCallback(new MineInfoView.MineInfoListener() {

            @Override
            public void onVipTypeClick() {
                // Opens the order list with orderType 0 and lotteryType 2, unlike the order-row
                // taps, which pass -1.
                ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", 0).withInt("lotteryType",2).navigation();
            }

            @Override
            public void onInviteClick() {
                startActivity(new Intent(getContext(), VipCenterActivity.class));
            }

            @Override
            public void onRechargeClick() {
                startActivity(new Intent(getContext(), InvitedActivity.class));
            }

            @Override
            public void onAvatarClick() {
                startActivity(new Intent(getContext(), MyProfileSettingActivity.class));
            }
        });
        mBinding.pullRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads everything requestData covers plus membership-change info. Only
                // the mineInfoLiveData observer stops the spinner.
                requestData();
                getChangeMemberData();
            }
        });
        mViewModel.mineInfoLiveData.observe(this, result -> {
            // Stopping the spinner first means it ends on any emission, failures included, before
            // getResponse chooses between error and content.
            setRefreshing(false);
            getResponse(result);
            // The enjoy-card row is added only when showEnjoyValue is exactly 1; null or any other
            // value removes it. A result with no user info returns above and leaves the row as it
            // was.
            if (result == null || result.getData() == null || result.getData().getData() == null
                    || result.getData().getData().userInfo == null) {
                return;
            }
            if(result.getData().getData().userInfo.getShowEnjoyValue() != null && result.getData().getData().userInfo.getShowEnjoyValue() == 1) {
                mBinding.mineService.addEnjoyCard();
            }else{
                mBinding.mineService.removeEnjoyCard();
            }
        });
        mViewModel.orderCountLiveData.observe(this, new Observer<OrderCountResponse>() {
            @Override
            public void onChanged(OrderCountResponse orderCountResponse) {
                // The lottery count on the service view and the order counts both come from this
                // one response. A null response or null data leaves both unchanged.
                if (orderCountResponse == null) return;
                OrderCountResponse.DataBean data = orderCountResponse.getData();
                if (data == null) return;
                mBinding.mineService.updateCount(data.getLotteryTimes());
                mBinding.mineOrder.setOrderCount(data);
            }
        });


        mViewModel.hasUnreadLiveData.observe(this, response -> {
        });
        mViewModel.unreadCountLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A count of 0 switches row 1 to its no-unread state. For example, 3 unread calls
                // updateSwitch(1, false, 3).
                mBinding.mineService.updateSwitch(1, integer == 0, integer);
            }
        });

        mBinding.mineTitle.bindScrollView(mBinding.mineScroll, new TpTitleLayout.ScrollListener() {
            @Override
            public void onScroll(float scale) {
                // scale is cast to int and used directly as the alpha, so the title and background
                // fade in together. For example, scale 127.6 gives alpha 127, about half opaque.
                // setAlphaComponent accepts only 0 to 255 and throws outside that range, so
                // TpTitleLayout must keep scale inside it.
                mBinding.mineTitle.setTitleColor(ColorUtils.setAlphaComponent(Color.BLACK, (int) scale));
                mBinding.mineTitle.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) scale));
            }

            @Override
            public void onStart() {
                // At the start of the scroll range, both title and background are fully
                // transparent.
                mBinding.mineTitle.setTitleColor(ColorUtils.setAlphaComponent(Color.BLACK, 0));
                mBinding.mineTitle.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, 0));
            }

            @Override
            public void onEnd() {
                // Past the end of the range, the title is fully opaque black text on white.
                mBinding.mineTitle.setTitleColor(Color.BLACK);
                mBinding.mineTitle.setBackgroundColor(Color.WHITE);
            }
        });

        // Member info takes its own path through getVipRep, which also switches the shared page
        // state.
        mViewModel.memberInfoLiveData.observe(this, result -> getVipRep(result));

        // 金币券
        mViewModel.goldCoinNoticeLiveData.observe(this, new Observer<GoldCoinNoticeBean>() {

            @Override
            public void onChanged(GoldCoinNoticeBean goldCoinNoticeBean) {
                if (goldCoinNoticeBean != null && goldCoinNoticeBean.getData() != null) {
                    // The notice's msgType is passed straight through as the row-5 status, which
                    // the case-5 click handler reads back.
                    mBinding.mineService.updateStatus(5, goldCoinNoticeBean.getData().getMsgType());
                }
            }
        });

        // Called last, so every observer above is registered before any result can arrive.
        requestData();
    }

    private void requestData() {
        // When logged out nothing loads, and each view keeps whatever it last showed.
        if (!CommonSetting.getInstance().isLogin()) return;
        mViewModel.loadMineInfo();
        mViewModel.loadMemberInfo();
        mViewModel.loadOrderCount();
        mViewModel.loadUnreadMessageState();
        mViewModel.loadGoldCoinNotice();
    }

    private void setRefreshing(boolean refreshing) {
        mBinding.pullRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * A null result, a failed result, or one without data all show the error state. On success the
     * page scrolls back to the top before refreshUI fills it.
     */
    private void getResponse(DataUiState<MineInfoResponse> result) {
        if (result == null) {
            mViewModel.showError();
            return;
        }
        if (!result.isSuccess()) {
            mViewModel.showError();
            return;
        }
        MineInfoResponse data = result.getData();
        if (data == null) {
            mViewModel.showError();
            return;
        }

        mViewModel.showContent();
        mBinding.mineScroll.scrollTo(0, 0);
        refreshUI(data);
    }

    /**
     * Unlike getResponse, a successful result without data shows the empty state rather than the
     * error state. Both methods switch the same page state, so whichever result arrives last
     * decides what is shown.
     */
    private void getVipRep(DataUiState<MemberInfoResponse> it) {
        if (it == null) {
            mViewModel.showError();
            return;
        }
        if (!it.isSuccess()) {
            mViewModel.showError();
            return;
        }
        MemberInfoResponse data = it.getData();
        if (data == null) {
            mViewModel.showEmpty();
            return;
        }
        mViewModel.showContent();
        mBinding.mineInfo.setMemberInfo(data.getData());
    }

    @Override
    public void onLoadSirReload() {
        // Shows the loading state, then reloads; the observers later switch the page to content,
        // empty or error.
        mViewModel.showLoading();
        requestData();
    }

    @Override
    public Object getLoadSirTarget() {
        return mBinding.mineScroll;
    }

    @Override
    public void onVisible() {
        // Posts event type 8 when logged out. Then, each time the page becomes visible, it tries
        // to show the membership-change popup.
        if (!CommonSetting.getInstance().isLogin()){
            EventBusUtils.postEvent(new CustomEvent<>(8));
        }
        showChangeDialog();
    }

    private void showChangeDialog(){
        // Shows the cached info only when the fragment is attached and the info has at least one
        // message. Clearing the cache afterwards makes the popup appear once; otherwise the invite
        // notice is sent instead.
        if (CommonSetting.getInstance().mMemberShipChangeInfo != null && getContext() != null
                && CommonSetting.getInstance().mMemberShipChangeInfo.getData().getMsg() != null
                && CommonSetting.getInstance().mMemberShipChangeInfo.getData().getMsg().size()>0) {
            EventBusUtils.postEvent(new CustomEvent<>(23));
            new XPopup.Builder(getContext()).asCustom(new MemberChangePop(getContext(), CommonSetting.getInstance().mMemberShipChangeInfo)).show();
            CommonSetting.getInstance().mMemberShipChangeInfo = null;
            mViewModel.reportPageView();
        } else {
            BaseUtils.sendInviteNotice();
        }
    }

    @Override
    public void lazyData() {

    }

    private void getChangeMemberData() {
        // Fetches only when nothing is cached, so info left from an earlier fetch waits for
        // showChangeDialog and is not fetched again.
        if (CommonSetting.getInstance().mMemberShipChangeInfo == null) {
            mUserProviderService.fetchMemberChange(new ResultCallback<MemberChangeRsp>() {
                @Override
                public void onResult(MemberChangeRsp memberChangeRsp) {
                    // A show value of 0 means nothing is presented: the invite notice is sent and
                    // nothing is cached.
                    if (memberChangeRsp.getData().getShow() == 0) {
                        BaseUtils.sendInviteNotice();
                        return;
                    }
                    // The info is cached before the popup check. If the fragment is detached or
                    // the message list is empty, it stays in CommonSetting for showChangeDialog,
                    // and event 23 has already been posted.
                    CommonSetting.getInstance().mMemberShipChangeInfo = memberChangeRsp;
                    EventBusUtils.postEvent(new CustomEvent<>(23));
                    if (getContext() != null && memberChangeRsp.getData().getMsg() != null && memberChangeRsp.getData().getMsg().size() > 0) {
                        // Showing the popup clears the cache and reports a page view, the same
                        // steps showChangeDialog takes.
                        new XPopup.Builder(getContext()).asCustom(new MemberChangePop(getContext(), CommonSetting.getInstance().mMemberShipChangeInfo)).show();
                        CommonSetting.getInstance().mMemberShipChangeInfo = null;
                        mViewModel.reportPageView();
                    }
                }

                @Override
                public void onError(long l, String s, Throwable throwable, String s1) {
                    // Any fetch failure falls back to the invite notice, and nothing is cached.
                    BaseUtils.sendInviteNotice();
                }
            });
        }
    }


    public void refreshUI(MineInfoResponse mineInfoResponse) {

        // setNewData runs before the null checks, so it receives whatever is passed in.
        mBinding.mineInfo.setNewData(mineInfoResponse);

        if (mineInfoResponse != null && mineInfoResponse.getData() != null && mineInfoResponse.getData().userInfo != null) {
            mBinding.mineTitle.setTitle(mineInfoResponse.getData().userInfo.getNickname());
            // The nickname is set with alpha 0, so it stays hidden until the scroll listener fades
            // it in.
            mBinding.mineTitle.setTitleColor(ColorUtils.setAlphaComponent(Color.BLACK, 0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent state) {
        if (state == null) return;
        // The event type chooses which loads run. Type 1 reloads everything plus membership-change
        // info, as a pull refresh does.
        switch (state.type) {
            case 1:
                requestData();
                getChangeMemberData();
                break;
            case 3:
                mViewModel.loadMineInfo();
                break;
            case 20:
                mViewModel.loadUnreadMessageState();
                break;
            case 17:
                mViewModel.loadMemberInfo();
                break;
            case 26:
                mViewModel.loadGoldCoinNotice();
                break;
            case 15:
            // Types 15 and 16 reload member info and the order count, while 14 and 18 reload only
            // the order count.
            case 16:
                mViewModel.loadMemberInfo();
                // falls through: these events also refresh the order count
            case 14:
            case 18:
                mViewModel.loadOrderCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the gold-coin notice on every resume and, unlike requestData, checks no login
        // state first.
        mViewModel.loadGoldCoinNotice();
    }
}
