/*
 * Drives the live tab: a two-column room grid with an ad banner header and a hot-anchor header,
 * fed by LiveVM's LiveData, plus an animated car strip and test tools. lazyData wires the grid,
 * observers, pull-to-refresh and load-more, then calls refreshAll. Pull-to-refresh, LoadSir
 * reload, the staleness checks in onResume and onVisible, and event type 37 all reach refreshAll,
 * which stamps lastRefreshTime for those checks. A room click either opens the room or queries the
 * user's news and shows it in a video dialog that is created on first use. Two one-second RxJava
 * timers started in initData age and spawn cars, and they are disposed in onDestroyView.
 */
package com.galmeto.module_live.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.DataBindingBaseLazyLoadFragment
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonservice.login.service.LoginService
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService
import com.galmeto.commonservice.user.service.UserProviderService
import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper
import com.galmeto.kkcommon.struct.RoomNode
import com.galmeto.kkcommon.struct.UserNews
import com.galmeto.kkpush.activity.KKPushRoomActivity
import com.galmeto.kkroom.RoomUtil
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment
import com.galmeto.meshow.room.car.adapter.CarListAdapter
import com.galmeto.meshow.room.car.animator.CarFadeInDownAnimator
import com.galmeto.meshow.room.car.bean.CarItem
import com.galmeto.meshow.room.roomdata.RoomDataCollection
import com.galmeto.module_live.R
import com.galmeto.module_live.api.response.LiveMainResponse
import com.galmeto.module_live.databinding.LiveFragmentMainBinding
import com.galmeto.module_live.ui.main.adapter.LiveAdapter
import com.galmeto.module_live.ui.main.view.LiveADBannerHeader
import com.galmeto.module_live.ui.main.view.LiveHotHeader
import com.galmeto.module_live.viewmodel.LiveVM
import com.tendcloud.dot.DotOnclickListener
import com.galmeto.commonbase.BR
import app.model.ListDataUiState
import app.util2.ToastUtils
import app.util2.PopupUtils
import app.util2.RouterUtils
import app.util2.ScreenUtil
import app.util2.DateUtils
import app.common.AppSetting
import app.common.FlagMasks
import app.util3.StatRemarkReporter
import app.util3.Util
import app.permission.PermissionCallback
import app.permission.PermissionRequest
import app.permission.PermissionMessages.PermissionGroups
import app.user.UserConfig
import app.json.parse.UserPageParser
import app.room.task.BatchQueryTask
import app.dynamic.detail.VideoPlayerHost
import app.dynamic.detail.DynamicVideoDetailDialog
import app.event.CustomEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.concurrent.TimeUnit

