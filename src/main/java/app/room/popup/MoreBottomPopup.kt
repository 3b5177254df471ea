/*
 * Supplies a bottom "more" popup through PopupHost. The layout is inflated on the first getView
 * and reused afterwards, and two entries forward their clicks to the optional listener. The
 * remaining methods fix full width, content height, zero offset, a translucent black background
 * and the share animation, and allow dismissal.
 */
package app.room.popup

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.popup.PopupHost
import app.room.overlay.OverlayListener
import app.util3.ResourceUtils
import com.galmeto.meshow.room.R
import com.tendcloud.dot.DotOnclickListener

/**
 * des  更多底部弹窗
 */
class MoreBottomPopup(private val context: Context, val listener: OverlayListener?) : PopupHost {

    override fun getView(): View? {
            // Later calls return the cached view, so click listeners are attached only once.
            rootView?.let {
                return it
            }
            rootView = View.inflate(context, R.layout.kk_room_pop_bottom_more, null)
            rootView?.findViewById<View>(R.id.more_effects_view)?.let {
                // The effects entry calls onShow, and the top-up entry below calls onHide. Both
                // calls are skipped when listener is null.
                it.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                    listener?.onShow()
                })
            }
            rootView?.findViewById<View>(R.id.more_topup_view)?.let {
                it.setOnClickListener(DotOnclickListener.getDotOnclickListener { v ->
                    listener?.onHide()
                })
            }
            return rootView
    }
    /**
     * -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT layout values.
     */
    override fun getWidth(): Int = -1
    override fun getHeight(): Int = -2
    override fun isDismissable(): Boolean = true
    override fun getOffsetX(): Int = 0
    override fun getOffsetY(): Int = 0

    override fun getBackground(): Drawable {
        return ResourceUtils.getDrawable(R.color.kk_black_75)
    }

    override fun getAnimationStyle(): Int {
            return R.style.KKRoomPopupShareAnimation
    }

    override fun release() {
    }

    /**
     * Filled lazily by getView and never cleared, including by release.
     */
    private var rootView: View? = null
}
