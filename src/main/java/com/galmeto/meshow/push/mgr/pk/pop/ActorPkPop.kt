/*
 * Shows a bottom popup with three buttons: one only dismisses, and the other two report onAccept
 * or onReject to a weakly held ActorPkCallback and then dismiss.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.meshow.push.R
import com.galmeto.meshow.push.databinding.KkActorPkPopLayoutBinding
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

class ActorPkPop(context: Context, val callbackRef: WeakReference<ActorPkCallback>) :
    BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.kk_actor_pk_pop_layout

    override fun onCreate() {
        super.onCreate()
        val binding = KkActorPkPopLayoutBinding.bind(popupImplView)

        // The invite button reports onAccept and the random-match button reports onReject, while
        // the cancel button only dismisses.
        binding.pkOfficialCancel.setOnClickListener(DotOnclickListener.getDotOnclickListener { dismissOnClick() })
        binding.pkInviteBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { onAcceptClick() })
        binding.randomMatchBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener { onRejectClick() })
    }

    private fun dismissOnClick() {
        dismiss()
    }

    private fun onAcceptClick() {
        // The callback is held weakly, so once its target is collected get() returns null and the
        // click only dismisses.
        callbackRef.get()?.onAccept()
        dismiss()
    }

    private fun onRejectClick() {
        callbackRef.get()?.onReject()
        dismiss()
    }

    interface ActorPkCallback {
        fun onReject()

        fun onAccept()
    }
}
