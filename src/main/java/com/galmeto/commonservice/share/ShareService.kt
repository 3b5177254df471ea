/*
 * Sharing contract exposed as an ARouter IProvider, so implementations are found through the
 * router. Image sharing needs a Context and reports through a ShareResultCallBack, while web-link
 * sharing returns no result.
 */
package com.galmeto.commonservice.share

import android.content.Context
import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.template.IProvider

import lib.share.core.callback.ShareResultCallBack

interface ShareService : IProvider {
    fun shareImage(
        context: Context,
        shareType: Int,
        imagePathUrl: String,
        shareResultCallBack: ShareResultCallBack
    )

    /**
     * The content text and preview bitmap are nullable, so a link can be shared with only a type,
     * URL and title.
     */
    fun shareWebLink(
        shareType: Int,
        shareUrl: String,
        shareTitle: String,
        shareContent: String?,
        shareImageBmp: Bitmap?
    )
}
