/*
 * Shows the PK popups and floating buttons over a room's PK view and turns the user's choices in
 * them into calls on the presenter taken from uiCallback. Each popup is built on first use and
 * then reused, and gets a WeakReference to one of this class's listener fields, which this object
 * keeps alive. showPkPop fetches PK info, caches it in the companion, then opens the star or actor
 * popup. From the star popup the flow goes to the next popup and then to matching; from the actor
 * popup it goes to the invite dialog and then to friends. matchDuration is shared state: callbacks
 * write it and showMatchingPop reads it.
 */
package app.pk.popup

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.kkcommon.struct.NameCardInfo
import com.galmeto.meshow.api.response.PkInfoResultBean
import com.galmeto.meshow.push.R
import com.galmeto.meshow.push.bean.PkInfoBean
import com.galmeto.meshow.push.mgr.pk.pop.ActorPKAcceptDialog
import com.galmeto.meshow.push.mgr.pk.pop.ActorPkFriendsPop
import com.galmeto.meshow.push.mgr.pk.pop.ActorPkInviteDialog
import com.galmeto.meshow.push.mgr.pk.pop.ActorPkInvitingPop
import com.galmeto.meshow.push.mgr.pk.pop.ActorPkPop
import com.galmeto.meshow.push.mgr.pk.pop.StarPkEndPop
import com.galmeto.meshow.push.mgr.pk.pop.StarPkMatchingPop
import com.galmeto.meshow.push.mgr.pk.pop.StarPkNextPop
import com.galmeto.meshow.push.mgr.pk.pop.StarPkPop
import com.galmeto.meshow.push.mgr.pk.views.PkEarlyEndBtn
import com.galmeto.meshow.push.mgr.pk.views.PkEndPunishBtn
import com.galmeto.meshow.push.mgr.pk.views.PkInvitedBtn
import com.galmeto.meshow.push.mgr.pk.views.PkMatchingBtn
import com.galmeto.meshow.push.service.MePushService
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkState
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkView
import com.tendcloud.dot.DotOnclickListener

import app.util2.Analytics
import app.util2.ResultCallback
import app.util2.ToastUtils
import app.util3.DebugLogger
import app.util3.Util
import app.callback.InputCallback
import app.callback.ValueCallback
import app.callback.VoidCallback
import app.pk.ui.PkEventListener

import java.lang.ref.WeakReference

/**
 * context, pkRootView and uiCallback used below come from PkView, as do the onPkStateReset and
 * onPkInfoLoaded hooks overridden here.
 */
