/*
 * A centered popup that shows customer-service contact details, all read from the first entry of
 * CommonSetting's wxAccounts data. onCreate fills a note line and an underlined link that opens
 * online service. It then builds one flat list for OfficialWeChatAdapter. Each non-empty group in
 * that list is a title row built with true, followed by that group's entries built with false and
 * the same type number.
 */
package com.galmeto.customerservice

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.service.OnlineServiceUtil
import app.res.AppUtils
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonbase.R
import com.galmeto.commonbase.api.response.OfficialWeChatBean
import com.galmeto.commonbase.respnose.CommonSetting
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.commonbase.widget.adapter.OfficialWeChatAdapter
import com.tendcloud.dot.DotOnclickListener

class OfficialWeChatPop(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.view_official_wechat_pop
    }

    /**
     * Fixed width of 305dp, converted to pixels so it matches the display density.
     */
    override fun getPopupWidth(): Int {
        return AppUtils.dpToPx(305f)
    }

    var callback: Callback? = null

    interface Callback {

    }

    override fun onCreate() {
        findViewById<View>(R.id.official_wechat_iknow).setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                dismiss()
            })

        // Reads index 0 directly, so the value list must hold at least one entry before the popup
        // is created.
        findViewById<TextView>(R.id.tv_time).text =
            CommonSetting.getInstance().wxAccounts.data.value[0].note
        // create() applies the underline span to the TextView's text.
        SpanUtils.with(findViewById<TextView>(R.id.tv_server))
            .append("联系在线客服")
            .setUnderline()
            .create()

        findViewById<TextView>(R.id.tv_server).setOnClickListener(
            DotOnclickListener.getDotOnclickListener {
                OnlineServiceUtil.open(context)
            })

        // Phones always come before IDs, and a group with no entries gets no title row. For
        // example, 2 phones and 1 ID give 5 rows: title, phone, phone, title, ID.
        val mutableListOf = mutableListOf<OfficialWeChatBean>()

        // type 1: phone numbers, type 2: WeChat IDs
        if (CommonSetting.getInstance().wxAccounts.data.value[0].phones.isNotEmpty()) {
            mutableListOf.add(OfficialWeChatBean("客服电话", true, 1))
            CommonSetting.getInstance().wxAccounts.data.value[0].phones.forEach {
                mutableListOf.add(OfficialWeChatBean(it, false, 1))
            }
        }
        if (CommonSetting.getInstance().wxAccounts.data.value[0].wxAcccounts.isNotEmpty()) {
            mutableListOf.add(OfficialWeChatBean("客服微信ID", true, 2))
            CommonSetting.getInstance().wxAccounts.data.value[0].wxAcccounts.forEach {
                mutableListOf.add(OfficialWeChatBean(it, false, 2))
            }
        }
        // The adapter is given both the row layout and the title layout for the mixed list.
        val adapter = OfficialWeChatAdapter(
            R.layout.item_official_wechat,
            R.layout.item_official_wechat_head,
            mutableListOf
        )

        val v: RecyclerView = findViewById(R.id.rv_list)
        // Default orientation is vertical, so rows stack in list order.
        val lineaLayoutManager = LinearLayoutManager(context)
        v.layoutManager = lineaLayoutManager
        v.adapter = adapter

    }
}
