/*
 * Backs the live home screen by loading banners, top actors and a paged room list, and by sending
 * device and account requests whose results go to LiveData or to stored settings. Banner,
 * top-actor and first-page room-list callbacks each fill one field of the shared mainResponse, and
 * postMainResponse publishes it to mainLiveData only once all three are non-null, so the three
 * requests can finish in any order. Room-list paging keeps its position in pageIndex, which
 * loadRoomList moves before each request and handleRoomList moves back when a request fails. A
 * successful device upload can start the once-a-day device record upload.
 */
package com.galmeto.module_live.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import app.util3.RoomNodeCache
import app.util3.Util
import app.model.ListDataUiState
import app.util2.DateUtils
import app.util2.DeviceIdentity
import app.util2.ResultCallback
import app.util2.TimeFormatter
import app.user.UserConfig
import app.json.parse.RoomListParser
import app.room.task.NameCardUpdateTask
import app.room.task.RoomQuadTask
import com.google.gson.Gson
import com.galmeto.commonbase.api.response.NobleListRsp
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.BaseViewModel
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.respnose.MineInfoResponse
import com.galmeto.commonservice.base.bean.BaseResponse
import com.galmeto.commonservice.live.bean.GetTopActorRsp
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.commonservice.product.bean.GetAppConfigResponse
import com.galmeto.commonservice.product.bean.GetDeviceResponse
import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper
import com.galmeto.kkcommon.struct.RoomNode
import com.galmeto.kkcommon.struct.UserProfile
import com.galmeto.meshow.api.service.RoomService
import com.galmeto.module_live.api.response.LiveMainResponse
import com.galmeto.module_live.api.response.ReceiveCoinsRsp
import com.galmeto.module_live.api.service.LiveService
import java.util.ArrayList

class LiveVM constructor(val app: Application) : BaseViewModel(app) {

    companion object {
        /**
         * Used both as the number of rooms requested per page and as the offset step; a page that
         * returns at least this many rooms counts as having more.
         */
        val pageSize = 40
    }

    /**
     * Zero-based page of the room list: reset to 0 on refresh, raised before a load-more request,
     * and lowered again if that request fails.
     */
    private var pageIndex: Int = 0


    /**
     * Only the banner error path writes this, using the error payload.
     */
    var errorMsg: String? = ""

    val roomListLiveData = MutableLiveData<ListDataUiState<RoomNode>>()

    val mainLiveData = MutableLiveData<LiveMainResponse>()

    val coinsLiveData = MutableLiveData<ReceiveCoinsRsp>()

    private val liveService: LiveService =
        LiveService(LibApplication.getSyncInstance().apiServiceManager.client)

    private val roomService: RoomService =
        RoomService(LibApplication.getSyncInstance().apiServiceManager.client)

    /**
     * One object shared by the banner, top-actor and room-list callbacks; each overwrites its own
     * field in place, so after a refresh, fields not yet reloaded keep their earlier values.
     */
    var mainResponse: LiveMainResponse = LiveMainResponse()

    /**
     * Does nothing while any of the three parts is null. For example, if banners and top actors
     * arrive first, nothing is posted until the room list is set. The error paths store empty
     * placeholders so that a failure does not block publishing.
     */
    private fun postMainResponse(mainResponse: LiveMainResponse) {
        mainResponse.bannerResponse?.let {
            mainResponse.getTopActorRsp?.let {
                mainResponse.roomList?.let {
                    this.mainLiveData.value = mainResponse
                }
            }
        }
    }


    val appConfigLiveData = MutableLiveData<GetAppConfigResponse>()


