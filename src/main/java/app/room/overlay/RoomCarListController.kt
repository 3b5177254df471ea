/*
 * Shows entering users' cars as a list in the room overlay, with each entry staying about ten
 * seconds. Two one-second timers run their bodies on the main thread from construction. One ages
 * every item in carItems and removes at most one that has reached ten ticks. The other moves at
 * most one item per tick from the adapter's pending queue to the end of the list. Room changes
 * hide the list, beforeNewRoom also clears it, and destroy disposes both timers. An event of type
 * 35 matching currentUserId schedules a gift-bubble check ten seconds later.
 */
package app.room.overlay

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import app.util2.ResultCallback
import app.event.CustomEvent
import app.event.EventBusUtils
import app.room.parser.UserInParser
import app.room.popup.RoomMemberMenuPopup
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.kkcommon.struct.RoomInfo
import com.galmeto.meshow.api.response.GiftBubblesRsp
import com.galmeto.meshow.api.service.RoomService
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.UI.base.BaseMeshowVertFragment
import com.galmeto.meshow.room.car.adapter.CarListAdapter
import com.galmeto.meshow.room.car.animator.CarFadeInDownAnimator
import com.galmeto.meshow.room.car.bean.CarItem
import com.galmeto.meshow.room.pop.GiftSendPop
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class RoomCarListController(
    private val rootV: View,
    val listener: BaseMeshowVertFragment.RoomEventListener,
    private val h5PingListener: GiftGuideListener,
    private val attentionListener: RoomMemberMenuPopup.FollowListener
) : BaseRoomOverlay(), RoomEventListener.OnlineStateListener {
    private var isActive = true
    /**
     * Set to false once a gift-bubble result arrives, after which showCarIfAllowed does nothing.
     */
    var canShowCar = true
    var carItems: MutableList<CarItem> = mutableListOf<CarItem>()
    var carAdapter: CarListAdapter = CarListAdapter(carItems, listener)
    private var currentUserId = ""
    var context: Context? = rootV.context
    private val roomService = RoomService(LibApplication.getLibApplicationInstance().getApiServiceManager().getClient())
    private var carRecyclerView: RecyclerView? = null

    private var tickDisposable: Disposable? = null
    private var removeDisposable: Disposable? = null

    init {
        EventBusUtils.registerIfNeeded(this)
        // Any failure finding the RecyclerView or starting the timers is printed and swallowed,
        // which can leave carRecyclerView null and the timers unstarted.
        try {
            rootV.findViewById<RecyclerView>(R.id.stub_room_car_rv).let {
                carRecyclerView = it
                it.layoutManager = LinearLayoutManager(context)
                it.itemAnimator = CarFadeInDownAnimator()
                // Additions fade in over 800 ms and removals over 1200 ms.
                it.itemAnimator?.addDuration = 800
                it.itemAnimator?.removeDuration = 1200
                it.adapter = carAdapter
                // Ticks every second, and observeOn runs the body on the main thread, where the
                // adapter may be changed.
                tickDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (carItems.size > 0) {
                            for (i in 0..carItems.size - 1) {
                                if (i < carItems.size) {
                                    carItems[i].time++
                                }
                            }
                        }
                        // 展示满 10 秒的座驾移除
                        carItems.size.let {
                            for (i in 0..it - 1) {
                                // Removes only the first expired item and returns. Three items at
                                // time 10 take three ticks to leave, meanwhile ageing to 11 and
                                // 12.
                                if (i < carItems.size && carItems[i].time >= 10) {
                                    carAdapter.removeCar(i)
                                    return@subscribe
                                }
                            }
                        }
                    }

                // Releases pending cars one per second at the current end of the adapter's data,
                // so a burst of arrivals enters staggered.
                removeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (carAdapter.pendingItems.size > 0) {
                            val index = carAdapter.data.size
                            carAdapter.addCar(index, carAdapter.pendingItems.removeAt(0))
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun beforeNewRoom(info: RoomInfo?) {
        super.beforeNewRoom(info)
        carRecyclerView?.visibility = View.GONE
        carItems.clear()
        // carItems is cleared without per-item notifications, so a full refresh keeps the adapter
        // in step.
        carAdapter.notifyDataSetChanged()
    }

    override fun destroy() {
        super.destroy()
        EventBusUtils.dispatch(this)
        // Disposing both timers stops further adapter changes after teardown.
        tickDisposable?.dispose()
        removeDisposable?.dispose()
        context = null
    }

    override fun online() {}

    override fun offline() {
    }

    fun addCurrentUserCar(userIn: UserInParser) {
        carRecyclerView?.visibility = View.VISIBLE
        userIn.car
        val member = userIn.member
        // A user already present in the adapter's data, matched by user id as a string, is not
        // added a second time.
        var exist = false
        carAdapter.data.forEach {
            if (it.userId == member.userId.toString()) {
                exist = true
            }
        }
        if (!exist) {
            // A new item starts at time 0 and is appended at the end of carItems.
            carAdapter.addCar(
                carItems.size,
                CarItem(0, member.userId.toString(), member.portraitUrl)
            )
        }
        carRecyclerView?.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomEvent<Any>) {
        when (event.type) {
            35 -> {
                // The id is compared through toString, so a numeric payload matches its text form.
                if (currentUserId == event.t.toString()) {
                    showCarIfAllowed()
                }
            }
        }
    }

    override fun onNewRoom(info: RoomInfo?) {
        super.onNewRoom(info)
        carRecyclerView?.visibility = View.GONE
    }

    fun showCarIfAllowed() {
        if (canShowCar) {
            // Waits 10000 ms on mHandler before requesting gift bubbles with no parameters. Errors
            // are ignored and leave canShowCar true, so a later event can retry.
            mHandler.postDelayed({
                roomService.getGiftBubbles(
                    emptyMap(),
                    object : ResultCallback<GiftBubblesRsp> {
                        override fun onError(code: Long, type: String?, error: Throwable?, msg: String?) {
                        }

                        override fun onResult(result: GiftBubblesRsp) {
                            // The popup appears only when the response says it is needed, and the
                            // shared setting then records that it was shown. canShowCar becomes
                            // false in either case.
                            if (result.data.isNeed) {
                                XPopup.Builder(context!!)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .asCustom(GiftSendPop(context!!, result, listener)).show()
                                CommonSetting.getInstance().giftSendPop = true
                            }
                            canShowCar = false
                        }
                    }
                )
            }, 10000)
        }
    }
}
