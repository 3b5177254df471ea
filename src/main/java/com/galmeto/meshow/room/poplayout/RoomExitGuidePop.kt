/*
 * Describes an exit guide popup to a PopupHost: layout, animation, zero offsets, background, a
 * fixed width and a wrap-content height. getView binds the close, follow and leave buttons and, if
 * roomInfo was set beforehand, loads the avatar, then returns the lazily inflated view. The
 * buttons act only through listener, mapped to onDismiss, onShow and onHide respectively.
 */
package com.galmeto.meshow.room.poplayout

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.popup.PopupHost
import app.util3.ImageLoader
import app.util3.Util
import app.room.overlay.DismissCallback
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.kkcommon.struct.RoomInfo
import com.galmeto.kkcommon.struct.UserProfile
import com.galmeto.kkcommon.widget.BaseImageView
import com.galmeto.meshow.room.R
import com.tendcloud.dot.DotOnclickListener

class RoomExitGuidePop(
    val context: Context,
     val listener: DismissCallback?
) : PopupHost {

    /**
     * Must be assigned before getView runs, because the avatar is loaded only there.
     */
    var roomInfo: RoomInfo? = null
    lateinit var mCloseView: View
    lateinit var mAvatarView: BaseImageView
    lateinit var mFollowView: View
    lateinit var mLeaveView: View

    /**
     * Inflated once, without a parent, on first access, so every getView call returns the same
     * view.
     */
    val mView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.kk_pop_room_exit_guide, null)
    }


    
    /**
     * Each call looks up the four views again and replaces their click listeners; !! throws if the
     * layout lacks one of the ids.
     */
    override fun getView(): View {
        mCloseView = mView.findViewById<View>(R.id.kk_guide_close)!!
        mAvatarView = mView.findViewById<BaseImageView>(R.id.kk_guide_avatar)!!
        mFollowView = mView.findViewById<View>(R.id.kk_guide_follow)!!
        mLeaveView = mView.findViewById<View>(R.id.kk_guide_leave)!!
        // RoomInfo is read through its UserProfile type for sex and the portrait URL. When it is
        // null, no image is requested.
        val roomInfo: UserProfile? = roomInfo
        if (null != roomInfo) {
            ImageLoader.loadImageWithPlaceholder(
                context, roomInfo.sex,
                roomInfo.portrait128Url, mAvatarView
            )
        }
        // Each handler is wrapped by DotOnclickListener before it is registered.
        mCloseView.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { view: View -> this.onCloseClick(view) }))
        mFollowView.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { view: View -> this.onFollowClick(view) }))
        mLeaveView.setOnClickListener(DotOnclickListener.getDotOnclickListener(View.OnClickListener { view: View -> this.onLeaveClick(view) }))
        return mView
    }

    
    override fun getAnimationStyle(): Int {
        return R.style.KKRoomPopupShareAnimation
    }

    
    override fun getOffsetX(): Int {
        return 0
    }

    
    override fun getOffsetY(): Int {
        return 0
    }

    
    override fun isDismissable(): Boolean {
        return true
    }

    
    override fun getBackground(): Drawable? {
        return BaseUtils.getDrawable(R.drawable.follow_bg)
    }

    
    override fun getWidth(): Int {
        // The dimension resource is returned in pixels.
        return Util.getDimenPx(R.dimen.dp_290)
    }


    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    
    /**
     * There is nothing to free; the inflated view stays cached in mView.
     */
    override fun release() {}

    /**
     * With no listener, all three buttons do nothing.
     */
    private fun onCloseClick(view: View?) {
        listener?.onDismiss()
    }

    private fun onFollowClick(view: View?) {
        listener?.onShow()
    }

    private fun onLeaveClick(view: View?) {
        listener?.onHide()
    }
}
