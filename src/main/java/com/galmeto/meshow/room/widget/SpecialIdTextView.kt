/*
 * Shows a user's ID line in one of two forms: a highlighted special ID with a leading icon, or the
 * plain user ID in the default colour. The icon and its padding are loaded once per view. A new
 * value set through color only shows on the next showUserId call.
 */
package com.galmeto.meshow.room.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.galmeto.meshow.room.R

import app.util3.ResourceUtils
import app.util3.Util

class SpecialIdTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var specialIcon: Drawable = ResourceUtils.getDrawable(R.drawable.icon_special_id)
    private val iconPadding = Util.getDimenPx(R.dimen.dp_5)

    init {
        specialIcon.setBounds(0, 0, specialIcon.minimumWidth, specialIcon.minimumHeight)
    }

    /**
     * Captured after the superclass has applied attrs, so it holds the starting text colour, which
     * the else branch restores.
     */
    private var defaultTextColor = currentTextColor

    fun showUserId(specialId: Long?, userId: Long) {
        // Example: specialId 123 gives "ID:123" with the icon, while null or 0 shows "ID:"
        // followed by userId.
        if (specialId != null && specialId > 0) {
            this.setCompoundDrawables(specialIcon, null, null, null)
            this.compoundDrawablePadding = iconPadding
            this.text = "ID:$specialId"
            this.setTextColor(ResourceUtils.getColor(R.color.color_FF4E95))
        } else {
            this.setCompoundDrawables(null, null, null, null)
            this.text = "ID:$userId"
            this.setTextColor(defaultTextColor)
        }
    }

    var color: Int
        get() = defaultTextColor
        set(value) {
            defaultTextColor = value
        }

    var mDrawable: Drawable
        get() = specialIcon
        set(value) {
            specialIcon = value
        }

    val padding: Int
        get() = iconPadding
}