    /**
     * Sends device, screen and build details along with stored channel, UId and oaid. On success
     * it saves the UId returned by the server and marks the first upload as done. Errors are
     * ignored.
     */
    @SuppressLint("MissingPermission")
    fun uploadDeviceInfo() {
        val params = ArrayMap<String, Any>()
        params["imei"] = DeviceIdentity.getDeviceId(LibApplication.getInstance())
        params["model"] = Build.MODEL
        params["screenWidth"] =
            LibApplication.getSyncInstance().resources.displayMetrics.widthPixels
        params["screenHeight"] =
            LibApplication.getSyncInstance().resources.displayMetrics.heightPixels
        params["release"] = Build.VERSION.RELEASE
        params["mac"] = DeviceIdentity.getWifiMacAddress()
        params["ipVersion"] = TimeFormatter.getVersionCode()
        params["ipSource"] = CommonSetting.getInstance().channelId
        params["androidId"] = DeviceIdentity.getAndroidId()
        params["uuid"] = CommonSetting.getInstance().deviceUId
        params["brand"] = Build.BRAND
        params["oaid"] = CommonSetting.getInstance().oaid
        liveService.fetchDevice(params, this
            , object : ResultCallback<GetDeviceResponse> {
                override fun onResult(rsp: GetDeviceResponse) {
                    CommonSetting.getInstance().deviceUId = rsp.data.deviceUId
                    CommonSetting.getInstance().kkSp.putBoolean("is_first_upload_device", false)
                    // record_data is written only when uploadDeviceRecord succeeds, so a failed
                    // record upload is tried again after the next successful device upload on a
                    // day that does not match the stored date.
                    if (DateUtils.getToday() != CommonSetting.getInstance().kkSp.getString(
                            "record_data",
                            ""
                        )
                    ) uploadDeviceRecord() // 保存今天第一次上传数据
                }

                override fun onError(
                    errorCode: Long,
                    message: String?,
                    exception: Throwable?,
                    playLoad: String?
                ) {

                }
            })
    }

    /**
     * Sends no parameters. An error leaves appConfigLiveData unchanged.
     */
    fun fetchAppConfig() {
        liveService.fetchAppConfig(
            ArrayMap<String, Any>(),
            this@LiveVM,
            object : ResultCallback<GetAppConfigResponse> {
                override fun onResult(rsp: GetAppConfigResponse) {
                    appConfigLiveData.value = rsp
                }

                override fun onError(
                    errorCode: Long,
                    message: String?,
                    exception: Throwable?,
                    playLoad: String?
                ) {
                }

            })
    }


    fun fetchBanner() {
        val params = ArrayMap<String, Any>()
        params["type"] = -1
        liveService.fetchBanners(
            params,
            this@LiveVM,
            object : ResultCallback<BannerResponse> {
                override fun onResult(rsp: BannerResponse) {
                    mainResponse.bannerResponse = rsp
                    postMainResponse(mainResponse)
                }

                override fun onError(
                    errorCode: Long,
                    message: String?,
                    exception: Throwable?,
                    playLoad: String?
                ) {
                    // An empty banner list stands in for the failed response, so the aggregate can
                    // still be published once the other two parts arrive.
                    errorMsg = playLoad
                    mainResponse.bannerResponse = BannerResponse(
                        data = BannerResponse.Data(
                            arrayListOf(),
                            "", 0
                        )
                    )
                    postMainResponse(mainResponse)
                }
            })
    }

    fun fetchTopActor() {
        val params = ArrayMap<String, Any>()
        liveService.fetchTopActors(params, this,
            object : ResultCallback<GetTopActorRsp> {
                override fun onResult(rsp: GetTopActorRsp) {
                    mainResponse.getTopActorRsp = rsp
                    postMainResponse(mainResponse)
                }

                override fun onError(
                    errorCode: Long,
                    message: String?,
                    exception: Throwable?,
                    playLoad: String?
                ) {
                    // An empty top-actor list keeps the aggregate from waiting forever on this
                    // part.
                    val data = GetTopActorRsp.Data(arrayListOf())
                    mainResponse.getTopActorRsp = GetTopActorRsp(data)
                    postMainResponse(mainResponse)
                }
            }
        )
    }

