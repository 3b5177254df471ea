/*
 * Shows the member center screen. initData sets up the title bar fade, the LiveData observers, the
 * click callbacks and a one-time notice. refreshData asks the view model for member info and order
 * count, and the results come back through memberInfoLiveData and orderCountLiveData.
 * showMemberInfo turns each member info result into a page state (error, empty or content) and
 * pushes the data into the card and data views. Data reloads on every onResume, on a LoadSir
 * reload and on a bus event of type 16, and finish posts an event of type 17 before closing.
 */
package com.galmeto.module_user.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_user.R;
import com.galmeto.module_user.api.response.MemberInfoResponse;
import com.galmeto.module_user.api.response.OrderCountResponse;
import com.galmeto.module_user.api.response.UserMemberInfo;
import com.galmeto.module_user.databinding.UserActivityVipCenterBinding;
import com.galmeto.module_user.ui.vip.view.VipCardView;
import com.galmeto.module_user.ui.vip.view.VipDataView;
import com.galmeto.module_user.viewmodel.MinePageViewModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;

import app.model.DataUiState;
import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.util2.RouterUtils;
import app.common.constants.IdConstants;
import app.vip.ui.VipCenterCallback;
import app.common.service.ServiceChatLauncher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 */
@NBSInstrumented
public class VipCenterActivity extends DataBindingBaseActivity<UserActivityVipCenterBinding, MinePageViewModel> {
    /**
     * Binds the layout and exposes the view model under IdConstants.VIEW_MODEL, so the
     * layout's expressions can read it.
     */
    public VipCenterActivity() {
        super(R.layout.user_activity_vip_center, IdConstants.VIEW_MODEL);
    }


    /**
     * Gives the root of the bound layout as the view that the loading, error and empty states are
     * shown over.
     */
    @Override
    public Object getLoadSirTarget() {
        return binding.getRoot();
    }


    // 展示会员信息
    public final void showMemberInfo(DataUiState<MemberInfoResponse> uiState) {
        // A null state becomes a generic error, while a failed state shows its own message; both
        // return before any view is touched.
        if (uiState == null) {
            viewModel.showError();
            return;
        }

        if (!uiState.isSuccess()) {
            viewModel.showErrorWithHint(uiState.getErrMessage());
            return;
        }

        // A successful state can still carry no response or no member data, and either case shows
        // the empty state instead of content.
        MemberInfoResponse response = uiState.getData();

        if (response == null) {
            viewModel.showEmpty();
            return;
        }

        // 会员数据
        UserMemberInfo userMemberInfo = response.getData();
        if (null == userMemberInfo) {
            viewModel.showEmpty();
            return;
        }
        viewModel.showContent();
        // Builds full image paths by prepending imgPrefix to the portrait and inviter portrait and
        // writing them back into the same object, which the card and data views then read; for
        // example, prefix "p/" and portrait "a.png" give "p/a.png".
        userMemberInfo.setPortrait(userMemberInfo.getImgPrefix() + userMemberInfo.getPortrait());
        userMemberInfo.setInviterPortrait(userMemberInfo.getImgPrefix() + userMemberInfo.getInviterPortrait());

        // 设置到 card
        binding.vipCenterCard.setNewData(userMemberInfo);

        // 设置到 data
        binding.vipCenterData.setNewData(userMemberInfo);
        // 只有会员类型为 2、3 时才显示该模块
        if (userMemberInfo.getMemberType() == 2 || userMemberInfo.getMemberType() == 3) {
            binding.vipCenterRight.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden block takes no layout space.
            binding.vipCenterRight.setVisibility(View.GONE);
        }
    }


    /**
     * Back button handler for the title bar; it goes through the overridden finish, so the close
     * event is still posted.
     */
    private void onBackClick(View view) {
        finish();
    }


    /**
     * Starts both loads independently, so their results can arrive in either order through the
     * separate observers registered in initData.
     */
    public final void refreshData() {
        // 加载用户数据
        viewModel.loadMemberInfo();
        // 加载订单数量数据
        viewModel.loadOrderCount();
    }


    @Override
    public void finish() {
        // Posts an event of type 17 before closing, so it fires on every path that goes through
        // finish, including the title back button and the shopping shortcut.
        EventBusUtils.postEvent(new CustomEvent<>(17));
        super.finish();
    }


    @Override
    public boolean usesEventBus() {
        // Tells the base class to register this activity with the event bus, which onMessageEvent
        // depends on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        if (event == null)
            return;
        // The subscription is delivered on the main thread, so refreshData can start the loads
        // directly; events of any type other than 16 are ignored.
        if (event.type == 16) {
            refreshData();
        }
    }

