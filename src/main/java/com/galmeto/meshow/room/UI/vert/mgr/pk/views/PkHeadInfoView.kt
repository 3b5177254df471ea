/*
 * Shows one PK participant's nickname, an optional star badge and a follow button as a strip
 * placed inside a RelativeLayout. bind stores the user id, positions the view and fills its
 * content, and the click handlers pass that stored id to a weakly held callback.
 * updateFollowVisibility toggles the follow button only for the bound user, and reset detaches the
 * view and clears its text, badge and follow button.
 */
package com.galmeto.meshow.room.UI.vert.mgr.pk.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.AppSetting
import app.util3.Util
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.okhttp.bean.TemplateRegion
import com.galmeto.meshow.room.R
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

class PkHeadInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    lateinit var nickNameTv: TextView
    private lateinit var followV: View
    lateinit var muteIconImg: ImageView

    /**
     * Set only by bind with a non-null region; it stays 0 until then, and updateFollowVisibility
     * never matches 0.
     */
    private var userId: Long = 0

    /**
     * Held weakly, so the owner must keep its own reference; once the callback is collected, taps
     * do nothing.
     */
    var callbackRef: WeakReference<PkHeadInfoCallback>? = null

    init {
        inflate(context,R.layout.pk_head_info_layout, this)
        bindViews()
    }

    /**
     * Returns 0 outside 1 to 5; bind calls this only inside that range.
     */
    fun getStarDrawable(countStar: Int) = when (countStar) {
        1 -> R.drawable.icon_pk_star_one_24
        2 -> R.drawable.icon_pk_star_two_24
        3 -> R.drawable.icon_pk_star_three_24
        4 -> R.drawable.icon_pk_star_four_24
        5 -> R.drawable.icon_pk_star_five_24
        else -> 0
    }

    fun reset() {
        val parent = parent
        if (parent != null && parent is ViewGroup) {
            if (parent.indexOfChild(this) >= 0) {
                parent.removeView(this)
            }
        }
        nickNameTv.text = ""
        nickNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        followV.visibility = View.GONE
    }

    /**
     * Called from init; a missing id makes the non-null assertions fail during construction.
     */
    fun bindViews() {
        nickNameTv = findViewById<TextView>(R.id.pk_top_name)!!
        nickNameTv.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            callbackRef?.get()?.onNickNameClicked(userId)
        })
        followV = findViewById<View>(R.id.pk_top_attention)!!
        followV.setOnClickListener(
           DotOnclickListener.getDotOnclickListener { callbackRef?.get()?.onFollowClicked(userId) }
        )
        muteIconImg = findViewById<ImageView>(R.id.pk_mute_img)!!
    }

    /**
     * Ignores other users and ids of 0 or below, so an event for the opponent leaves this button
     * unchanged.
     */
    fun updateFollowVisibility(followed: Boolean, userId: Long) {
        if (userId > 0 && userId == this.userId) {
            followV.visibility = if (followed) View.GONE else View.VISIBLE
        }
    }

    fun bind(
        pkRootView: RelativeLayout,
        userId: Long,
        nickName: String,
        starLevel: Int,
        happyPkType: Int,
        info: TemplateRegion?
    ) {
        // With a null region nothing changes, including the stored user id.
        if (info != null) {
            this.userId = userId
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.getDimenPx(R.dimen.dp_20))
            // dx is a percentage of screen width: with a 1080 px screen and dx 25, the margin is
            // 270 px plus dp_10.
            lp.leftMargin =
                ((Global.screenWidth * info.dx / 100f).toInt() + Util.getDimenPx(R.dimen.dp_10))
            lp.topMargin = Util.getDimenPx(R.dimen.dp_88)
            // When the view is already a child, only its layout params are replaced, which avoids
            // adding it twice.
            if (pkRootView.indexOfChild(this) < 0) {
                pkRootView.addView(this, lp)
            } else {
                layoutParams = lp
            }

            // The initial follow state comes from the locally stored follow list.
            if (AppSetting.getInstance().hasInFollows(userId)) {
                followV.visibility = View.GONE
            } else {
                followV.visibility = View.VISIBLE
            }
            nickNameTv.text = nickName
            // Star badges show only for happyPkType 3 and a star level from 1 to 5.
            if (happyPkType == 3 && starLevel in 1..5) {
                nickNameTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, getStarDrawable(starLevel)),
                    null,
                    null,
                    null
                )
            } else {
                nickNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }


    /**
     * Both methods receive the user id stored by the last bind.
     */
    interface PkHeadInfoCallback {
        fun onNickNameClicked(userId: Long)

        fun onFollowClicked(userId: Long)
    }
}
