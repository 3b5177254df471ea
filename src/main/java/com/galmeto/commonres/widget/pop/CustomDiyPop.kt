/*
 * A centered dialog with an optional title, a body text and one button whose label can be
 * replaced. The button always closes the dialog and then, if a doneListener was given, calls it.
 * The layout and button behaviour are the same as CustomIKnownPop; only the button label option is
 * added.
 */
package com.galmeto.commonres.widget.pop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.galmeto.commonres.R
import com.galmeto.commonres.widget.view.CustomButton
import com.tendcloud.dot.DotOnclickListener

class CustomDiyPop(
    contxt: Context,
    val title: String?,
    val content: String,
    val btnText: String,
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
        // A null title hides the title view. An empty string keeps the view visible but blank.
        if (null == title) {
            titleText.visibility = View.GONE
        } else {
            titleText.text = title
            titleText.visibility = View.VISIBLE
        }
        contentText.text = content
        // An empty btnText leaves the label that the layout defines for i_known_btn.
        if (!TextUtils.isEmpty(btnText)) {
            knownButton.text = btnText
        }
        if (null == doneListener) {
            knownButton.setOnClickListener(DotOnclickListener.getDotOnclickListener {
                dismiss()
            })
        } else {
            // dismiss runs first, and then doneListener receives the tapped button as its view
            // argument.
            knownButton.setOnClickListener(DotOnclickListener.getDotOnclickListener{
                dismiss()
                doneListener?.onClick(it)
            })
        }
    }


}
