/*
 * Drives the PK contest panel of a live room from contest events: it keeps the latest TaskState, a
 * PkState and one countdown timer, and passes team data on to the view. Each handler picks the
 * room's own side by comparing startNode.userId with roomId: if they are equal, startNode is left
 * and currentNode is right; otherwise the two are swapped. onPkInfo has to arrive first, because
 * the income, fans, end and punish-end handlers ignore any pkId that differs from pkInfo.type. The
 * state moves PKING, then PUNISHING, then IDLE, and each assignment of pkState is reported to the
 * view.
 */
package app.pk.ui

import android.os.CountDownTimer
import app.common.AppSetting
import app.common.util.PushRoomConfig
import app.common.util.RoomUiCallback
import app.gift.cache.GiftStore
import app.resource.IdRecord
import app.resource.PkScore
import app.resource.TaskState
import app.socket.message.MessageFactory
import app.util3.DebugLogger
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager
import com.galmeto.kkcommon.ui.BasePresenter
import com.galmeto.meshow.api.response.PkEndBean
import com.galmeto.meshow.api.response.PkInfoResultBean
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkState

open class PkPresenter(val action: RoomUiCallback) : BasePresenter<PkRoomListener>(){
    companion object {
        @JvmField
        val TAG = PkPresenter::class.simpleName
    }
    /**
     * onPkInfo can finish before the room id is known; setting roomId then runs the queued
     * pendingAction, which clears itself, so it runs only once.
     */
    var roomId:Long = 0
        set(value) {
            field = value
            pendingAction?.run()
        }
    var pkMode:Int = 0
    var pkInfo: TaskState? = null
    var pkTimer: CountDownTimer? = null
    var pendingAction: Runnable? = null
    /**
     * Every assignment notifies the view through onPkStateReset, even when the value is unchanged.
     */
    var pkState = PkState.IDLE
        set(value) {
            field = value
            view?.onPkStateReset(value)
        }

    /**
     * Adds or refreshes one fan entry on the matching side, then re-sends both sides with the
     * room's own side first.
     */
    fun onPkRankContribution(pkId: Int, pkUserId: Long, pkFansInfo: IdRecord) {
        DebugLogger.debug(TAG, "onPkRankContributionInfo pkId = $pkId pkUserId = $pkUserId pkFansInfo = $pkFansInfo")
        val pkInfo = pkInfo
        if (pkInfo != null && pkInfo.type == pkId) {
            // The title prefix is applied to the incoming record before the side check, so it is
            // changed even when neither side matches.
            pkFansInfo.url = pkInfo.title + pkFansInfo.url
            val leftNode: PkScore
            val rightNode: PkScore
            if (pkInfo.startNode.userId == roomId) {
                leftNode = pkInfo.startNode
                rightNode = pkInfo.currentNode
            } else {
                leftNode = pkInfo.currentNode
                rightNode = pkInfo.startNode
            }
            if (leftNode.userId ==pkUserId ) {
                if (leftNode.fansList == null) {
                    leftNode.fansList = ArrayList()
                }
                // Removing an equal entry before adding moves an existing fan to the end of the
                // list rather than adding a duplicate.
                if (leftNode.fansList.contains(pkFansInfo)) {
                    leftNode.fansList.remove(pkFansInfo)
                }
                leftNode.fansList.add(pkFansInfo)
            } else if (rightNode.userId == pkUserId) {
                if (rightNode.fansList == null) {
                    rightNode.fansList = ArrayList()
                }
                if (rightNode.fansList.contains(pkFansInfo)) {
                    rightNode.fansList.remove(pkFansInfo)
                }
                rightNode.fansList.add(pkFansInfo)
            }
            // This is sent even when pkUserId matches neither node.
            view?.onTeamsSwapped(leftNode, rightNode)
        }
    }