    @Override
    public void initData() {
        // The title starts with a white arrow and white text to match the transparent bar at the
        // top of the scroll.
        binding.vipCenterTitle.setLeftBtn(R.mipmap.icon_back_white_arrow);
        binding.vipCenterTitle.setTitle(getString(R.string.user_vip_center));
        binding.vipCenterTitle.setTitleColor(0xffffffff);
        binding.vipCenterTitle.setLeftClick(this::onBackClick);

        // onStart restores the transparent look, onScrollAlpha fades in a white background, and
        // onEnd switches to a dark arrow and dark text for the now-white bar.
        binding.vipCenterTitle.bindScrollView(binding.vipCenterScroll, new TpTitleLayout.OnTitleScrollListener() {
            @Override
            public void onStart() {
                binding.vipCenterTitle.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, 0));
                binding.vipCenterTitle.setLeftBtn(R.mipmap.icon_back_white_arrow);
                binding.vipCenterTitle.setTitleColor(0xffffffff);
            }

            @Override
            public void onScrollAlpha(float alpha) {
                // The cast truncates, so 127.9 becomes alpha 127; ColorUtils.setAlphaComponent
                // accepts only 0 to 255.
                binding.vipCenterTitle.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, (int) alpha));
            }

            @Override
            public void onEnd() {
                binding.vipCenterTitle.setLeftBtn(R.mipmap.icon_back_black_arrow);
                binding.vipCenterTitle.setTitleColor(0xff000000);
            }
        });


        // Every member info result, including null and failed ones, goes through showMemberInfo,
        // which picks the page state.
        viewModel.memberInfoLiveData.observe(this, this::showMemberInfo);

        viewModel.orderCountLiveData.observe(this, new Observer<OrderCountResponse>() {
            @Override
            public void onChanged(OrderCountResponse orderCountResponse) {
                // Each order count result is passed straight to the data view, with no null or
                // success check here.
                binding.vipCenterData.updateOrderCount(orderCountResponse);
            }
        });

        // data 中点击
        binding.vipCenterData.setCallback(new VipDataView.VipDataListener() {
            @Override
            public void onDataItemClick() {
                // 打开订单列表
                ARouter.getInstance().build("/order/OrderListActivity").withInt("orderType", 0).withInt("lotteryType", 2).navigation();
            }

            @Override
            public void onRecordRebateClick() {
                // 返利记录
                startActivity(new Intent(VipCenterActivity.this, RecordRebateActivity.class));
            }

            @Override
            public void onMemberVerifyClick() {
                // 绑定实名
                ARouter.getInstance().build("/cashout/CertInputActivity").withInt("cashcertType", 1).navigation();
            }

            @Override
            public void onMemberUpgradeClick() {
                ARouter.getInstance().build("/cashout/CashOutActivity").withInt("cashOutType", 1).navigation();

            }

            @Override
            public void onLotteryClick() {
                // 去购物  跳转到主页面
                finish();
                // finish runs first and posts its close event; then the main route opens and an
                // event of type 32 is posted for listeners on the bus.
                RouterUtils.navigateTo("/live/MainAct");
                EventBusUtils.postEvent(new CustomEvent<>(32));
            }

            @Override
            public void onLotteryTimesClick() {
                // 去抽奖
                RouterUtils.openLotteryCopy();
            }
        });

        // 点击邀请点击
        binding.vipCenterCard.setCallback(new VipCardView.InvitedClickListener() {
            @Override
            public void onInvitedClick() {
                // 跳转到邀请页面
                startActivity(new Intent(VipCenterActivity.this, InvitedActivity.class));
            }
        });

        // 关注公众号
        binding.vipCenterOfficial.setText(getString(R.string.user_official_wechat, CommonSetting.getInstance().getOneWxAccount()));
        // The listener is wrapped by DotOnclickListener, and the click body sits between
        // instrumentation enter and exit calls, so each enter is paired with an exit.
        binding.vipCenterOfficial.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Inside this anonymous class, this refers to the click listener, not the
                // activity, so VipCenterCallback receives the listener.
                ServiceChatLauncher.open(VipCenterActivity.this, new VipCenterCallback(this));
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Puts the page into its loading state; the data requests themselves are started from
        // onResume, not from here.
        viewModel.showLoading();

        // The one-time notice is only for a known user of member type 2 or 3, and a null user
        // skips it.
        if (CommonSetting.getInstance().getUserInfo() != null && (CommonSetting.getInstance().getUserInfo().getMemberType() == 2 || CommonSetting.getInstance().getUserInfo().getMemberType() == 3)) {
            // is_first_install defaults to true, so the notice shows on the first qualifying
            // visit; the flag is cleared at once, so later visits skip the notice even if the
            // screen closes before it hides.
            if (CommonSetting.getInstance().getKkSp().getBoolean("is_first_install", true)) {
                binding.tvNotices.setVisibility(View.VISIBLE);
                CommonSetting.getInstance().getKkSp().putBoolean("is_first_install", false);
                // Hides the notice after 3000 ms through a Handler on the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.tvNotices.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
    }

    @Override
    public void onLoadSirReload() {
        // failed 刷新，重新加载数据
        viewModel.showLoading();
        // Loading is shown again first, so the error layout is replaced while both requests run.
        refreshData();
    }

    @Override
    public void onResume() {
        // The instrumentation calls bracket super.onResume, and refreshData runs after super, so
        // the loads start once the activity is resumed.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // 界面可见的时候，每次都自动请求一次数据进行刷新
        super.onResume();
        refreshData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public int getStatusBarColor() {
        // 0 as an ARGB color is fully transparent.
        return 0;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end mark follows it, so all of creation is
        // timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor around the super calls.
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
