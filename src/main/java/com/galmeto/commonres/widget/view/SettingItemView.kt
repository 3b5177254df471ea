/*
 * Row for a settings list. It inflates view_setting_item into itself and sets up the child views
 * from the SettingItemView XML attributes. The constructor reads the styled attributes, hands them
 * to initViews, and recycles the array once initViews returns, so initViews must not keep the
 * TypedArray. Child views are looked up by id each time they are used instead of being stored.
 * After construction, the public setters change the value text, the red dot and the two right-hand
 * images at runtime.
 */
package com.galmeto.commonres.widget.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image2.ImageLoader
import app.res.AppUtils
import app.util3.DebugLogger
import com.galmeto.commonres.R

/**
 * 通用设置列表Item控件
 */
class SettingItemView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        initViews(typedArray)
        typedArray.recycle()
    }

    fun initViews(typedArray: TypedArray) {
        // attachToRoot is true, so the inflated children go directly under this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)

        // If itemBg is not set, the white ripple drawable is used instead.
        val itemBg = typedArray.getDrawable(R.styleable.SettingItemView_itemBg)
            ?: context.getDrawable(R.drawable.bg_ripple_white)
        findViewById<View>(R.id.setting_item_root).background = itemBg

        val itemName = typedArray.getString(R.styleable.SettingItemView_itemName)
        // When itemName is missing, the label is set to an empty string.
        findViewById<TextView>(R.id.item_name_tv).text = itemName ?: ""
        val itemNameColor =
            typedArray.getColor(R.styleable.SettingItemView_itemNameColor, AppUtils.getColorById(R.color.lightBlack))
        findViewById<TextView>(R.id.item_name_tv).setTextColor(itemNameColor)
        // The 16sp default is converted to whole pixels with AppUtils.spToPx. Applying it with
        // COMPLEX_UNIT_PX stops the size from being scaled a second time.
        val itemNameSize =
            typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemNameTextSize, AppUtils.spToPx(16f))
        findViewById<TextView>(R.id.item_name_tv).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemNameSize.toFloat())


        // The arrow shows by default and is hidden only when itemShowMoreImage is false. GONE
        // means the hidden arrow takes up no space.
        val isShowMoreImg = typedArray.getBoolean(R.styleable.SettingItemView_itemShowMoreImage, true)
        if (isShowMoreImg) {
            findViewById<View>(R.id.item_arrow_img).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.item_arrow_img).visibility = View.GONE
        }


        val itemValue = typedArray.getString(R.styleable.SettingItemView_itemValue)
        findViewById<TextView>(R.id.item_value_tv).text = if (itemValue != null) itemValue else ""
        val itemValueColor =
            typedArray.getColor(R.styleable.SettingItemView_itemValueColor, AppUtils.getColorById(R.color.color_666666))
        findViewById<TextView>(R.id.item_value_tv).setTextColor(itemValueColor)
        // The value text size is handled like the name size: the 14sp default is converted to
        // pixels and applied as raw pixels.
        val itemValueSize =
            typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemValueTextSize, AppUtils.spToPx(14f))
        findViewById<TextView>(R.id.item_value_tv).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemValueSize.toFloat())

        // The divider stays hidden unless itemShowDivider is true. Its color is set in both cases,
        // so it is already correct if the divider is shown later.
        val isShowDivider = typedArray.getBoolean(R.styleable.SettingItemView_itemShowDivider, false)
        if (isShowDivider) {
            findViewById<View>(R.id.item_divider).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.item_divider).visibility = View.GONE
        }
        val itemDiviverColor =
            typedArray.getColor(R.styleable.SettingItemView_itemDiviverColor, AppUtils.getColorById(R.color.color_EDEDED))
        findViewById<View>(R.id.item_divider).setBackgroundColor(itemDiviverColor)

        // Width and height both default to 56dp. They are written into the existing layout params
        // object from the inflated layout, which is changed in place.
        val itemRightImgWidth =
            typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemRightImgWidth, AppUtils.dpToPx(56f))
        findViewById<ImageView>(R.id.item_right_img).layoutParams.width = itemRightImgWidth

        val itemRightImgHeight =
            typedArray.getDimensionPixelSize(R.styleable.SettingItemView_itemRightImgHeight, AppUtils.dpToPx(56f))
        findViewById<ImageView>(R.id.item_right_img).layoutParams.height = itemRightImgHeight

        // The XML value goes through setItemShowRedDot, so the attribute and runtime calls set the
        // dot in the same way.
        val isShowRedDot = typedArray.getBoolean(R.styleable.SettingItemView_itemShowRedDot, false)
        setItemShowRedDot(isShowRedDot)
        // Logs the resolved values. The divider color, the image sizes and the red dot are not
        // logged.
        DebugLogger.log(
            "SettingItemView",
            "initViews  itemBgColor : " + itemBg +
                    " itemName : " + itemName + " itemNameColor : " + itemNameColor + " itemNameTextSize : " + itemNameSize +
                    " isShowMoreImg : " + isShowMoreImg +
                    " itemValue : " + itemValue + " itemValueColor : " + itemValueColor + " itemValueTextSize : " + itemValueSize +
                    " isShowDivider : " + isShowDivider
        )
    }

    /**
     * Loads the url into item_right_img with ImageLoader.loadAvatar and makes that view visible. A
     * null url leaves the image and its visibility as they were.
     */
    fun setItemRightImgUrl(url: String?) {
        DebugLogger.log("SettingItemView", "setItemRightImgUrl url = $url")
        url?.let {
            ImageLoader.loadAvatar(findViewById<ImageView>(R.id.item_right_img), it)
            findViewById<ImageView>(R.id.item_right_img).visibility = View.VISIBLE
        }
    }

    /**
     * Works like setItemRightImgUrl, but targets item_right_normal_img and loads with
     * ImageLoader.loadImage.
     */
    fun setItemRightNormalImgUrl(url: String?) {
        DebugLogger.log("SettingItemView", "setItemRightNormalImgUrl url = $url")
        url?.let {
            ImageLoader.loadImage(findViewById<ImageView>(R.id.item_right_normal_img), it)
            findViewById<ImageView>(R.id.item_right_normal_img).visibility = View.VISIBLE
        }
    }

    /**
     * A hidden dot is set to GONE, not INVISIBLE, so it takes up no space.
     */
    fun setItemShowRedDot(visible: Boolean) {
        if (visible) {
            findViewById<View>(R.id.item_red_dot_v).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.item_red_dot_v).visibility = View.GONE
        }
    }

    /**
     * A null value clears the text to an empty string.
     */
    fun setItemValue(value: String?) {
        findViewById<TextView>(R.id.item_value_tv).text = value ?: ""
    }

    companion object {

    }
}
