/*
 * A RelativeLayout that inflates kk_req_mic_btn_layout into itself on construction; @JvmOverloads
 * lets both code and XML create it.
 */
package com.galmeto.meshow.room.UI.vert.mgr.micline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.galmeto.meshow.room.R

class ReqMicBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr:Int = 0
    ) : RelativeLayout(context,attrs,defStyleAttr){

init {
    LayoutInflater.from(context).inflate(R.layout.kk_req_mic_btn_layout,this)
}
}
