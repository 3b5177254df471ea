/*
 * Answers the invite share pop's two choices by passing the bean's url, title and text to
 * BaseUtils.shareLink, with the app logo decoded fresh on each call as the image. The WeChat
 * choice passes share type 1 and the friend choice passes type 2.
 */
package com.galmeto.commonbase.util

import android.content.Context
import android.graphics.BitmapFactory

import com.galmeto.commonbase.R
import com.galmeto.commonbase.api.response.InviteShareBean
import com.galmeto.commonbase.widget.pop.InviteSharePop

class InviteShareCallback(private val context: Context) : InviteSharePop.ShareListener {
    override fun onWeChatShare(inviteShareBean: InviteShareBean): Boolean {
        BaseUtils.shareLink(1, inviteShareBean.data.url, inviteShareBean.data.title, inviteShareBean.data.text,BitmapFactory.decodeResource(context.resources, R.mipmap.icon_app_logo));
        return true
    }

    override fun onFriendShare(inviteShareBean: InviteShareBean): Boolean {
        BaseUtils.shareLink(2, inviteShareBean.data.url, inviteShareBean.data.title, inviteShareBean.data.text,BitmapFactory.decodeResource(context.resources, R.mipmap.icon_app_logo));
        return true
    }
}