    /**
     * Switches to PUNISHING and copies the streak counts: the bean's left team goes to startNode
     * and its right team to currentNode, whichever side is this room's.
     */
    open fun onPkingEnd(pkId: Int, pkEndBean: PkEndBean) {
        DebugLogger.debug(TAG, "onPkingEnd pkId = $pkId")
        val pkInfo = pkInfo
        if (pkInfo != null && pkInfo.type == pkId) {
            pkState = PkState.PUNISHING
            if (pkEndBean.leftTeamInfo?.winningStreakAmount != null) {
                this.pkInfo?.startNode?.winningStreakAmount = pkEndBean.leftTeamInfo!!.winningStreakAmount!!
            }
            if (pkEndBean.rightTeamInfo?.winningStreakAmount != null) {
                this.pkInfo?.currentNode?.winningStreakAmount = pkEndBean.rightTeamInfo!!.winningStreakAmount!!
            }
            // If endTime is zero or less, startPkTimer returns early, so any earlier countdown
            // keeps running.
            startPkTimer(pkInfo.endTime)
            handlePkResult()
        }
    }

    /**
     * Does the same work as clearPkState and is open for subclasses to extend.
     */
    open fun reset() {
        pkState = PkState.IDLE
        stopPkTimer()
    }

    /**
     * Gifts the room's own side. If pay reminders are on, the view gets the gift from GiftStore to
     * confirm. Otherwise one gift is sent at once through the callback. Nothing happens while
     * giftId is 0 or less.
     */
    fun reqSendLeftGift() {
        DebugLogger.debug(TAG, "reqSendLeftGift")
        val pkInfo = pkInfo
        if (pkInfo != null) {
            // this room's own team: the one the panel shows on the left
            val leftNode: PkScore = if (pkInfo.startNode.userId == roomId) pkInfo.startNode else pkInfo.currentNode
            if(leftNode!=null&&leftNode.giftId>0){
                if(AppSetting.getInstance().isPkPayRemind()){
                    view?.onGiftReceived(true, GiftStore.getInstance().getGift(leftNode.giftId))
                }else{
                    action.onMessage(MessageFactory.buildGiftWithDoodle(leftNode.giftId, leftNode.userId,1, false, false, 0L, null))
                }
            }
        }
    }

    fun reqSendRightGift() {
        DebugLogger.debug(TAG, "reqSendRightGift")
        val pkInfo = pkInfo
        if (pkInfo != null) {
            // The opposing side: currentNode when this room started the contest, startNode
            // otherwise.
            val rightNode: PkScore = if (pkInfo.startNode.userId == roomId) pkInfo.currentNode else pkInfo.startNode
            if(rightNode!=null&&rightNode.giftId>0){
                if(AppSetting.getInstance().isPkPayRemind()){
                    view?.onGiftReceived(false, GiftStore.getInstance().getGift(rightNode.giftId))
                }else{
                    action.onMessage(MessageFactory.buildGiftWithDoodle(rightNode.giftId, rightNode.userId,1, false, false, 0L, null))
                }
            }
        }
    }

    /**
     * Shows the ranking with the room's own side always passed first.
     */
    fun reqShowPkUserRank() {
        DebugLogger.debug(TAG, "reqShowPkUserRank")
        val pkInfo = pkInfo
        if (pkInfo != null) {
            if (pkInfo.startNode.userId == roomId) {
                view?.onTeamsUpdated(pkInfo.startNode, pkInfo.currentNode)
            } else {
                view?.onTeamsUpdated(pkInfo.currentNode, pkInfo.startNode)
            }
        }
    }

    fun clearPkState() {
        pkState = PkState.IDLE
        stopPkTimer()
    }

