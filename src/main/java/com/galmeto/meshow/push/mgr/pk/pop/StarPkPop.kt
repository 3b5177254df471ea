/*
 * Bottom popup that asks whether to join a star PK and shows the finished and total star PK counts
 * taken from PkPopupManager's PK data. onCreate binds the layout, fills the count text and wires
 * three buttons. Agree and cancel notify the weakly held callback and then dismiss; close only
 * dismisses. refresh repeats that binding once the popup has been created.
 */
package com.galmeto.meshow.push.mgr.pk.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.pk.popup.PkPopupManager
import com.lxj.xpopup.core.BottomPopupView
import com.galmeto.meshow.push.R
import com.galmeto.meshow.push.databinding.PopPkStarEnterBinding
import com.tendcloud.dot.DotOnclickListener
import java.lang.ref.WeakReference

class StarPkPop(
    context: Context,
    val callbackRef: WeakReference<StarPkPopCallback>,
) : BottomPopupView(context) {
    interface StarPkPopCallback {
        fun onAgree()
        fun onCancel()
    }

    companion object {
        private fun onAgreeClick(pop: StarPkPop, view: View) {
            pop.callbackRef.get()?.onAgree()
            pop.dismiss()
        }

        private fun onCancelClick(pop: StarPkPop, view: View) {
            pop.callbackRef.get()?.onCancel()
            pop.dismiss()
        }

        private fun onCloseClick(pop: StarPkPop, view: View) {
            pop.dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_pk_star_enter
    }

    var bind: PopPkStarEnterBinding? = null

    /**
     * Does nothing until onCreate has set bind; after that it re-binds the view, re-reads both
     * counts and replaces the three click listeners.
     */
    fun refresh(){
        bind?.let {
            onCreate()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        bind = PopPkStarEnterBinding.bind(popupImplView)
        bind?.let {
            // getPkData() is read once per count; for example 2 finished of 5 shows as 2/5, and if
            // the data is null both numbers render as the text null.
            it.tvJoinCount.text = "已参与${PkPopupManager.holder.getPkData()?.finishStarPkCount}/${PkPopupManager.holder.getPkData()?.totalStarPkCount}场"
            it.btnAgree.setOnClickListener(DotOnclickListener.getDotOnclickListener { e -> onAgreeClick(this, e) })
            it.btnCancel.setOnClickListener(DotOnclickListener.getDotOnclickListener { e -> onCancelClick(this, e) })
            it.btnClose.setOnClickListener(DotOnclickListener.getDotOnclickListener { e -> onCloseClick(this, e) })
        }
    }
}
