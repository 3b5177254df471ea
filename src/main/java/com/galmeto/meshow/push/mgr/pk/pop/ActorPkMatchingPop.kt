package com.galmeto.meshow.push.mgr.pk.pop

import android.annotation.SuppressLint
import app.util3.Util
import com.galmeto.meshow.push.R

@SuppressLint("ViewConstructor")
class ActorPkMatchingPop protected constructor() : ActorPkInvitingPop(null, null) {

    override fun onCreate() {
        super.onCreate()
        // These views exist only after super.onCreate has run.
        matchingTitleTv?.text = Util.getStringRes(R.string.meshow_push_bottom_happy_pk)
        matchingTipView?.text = Util.getStringRes(R.string.kk_happy_pk_matching_tip)
    }
}
