/*
 * Holds the inviter's id, nickname and portrait and places itself in the top right corner of the
 * PK root's parent. attachTo stores those values and adds the view, and removeSelf takes it off
 * again. Both check whether the view is already a child, so repeated calls neither add it twice
 * nor try to remove it from a parent that lacks it.
 */
package com.galmeto.meshow.push.mgr.pk.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util3.Util
import com.galmeto.meshow.push.R

class PkInvitedBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    var inviteUserId: Long? = null
    var inviteNickname: String? = null
    var invitePortrait: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.push_actor_invited_btn_layout, this, true)
        // Starts at 0 rather than null, so readers get 0 until attachTo supplies the real id.
        inviteUserId = 0
    }

    fun removeSelf() {
        (parent as? ViewGroup)?.let {
            if (it.indexOfChild(this) >= 0) {
                it.removeView(this)
            }
        }
    }

    fun attachTo(pkViewRoot: RelativeLayout, inviteUserId: Long, inviteNickname: String?, invitePortrait: String?) {
        this.inviteUserId = inviteUserId
        this.inviteNickname = inviteNickname
        this.invitePortrait = invitePortrait

        // 添加到pk视图根布局的父布局右上角
        pkViewRoot.parent?.let {
            if (it is RelativeLayout) {
                if (it.indexOfChild(this) < 0) {
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.rightMargin = Util.getDimenPx(R.dimen.dp_3)
                    layoutParams.topMargin = Util.getDimenPx(R.dimen.dp_130)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    it.addView(this, layoutParams)
                }
            }
        }
    }
}
