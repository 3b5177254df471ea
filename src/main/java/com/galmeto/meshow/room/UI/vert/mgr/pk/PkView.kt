/*
 * Shows the layers of a PK match inside a caller-supplied RelativeLayout and drives them from
 * PkRoomListener callbacks. Each child view and the dialog are built lazily, on first use. Start
 * callbacks attach the border cover, start animation, bottom progress bar and right head info.
 * Tick, score and round callbacks update those views, and the IDLE reset hides the root, removes
 * its children and resets the child views. Taps in child views, the rank popup and the pay dialog
 * go back out through the PkEventListener. Child views hold the callback objects at the end of the
 * class only through WeakReference.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.AppSetting
import app.resource.PkScore
import app.resource.TaskState
import app.util3.DebugLogger
import app.util3.Util
import app.pk.ui.PkEventListener
import app.pk.ui.PkRoomListener
import app.room.pk.rank.PkUserRankView
import com.galmeto.commonres.widget.dialog.CustomLayoutDialog
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.gift.Gift
import com.galmeto.kkcommon.okhttp.bean.Template
import com.galmeto.kkcommon.roomtemplate.RoomTemplateManager
import com.galmeto.meshow.api.response.PkInfoResultBean
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PKBorderView
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkBottomProgressView
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkCountDownNumberView
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkHeadInfoView
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkResultView
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkStarUpAnimationView
import com.galmeto.meshow.room.UI.vert.mgr.pk.views.PkStartAnimView
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

/**
 * Open so subclasses can build on it. The constructor arguments are kept as protected properties
 * so subclasses can reach the context, root and listener.
 */
