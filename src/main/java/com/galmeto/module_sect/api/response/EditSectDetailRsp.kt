/*
 * Response model for a sect's editable details, including its identify badge, plus a data-binding
 * adapter that loads an image URL into an ImageView.
 */
package com.galmeto.module_sect.api.response

import android.widget.ImageView
import androidx.annotation.Keep
import androidx.databinding.BindingAdapter
import app.image2.ImageLoader
import com.galmeto.commonservice.base.bean.BaseResponse

data class EditSectDetailRsp(
    val data: Data
) : BaseResponse() {

    @Keep
    data class Data(
        val notice: String,
        val sectName: String,
        val sectId: Int,
        val roleType: Int,
        val identify: IdentifyBean,
        val wechatQrcode: String,
        val introduction: String,
        val rewardAmount: Double,
    )

    @Keep
    data class IdentifyBean(
        val lines: Int,
        val identifyUrl: String,
        val color: Int
    )

    /**
     * Views that bind the imgUrl attribute pass the ImageView and the URL straight to
     * ImageLoader.loadImage, which does the loading.
     */
    @BindingAdapter("imgUrl")
    fun loadImage(imageView: ImageView, imgUrl: String) {
        ImageLoader.loadImage(imageView, imgUrl)
    }
}
