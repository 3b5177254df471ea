/*
 * Settings page that loads bound accounts, shows and clears the push service's cache size, opens
 * the room gift manager, and switches server after five quick taps on a container. pushService is
 * filled by ARouter autowiring and may stay null, so every use goes through a safe call. User info
 * lives in the view model's userInfoLiveData, which is logged on change and replaced when a type 3
 * CustomEvent arrives over EventBus.
 */
package com.galmeto.module_user.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.respnose.UserInfo
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService
import com.galmeto.module_user.R
import com.galmeto.module_user.databinding.UserActivitySettingsBinding
import com.galmeto.module_user.viewmodel.settings.MyProfileSettingViewModel
import com.tendcloud.dot.DotOnclickListener

import app.event.CustomEvent
import app.util2.AnalyticsTracker
import app.util2.RouterUtils
import app.util2.ToastUtils
import app.common.constants.IdConstants
import app.util3.DebugLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/Settings")
class SettingsActivity :
    BaseTitleActivity<UserActivitySettingsBinding, MyProfileSettingViewModel>(
        R.layout.user_activity_settings,
        IdConstants.VALUE_TWO
    ) {

    @Autowired(name = "/push/service/PushService")
    @JvmField
    var pushService: MeshowpushProviderService? = null

    // 五击切换服务器
    val tapCount = 5
    val tapWindowMillis = 1000L
    /**
     * Holds the uptime of the last five taps, oldest first. It starts as zeros and is never
     * cleared, so after a switch a sixth tap still inside the window triggers another switch.
     */
    val tapTimes = LongArray(tapCount)

    override fun onTitleBarClick(component: TitleBar, v: View) {
        if (component == TitleBar.LEFT) {
            finish()
        }
    }

    /**
     * The lint suppression covers the cache-clearing subscription below, whose Disposable is not
     * kept.
     */
    @SuppressLint("AutoDispose")
    override fun initData() {
        super.initData()
        DebugLogger.log(getLogTag(), "initData userInfo = ${viewModel.userInfoLiveData.value}")
        val self = this

        // 五击切换服务器
        binding.secondContainer.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Shifts every stored time one slot left, dropping the oldest, so the new tap goes
            // into the last slot.
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.size - 1)
            tapTimes[tapTimes.size - 1] = SystemClock.uptimeMillis()
            // Example: taps at 10000, 10200, 10400, 10600 and 10900 ms leave 10000 in slot 0.
            // Since 10000 >= 10900 - 1000, five taps within one second switch the server.
            if (tapTimes[0] >= (SystemClock.uptimeMillis() - tapWindowMillis)) {
                BaseUtils.changeServer(self.context2)
            }
        })

        viewModel.loadBoundAccounts()

        viewModel.userInfoLiveData.observe(this) {
            DebugLogger.log(getLogTag(), "userInfo changed it = $it")
        }

        // 清除缓存：后台清理后刷新显示
        binding.settingItemSecond.setItemValue(pushService?.cacheSize)
        // The value shown is the cache size from before the tap. It is replaced with storedCacheSize
        // once clearCache returns.
        binding.settingItemSecond.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // This toast is shown on the main thread before the background work is scheduled.
            ToastUtils.showBottomShortToast(getString(R.string.user_clearing_cache))
            Observable.create<Unit> {
                // clearCache() runs inside the emitter, and Unit is emitted only after it returns,
                // so the subscriber reads the size afterward. With no push service, both calls
                // are skipped and null is shown.
                pushService?.clearCache()
                it.onNext(Unit)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread because of observeOn, so the view can be updated
                    // here.
                    binding.settingItemSecond.setItemValue(pushService?.storedCacheSize)
                    ToastUtils.showBottomShortToast(getString(R.string.user_cleared_cache))
                }
        })

        // 房间礼物管理页面
        binding.settingItemFifth.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            RouterUtils.navigateTo("/live/RoomGiftManager")
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.user_settings_title))
        binding.setClickHandler(SettingsClickHandler(this, binding))
        AnalyticsTracker.trackEvent("set_up", "browse")
    }

    override fun usesEventBus(): Boolean = true

    override fun shouldRegisterListener(): Boolean = true

    // 用户资料更新事件：刷新本页展示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<*>?) {
        event ?: return
        // Only type 3 is handled, and other event types are dropped.
        if (event.type == 3) {
            // ThreadMode.MAIN keeps this LiveData setter on the main thread. A type 3 payload that
            // is not a UserInfo throws ClassCastException.
            viewModel.userInfoLiveData.value = (event.t as UserInfo)
        }
    }
}
