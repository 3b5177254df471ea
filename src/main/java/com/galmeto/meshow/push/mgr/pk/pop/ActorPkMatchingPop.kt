/*
 * Reuses the inviting popup for random PK matching and swaps in the matching title and tip text
 * after the base `onCreate` has run.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.annotation.SuppressLint
import android.content.Context
import app.callback.VoidCallback
import app.util3.Util
import com.galmeto.meshow.push.R
import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
class ActorPkMatchingPop(context: Context?, callbackRef: WeakReference<VoidCallback?>?) : ActorPkInvitingPop(context, callbackRef) {

    override fun onCreate() {
        super.onCreate()
        matchingTitleTv?.text = Util.getStringRes(R.string.meshow_push_bottom_happy_pk)
        // A later `showInviteInfo` call would overwrite this tip.
        matchingTipView?.text = Util.getStringRes(R.string.kk_happy_pk_matching_tip)
    }
}
