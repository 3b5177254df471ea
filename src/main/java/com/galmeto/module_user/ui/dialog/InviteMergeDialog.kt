/*
 * Shows a centered popup with the user's invite code, a banner carousel and three share buttons.
 * onCreate first injects the share and product services through ARouter, then binds the views,
 * starts the banner fetch and builds the share grid. Close, refresh and copy clicks all go to
 * onClick. The inviteCode field is shared state: it holds the constructor value until a refresh
 * succeeds, and the copy button reads it. The share buttons instead request invitation info again
 * with memberType and build their link from the code in that response.
 */
package com.galmeto.module_user.ui.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.base.LibApplication
import com.galmeto.commonbase.scheme.GalmetoLinkHelper
import com.galmeto.commonres.widget.adapter.CommonShareAdapter
import com.galmeto.commonres.widget.pop.CommonSharePop
import com.galmeto.commonres.widget.view.AutoLoopBanner
import com.galmeto.commonres.widget.view.CustomButton
import com.galmeto.commonservice.product.bean.BannerResponse
import com.galmeto.commonservice.product.service.ProductProviderService
import com.galmeto.commonservice.share.ShareService
import com.galmeto.module_user.R
import com.galmeto.module_user.api.MineService
import com.galmeto.module_user.api.response.InviteResponse
import com.tendcloud.dot.DotOnclickListener
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.util.BannerUtils
import app.ui.ServerUrls
import app.util2.ResultCallback
import app.util2.ToastUtils

import app.res.AppUtils
import app.image2.ImageLoader
import app.shared.res.widget.share.ShareItem

/**
 * 邀请弹窗：展示邀请码、轮播图和分享入口
 */
