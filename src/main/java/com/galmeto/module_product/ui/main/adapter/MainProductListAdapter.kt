/*
 * Binds product feed cards: title, formatted sell price, struck-through shop price, sales count,
 * first label and a cover image (the video cover for mimeType 1, the product image otherwise).
 * After setFragment arms videoPending, the first bind of row 0 or 1 holding a video may start a
 * muted, autoplaying MainRelationAssist. This happens only while the page index in
 * PlayerAssistController equals fragIndex. The player is kept in relationAssist, destroyed before
 * replacement, and destroyed again on ON_DESTROY when the adapter observes a lifecycle. Tapping a
 * card opens product details by goodsId through ARouter.
 */
package com.galmeto.module_product.ui.main.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kk.taurus.playerbase.entity.DataSource
import com.galmeto.commonbase.respnose.GoodsInfoBean
import com.galmeto.lib_media.MainRelationAssist
import com.galmeto.module_product.R
import com.galmeto.module_product.databinding.ItemMainFeedsProductBinding
import com.galmeto.module_product.ui.main.fragment.MainFeedsFragment
import app.util2.NumberFormatUtils
import app.image2.ImageLoader
import app.player.assist.PlayerAssistController
import app.res.AppUtils
import com.tendcloud.dot.DotOnclickListener

class MainProductListAdapter(@LayoutRes layoutResId: Int, dataBean: MutableList<GoodsInfoBean>) :
    BaseQuickAdapter<GoodsInfoBean, BaseViewHolder>(layoutResId, dataBean), LoadMoreModule,
    LifecycleObserver {

    /**
     * Page index of the owning feed; while null, the autoplay check never passes.
     */
    private var fragIndex: Int? = null
    private var feedsFragment: MainFeedsFragment? = null
    /**
     * Set by setFragment and cleared after one matching bind, so autoplay is attempted at most
     * once per setFragment call.
     */
    private var videoPending: Boolean = false

    /**
     * Lateinit, so every destroy is guarded with isInitialized.
     */
    lateinit var relationAssist: MainRelationAssist
    private var imgPrefix = ""
    private var videoPrefix = ""

    private val defaultVideoSource =
        DataSource("http://cdn.example/563734861_17_1600069889512.mp4")

    override fun convert(holder: BaseViewHolder, item: GoodsInfoBean) {
        val binding = ItemMainFeedsProductBinding.bind(holder.itemView)

        binding.goodsTitleTv.text = item.goodsName
        binding.goodsPriceTv.text = NumberFormatUtils.formatMoneyTrimmed(item.sellPrice)
        val imageView = holder.getView<ImageView>(R.id.goods_imageview)

        // OR-ing keeps the other paint flags, and rebinding leaves the strike flag set without
        // toggling it.
        binding.deletePriceTv.paint.flags = binding.deletePriceTv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.deletePriceTv.text = context.getString(
            R.string.product_price_fake,
            NumberFormatUtils.formatMoneyTrimmed(item.shopPrice)
        )

        binding.goodsSellNumTv.text =
            context.getString(R.string.product_price_count, item.salesCount.toString())

        // INVISIBLE rather than GONE keeps the label's space, so rows with and without labels lay
        // out alike.
        if (item.labelList != null && item.labelList.isNotEmpty()) {
            binding.freeOrderTv.text = item.labelList[0].labelName
            binding.freeOrderTv.visibility = View.VISIBLE
        } else {
            binding.freeOrderTv.visibility = View.INVISIBLE
        }


        // All three conditions must hold: the item is a video, it sits in one of the first two
        // rows, and setFragment has armed autoplay.
        if (item.mimeType == 1 && (holder.layoutPosition == 0 || holder.layoutPosition == 1) && videoPending) {
            val selectedPage = PlayerAssistController.getInstance().getPlayerState()
            if (fragIndex != null && selectedPage == fragIndex) {
                val videoContainer = binding.videoMedia
                // An empty container means no player is attached yet; this keeps a rebind of the
                // same row from creating a second player.
                if (videoContainer.getChildAt(0) == null) {
                    if (::relationAssist.isInitialized) {
                        // Releases the previous player so the adapter holds at most one.
                        relationAssist.destroy()
                    }
                    relationAssist = MainRelationAssist(context)
                    relationAssist.setDataSource(
                        DataSource("${AppUtils.nullToEmpty(videoPrefix)}${item.videoUrl}")
                    )
                    relationAssist.setVolume(0f, 0f)
                    // One event code makes the container visible; the other posts the fragment's
                    // autoPlayRunnable to its handler if the fragment is set.
                    relationAssist.setOnPlayerEventListener { i, bundle ->
                        when (i) {
                            -99019 -> {
                                videoContainer.visibility = View.VISIBLE
                            }
                            -99014 -> {
                                feedsFragment?.handler?.post(feedsFragment!!.autoPlayRunnable)
                            }
                        }
                    }
                    relationAssist.attachContainer(videoContainer)
                    relationAssist.autoPlay = true
                    // Tells the fragment which row now holds the playing video.
                    feedsFragment?.playingPosition = holder.layoutPosition
                }
                // Cleared even when a player already existed, so later binds do not retry until
                // setFragment is called again.
                videoPending = false
            }
        }
        if (item.mimeType == 1) {
            ImageLoader.loadImage(imageView, "$imgPrefix${item.videoCoverUrl}")
            binding.ivVideo.visibility = View.VISIBLE
        } else {
            ImageLoader.loadImage(imageView, "$imgPrefix${item.goodsImgUrl}")
            binding.ivVideo.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            openProductDetail(holder, it)
        })
    }

    private fun openProductDetail(holder: BaseViewHolder, view: View) {
        // Reads the item at the holder's position at click time, not the item bound earlier;
        // goodsId is widened to Long for the extra.
        val bean: GoodsInfoBean = data[holder.layoutPosition]
        ARouter.getInstance().build("/product/ProductDetailsActivity")
            .withLong("goodsId", bean.goodsId.toLong())
            .navigation(context)
    }

    /**
     * Call before the list is bound so that the next bind of row 0 or 1 can start the video.
     */
    fun setFragment(mFragIndex: Int?, mainFeedsFragment: MainFeedsFragment?) {
        this.fragIndex = mFragIndex
        this.feedsFragment = mainFeedsFragment
        this.videoPending = true
    }

    /**
     * Both prefixes are read during convert, so set them before items are bound; the video prefix
     * is passed through nullToEmpty.
     */
    fun setImgPrefix(imgPrefix: String) {
        this.imgPrefix = imgPrefix
    }

    fun setVideoPrefix(videoPrefix: String) {
        this.videoPrefix = videoPrefix
    }

    /**
     * Runs only if this adapter was added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (::relationAssist.isInitialized) {
            relationAssist.destroy()
        }
    }

}