    /**
     * Runs only with stored user info that has a non-zero id and a non-null token. Otherwise
     * nothing is requested. On an unsuccessful result the task callback calls showError.
     */
    fun fetchUserRoom() {
        if (CommonSetting.getInstance().userInfo != null && CommonSetting.getInstance()
                .userInfo.userId != 0L && CommonSetting.getInstance().userInfo.token != null
        ) {
            SKHttpWrapper.getInstance().request(
                NameCardUpdateTask(
                    app,
                    CommonSetting.getInstance().userInfo.userId,
                    CommonSetting.getInstance().userInfo.token, true
                ) {
                    if (!it.isSuccess) showError()
                }, "BaseKKRoom"
            )
        }
    }


    /**
     * The offset is pageIndex times pageSize. For example, a refresh followed by two load-more
     * calls gives pageIndex 2, offset 80, count 40. A refresh always resets to offset 0.
     */
    fun loadRoomList(nodeId: Int, isLoadMore: Boolean) {
        if (isLoadMore) pageIndex++ else pageIndex = 0
        SKHttpWrapper.getInstance().request(
            RoomQuadTask(
                app,
                {
                    handleRoomList(it, isLoadMore, nodeId)
                },
                nodeId.toLong(),
                0,
                if (pageIndex == 0) 0 else pageIndex * pageSize,
                pageSize
            )
        )
    }

    /**
     * A non-zero status marks a failure. A failed load-more lowers pageIndex, so a retry asks for
     * the same page. Every failure, refresh or load-more, also sets roomList to an empty list and
     * tries to publish the aggregate.
     */
    fun handleRoomList(parser: RoomListParser, isLoadMore: Boolean, nodeId: Int) {
        if (parser.status != 0L) {
            if (isLoadMore && pageIndex > 0) pageIndex--
            val errorState = ListDataUiState<RoomNode>(
                isSuccess = false,
                errMessage = "",
                0L,
                isRefresh = !isLoadMore,
                isEmpty = true,
                hasMore = false,
                isFirstEmpty = false,
                listData = null,
                null
            )
            roomListLiveData.value = errorState
            mainResponse.roomList = arrayListOf()
            postMainResponse(mainResponse)
        } else {
            // Worked values: 40 rooms gives hasMore true; 12 rooms gives hasMore false; null or 0
            // rooms gives isEmpty true, and on a refresh also isFirstEmpty true.
            val uiState = ListDataUiState(
                isSuccess = true,
                errMessage = "",
                0L,
                isRefresh = !isLoadMore,
                isEmpty = parser.rooms == null || parser.rooms.size == 0,
                hasMore = parser.rooms != null && parser.rooms.size >= pageSize,
                isFirstEmpty = !isLoadMore && (parser.rooms == null || parser.rooms.size == 0),
                listData = parser.rooms,
                null
            )
            // This is set on load-more too, but the aggregate is posted only on a refresh. When
            // rooms is null, roomList becomes null and the aggregate is not published.
            mainResponse.roomList =
                parser.rooms
            if (!isLoadMore) {
                postMainResponse(mainResponse)
            }
            roomListLiveData.value = uiState
        }
        // Runs after either branch, but only on a refresh with at least one room. The new list
        // copies references, so setting enterFrom also changes the same RoomNode objects already
        // handed to roomListLiveData.
        if (!isLoadMore) {
            if (parser.rooms == null || parser.rooms.size == 0) return
            val roomList = ArrayList<RoomNode>()
            roomList.addAll(parser.rooms)
            for (roomNode in roomList) {
                roomNode.enterFrom = Util.getChannelAction("0", null)
            }
            val roomNodeCache = RoomNodeCache.getInstance()
            roomNodeCache.setRooms(roomList)
        }
    }