open class PkView(context: Context, pkViewRoot: RelativeLayout, uiCallcack: PkEventListener) :
    PkRoomListener {
    private val pkBorderView: PKBorderView by lazy { PKBorderView() }
    private val pkStartAnimView: PkStartAnimView by lazy { PkStartAnimView(context) }
    private val pkStarUpAnimView: PkStarUpAnimationView by lazy { PkStarUpAnimationView(context) }
    private val pkBottomProgressView: PkBottomProgressView by lazy { PkBottomProgressView(context) }
    private val pkCountDownNumberView: PkCountDownNumberView by lazy { PkCountDownNumberView(context) }
    private val rightHeadInfoView: PkHeadInfoView by lazy { PkHeadInfoView(context) }
    private val pkResultView: PkResultView by lazy { PkResultView(context) }
    /**
     * The popup's listener ignores clicks while the event listener reports the PK as running. It
     * forwards avatar taps to onTimeTick with the tapped user id, and its dismiss routes back
     * through dismissUserRankPop.
     */
    private val pkUserRankPop: PkUserRankView by lazy {
        PkUserRankView(
            context,
            object : PkUserRankView.RankListener {
                override fun shouldIgnoreClick(): Boolean {
                    return this@PkView.uiCallback?.isPkRunning() ?: false
                }

                override fun onAvatarClick(userId: Long) {
                    this@PkView.uiCallback?.onTimeTick(userId)
                }

                override fun dismiss() {
                    this@PkView.dismissUserRankPop()
                }
            })
    }
    /**
     * One dialog instance is reused for every gift confirmation. onGiftReceived rewrites its texts
     * and replaces all three button listeners each time, so a tap always acts on the latest gift
     * and side.
     */
    private val mLoadingDialog: CustomLayoutDialog by lazy {
        CustomLayoutDialog(
            context, R.layout.kk_pk_pay_dialog
        )
    }
    protected val context: Context = context
    protected val pkRootView: RelativeLayout = pkViewRoot
    protected val uiCallback: PkEventListener = uiCallcack

    companion object {
        /**
         * Tag passed to every debug log in this class.
         */
        val TAG: String? = PkView::class.simpleName
    }

    fun dismissUserRankPop() {
        pkUserRankPop?.dismiss()
    }

    /**
     * The bottom bar receives every tick whatever the state. The number animation runs only while
     * PKING with ten seconds or less left.
     */
    override fun onPkStateChanged(pkState: PkState, millisUntilFinished: Long) {
        DebugLogger.debug(TAG, "onPkCountDown pkState = $pkState millisUntilFinished = $millisUntilFinished")
        pkBottomProgressView.updateCountDown(millisUntilFinished)
        if (pkState == PkState.PKING) {
            // Integer division truncates: 10999 ms gives 10 and starts the animation, 11000 ms
            // gives 11 and does not, and 9500 ms gives 9.
            val seconds = millisUntilFinished / 1000
            if (seconds <= 10) {
                pkCountDownNumberView.startCountDownAnim(pkRootView, seconds.toInt())
            }
        }
    }

    override fun onTeamsUpdated(
        leftTeamInfo: PkScore?,
        rightTeamInfo: PkScore?
    ) {
        DebugLogger.debug(TAG, "showPkUserRankPop leftTeamInfo = $leftTeamInfo rightTeamInfo = $rightTeamInfo")
        // Teams are set before showAtBottom so the popup opens with the scores from this update.
        // Each call shows it again, anchored to the root.
        pkUserRankPop.setTeams(leftTeamInfo, rightTeamInfo)
        pkUserRankPop.showAtBottom(pkRootView)
    }

    /**
     * Intentionally empty; loaded PK info changes nothing in this view.
     */
    override fun onPkInfoLoaded(pkInfoResultBean: PkInfoResultBean) {}

    override fun onGiftReceived(isLeft: Boolean, gift: Gift?) {
        DebugLogger.debug(TAG, "showPkPayRemindDialog isLeft = " + isLeft + " gift  " + gift)
        // findViewById results are null-checked, so a missing id in the dialog layout skips that
        // text or listener instead of failing.
        val textView = mLoadingDialog.findViewById<TextView>(R.id.text)
        textView?.text = Util.getFormattedString(R.string.kk_pk_pay_text, gift?.price.toString())
        val buttonMiddle = mLoadingDialog.findViewById<Button>(R.id.button_1)
        buttonMiddle?.text = Util.getStringRes(R.string.kk_sure_no_remind)
        val buttonRight = mLoadingDialog.findViewById<Button>(R.id.button_2)
        buttonRight?.text = Util.getStringRes(R.string.kk_sure_remind)
        // Button roles: button_1 sends without future reminders, button_2 sends and keeps
        // reminding, and button_3 cancels.
        val buttonLeft = mLoadingDialog.findViewById<Button>(R.id.button_3)
        buttonLeft?.text = Util.getStringRes(R.string.kk_cancel)
        // This button runs the same action as button_2 and also turns off the pay reminder
        // setting. The presenter asks again while the reminder is on, so a confirmed send goes
        // out with it off.
        mLoadingDialog.findViewById<View>(R.id.button_1)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                AppSetting.getInstance().isPkPayRemind = false
                // isLeft picks the event: onPkStart for the left side and onPkReset for the right,
                // the same mapping the bottom bar's gift buttons use.
                if (isLeft) {
                    uiCallback.onPkStart()
                } else {
                    uiCallback.onPkReset()
                }
                mLoadingDialog.dismiss()
            })
        // The setting is false while the send call runs and is set back to true afterwards, so
        // later gifts still ask for confirmation.
        mLoadingDialog.findViewById<View>(R.id.button_2)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                AppSetting.getInstance().isPkPayRemind = false
                if (isLeft) {
                    uiCallback.onPkStart()
                } else {
                    uiCallback.onPkReset()
                }
                AppSetting.getInstance().isPkPayRemind = true
                mLoadingDialog.dismiss()
            })
        // Cancel only closes the dialog; nothing is sent and the reminder setting is untouched.
        mLoadingDialog.findViewById<View>(R.id.button_3)?.setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                mLoadingDialog.dismiss()
            }
        )
        // Shown after all listeners are replaced, so the first tap already uses this gift's side.
        mLoadingDialog.show()
    }

    /**
     * adds the star animation view if needed; it is removed again when the root is cleared in onPkStateReset
     */
    override fun onPkLeftIncomeChange(userId: Long, total: Long) {
        DebugLogger.debug(TAG, "onPkLeftIncomeChange userId = $userId total = $total")
        // The single star view is attached before it gets the score; true marks the score as the
        // left side's.
        addStarUpViewIfNeeded()
        pkStarUpAnimView.showScoreText(total, true)
    }

    /**
     * Only IDLE tears the match down. Every other state just makes the root visible and leaves its
     * current children in place.
     */
    override fun onPkStateReset(pkState: PkState) {
        DebugLogger.debug(TAG, "onPkStateChange pkState = $pkState")
        when (pkState) {
            PkState.IDLE -> {
                pkRootView.visibility = View.GONE
                // After this the star view is no longer a child, so the next income change adds it
                // again through addStarUpViewIfNeeded.
                pkRootView.removeAllViews()

                pkResultView.hide()

                pkBorderView.removeCoverLayout()
                pkBottomProgressView.hide()
                rightHeadInfoView.reset()
                pkUserRankPop?.reset()
            }
            else -> {
                pkRootView.visibility = View.VISIBLE
            }
        }
    }

    override fun onTeamsSwapped(
        leftTeamInfo: PkScore?,
        rightTeamInfo: PkScore?
    ) {
        DebugLogger.debug(TAG, "onPkRankContributionChange leftTeamInfo = $leftTeamInfo rightTeamInfo = $rightTeamInfo")
        // The bar is updated only when both teams are present; if either is null the update is
        // dropped with no fallback.
        if (leftTeamInfo != null && rightTeamInfo != null) {
            pkBottomProgressView.setData(leftTeamInfo, rightTeamInfo)
        }
    }

    override fun onPunishChanged(followed: Boolean, userId: Long) {
        DebugLogger.debug(TAG, "onFollow followed = $followed userId = $userId")
        // Passes the follow flag and user id straight to the right head view, which decides the
        // follow button's visibility.
        rightHeadInfoView?.updateFollowVisibility(followed, userId)
    }

    /**
     * add it if needed; left and right income changes
     * share the same view and reuse this instance
     */
    private fun addStarUpViewIfNeeded() {
        // indexOfChild returns -1 for a view that is not a child, so the view is added once and
        // stays until the root is cleared.
        if (pkRootView.indexOfChild(pkStarUpAnimView) < 0) {
            val screenWidth = Global.screenWidth
            // Height is three quarters of the screen width plus dp_10. For a 1080 px screen, 1080
            // * 3 / 4 = 810, so 810 px plus dp_10. The view also sits dp_83 below the root's top.
            val height =
                (screenWidth * 3 * 1.0f / 4).toInt() + Util.getDimenPx(R.dimen.dp_10)
            val params = RelativeLayout.LayoutParams(screenWidth, height)
            params.topMargin = Util.getDimenPx(R.dimen.dp_83)
            pkRootView.addView(pkStarUpAnimView, params)
        }
    }

    override fun onPkStarted(
        pkState: PkState,
        leftPkTeamInfo: PkScore,
        rightPkTeamInfo: PkScore,
        template: Template
    ) {
        DebugLogger.debug(TAG, "onPkInfo pkState = $pkState,  leftPkTeamInfo = $leftPkTeamInfo, rightPkTeamInfo = $rightPkTeamInfo, template = $template")
        // PKING and PUNISHING both show the cover, bar and head info, but only PKING plays the
        // start animation. Any other state removes those three layers and leaves the root, result
        // view and star view as they are.
        if (pkState == PkState.PKING || pkState == PkState.PUNISHING) {
            pkBorderView.showPKCover(pkRootView, leftPkTeamInfo.userId, rightPkTeamInfo.userId, template)
            if (pkState == PkState.PKING) {
                pkStartAnimView.show(pkRootView, leftPkTeamInfo, rightPkTeamInfo, template)
            }
            pkBottomProgressView.setPunishing(pkState == PkState.PUNISHING)
            // Held weakly, so the bar does not keep the callback alive. The callback is a field of
            // this PkView and lives as long as it does.
            pkBottomProgressView.callbackRef = WeakReference(bottomProgressCallback)
            pkBottomProgressView.show(
                pkRootView,
                leftPkTeamInfo,
                rightPkTeamInfo,
                template,
                pkState == PkState.PUNISHING
            )
            rightHeadInfoView.callbackRef = WeakReference(headInfoCallback)
            // Only the right team gets a head info view, placed in the template region looked up
            // with index 1.
            rightHeadInfoView.bind(
                pkRootView,
                rightPkTeamInfo.userId,
                rightPkTeamInfo.nickname,
                rightPkTeamInfo.starLevel,
                rightPkTeamInfo.rank,
                RoomTemplateManager.instance.findRegion(template, 1)
            )
        } else {
            pkBorderView.removeCoverLayout()
            pkBottomProgressView.hide()
            rightHeadInfoView.reset()
        }
    }

    override fun onPkRoundUpdated(
        pkState: PkState,
        pkInfo: TaskState,
        leftTeamInfo: PkScore,
        rightTeamInfo: PkScore,
        template: Template
    ) {
        DebugLogger.debug(TAG, "showPkResult pkState = $pkState pkInfo = $pkInfo leftPkTeamInfo = $leftTeamInfo rightPkTeamInfo = $rightTeamInfo template = $template")
        // The result view is shown on every round update, and the bar's punishing flag follows the
        // state.
        pkResultView.show(pkRootView, pkInfo, leftTeamInfo, rightTeamInfo, template)
        pkBottomProgressView.setPunishing(pkState == PkState.PUNISHING)
        // Win streaks are refreshed only when the left team's rank equals 3; any other rank leaves
        // them unchanged.
        if (leftTeamInfo.rank == 3) {
            pkBottomProgressView.updateWinStreaks(leftTeamInfo, rightTeamInfo)
        }
    }

    override fun onPkEnded() {
        // Only the result view is hidden. The cover, bar and head info stay until a non-PK
        // onPkStarted or an IDLE reset.
        pkResultView.hide()
    }

    override fun onTimeLeftUpdated(userId: Long, total: Long) {
        DebugLogger.debug(TAG, "onPkRightIncomeChange userId = $userId total = $total")
        addStarUpViewIfNeeded()
        // Shares the left side's star view and attach check; false marks the score as the right
        // side's.
        pkStarUpAnimView.showScoreText(total, false)
    }

    /**
     * A nickname tap is forwarded to onTimeTick, the same event as an avatar tap in the rank
     * popup. A follow tap is forwarded to onScoreChanged.
     */
    private val headInfoCallback: PkHeadInfoView.PkHeadInfoCallback = object : PkHeadInfoView.PkHeadInfoCallback {
        override fun onNickNameClicked(userId: Long) {
            DebugLogger.debug(TAG, "onNicknameClick userid = $userId")
            uiCallback?.onTimeTick(userId)
        }

        override fun onFollowClicked(userId: Long) {
            DebugLogger.debug(TAG, "onFollowClick userId = $userId")
            uiCallback?.onScoreChanged(userId)
        }
    }
    /**
     * The left gift button maps to onPkStart and the right to onPkReset, matching the pay dialog.
     * The rank button maps to onPkEnd.
     */
    private val bottomProgressCallback: PkBottomProgressView.PkBottomProgressCallback =
        object : PkBottomProgressView.PkBottomProgressCallback {
            override fun onLeftGiftClicked() {
                uiCallback.onPkStart()
            }

            override fun onRightGiftClicked() {
                uiCallback.onPkReset()
            }

            override fun onRankClicked() {
                uiCallback.onPkEnd()
            }
        }

}
