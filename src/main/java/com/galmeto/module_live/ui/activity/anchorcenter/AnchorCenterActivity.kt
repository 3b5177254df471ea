/*
 * Shows the signed-in anchor's profile and live statistics, and lets the anchor start a broadcast.
 * initData wires the back button and fills the profile from CommonSetting, or starts login when no
 * user is stored. It then observes the view model's myLiveData, which fills the statistics, and
 * only after that asks the view model to load them. The start button requests permissions and,
 * once they are granted, opens KKPushRoomActivity. A red dot on the tool entry follows a stored
 * notify date.
 */
package com.galmeto.module_live.ui.activity.anchorcenter

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.BaseUtils
import com.galmeto.commonservice.meshowpush.service.MeshowpushProviderService
import com.galmeto.kkpush.activity.KKPushRoomActivity
import com.galmeto.module_live.R
import com.galmeto.module_live.databinding.UserActivityAnchorCenterBinding
import com.tendcloud.dot.DotOnclickListener
import app.util2.DateUtils
import app.util2.NumberFormatUtils
import app.util2.RouterUtils
import app.permission.PermissionCallback
import app.permission.PermissionMessages
import app.permission.PermissionRequest
import app.common.FlagMasks
import app.user.UserConfig
import app.image2.ImageLoader
import com.galmeto.commonbase.BR
import kotlin.jvm.JvmField

/**
 * 主播中心
 */
@Route(path = "/live/AnchorCenter")
class AnchorCenterActivity :
    DataBindingBaseActivity<UserActivityAnchorCenterBinding, AnchorCenterViewModel>(
        R.layout.user_activity_anchor_center, BR.vm
    ) {

    //直播推送
    @Autowired(name = "/push/service/PushService")
    @JvmField
    var pushService: MeshowpushProviderService? = null

    /**
     * Overrides the base activity's status-bar colour with fully transparent.
     */
    override fun getStatusBarColor(): Int {
        return android.graphics.Color.TRANSPARENT;
    }

    override fun initData() {
        super.initData()
        binding.imgBack.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            finish()
        })
        // With no stored user, the profile views keep their layout defaults and login is started,
        // but the rest of initData still runs, so the statistics are still loaded.
        val userInfo = CommonSetting.getInstance().userInfo
        if (userInfo != null) {
            ImageLoader.loadImage(binding.cimgPoster, userInfo.portrait)
            binding.tvNickName.text = userInfo.nickname
            binding.tvId.showUserId(userInfo.specialId, userInfo.userId)
        } else {
            BaseUtils.login()
        }
        // A null emission resets every statistic to "0", clears the rank text's drawables and
        // hides the rank badge. A non-null emission shows the badge and fills every view from
        // data.liveData.
        viewModel.myLiveData.observe(this) {
            if (it == null) {
                binding.tvAnchorNameRank.setText("0")
                binding.tvAnchorNameRank.setCompoundDrawables(null, null, null, null)
                binding.tvIncome.text = "0"
                binding.tvLiveDur.text = "0"
                binding.tvSell.text = "0"
                binding.tvGetTop.text = "0"
                binding.tvGetTool.text = "0"
                binding.imgRank.visibility = View.GONE
            } else {
                binding.imgRank.visibility = View.VISIBLE
                // Only rankType 1 selects kk_anchor_center_flag_glod; any other value, such as 0
                // or 2, selects kk_anchor_center_flag_au.
                if (it.data.liveData.rankType == 1) {
                    binding.imgRank.setImageResource(R.drawable.kk_anchor_center_flag_glod)
                } else {
                    binding.imgRank.setImageResource(R.drawable.kk_anchor_center_flag_au)
                }
                binding.tvAnchorNameRank.text = it.data.liveData.rank.toString()
                binding.tvGetTop.text = it.data.liveData.topActor.toString()
                binding.tvSell.text = it.data.liveData.saleSpecialIdNumber.toString()
                binding.tvGetTool.text = it.data.liveData.propNumberOfPeople.toString()
                // Only the duration and showMoney go through formatters; the rank and the three
                // counts are shown as their plain toString values.
                binding.tvLiveDur.text =
                    DateUtils.formatDurationShort(it.data.liveData.liveDuration)
                binding.tvIncome.text = NumberFormatUtils.formatRankValue(it.data.liveData.showMoney)
                // The listener is set again on each non-null emission, so a tap opens the
                // talentRankUrl of the latest data. Before navigating, it saves the pin-star
                // notify date and hides the red dot.
                binding.layoutGetTool.setOnClickListener(DotOnclickListener.getDotOnclickListener { _ ->
                    CommonSetting.getInstance().savePinStarNotifyDate()
                    binding.redPoint.visibility = View.GONE
                    RouterUtils.openUrl(this, it.data.liveData.talentRankUrl)
                })
            }
        }
        binding.imgStartPlay.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            // Storage permissions and READ_PHONE_STATE are asked for in one request, and a single
            // callback reports the combined result.
            PermissionRequest.withActivity(this).configure(true, true)
                .permissions(*PermissionMessages.PermissionGroups.storagePermissions)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .request(object : PermissionCallback {
                    // Denial only writes a log line, so the screen stays open and the user can tap
                    // start again.
                    override fun onDenied(denied: MutableList<String>, foreverDenied: Boolean) {
                        Log.i("aaaaa", "noPermission: ")
                    }

                    override fun onGranted(granted: MutableList<String>) {
                        // Called only when every permission is granted: the push room opens and
                        // this screen then finishes.
                        run {
                            // Because the call is null-safe, the push room still opens without
                            // this initialisation if injection left pushService null.
                            pushService?.initAfterPermissions(LibApplication.getInstance())
                            val intent =
                                Intent(getContext(), KKPushRoomActivity::class.java)
                            // The push room receives the user's room id along with fixed values
                            // for screen type, room source and isSign.
                            intent.putExtra("roomId", UserConfig.getInstance().getRoomId())
                            intent.putExtra("screenType", FlagMasks.CODE_REQUEST_4)
                            intent.putExtra("roomSource", 9)
                            intent.putExtra("isSign", true)
                            startActivity(intent)
                            finish()
                        }
                    }
                })
        })
        // Loading starts after the observer is attached, and its result reaches the views through
        // myLiveData.
        viewModel.loadMyLiveData()
        updateRedPoint()
    }

    /**
     * Shows the red dot whenever redPointNotifyDate is a non-empty string and hides it when that
     * date is empty or null, since TextUtils.isEmpty treats null as empty.
     */
    fun updateRedPoint() {
        if (!TextUtils.isEmpty(CommonSetting.getInstance().redPointNotifyDate)) {
            binding.redPoint.visibility = View.VISIBLE
        } else {
            binding.redPoint.visibility = View.GONE
        }
    }
}