    /**
     * Builds the stored user from the response. The portrait is prefixed with imgPrefix when that
     * prefix is non-empty. Noble and sect data are copied into the UserConfig profile. Errors are
     * ignored.
     */
    fun fetchMineInfo() {
        val params = ArrayMap<String, Any>()
        liveService.fetchMineInfo(params, this, object : ResultCallback<MineInfoResponse> {
            override fun onResult(mineInfoResponse: MineInfoResponse) {
                mineInfoResponse.data?.let { data ->
                    data.userInfo?.let {
                        data.imgPrefix?.let { prefix ->
                            if (!TextUtils.isEmpty(prefix)) {
                                it.portrait = prefix + it.portrait
                            }
                        }
                        if (CommonSetting.getInstance().userInfo == null) {
                            it.token = ""
                        } else {
                            // The fetched user replaces the stored one, so the current token is
                            // carried over. It falls back to an empty string when there is no
                            // stored user or the stored token is null.
                            it.token = CommonSetting.getInstance().userInfo.token ?: ""
                        }
                        CommonSetting.getInstance().userInfo = it
                        // Noble info is copied into UserProfile.NobleInfo, with portraitUrl
                        // stored as the name.
                        it.nobleInfo?.let {
                            val nobleInfo2 = UserProfile.NobleInfo()
                            nobleInfo2.level = it.level!!
                            nobleInfo2.name = it.portraitUrl
                            UserConfig.getInstance().userProfile.nobleInfo = nobleInfo2
                        }
                        // Sect info is applied only for a non-zero sectId. Otherwise the profile
                        // keeps whatever sect info it already had.
                        it.sectInfo?.let {
                            if (it.sectId != 0L) {
                                UserConfig.getInstance().userProfile.sectInfo = it
                            }
                        }
                    }
                }
            }

            override fun onError(
                errorCode: Long,
                message: String?,
                exception: Throwable?,
                playLoad: String?
            ) {

            }
        })
    }

    /**
     * Keeps the noble list both as Gson JSON in kkSp under noblelist_info and in memory on
     * CommonSetting. Unlike the other requests, no owner is passed to the service. Errors change
     * neither copy.
     */
    fun fetchNobleList() {
        roomService.getNobleList(ArrayMap(), object : ResultCallback<NobleListRsp> {
            override fun onResult(nobleListRsp: NobleListRsp) {
                CommonSetting.getInstance().kkSp.putString(
                    "noblelist_info",
                    Gson().toJson(nobleListRsp)
                )
                CommonSetting.getInstance().nobleListRsp = nobleListRsp
            }

            override fun onError(
                errorCode: Long,
                message: String?,
                exception: Throwable?,
                playLoad: String?
            ) {

            }
        })
    }


    /**
     * Publishes only responses whose data.state is 0. Other states and errors leave coinsLiveData
     * unchanged.
     */
    fun fetchReceiveCoins() {
        liveService.receiveCoins(ArrayMap<String, String>(), this,
            object : ResultCallback<ReceiveCoinsRsp> {
                override fun onResult(rsp: ReceiveCoinsRsp) {
                    if (rsp.data.state==0)
                        coinsLiveData.value = rsp
                }

                override fun onError(
                    errorCode: Long,
                    message: String?,
                    exception: Throwable?,
                    playLoad: String?
                ) {

                }
            })
    }

    /**
     * Sends the current deviceUId. Only on success is today's date stored under record_data, which
     * limits the call from uploadDeviceInfo to at most once per date.
     */
    fun uploadDeviceRecord() {
        val params = ArrayMap<String, Any>()
        params["deviceUId"] = CommonSetting.getInstance().deviceUId
        liveService.submitAction(params, this, object : ResultCallback<BaseResponse> {
            override fun onResult(baseResponse: BaseResponse) {
                CommonSetting.getInstance().kkSp.putString("record_data", DateUtils.getToday())
            }

            override fun onError(
                errorCode: Long,
                message: String?,
                exception: Throwable?,
                playLoad: String?
            ) {
            }

        })
    }

}