    /**
     * Takes seconds. For example, 90 gives a 90000 ms countdown that ticks every 1000 ms. Any
     * earlier timer is cancelled first, so only one counts down.
     */
    fun startPkTimer(pkLeftTime: Long) {
        DebugLogger.debug(TAG, "startPkTimer pkLeftTime = $pkLeftTime")
        if (pkLeftTime <= 0) {
            return
        }
        if (pkTimer != null) {
            pkTimer?.cancel()
        }
        pkTimer = object : CountDownTimer(pkLeftTime * 1000, 1000) {
            override fun onFinish() {
                // Each tick reads pkState when it fires, so a state change during the countdown
                // changes what later ticks report; the finish always reports 0 ms.
                view?.onPkStateChanged(pkState, 0)
            }

            override fun onTick(millisUntilFinished: Long) {
                view?.onPkStateChanged(pkState, millisUntilFinished)
            }
        }
        pkTimer?.start()
    }

    fun stopPkTimer() {
        DebugLogger.debug(TAG, "stopPkTimer")
        // The cancelled timer stays referenced until startPkTimer replaces it.
        pkTimer?.cancel()
    }


    /**
     * Binds region 0 of the template to userId before wrapping the template in a new config.
     */
    open fun createPunishConfig(userId: Long, template: Template): PushRoomConfig {
        val region = RoomTemplateManager.instance.findRegion(template, 0)
        region?.userId=userId
        return PushRoomConfig(userId, 9, 1, 4, template)
    }

    open fun createRoomConfig(template: Template): PushRoomConfig {
        // Reuses the room id and source from the callback's current state.
        return PushRoomConfig(action.state.roomId, action.state.roomSource, 4, 4, template)
    }

    /**
     * Sides are ordered using the roomId parameter; afterwards handlePkResult decides between a
     * round update and the end view.
     */
    fun handlePkInfo(roomId: Long, pkInfo: TaskState, template: Template) {
        DebugLogger.debug(TAG, "handlePkInfo roomId = $roomId pkInfo = $pkInfo template = $template")
        if (roomId == pkInfo.startNode.userId) {
            view?.onPkStarted(pkState, pkInfo.startNode, pkInfo.currentNode, template)
        } else {
            view?.onPkStarted(pkState, pkInfo.currentNode, pkInfo.startNode, template)
        }
        handlePkResult()
    }

    fun handlePkResult() {
        DebugLogger.debug(TAG, "handlePkResult")
        // Does nothing unless both the callback state's template and pkInfo are present.
        action?.state?.template?.let { template ->
            pkInfo?.let { pkInfo ->
                if (pkState == PkState.PUNISHING) {
                    if (roomId == pkInfo.startNode.userId) {
                        view?.onPkRoundUpdated(pkState, pkInfo, pkInfo.startNode, pkInfo.currentNode,template)
                    } else {
                        view?.onPkRoundUpdated(pkState, pkInfo, pkInfo.currentNode, pkInfo.startNode,template)
                    }
                } else {
                    // Any state other than PUNISHING ends up here, so a call made while PKING also
                    // reaches onPkEnded.
                    view?.onPkEnded()
                }
            }
        }
    }

    /**
     * total is a running sum, and only a rise is applied. For example, with a stored 100 and a
     * total of 150, the increment is 50 and pkTotal becomes 150. An equal or lower total is
     * ignored.
     */
    fun onPkIncomeInfo(pkId: Int, userId: Long, total: Long) {
        DebugLogger.debug(TAG, "onPkIncomeInfo pkId = $pkId userId = $userId total = $total")
        val pkInfo = this.pkInfo
        if (pkInfo != null && pkInfo.type == pkId) {
            var leftNode: PkScore
            var rightNode: PkScore
            if (pkInfo.startNode.userId == roomId) {
                leftNode= pkInfo.startNode
                rightNode = pkInfo.currentNode
            } else {
                leftNode= pkInfo.currentNode
                rightNode = pkInfo.startNode
            }
            if (leftNode.userId == userId) {
                val oldIncome = leftNode.pkTotal
                if (total > oldIncome) {
                    val incremental = total - oldIncome
                    leftNode.pkTotal = total
                    view?.onPkLeftIncomeChange(userId, incremental)
                    view?.onTeamsSwapped(leftNode, rightNode)
                }
            } else if (rightNode.userId == userId) {
                val oldIncome = rightNode.pkTotal
                if (total > oldIncome) {
                    val incremental = total - oldIncome
                    // On the right side the view is told before pkTotal is updated; the left
                    // branch does it in the other order.
                    view?.onTimeLeftUpdated(userId, incremental)
                    rightNode.pkTotal = total
                    view?.onTeamsSwapped(leftNode, rightNode)
                }
            }
        }
    }

