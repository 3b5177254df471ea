/*
 * Shows the request-mic button in mic mode and removes it otherwise. onVisibilityChanged, called
 * by the presenter, records the mode and passes it to setReqMicVisible. That method creates the
 * ReqMicBtn once, adds it to micViewRoot at the bottom-right when it is not already a child, and
 * removes it on hide. A click on the button runs the TaskCallback passed in by the owner.
 */
package app.danmaku.callback

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.util3.DebugLogger
import app.util3.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.UI.vert.mgr.micline.ReqMicBtn
import com.tendcloud.dot.DotOnclickListener

open class MicLineView(
    val context: Context,
    val micViewRoot: RelativeLayout,
    val uiCallcack: TaskCallback
) : VisibilityListener {
    companion object {
        private val TAG = MicLineView::class.simpleName
    }

    private var reqMicButton: ReqMicBtn? = null

    var micMode: Boolean = false

    private fun onReqMicClicked(view: View) {
        uiCallcack?.execute()
    }

    fun setReqMicVisible(visible: Boolean) {
        if (visible) {
            // Created on first show and kept for reuse, so the click listener, wrapped by
            // DotOnclickListener, is attached only once.
            if (reqMicButton == null) {
                reqMicButton = ReqMicBtn(context)
                reqMicButton?.let {
                    it.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                        onReqMicClicked(
                            it
                        )
                    })
                }
            }
            // Android throws when adding a view that already has a parent, so the button is added
            // only when missing; after a hide it is added again with fresh layout params.
            if (micViewRoot.indexOfChild(reqMicButton) < 0) {
                val layoutParams: RelativeLayout.LayoutParams =
                    RelativeLayout.LayoutParams(
                        Util.getDimenPx(R.dimen.dp_79),
                        Util.getDimenPx(R.dimen.dp_79)
                    )
                layoutParams.rightMargin = Util.getDimenPx(R.dimen.dp_10)
                layoutParams.bottomMargin = Util.getDimenPx(R.dimen.dp_130)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                micViewRoot.addView(reqMicButton, layoutParams)
            }
            reqMicButton?.setVisibility(View.VISIBLE)
        } else {
            // Hiding removes the button from micViewRoot instead of changing its visibility, and
            // the instance stays for the next show; before any show there is nothing to remove.
            reqMicButton?.let {
                if (micViewRoot.indexOfChild(it) >= 0) {
                    micViewRoot.removeView(it)
                }
            }
        }
    }

    override fun onVisibilityChanged(micMode: Boolean) {
        DebugLogger.d(TAG, "onMicModeChange micMode = $micMode")
        this.micMode = micMode
        setReqMicVisible(micMode)
    }
}