class PkPopupManager(context: Context, pkViewRoot: RelativeLayout, uiCallcack: PkEventListener) :
        PkView(context, pkViewRoot, uiCallcack) {

    /**
     * Built once per manager from the application's shared API client; only fetchPkInfo uses it.
     */
    private var pushService = MePushService(LibApplication.getSyncInstance().apiServiceManager.getClient())

    private var inviteDialog: ActorPkInviteDialog.PkInvitePopup? = null

    private var friendsPop: ActorPkFriendsPop? = null

    private var invitedBtn: PkInvitedBtn? = null

    private var invitingPop: ActorPkInvitingPop? = null
    private var matchingPop: StarPkMatchingPop? = null
    private var acceptDialog: ActorPKAcceptDialog.Builder? = null
    private var earlyEndBtn: PkEarlyEndBtn? = null
    private var endPunishBtn: PkEndPunishBtn? = null

    /**
     * Set by the friend-invite callback and by onInviteWithCard; showInvitingPop shows nothing
     * while this is null.
     */
    private var opponentInfo: NameCardInfo? = null

    /**
     * Stays null until a popup callback sets it: 0 on actor reject, 1 on next-accept, or the end
     * popup's result.
     */
    private var matchDuration: Int? = null

    private var actorPkPop: ActorPkPop? = null

    /**
     * Accept moves on to the invite dialog; reject records 0 and reports state 0 to the presenter.
     */
    private val actorPkListener = object : ActorPkPop.ActorPkCallback {
        override fun onAccept() {
            showActorInvitePop()
        }

        override fun onReject() {
            matchDuration = 0
            getPresenter()?.onStateChanged(0)
        }
    }

    private var starPkPop: StarPkPop? = null
    private var starPkEndPop: StarPkEndPop? = null
    private var starPkNextPop: StarPkNextPop? = null

    private val starPkListener = object : StarPkPop.StarPkPopCallback {
        override fun onAgree() {
            showStarPkNextPop()
        }

        override fun onCancel() {
            showActorPkPop()
        }
    }

    /**
     * A result of 0 reopens the PK popup through a new fetch; any other value goes to the
     * presenter. For example, result 3 sets matchDuration to 3 and calls onStateChanged(3), and
     * the next matching popup gets setData(3).
     */
    private val starPkEndListener = object : StarPkEndPop.StarPkEndCallback {
        override fun onResult(result: Int) {
            matchDuration = result
            if (result == 0){
                // null as the state means that a failed fetch here shows no popup.
                showPkPop(null)
            } else {
                getPresenter()?.onStateChanged(result)
            }
        }

    }

    /**
     * On accept, the matching popup is shown before the presenter hears about state 1.
     */
    private val starPkNextListener = object : StarPkNextPop.StarPkNextCallback {
        override fun onAccept() {
            matchDuration = 1
            showMatchingPop()
            getPresenter()?.onStateChanged(1)
        }

        override fun onReject() {
            getPresenter()?.onStop()
        }
    }

    private var matchingBtn: PkMatchingBtn? = null

    /**
     * A null info is ignored entirely; a null interval becomes 0, so the presenter gets
     * onProgress(userId, 0).
     */
    private val friendInviteCallback = InputCallback<NameCardInfo?, Long?>{ info, interval ->
        if (info != null) {
            opponentInfo = info
            getPresenter()?.onProgress(info.userId, interval ?: 0)
            friendsPop?.dismiss()
            Util.showToastById(R.string.push_kk_pk_friend_invite_send)
        }
    }

    /**
     * Runs when matching is cancelled: the popup goes back to its searching hint before the
     * presenter pauses.
     */
    private val matchingCallback = VoidCallback {
        matchingPop?.showSearchingHint()
        ToastUtils.showBottomShortToast("已取消匹配")
        getPresenter()?.onPause()
    }

    private val invitingCallback = VoidCallback { getPresenter()?.onStart() }

    private val startPkCallback = VoidCallback { getPresenter()?.onRelease() }

    /**
     * Only MATCHING and INVITING reopen a popup; a click in any other state does nothing here.
     */
    private val pkStateCallback = ValueCallback<PkState> { pkState ->
        when(pkState){
            PkState.MATCHING -> {
                showMatchingPop()
            }
            PkState.INVITING -> {
                showInvitingPop()
            }
            else -> {

            }
        }
    }

    /**
     * Both answers notify the presenter first and then remove the invited button; pin is not read.
     */
    private val acceptListener = object : ActorPKAcceptDialog.AcceptListener {
        override fun onAccept(pin: Boolean) {
            getPresenter()?.onComplete()
            invitedBtn?.removeSelf()
        }

        override fun onRefuse(pin: Boolean) {
            getPresenter()?.onError()
            invitedBtn?.removeSelf()
        }
    }

    /**
     * Handed to the end-punish button, so pressing it calls onResume on the presenter.
     */
    private val inviteTimeoutCallback = VoidCallback { getPresenter()?.onResume() }

    /**
     * super runs first. Buttons for the new state are attached, the matching button is updated,
     * and then buttons that don't fit the state are removed. For example, PUNISHING attaches
     * endPunishBtn and keeps earlyEndBtn, which only IDLE removes.
     */
    override fun onPkStateReset(state: PkState) {
        super.onPkStateReset(state)
        if (state == PkState.MATCHING || state == PkState.INVITING) {
            ensureMatchingBtn()
        }
        // A running PK offers the host its early end, a punishment its end.
        if (state == PkState.PKING) {
            // Reuses the button after the first PKING; attachBtn skips it if it is already in the
            // root.
            earlyEndBtn = earlyEndBtn ?: PkEarlyEndBtn(context).apply { callbackRef = WeakReference(startPkCallback) }
            attachBtn(earlyEndBtn!!)
        }
        if (state == PkState.PUNISHING) {
            endPunishBtn = endPunishBtn ?: PkEndPunishBtn(context).apply { callbackRef = WeakReference(inviteTimeoutCallback) }
            attachBtn(endPunishBtn!!)
        }
        // matchingBtn exists only after ensureMatchingBtn has run, so before that this is a no-op.
        matchingBtn?.applyPkState(state)
        if (state != PkState.PUNISHING) {
            endPunishBtn?.removeSelf()
        }
        if (state == PkState.IDLE) {
            earlyEndBtn?.removeSelf()
        }
        if (state == PkState.PKING || state == PkState.PKING){
            // The hint is reset before dismissal so a later show starts from the searching hint.
            matchingPop?.apply {
                showSearchingHint()
                dismiss()
            }
        }
    }

    /**
     * Does nothing until the matching popup has been built.
     */
    fun updateMatchingPopCountdown(count: Long){
        matchingPop?.updateCountdown(count)
    }

    fun hidePkMatchPop(){
        Analytics.log("---dd-->onPkMatchPopHide")
        matchingPop?.dismiss()
    }

    fun hideInvitedBtn() {
        invitedBtn?.removeSelf()
    }

    /**
     * The friends popup is built once; userId is stored into internal before every show, so the
     * reused popup always gets the latest id.
     */
    fun showFriendInvitePop(userId: Long) {
        DebugLogger.debug(TAG, "showActorInviteFriendPop")
        if (friendsPop == null) {
            friendsPop = XPopup.Builder(context).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(ActorPkFriendsPop(context, WeakReference(friendInviteCallback))) as ActorPkFriendsPop
        }
        friendsPop?.internal = userId.toLong()
        friendsPop?.show()
    }

    // 显示主播PK弹窗
    private fun showActorPkPop() {
        if (actorPkPop == null) {
            actorPkPop = XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .hasShadowBg(false)
                    .asCustom(ActorPkPop(context, WeakReference(actorPkListener))) as ActorPkPop
        }
        actorPkPop?.show()
    }

    /**
     * Selecting a user closes this dialog and opens the friends popup for that id; inviting with a
     * card records the opponent and reports progress without the friends popup.
     */
    fun showActorInvitePop() {
        DebugLogger.debug(TAG, "showActorInvitePop")
        if (inviteDialog == null) {
            inviteDialog = ActorPkInviteDialog.PkInvitePopup(context, object : ActorPkInviteDialog.PkInviteListener {
                override fun onInviteSelected(userId: Long) {
                    inviteDialog?.dismissDialog()
                    showFriendInvitePop(userId)
                }

                override fun onInviteWithCard(userId: Long, interval: Long, user: NameCardInfo?) {
                    opponentInfo = user
                    getPresenter()?.onProgress(userId, interval)
                    inviteDialog?.dismissDialog()
                }

            }).createDialog()
        }
        inviteDialog?.showDialog()
    }

    /**
     * refresh runs before every show so the reused popup reflects current data.
     */
    private fun showStarPkPop() {
        if (starPkPop == null) {
            starPkPop = XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .hasShadowBg(false)
                    .asCustom(StarPkPop(context, WeakReference(starPkListener))) as StarPkPop
        }
        starPkPop?.refresh()
        starPkPop?.show()
    }

    /**
     * The popup is built even when opponentInfo is null, but it is shown only once an opponent is
     * known.
     */
    fun showInvitingPop() {
        DebugLogger.debug(TAG, "showActorInvitingPop")
        if (invitingPop == null) {
            invitingPop = XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .asCustom(ActorPkInvitingPop(context, WeakReference(invitingCallback))) as ActorPkInvitingPop
        }
        opponentInfo?.let {
            invitingPop?.showInviteInfo(it.userId, it.nickName)
            invitingPop?.show()
        }
    }

    /**
     * The builder is created once with acceptListener; userId is not passed to bind, only nickname
     * and portrait.
     */
    fun showAcceptDialog(userId: Long?, nickname: String?, portrait: String?) {
        if (acceptDialog == null) {
            acceptDialog = ActorPKAcceptDialog.Builder(acceptListener)
        }
        acceptDialog?.show(context)?.bind(nickname, portrait, false)
    }

    /**
     * The invitee data is stored on the button by attachTo; the click handler reads it back from
     * there.
     */
    fun showInvitedBtn(userId: Long, nickname: String?, portrait: String?) {
        DebugLogger.debug(TAG, "showInvitedBtn inviteUserId = $userId inviteNickname = $nickname invitePortrait = $portrait")
        ensureInvitedBtn()
        invitedBtn?.attachTo(pkRootView, userId, nickname, portrait)
    }

    fun showMatchingPop() {
        DebugLogger.debug(TAG, "showActorMatchingPop")
        if (matchingPop == null) {
            matchingPop = XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .hasShadowBg(false)
                    .asCustom(StarPkMatchingPop(context, WeakReference(matchingCallback))) as StarPkMatchingPop
        }
        // setData runs only once matchDuration has been set. The reject, end-result and
        // next-accept callbacks set it; a MATCHING click on the matching button reaches this
        // without setting it.
        matchDuration?.let { matchingPop?.setData(it) }
        matchingPop?.show()
    }

    /**
     * pkState only matters if the fetch fails.
     */
    fun showPkPop(pkState: PkState?) {
        DebugLogger.debug(TAG, "showActorPkPop")
        fetchPkInfo(pkState)
    }

    fun showStarPkNextPop() {
        if (starPkNextPop == null) {
            starPkNextPop = XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .hasShadowBg(false)
                    .asCustom(StarPkNextPop(context, WeakReference(starPkNextListener))) as StarPkNextPop
        }
        starPkNextPop?.refresh()
        starPkNextPop?.show()
    }

    /**
     * pkInfoResult reaches the constructor only on the first build; setData carries each later
     * result into the reused popup.
     */
    fun showStarPkEndPop(pkInfoResult: PkInfoResultBean) {
        if (starPkEndPop == null) {
            starPkEndPop = XPopup.Builder(context)
                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                    .hasShadowBg(false)
                    .asCustom(StarPkEndPop(context, WeakReference(starPkEndListener), pkInfoResult)) as StarPkEndPop
        }
        starPkEndPop?.setData(pkInfoResult)
        starPkEndPop?.show()
    }


    /**
     * The click handler reads the button's fields at click time, so it opens the dialog for the
     * most recently attached invitation.
     */
    fun ensureInvitedBtn() {
        if (invitedBtn == null) {
            invitedBtn = PkInvitedBtn(context)
            invitedBtn!!.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener {
                showAcceptDialog(invitedBtn!!.inviteUserId, invitedBtn!!.inviteNickname, invitedBtn!!.invitePortrait)
            }))
        }
    }

    /**
     * Adds the button to the root at most once, checked with indexOfChild; -2 is WRAP_CONTENT, and
     * it sits at the bottom right with dp_3 right and dp_160 bottom margins.
     */
    fun ensureMatchingBtn() {
        if (matchingBtn == null) {
            matchingBtn = PkMatchingBtn(context)
            matchingBtn?.callbackRef = WeakReference(pkStateCallback)
        }
        val pkRoot = pkRootView
        // With no root view the button is created but not attached.
        if (pkRoot != null && pkRoot.indexOfChild(matchingBtn) < 0) {
            val lp = RelativeLayout.LayoutParams(-2, -2)
            lp.rightMargin = Util.getDimenPx(R.dimen.dp_3)
            lp.bottomMargin = Util.getDimenPx(R.dimen.dp_160)
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            pkRoot.addView(matchingBtn, lp)
        }
    }

    /** Bottom right of the PK root, above the matching button's place; added once. */
    private fun attachBtn(btn: View) {
        if (pkRootView.indexOfChild(btn) < 0) {
            val lp = RelativeLayout.LayoutParams(-2, -2)
            lp.rightMargin = Util.getDimenPx(R.dimen.dp_3)
            lp.bottomMargin = Util.getDimenPx(R.dimen.dp_160)
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            pkRootView.addView(btn, lp)
        }
    }

    /**
     * On success the data is cached in the companion, visible to every instance through getPkData.
     * isStarPk equal to 1 opens the star popup; any other value opens the actor popup. On error
     * the actor popup opens only if the caller passed IDLE.
     */
    private fun fetchPkInfo(pkState: PkState?){
        pushService.loadPkInfo(null, object : ResultCallback<PkInfoBean>{
            override fun onResult(bean: PkInfoBean) {
                setPkData(bean.data)
                if (bean.data.isStarPk == 1){
                    showStarPkPop()
                } else {
                    showActorPkPop()
                }
            }

            override fun onError(errorCode: Long, errorText: String?, throwable: Throwable?, extras: String?) {
                if (pkState == PkState.IDLE) {
                    showActorPkPop()
                }
            }
        })
    }

    /**
     * Casts uiCallback; a null uiCallback yields null, and every caller here uses a safe call.
     */
    fun getPresenter(): PushEventListener?{
        return uiCallback as PushEventListener?
    }

    /**
     * Every loaded result opens the end popup with that result.
     */
    override fun onPkInfoLoaded(pkInfoResult: PkInfoResultBean) {
        showStarPkEndPop(pkInfoResult)
    }

    /**
     * The accept dialog is updated only while it is showing; the inviting popup is updated whether
     * or not it is visible.
     */
    fun onInvitingCountingDown(millisUntilFinished: Long) {
        DebugLogger.debug(TAG, "onInvitingCountingDown millisUntilFinished = $millisUntilFinished")
        if (acceptDialog?.isShowing == true) {
            acceptDialog?.updateCountdown(millisUntilFinished)
        }
        invitingPop?.updateCountDown(millisUntilFinished)
    }

    /**
     * Clears all three parts of the invite UI when the countdown ends.
     */
    fun onInvitingCountdownFinish() {
        DebugLogger.debug(TAG, "onInvitingCountDownFinish")
        invitedBtn?.removeSelf()
        acceptDialog?.dismiss()
        invitingPop?.dismiss()
    }

    /**
     * Resets the hint then dismisses, without telling the presenter.
     */
    fun onMatchCountdownFinish(){
        Analytics.log("---dd-->onMatchCountDownFinish")
        matchingPop?.showSearchingHint()
        matchingPop?.dismiss()
    }

    /**
     * Same reset and dismiss as a finished countdown, plus a toast and a pause on the presenter.
     */
    fun onPkMatchEnd(){
        Analytics.log("---dd-->onPKMatchEnd")
        matchingPop?.showSearchingHint()
        matchingPop?.dismiss()
        ToastUtils.showBottomShortToast("PK活动已结束")
        getPresenter()?.onPause()
    }

    /**
     * Like onPkMatchEnd, but without a toast.
     */
    fun onPkMatchError(){
        Analytics.log("---dd-->onPKMatchError")
        matchingPop?.showSearchingHint()
        matchingPop?.dismiss()
        getPresenter()?.onPause()
    }

    fun updateMatchingPop(){
        matchingPop?.showMatchingHint()
    }

    /**
     * Companion state is shared by all instances and outlives any one manager.
     */
    companion object holder {

        public val TAG = PkPopupManager::class.simpleName

        /**
         * Null until the first successful fetch; setPkData(null) clears it.
         */
        private var cachedPkData: PkInfoBean.Data? = null

        fun getPkData(): PkInfoBean.Data? {
            return cachedPkData
        }

        fun setPkData(data: PkInfoBean.Data?) {
            this.cachedPkData = data
        }
    }
}
