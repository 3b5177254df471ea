/*
 * Bottom popup shown while a PK invite is pending. It plays a looping APNG from assets, shows
 * "nickname(ID userId)" in its tip line and a countdown in whole seconds, and offers a cancel
 * button. Cancel calls the weakly held callback, then dismisses. Invite info given before the
 * views exist is stored and reapplied in `initViews`. The class is open so the matching popup can
 * reuse the layout and animation.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.callback.VoidCallback
import app.util3.Util
import com.galmeto.apng.ApngImageLoader
import com.galmeto.apng.drawable.FrameAnimationDrawable
import com.galmeto.apng.listener.AnimLoadListener
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.meshow.push.R
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
open class ActorPkInvitingPop(
    context: Context?,
    val callbackRef: WeakReference<VoidCallback?>?
) : BottomPopupView(context!!) {

    var matchingAnimView: ImageView? = null
    var matchingTitleTv: TextView? = null
    var matchingTipView: TextView? = null
    var cancelMatchBtn: Button? = null
    var countDownTip : TextView? = null
    private var apngDrawable: FrameAnimationDrawable? = null

    override fun getImplLayoutId(): Int {
        return R.layout.actor_pk_inviting_pop_layout
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    private var userId: Long ?= null
    private var nickName: String ?= null
    @SuppressLint("SetTextI18n")
    fun showInviteInfo(userId: Long, nickName: String){
        // For example, nickname "Tom" and id 42 give "Tom(ID 42)".
        val name = "${nickName}(ID ${userId})"
        this.userId = userId
        this.nickName = nickName
        matchingTipView?.text = Util.getFormattedString(R.string.kk_happy_pk_invite_content, name)
    }

    private fun initViews() {
        matchingAnimView = findViewById(R.id.matching_anim)
        matchingTitleTv = findViewById(R.id.match_title)
        matchingTipView = findViewById(R.id.matching_tip)
        cancelMatchBtn = findViewById(R.id.cancel_pk_match_btn)
        countDownTip = findViewById(R.id.count_down_tip)
        // The callback runs before `dismiss`; if its referent is gone, only the dismiss happens.
        cancelMatchBtn!!.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            callbackRef?.get()?.invoke()
            dismiss()
        })
        startMatchingAnim();
        // Reapplies info stored by an earlier `showInviteInfo` call made before the views existed.
        userId?.let {
            nickName?.let {
                matchingTipView?.text = Util.getFormattedString(R.string.kk_happy_pk_invite_content, "${nickName}(ID ${userId})")
            }
        }
    }

    fun updateCountDown(second: Long) {
        // Takes milliseconds and truncates: 65,432 gives "65S".
        val second = "${(second / 1000).toInt()}S"
        countDownTip?.text = second
    }

    private fun startMatchingAnim() {
        // Restarts an already loaded drawable instead of loading the asset again.
        apngDrawable?.let {
            if (!it.isRunning) it.start()
        } ?: let {
            ApngImageLoader.getInstance().load(
                "assets://kktv/res/push_room_happy_pk_matching_anim.png",
                matchingAnimView,
                ApngImageLoader.LoadOptions(9999, true, false),
                object : AnimLoadListener() {
                    override fun onLoaded(apngDrawable: FrameAnimationDrawable) {
                        super.onLoaded(apngDrawable)
                        // Kept in a field so that a later start and `releaseAnim` can reach it.
                        this@ActorPkInvitingPop.apngDrawable = apngDrawable
                        this@ActorPkInvitingPop.apngDrawable?.start()
                    }
                }
            )
        }
    }

    private fun releaseAnim() {
        // Detaches the drawable from the view before stopping it.
        matchingAnimView?.setImageDrawable(null)
        apngDrawable?.stop()
        // Nulling the field makes a second release, from detach and then destroy, a no-op.
        apngDrawable = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnim()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseAnim()
    }
}