class LiveFragment : DataBindingBaseLazyLoadFragment<LiveFragmentMainBinding, LiveVM>(
    R.layout.live_fragment_main,
    BR.data
) {
    /**
     * Added as the first adapter header in initRecyclerView and assigned nowhere else, so the !!
     * uses in onLiveMainResponse depend on that setup having run.
     */
    var adBannerHeader: LiveADBannerHeader? = null
    var hotHeader: LiveHotHeader? = null
    private var initialized      = false
    /**
     * Stays 0 until the first refreshAll, and both staleness checks skip while it is 0.
     */
    private var lastRefreshTime = 0L          // 上次刷新時間戳 (ms)
    private var liveAdapter = LiveAdapter(R.layout.live_item_room)
    var liveWindow: DynamicVideoDetailDialog?=null
    private val carDisposables = CompositeDisposable()

    val carItems     = mutableListOf<CarItem>()
    var carListAdapter = CarListAdapter(carItems, CarItemListener())

    @Autowired(name = "/login/service/LoginService")
    @JvmField
    var loginService: LoginService? = null

    @Autowired(name = "/user/service/UserService")
    @JvmField
    var userService: UserProviderService? = null

    @Autowired(name = "/push/service/PushService")
    @JvmField
    var pushService: MeshowpushProviderService? = null
    /**
     * Returns the refresh layout as the view that LoadSir's loading, empty and error states are
     * tied to.
     */
    override fun getLoadSirTarget(): Any = mBinding.mainRefreshLayout

    @SuppressLint("AutoDispose", "CheckResult")
    override fun initData() {
        initialized = true

        // The test tools show either on a debug server or when openRoomType is 1; in every other
        // case they are hidden.
        if (CommonSetting.getInstance().isDebugServer) {
            mBinding.testToolsLayout.visibility = View.VISIBLE
        } else {
            if (CommonSetting.getInstance().openRoomType == 1) {
                mBinding.testToolsLayout.visibility = View.VISIBLE
            } else {
                mBinding.testToolsLayout.visibility = View.GONE
            }
        }
        mBinding.liveButton4.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onRoomIdSearchClick))

        mBinding.liveButton6.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onUrlOpenClick))

        mBinding.startImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onStartLiveClick))
        mBinding.searchLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(::onSearchClick))

        mBinding.roomCarRecyclerView.layoutManager = LinearLayoutManager(context)

        // Five seed cars fill the strip, so the aging timer has items to remove from the first
        // tick.
        carItems.add(CarItem(0,"111","",))
        carItems.add(CarItem(0,"222","",))
        carItems.add(CarItem(0,"333","",))
        carItems.add(CarItem(0,"444","",))
        carItems.add(CarItem(0,"5555","",));


        mBinding.roomCarRecyclerView.itemAnimator = CarFadeInDownAnimator().apply {
            // 越大表示车子出现越慢
            addDuration = 800
            // 设置主动移除View 速度
            removeDuration = 1200
        }
        mBinding.roomCarRecyclerView.adapter = carListAdapter

        // Counter for the add button: the first tap raises it to 10 and adds a car named "101010",
        // the next one "111111".
        var item = 9
        // Observable.interval first fires one second after subscribing and then every second; the
        // result is observed on the main thread, so the list and adapter are only changed on the
        // UI thread.
        carDisposables.add(Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCarTimeTick(it) })


        carDisposables.add(Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCarSpawnTick(it) })

        mBinding.addButton.setOnClickListener(DotOnclickListener.getDotOnclickListener { item++
            carListAdapter.addCar(carItems.size, CarItem(0,"" + item + item + item,""))
        })
    }

    override fun lazyData() {
        // The mask view is stretched to the full screen height, whatever its layout gives it.
        val height = ScreenUtil.getScreenHeight(context)
        val lp = mBinding.maskView.layoutParams
        lp.height = height
        mBinding.maskView.layoutParams = lp

        initRecyclerView()
        refreshAll()

        // This observer is tied to the fragment itself, while the room list observer in
        // initRecyclerView uses viewLifecycleOwner.
        mViewModel.mainLiveData.observe(this, ::onLiveMainResponse)

        mBinding.mainRefreshLayout.setOnRefreshListener(::onRefresh)

        liveAdapter.loadMoreModule.setOnLoadMoreListener (::onLoadMore)

        mBinding.mainRefreshLayout.setCanChildScrollUp(true)
    }

    override fun onLoadSirReload() {
        // Shows the loading state first, so the LoadSir screen changes before the new data
        // arrives.
        mViewModel.showLoading()
        refreshAll()
    }

    //region 房间点击
    /**
     * @return 是否已处理（打开视频或名片页）
     */
    fun openRoomFromNode(node: RoomNode?, pos: Int): Boolean {
        // Only a node with roomSource 1 and playState 0 is handled; for any other node, including
        // null, it returns false and does nothing.
        if (node != null && node.roomSource == 1 && node.playState == 0) {
            // With video show info present, the user's news is queried for the dialog; without it,
            // the name card opens directly.
            if (node.videoShowInfo != null) {
                requestRoomInfo(node.userId, node.roomId)
            } else {
                ARouter.getInstance().build("/live/NameCard")
                    .withLong("userId", node.userId).navigation()
            }
            return true
        }
        return false
    }

    fun requestRoomInfo(userId:Long,roomId:Long){
        // BatchQueryTask calls back with a UserPageParser, which handleRoomInfo turns into either
        // the video dialog or the name card.
        SKHttpWrapper.getInstance().request(BatchQueryTask(context, userId,0,10,15){
            handleRoomInfo(userId, roomId, it)
        })
    }

    private fun handleRoomInfo(userId: Long, roomId: Long, parser: UserPageParser) {
        if (parser.isSuccess && !parser.newsList.isNullOrEmpty()) {
            // The dialog is built on first use and reused after that; the dismiss listener drops
            // the reference, so the next request after a dismiss builds a new dialog.
            if (liveWindow == null) {
                // 创建播放窗口
                liveWindow = DynamicVideoDetailDialog(context, windowListener)
                liveWindow?.setDismissListener { clearLiveWindow() }
            }
            liveWindow?.let {
                it.setProfileUserId(userId)
                it.setDynamicFrom(7)
                it.setLoadedCount(0)
                it.reloadDynamicNews(false)
                // The list must really be an ArrayList at runtime, or this cast throws; the
                // isNullOrEmpty check above makes newsList[0] valid.
                val newsList = parser.newsList as ArrayList<UserNews?>
                it
                    .setFromPageId("71")
                    .init(newsList, newsList[0], 0L)
                    .show()
                StatRemarkReporter.insertRemarkPairs(
                    "page_program_video_show",
                    "program_enter_video_show",
                    "roomId",
                    roomId.toString()
                )
            }

        }else{
            // A failed query, or one with no news, falls back to the user's name card.
            Util.openNameCard(userId);
        }
    }
    private fun clearLiveWindow() {
        liveWindow = null
    }

    /**
     * An anonymous VideoPlayerHost with no overrides, so the dialog only gets the interface's own
     * behaviour.
     */
    private val windowListener: VideoPlayerHost = object : VideoPlayerHost {}
    /**
     * 车辆点击监听
     */
    inner class CarItemListener : BaseMeshowVertFragment.RoomEventListener {
        override fun onUserClick(userId: Long) {
        }

        override fun onRefresh() {
        }
    }
    //endregion

    private fun initRecyclerView(){
        // A two-column grid; headers are added after the adapter is set, banner first and hot list
        // second, and both start hidden.
        mBinding.homeRecyclerView.layoutManager = GridLayoutManager(context,2)
        mBinding.homeRecyclerView.adapter = liveAdapter
        mBinding.homeRecyclerView.addItemDecoration(LiveItemDecoration())
        mViewModel.roomListLiveData.observe(viewLifecycleOwner, ::onRoomListChanged)

        adBannerHeader = LiveADBannerHeader(requireContext())
        adBannerHeader!!.visibility = View.GONE
        liveAdapter.addHeaderView(adBannerHeader!!)
        hotHeader = LiveHotHeader(requireContext(),this)
        hotHeader!!.visibility = View.GONE
        liveAdapter.addHeaderView(hotHeader!!)
        liveAdapter.setOnItemClickListener(::onRoomItemClick)
    }

    private fun onLiveMainResponse(response: LiveMainResponse?) {
        // Stops the pull-to-refresh spinner even when the response is null.
        mBinding.mainRefreshLayout.isRefreshing = false
        response?.let {
            val bannerData = it.bannerResponse?.data?.bannerList
            // Each header is shown only when its list has entries; a null or empty list hides it
            // again, so a refresh that returns nothing removes a header shown earlier.
            if(!bannerData.isNullOrEmpty()){
                adBannerHeader!!.visibility = View.VISIBLE
                adBannerHeader!!.setNewData(it.bannerResponse)
            }else{
                adBannerHeader!!.visibility = View.GONE
            }
            val actorList = it.getTopActorRsp?.data?.list
            if(actorList!=null&&actorList.isNotEmpty()){
                hotHeader!!.visibility = View.VISIBLE
                hotHeader!!.setNewData(it.getTopActorRsp!!)
            }else{
                hotHeader!!.visibility = View.GONE
            }
            mBinding.mainRefreshLayout.isRefreshing = false
        }
    }

    private fun onRefresh() {
        // Logged-out users get no refresh: the spinner stops and the login flow starts instead.
        if (!CommonSetting.getInstance().isLogin()) {
            mBinding.mainRefreshLayout.isRefreshing = false
            loginService?.login()
        } else {
            refreshAll()
        }
    }

    private fun onRoomListChanged(listData: ListDataUiState<RoomNode>) {
        handleListData(listData)
    }

    private fun onRoomItemClick(
        existingItem: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The click position indexes the adapter's data list, whose items are RoomNode.
        val node = existingItem.data[position] as RoomNode
        // A node with playState 0 goes to openRoomFromNode, whose result is ignored here, so such
        // a node with another roomSource opens nothing; any other node opens the room directly.
        if (node.playState == 0){
            openRoomFromNode(node,position)
        }else{
            // The clicked position is stored in RoomDataCollection before the room opens.
            RoomDataCollection.position = position
            RoomUtil.openRoom(context, CommonSetting.getInstance().getUserInfo().userId, node.roomId, node.roomSource, node.streamType, Util.getChannelAction("0",""))
        }

    }

    fun handleListData(listData: ListDataUiState<RoomNode>) {
        mBinding.mainRefreshLayout.isRefreshing = false

        // A successful first page with no rooms switches to the empty state and leaves the adapter
        // untouched.
        if (listData.isSuccess) {
            if (listData.isFirstEmpty) {
                mViewModel.showEmpty()
                return
            }
            mViewModel.showContent()
            // A refresh replaces all data; a load-more result appends to it.
            if (listData.isRefresh) {
                liveAdapter.setNewInstance(listData.listData)
            } else {
                if (listData.listData?.isNotEmpty() == true) {
                    liveAdapter.addData(listData.listData!!)
                    // A page shorter than LiveVM.pageSize means there are no more rooms, so
                    // load-more is ended; a full page leaves it open for another request.
                    if (listData.listData!!.size < LiveVM.pageSize) {
                        liveAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        liveAdapter.loadMoreModule.loadMoreComplete()
                    }
                }else{
                    liveAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        } else {
            // The !! assumes every failed state carries an error message.
            mViewModel.showErrorWithHint(listData.errMessage!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(customEvent: CustomEvent<Any>) {
        // Type 29 reloads only the hot-anchor list, and type 37 runs a full refresh if the last
        // one is over five minutes old; other types are ignored.
        when (customEvent.type) {
            //刷新热门数据
            29 -> {
                mViewModel.fetchTopActor()
            }
            37 -> {
                refreshIfStale300()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog adapter is paused and resumed only while the dialog is showing.
        liveWindow?.apply {
            if (this.isShowing){
                this.onPauseAdapter()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        liveWindow?.apply {
            if (this.isShowing){
                this.onResumeAdapter()
            }
        }
        refreshIfStale120()
    }

    override fun onVisible() {
        super.onVisible()
        refreshIfStale120()
    }

    /** 距上次刷新超过5分钟则重新刷新 */
    private fun refreshIfStale300() {
        // Example: after a refresh at time T, an event at T+290000 ms does nothing, while one at
        // T+310000 ms refreshes.
        if (lastRefreshTime != 0L &&
            Date().time - lastRefreshTime > 300_000L
        ) refreshAll()
    }

    /* ---------- 真正的刷新入口 ---------- */

    private fun refreshAll() {
        // Each round starts from a fresh, empty LiveMainResponse before the banner and top-actor
        // requests go out.
        mViewModel.mainResponse = LiveMainResponse()
        mViewModel.fetchBanner()
        mViewModel.fetchTopActor()
        // Requests the first page (isLoadMore false) of the room list.
        requestLiveList(false)
        // The time is stamped when the requests are sent, not when they finish, so staleness is
        // measured from the start of the last refresh.
        lastRefreshTime = Date().time
        uploadDeviceInfo()
    }

    private fun refreshIfStale120() {
        // The two-minute version used by onResume and onVisible: a refresh at T followed by a
        // resume at T+100000 ms is skipped, and one at T+130000 ms refreshes.
        if (lastRefreshTime != 0L &&
            Date().time - lastRefreshTime > 120_000L
        ) refreshAll()
    }

    private fun onLoadMore() {
        requestLiveList(true)
    }

    fun requestLiveList(isLoadMore:Boolean) {
        // Asks the view model for room list page data; the result returns through roomListLiveData
        // to handleListData.
        mViewModel.loadRoomList(0,isLoadMore)
    }

    private fun uploadDeviceInfo() {
        //上传设备信息
        if (CommonSetting.getInstance().kkSp.getBoolean("is_first_upload_device", true)) {
            mViewModel.uploadDeviceInfo()
        } else if (DateUtils.getToday() != CommonSetting.getInstance().kkSp.getString(
                "record_data",
                ""
            )
        ) {
            mViewModel.uploadDeviceRecord()
        }

    }

    override fun onDestroyView() {
        // clear() disposes both car timers and leaves the container usable, so initData can add
        // new timers when the view is created again.
        carDisposables.clear()
        super.onDestroyView()
    }

    override fun useEventBus(): Boolean = true

    override fun useRouterInject(): Boolean = true

    private fun onStartLiveClick(view: View) {
        // Users who are not actors get a popup whose button leads to the anchor application page;
        // actors go through the permission request.
        if(!AppSetting.getInstance().isActor){
            PopupUtils.showDiyPop(
                requireActivity(),
                "抱歉，你还不是认证主播",
                "①前往“我的”>“红包”>“立即提现”进行实名认证\n②前往“我的”>“官方客服”进行主播认证申请",
                "立即成为主播"
            ){
                onBecomeAnchorClick(it)
            }
        }else{
            // Asks for the storage group and READ_PHONE_STATE together before the push room can
            // start.
            PermissionRequest.withActivity(requireActivity())
                .configure(true, true)
                .permissions(*PermissionGroups.storagePermissions)
                .permissions("android.permission.READ_PHONE_STATE")
                .request(object : PermissionCallback {
                    override fun onGranted(
                        granted: List<String>
                    ) {
                        // PermissionRequest reports onGranted only once every requested
                        // permission is granted; a partial grant goes to onDenied.
                        // Push is initialised before the push room activity is started.
                        pushService?.initAfterPermissions(LibApplication.getInstance())
                        startActivity(
                            Intent(
                                context,
                                KKPushRoomActivity::class.java
                            ).apply {
                                // Starts the push room with the user's own room id, roomSource 9,
                                // the FlagMasks screen type and isSign set.
                                putExtra(
                                    "roomId",
                                    UserConfig.getInstance().getRoomId()
                                )
                                putExtra(
                                    "screenType",
                                    FlagMasks.CODE_REQUEST_4
                                )
                                putExtra(
                                    "roomSource",
                                    9
                                )
                                putExtra(
                                    "isSign",
                                    true
                                )
                            }
                        )
                    }

                    override fun onDenied(denied: List<String>, foreverDenied: Boolean) {
                        // A denial is only logged; no room is started and the user sees nothing.
                        Log.i("aaaaa","noPermission: ")
                    }
                })
        }
    }

    private fun onBecomeAnchorClick(view: View) {
        RouterUtils.openUrl(requireContext(), CommonSetting.H5_APPLY_ANCHOR)
    }

    private fun onSearchClick(view: View) {
        RouterUtils.navigateTo("/live/SearchAct")
    }

    private fun onRoomIdSearchClick(view: View) {
        // Checks run in order: empty input, then login, then number format, each with its own
        // toast.
        if (TextUtils.isEmpty(mBinding.liveEditText3.getText().toString())) {
            ToastUtils.showBottomShortToast("当前输入房间号为空")
        } else {
            if (!CommonSetting.getInstance().isLogin()) {
                ToastUtils.showBottomShortToast("未登录")
            } else {
                // toLongOrNull turns input such as "12a", or spaces only, into null, which gets
                // the format toast.
                val roomId = mBinding.liveEditText3.text.toString().toLongOrNull()
                if (roomId == null) {
                    ToastUtils.showBottomShortToast("房间号格式错误")
                    return
                }
                RoomUtil.openRoom(
                    context,
                    CommonSetting.getInstance().getUserInfo().userId,
                    roomId,
                    9,
                    2
                )
            }
        }
    }

    private fun onUrlOpenClick(view: View) {
        // The empty check runs on the raw text, while the text is trimmed only when the URL is
        // opened, so input made only of spaces gets past the check and opens an empty string.
        if (TextUtils.isEmpty(mBinding.liveEditText5.text.toString())) {
            ToastUtils.showBottomShortToast("当前输入网址为空")
        } else {
            if (!CommonSetting.getInstance().isLogin()) {
                ToastUtils.showBottomShortToast("未登录")
            } else {
                RouterUtils.openUrl(
                    context,
                    mBinding.liveEditText5.text.toString().trim())
            }
        }
    }

    //region 车辆动画定时器
    private fun onCarTimeTick(count: Long) {
        // 每1秒：更新车辆存活时间
        for (i in 0..carItems.size - 1) {
            carItems[i].time += 1
        }

        // Only the first car that has reached 5 is removed on each tick; the break avoids indexing
        // past the list after a removal, and any other expired car waits for a later tick.
        for (i in 0..carItems.size - 1) {
            if (carItems[i].time >= 5) {
                carListAdapter.removeCar(i)
                break
            }
        }
    }

    private fun onCarSpawnTick(count: Long) {
        // 每1秒：取出一辆待显示的车加入列表
        if (carListAdapter.pendingItems.size > 0) {
            carListAdapter.addCar(carListAdapter.data.size, carListAdapter.pendingItems.removeAt(0))
        }
    }
    //endregion

    companion object {
        @JvmStatic
        fun newInstance(): LiveFragment = LiveFragment()
    }
}
