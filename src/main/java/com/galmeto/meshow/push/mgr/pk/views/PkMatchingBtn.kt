/*
 * Button that appears while a PK is matching or inviting and, when tapped, passes the stored
 * PkState to a weakly held callback. applyPkState stores the state and sets the label and the
 * visibility together, so the label always matches the state it reports.
 */
package com.galmeto.meshow.push.mgr.pk.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import app.callback.ValueCallback
import app.util3.DebugLogger
import app.util3.Util
import com.galmeto.meshow.push.R
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkState
import java.lang.ref.WeakReference

class PkMatchingBtn @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    val mathingBtn: Button

    init {
        inflate(context, R.layout.push_kk_pk_matching_btn, this)
        mathingBtn = findViewById(R.id.happy_pk_matching_btn)
        mathingBtn.setOnClickListener {
            onMatchingClick(this, it)
        }
    }

    companion object {
        val TAG = PkMatchingBtn::class.simpleName

        private fun onMatchingClick(btn: PkMatchingBtn, v: View) {
            // Sends the state last stored, not one read at click time; before any applyPkState
            // call the view is visible and reports IDLE.
            btn.callbackRef?.get()?.invoke(btn.pkState)
        }
    }

    var pkState: PkState = PkState.IDLE
    var callbackRef: WeakReference<ValueCallback<PkState>>? = null
    fun applyPkState(pkState: PkState) {
        DebugLogger.debug(TAG, "onPkStateChange pkState = $pkState")
        this.pkState = pkState
        // Only MATCHING and INVITING show the button, each with its own label; every other state
        // hides it with GONE, so it takes no layout space.
        when(pkState) {
            PkState.MATCHING -> {
                mathingBtn.text = Util.getStringRes(R.string.kk_happy_pk_matching)
                visibility = View.VISIBLE
            }
            PkState.INVITING -> {
                mathingBtn.text = Util.getStringRes(R.string.kk_happy_pk_inviting)
                visibility = View.VISIBLE
            }
            else -> {
                visibility = View.GONE
            }
        }
    }
}