    /**
     * Stores the new contest and starts the phase timer. A positive offset means PKING for offset
     * seconds, a positive duration means PUNISHING. If neither is positive, the state and timer
     * are left as they were.
     */
    open fun onPkInfo(pkInfo: TaskState) {
        DebugLogger.debug(TAG, "onPkInfo pkState = $pkState, pkInfo = $pkInfo")
        this.pkInfo = pkInfo
        when {
            pkInfo.offset > 0 -> {
                pkState = PkState.PKING
                startPkTimer(pkInfo.offset)
            }
            pkInfo.duration > 0 -> {
                pkState = PkState.PUNISHING
                startPkTimer(pkInfo.duration)
            }
        }
        DebugLogger.debug(TAG, "onPkInfo after pkState = $pkState")
        // The template arrives in a callback, which works on the pkInfo argument, not on the
        // field.
        RoomTemplateManager.instance.getTemplate(50403) { template: Template? ->
            DebugLogger.debug(TAG, "onPkInfo roomId = $roomId, template = $template")
            if (template != null) {
                // Region 0 is the left slot and region 1 the right; each gets the user shown on
                // that side.
                val leftTemplateRegion = RoomTemplateManager.instance.findRegion(template, 0)
                val rightTemplateRegion = RoomTemplateManager.instance.findRegion(template, 1)
                val roomConfig = createRoomConfig(template)
                // pkRoomId always takes startNode's user, whichever side this room is on.
                roomConfig.pkRoomId = pkInfo.startNode.userId
                if (roomId == pkInfo.startNode.userId) {
                    leftTemplateRegion?.userId=pkInfo.startNode.userId
                    rightTemplateRegion?.userId=pkInfo.currentNode.userId
                } else {
                    leftTemplateRegion?.userId=pkInfo.currentNode.userId
                    rightTemplateRegion?.userId=pkInfo.startNode.userId
                }
                pkInfo.startNode.rank = pkInfo.rank
                pkInfo.currentNode.rank = pkInfo.rank
                // The state is replaced before handlePkInfo runs, since handlePkResult reads its
                // template from action.state.
                action.state = roomConfig
                if (roomId > 0) {
                    handlePkInfo(roomId, pkInfo, template)
                } else {
                    // room id not known yet: run once it is set
                    pendingAction = Runnable{
                        handlePkInfo(roomId, pkInfo, template)
                        pendingAction = null
                    }
                }
            }
        }
    }

    /**
     * Ends the punishment phase: it moves to IDLE, stops the countdown and asks for a single-room
     * template bound to this room's id.
     */
    fun onPkPunishEnd(pkId: Int, actorId: Long,pkInfoResultBean: PkInfoResultBean) {
        DebugLogger.debug(TAG, "onPkPunishEnd pkId = $pkId actorId = $actorId")
        val pkInfo = pkInfo
        if (pkInfo != null && pkInfo.type == pkId) {
            pkState = PkState.IDLE
            stopPkTimer()
            RoomTemplateManager.instance.getTemplate(40916) { template: Template? ->
                DebugLogger.debug(TAG, "onPkPunishEnd template = $template")
                if (template != null) {
                    val roomConfig = createPunishConfig(roomId, template)
                    DebugLogger.debug(TAG, "onPkPunishEnd roomConfig = $roomConfig")
                    action.state = roomConfig
                }
            }
            // The result bean goes to the view only when the stored rank equals 3.
            if (this.pkInfo != null&& this.pkInfo?.rank == 3) {
                view?.onPkInfoLoaded(pkInfoResultBean)
            }
        }
    }

}
