/*
 * A centered dialog with an optional title and a body text. Its single button closes the dialog
 * and then hands the click to doneListener when one was supplied. The button label comes from the
 * layout.
 */
package com.galmeto.commonres.widget.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonres.R
import com.galmeto.commonres.widget.view.CustomButton
import com.tendcloud.dot.DotOnclickListener

class CustomIKnownPop(
    contxt: Context,
    val title: String?,
    val content: String,
    val doneListener: View.OnClickListener?
) : CenterPopupView(contxt) {

    lateinit var titleText: TextView
    lateinit var contentText: TextView
    lateinit var knownButton: CustomButton

    override fun getImplLayoutId(): Int {
        return R.layout.view_custom_iknown_pop
    }

    override fun onCreate() {
        super.onCreate()
        titleText = findViewById(R.id.title_tv)
        contentText = findViewById(R.id.content_tv)
        knownButton = findViewById(R.id.i_known_btn)
        // Only null hides the title. An empty string still shows the title view with no text.
        if (null == title) {
            titleText.visibility = View.GONE
        } else {
            titleText.text = title
            titleText.visibility = View.VISIBLE
        }
        contentText.text = content
        // Either branch dismisses the dialog. The second branch then forwards the clicked button
        // view to doneListener.
        if (null == doneListener) {
            knownButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                dismiss()
            })
        } else {
            knownButton.setOnClickListener(DotOnclickListener.getDotOnclickListener{
                dismiss()
                doneListener?.onClick(it)
            })
        }
    }

}