@Keep
class InviteMergeDialog(
    mContext: Context,
    val memberType: Int,
    val listener: CommonSharePop.ShareListener,
    private var inviteCode: String,
) : CenterPopupView(mContext), View.OnClickListener {

    /**
     * Built once per dialog from the application's API client; every invitation request in this
     * class goes through it.
     */
    private val mService = MineService(LibApplication.getSyncInstance().apiServiceManager.getClient())

    /**
     * These stay null until onCreate binds them. requestInviteCode dereferences them with !!,
     * which holds because it is only reached through a click after onCreate.
     */
    private var imgClose: ImageView? = null
    private var tvCopyCode: CustomButton? = null
    private var tvRefresh: TextView? = null
    private var tvInviteCode: TextView? = null
    private var pbLoading: ProgressBar? = null
    private var layoutRefresh: RelativeLayout? = null
    private lateinit var banner: AutoLoopBanner

    /**
     * Set by the ARouter inject call in onCreate. If it stays null, the banner fetch is skipped
     * and the banner keeps its layout visibility.
     */
    @Autowired(name = "/product/service/ProductService")
    @JvmField
    var mProductService: ProductProviderService? = null


    /**
     * If this stays null, tapping WeChat or Moments still calls the listener and may show the
     * toast, but no request is made and nothing is shared, because the request sits inside
     * mShareService?.run.
     */
    @Autowired(name = "/login/service/ShareService")
    @JvmField
    var mShareService: ShareService? = null


    /**
     * While the request is in flight, the refresh label is hidden and a spinner is shown. Both
     * outcomes restore the label and hide the spinner, so on error the previous code stays on
     * screen.
     */
    private fun requestInviteCode() {
        tvRefresh!!.visibility = GONE
        pbLoading!!.visibility = VISIBLE
        // memberType is the only request parameter; the share click handler builds a map of the
        // same shape.
        val data: MutableMap<Any, Any> = ArrayMap()
        data["memberType"] = memberType

        mService.getInvitationInfo(data, object : ResultCallback<InviteResponse> {
            override fun onResult(inviteResponse: InviteResponse) {
                // Writing the field, not only the TextView, makes the copy button use the
                // refreshed code.
                inviteCode = inviteResponse.data.invitationCode
                tvInviteCode!!.text = inviteCode
                tvRefresh!!.visibility = VISIBLE
                pbLoading!!.visibility = GONE
            }

            // The error is not shown to the user; only the controls are reset.
            override fun onError(code: Long, s: String, e: Throwable, canToastMsg: String) {
                tvRefresh!!.visibility = VISIBLE
                pbLoading!!.visibility = GONE
            }
        })
    }


    override fun getImplLayoutId(): Int {
        return R.layout.user_invite_merge_pop
    }

    override fun getPopupWidth(): Int {
        // The popup is fixed at 305 dp, converted to pixels.
        return AppUtils.dpToPx(305f)
    }


    /**
     * Dispatches on view id; a view with any other id does nothing.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.img_close) {
            dismiss()
        } else if (v.id == R.id.layout_refresh) {
            requestInviteCode()
        } else if (v.id == R.id.tv_copy_code) {
            // Copies the current field value: the constructor code, or the last code a refresh
            // returned.
            AppUtils.copyToClipboard(inviteCode)
            ToastUtils.showBottomShortToastById(R.string.user_vip_copy_success)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before fetchBanners below, otherwise mProductService would still be null
        // and the banner would never load.
        ARouter.getInstance().inject(this)
        imgClose = findViewById(R.id.img_close)
        tvInviteCode = findViewById(R.id.tv_invite_code)
        tvRefresh = findViewById(R.id.tv_refresh)
        tvCopyCode = findViewById(R.id.tv_copy_code)
        pbLoading = findViewById(R.id.pb_loading)
        layoutRefresh = findViewById(R.id.layout_refresh)
        banner = findViewById<View>(R.id.header_banner) as AutoLoopBanner
        // Each click is wrapped by DotOnclickListener, with this dialog's onClick as the handler.
        imgClose?.setOnClickListener(DotOnclickListener.getDotOnclickListener(this))
        layoutRefresh?.setOnClickListener(DotOnclickListener.getDotOnclickListener(this))
        tvCopyCode?.setOnClickListener(DotOnclickListener.getDotOnclickListener(this))
        // Shows the code passed to the constructor until a refresh replaces it.
        tvInviteCode?.text = inviteCode
        // Requests banners with argument 2. The result decides whether the banner is shown at all.
        mProductService?.fetchBanners(2, object : ResultCallback<BannerResponse> {

            override fun onResult(bannerResponses: BannerResponse) {
                val bannerList = bannerResponses.data.bannerList
                // An empty list hides the banner. An error leaves it at the visibility set in the
                // layout.
                if (bannerList.isNotEmpty()) {
                    val bannerAdapter: BannerImageAdapter<BannerResponse.Banner> = object : BannerImageAdapter<BannerResponse.Banner>(bannerList) {
                        override fun onBindView(holder: BannerImageHolder, data: BannerResponse.Banner, position: Int, size: Int) {
                            // The URL is the response prefix plus each item's path: prefix "img/"
                            // and imgUrl "a.png" give "img/a.png", and a null prefix becomes
                            // empty, giving just "a.png". The corner radius is 30.
                            ImageLoader.loadRoundedImage(holder.imageView, AppUtils.nullToEmpty(bannerResponses.data.imgPrefix) + data.imgUrl, 30)
                        }
                    }
                    banner.setAdapter(bannerAdapter)
                    banner.setIndicator(RoundLinesIndicator(context))
                    banner.setIndicatorSelectedColor(AppUtils.getColor(R.color.theme_colorAccent))
                    // The selected indicator is 15 dp wide, and the carousel advances every 5000
                    // ms, which is 5 seconds.
                    banner.setIndicatorSelectedWidth(BannerUtils.dp2px(15f).toInt())
                    banner.setLoopTime(5000)
                    // The position indexes the same bannerList given to the adapter. An empty
                    // route does nothing; otherwise the route is parsed as a Uri and opened with
                    // the application context.
                    banner.setOnBannerListener { data: Any?, position: Int ->
                        if (!TextUtils.isEmpty(bannerList[position].route)) {
                            GalmetoLinkHelper.with(LibApplication.getSyncInstance()).setUri(Uri.parse(bannerList[position].route)).navigation()
                        }
                    }
                    banner.visibility = VISIBLE
                } else {
                    banner.visibility = GONE
                }
            }

            // Banner failures are ignored silently.
            override fun onError(l: Long, s: String, e: Throwable, canToastMsg: String) {
            }
        })

        val shareRv = findViewById<RecyclerView>(R.id.share_rv)
        // Three columns, so the three share items fill exactly one row.
        shareRv.layoutManager = GridLayoutManager(context, 3)
        val adapter = CommonShareAdapter(R.layout.view_item_common_share_merge)
        shareRv.adapter = adapter
        val list: MutableList<ShareItem> = ArrayList()
        // The first ShareItem argument (0, 1, 2) is the type matched by the when in the click
        // handler.
        list.add(ShareItem(0, context.getString(com.galmeto.commonres.R.string.share_wechat), com.galmeto.commonres.R.drawable.share_wechat_icon))
        list.add(ShareItem(1, context.getString(com.galmeto.commonres.R.string.share_friend), com.galmeto.commonres.R.drawable.icon_share_friends))
        list.add(ShareItem(2, context.getString(com.galmeto.commonres.R.string.share_link), com.galmeto.commonres.R.drawable.share_link_icon))
        // The list is handed to the adapter in a message posted to the view, not applied right
        // away inside onCreate.
        post { adapter.setList(list) }
        adapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
            val item = adapter.getItem(i)
            val data: MutableMap<Any, Any> = ArrayMap()
            data["memberType"] = memberType
            // Type 0 shares to WeChat with channel 1, type 1 shares to Moments with channel 2, and
            // type 2 copies the link.
            when (item.type) {
                0 -> {
                    listener.onWechatClick()
                    // The missing-WeChat toast does not stop the flow; the request and share call
                    // still run.
                    if (!AppUtils.isWeChatInstalled()) ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_share_wechat_uninstall))
                    mShareService?.run {
                        mService.getInvitationInfo(data, object : ResultCallback<InviteResponse> {
                            override fun onResult(inviteResponse: InviteResponse) {
                                // The link is ServerUrls.getShareUrl() followed by the freshly
                                // returned invitation code. The logo bitmap is decoded again on
                                // every share.
                                mShareService?.shareWebLink(
                                    1,
                                    ServerUrls.getShareUrl() + inviteResponse.data.invitationCode,
                                    AppUtils.getString(R.string.user_share_invite_title),
                                    AppUtils.getString(R.string.user_share_invite_content),
                                    BitmapFactory.decodeResource(resources, R.mipmap.icon_share_logo)
                                )
                            }

                            // Failures are swallowed, so the tap has no visible effect.
                            override fun onError(l: Long, s: String, e: Throwable, canToastMsg: String) {}
                        })
                    }
                }

                1 -> {
                    listener.onFriendClick()
                    if (!AppUtils.isWeChatInstalled()) ToastUtils.showBottomShortToast(AppUtils.getString(R.string.user_share_wechat_uninstall))
                    mShareService?.run {
                        mService.getInvitationInfo(data, object : ResultCallback<InviteResponse> {
                            override fun onResult(inviteResponse: InviteResponse) {
                                mShareService?.shareWebLink(
                                    2,
                                    ServerUrls.getShareUrl() + inviteResponse.data.invitationCode,
                                    AppUtils.getString(R.string.user_share_invite_title),
                                    AppUtils.getString(R.string.user_share_invite_content),
                                    BitmapFactory.decodeResource(resources, R.mipmap.icon_share_logo)
                                )
                            }

                            override fun onError(l: Long, s: String, e: Throwable, canToastMsg: String) {}
                        })
                    }
                }

                2 -> {
                    listener.onLinkClick()
                    // Unlike the WeChat branches, this one does not depend on mShareService and
                    // runs even when it is null.
                    mService.getInvitationInfo(data, object : ResultCallback<InviteResponse> {
                        override fun onResult(inviteResponse: InviteResponse) {
                            AppUtils.copyToClipboard(ServerUrls.getShareUrl() + inviteResponse.data.invitationCode)
                            ToastUtils.showBottomShortToastById(R.string.user_share_copy_link_suceess)
                        }

                        override fun onError(l: Long, s: String, e: Throwable, canToastMsg: String) {
                        }
                    })
                }
            }
        }
    }
}
