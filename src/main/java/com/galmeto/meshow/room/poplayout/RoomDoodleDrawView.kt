/*
 * Hosts a doodle gift panel made of a drawing canvas, a row of preset shape templates, a row of
 * undo, clear and close controls, and a value line. While it is built, it inflates the layout,
 * parses three coordinate lists from assets into template items, builds the control items and
 * posts both lists to their adapters. Every list change reported by the canvas goes through
 * onDoodleListChanged. That method switches the guide and value views, sums the prices, tells the
 * callback whether the canvas is empty, and enables or disables the undo and clear items. Template
 * taps start drawing a preset shape, while close requests and emptiness changes reach the owner
 * only through callback.
 */
package com.galmeto.meshow.room.poplayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.JsonUtil
import app.util3.ResourceUtils
import app.util3.StatRemarkReporter
import app.util3.Util
import app.cashbag.model.DoodleItem
import com.chad.melot.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.galmeto.kkcommon.struct.DoodleCoordinate
import com.galmeto.kkcommon.struct.GiftDoodle
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.adapter.DoodleDrawAdapter
import com.galmeto.meshow.room.widget.DoodleDrawView

class RoomDoodleDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val TAG: String = "RoomDoodleDrawView"
    var mContext: Context
    lateinit var mValueText: TextView
    lateinit var mGuideView: View
    lateinit var mTemplateRv: RecyclerView
    lateinit var mControlRv: RecyclerView
    lateinit var mTemplateAdapter: DoodleDrawAdapter
    lateinit var mControlAdapter: DoodleDrawAdapter
    lateinit var mDrawView: DoodleDrawView
    /**
     * Set by the owner; while it is null, emptiness changes and close requests are silently
     * dropped.
     */
    var callback: DoodleDrawCallback? = null

    interface DoodleDrawCallback {
        fun onEmptyChanged(empty: Boolean)

        fun onCloseRequested()
    }

    /**
     * Each subclass captures the generic list type so JsonUtil can parse an asset into
     * MutableList<DoodleCoordinate>; all three describe the same type.
     */
    class DoodleTemplateZeroToken : TypeToken<MutableList<DoodleCoordinate>>() {
    }


    class DoodleTemplateOneToken : TypeToken<MutableList<DoodleCoordinate>>() {
    }


    class DoodleTemplateTwoToken : TypeToken<MutableList<DoodleCoordinate>>() {
    }

    init {
        mContext = context
        inflate(mContext, R.layout.kk_view_room_doodle_draw, this)
        mValueText = findViewById(R.id.kk_doodle_draw_value)
        mGuideView = findViewById(R.id.kk_doodle_draw_guide)
        mDrawView = findViewById(R.id.kk_doodle_draw_view)
        // Registered first, so every later list change from the canvas updates the guide, the
        // value text and the control states.
        mDrawView.setListener { giftDoodles ->
            this.onDoodleListChanged(giftDoodles)
        }
        mTemplateRv = findViewById(R.id.kk_doodle_draw_template_rv)
        mControlRv = findViewById(R.id.kk_doodle_draw_control_rv)
        mTemplateRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mControlRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        mTemplateAdapter = DoodleDrawAdapter(null)
        mControlAdapter = DoodleDrawAdapter(null)
        mTemplateRv.setAdapter(mTemplateAdapter)
        mControlRv.setAdapter(mControlAdapter)

        val templateList: MutableList<DoodleItem> = ArrayList<DoodleItem>()
        val controlList: MutableList<DoodleItem> = ArrayList<DoodleItem>()
        // Each asset is read whole into a string and parsed. A missing asset makes open throw out
        // of the constructor, while a parse that returns null leaves that template out of
        // templateList.
        val templateZero = JsonUtil.fromJsonType<MutableList<DoodleCoordinate>?>(
            Util.readStreamToString(
                mContext.getAssets().open("doodle/doodle_template_0.json")
            ), DoodleTemplateZeroToken().type
        )
        val templateOne = JsonUtil.fromJsonType<MutableList<DoodleCoordinate>?>(
            Util.readStreamToString(
                mContext.getAssets().open("doodle/doodle_template_1.json")
            ), DoodleTemplateOneToken().type
        )
        val templateTwo = JsonUtil.fromJsonType<MutableList<DoodleCoordinate>?>(
            Util.readStreamToString(
                mContext.getAssets().open("doodle/doodle_template_2.json")
            ), DoodleTemplateTwoToken().type
        )
        // Template items: kind 0, types 0..2
        if (null != templateZero) templateList.add(DoodleItem(
            0,
            0,
            templateZero,
            R.drawable.kk_doodle_template_heart
        ))
        if (null != templateOne) templateList.add(DoodleItem(
            0,
            1,
            templateOne,
            R.drawable.kk_doodle_template_mouth
        ))
        if (null != templateTwo) templateList.add(DoodleItem(
            0,
            2,
            templateTwo,
            R.drawable.kk_doodle_template_love
        ))
        // Each control carries two drawables, and setControlEnabled switches selectedIndex between
        // 0 and 1 on the first two items. Close lists one drawable twice and is never switched.
        val revertDrawable: MutableList<Int> = mutableListOf<Int>(
            R.drawable.kk_doodle_draw_revert_p,
            R.drawable.kk_doodle_draw_revert_n
        )
        val clearDrawable: MutableList<Int> = mutableListOf<Int>(
            R.drawable.kk_doodle_draw_remove_p,
            R.drawable.kk_doodle_draw_remove_n
        )
        val closeDrawable: MutableList<Int> = mutableListOf<Int>(
            R.drawable.kk_doodle_draw_dismiss,
            R.drawable.kk_doodle_draw_dismiss
        )
        // Control items: kind 1, types 3 (revert), 4 (clear), 5 (close)
        controlList.add(DoodleItem(1, 3, 0, revertDrawable))
        controlList.add(DoodleItem(1, 4, 0, clearDrawable))
        controlList.add(DoodleItem(1, 5, 0, closeDrawable))
        // The lists reach the adapters on a posted message, after the constructor has returned,
        // not during inflation.
        post { this.refreshAdapters(templateList, controlList) }
        mTemplateAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            this.onTemplateClick(
                adapter,
                view,
                position
            )
        })
        mControlAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            this.onControlClick(
                adapter,
                view,
                position
            )
        })
        setOnClickListener { view: View? -> this.onRootClick(view) }
    }

    /**
     * The guide shows only for a null or empty list, and the value text shows otherwise. The same
     * emptiness test drives the callback and the control state.
     */
    private fun onDoodleListChanged(giftDoodles: MutableList<GiftDoodle?>?) {
        mGuideView.visibility = if ((null == giftDoodles || giftDoodles.isEmpty())) VISIBLE else GONE
        mValueText.visibility = if ((null == giftDoodles || giftDoodles.isEmpty())) GONE else VISIBLE
        var totalPrice = 0L
        if (null != giftDoodles) for (giftDoodle in giftDoodles) {
            // Every element must be non-null, because !! throws on a null entry.
            totalPrice += giftDoodle!!.price
        }
        // The text is rebuilt only when the summed price is positive; otherwise the previous text
        // stays. For example, three doodles priced 10, 20 and 0 give total 30 and the text "3
        // /100" followed by "30", each part in its own colour.
        if (null != giftDoodles && totalPrice > 0) SpanUtils.with(mValueText)
            .append(giftDoodles.size.toString())
            .setForegroundColor(ResourceUtils.getColor(R.color.kk_white))
            .append(" /100")
            .setForegroundColor(ResourceUtils.getColor(R.color.kk_626265))
            .setFontSize(Util.dpToPx(9.4f))
            .append(totalPrice.toString())
            .setForegroundColor(ResourceUtils.getColor(R.color.kk_FF1A79))
            .create()
        if (null != callback) callback!!.onEmptyChanged(null == giftDoodles || giftDoodles.isEmpty())
        setControlEnabled(!(null == giftDoodles || giftDoodles.isEmpty()))
    }

    private fun refreshAdapters(
        templateList: MutableList<DoodleItem>,
        controlList: MutableList<DoodleItem>
    ) {
        mTemplateAdapter.setNewData(templateList)
        mControlAdapter.setNewData(controlList)
    }

    /**
     * Only position is used. getTypeName receives item.width, which carries 0 to 2 for template
     * items, so the tracked name matches the shape.
     */
    private fun onTemplateClick(
        adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
    ) {
        val item = mTemplateAdapter.getItem(position)
        if (null == item) return
        trackEvent("graffiti_draw_demo", "name", getTypeName(item.width))
        // Selection and drawing start on a posted message, after the click handling has returned.
        post { this.selectTemplate(position, item) }
    }

    private fun onControlClick(
        adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
    ) {
        val item = mControlAdapter.getItem(position)
        if (null == item) return
        // Cases 3, 4 and 5 are the numbers passed as the second constructor argument for revert,
        // clear and close; any other value does nothing.
        when (item.width) {
            3 -> {
                trackEvent("graffiti_draw_cancel")
                mDrawView.undo()
            }

            4 -> {
                trackEvent("graffiti_draw_empty")
                mDrawView.clear()
            }

            5 -> {
                trackEvent("graffiti_draw_CLOSE")
                if (null != callback) callback!!.onCloseRequested()
            }

            else -> {}
        }
    }

    /**
     * Highlights the tapped template, then asks the canvas to draw its coordinates; the canvas's
     * completion lambda removes the highlight again.
     */
    private fun selectTemplate(position: Int, item: DoodleItem?) {
        mTemplateAdapter.updateSelectedPosition(position)
        mDrawView.startDrawing(item?.coordinates) { this.clearTemplateSelection() }
    }

    private fun clearTemplateSelection() {
        mTemplateAdapter.updateSelectedPosition(-1)
    }

    /**
     * Only items 0 (revert) and 1 (clear) are switched: 1 when the canvas has doodles, 0 when it
     * is empty. A refresh is posted only when one of them differs, so repeated list changes in the
     * same state do not redraw the row.
     */
    private fun setControlEnabled(enabled: Boolean) {
        val revertItem = mControlAdapter.getItem(0)
        val clearItem = mControlAdapter.getItem(1)
        if (enabled) {
            if ((revertItem?.selectedIndex != 1) || (clearItem?.selectedIndex != 1)) {
                revertItem?.selectedIndex = 1
                clearItem?.selectedIndex = 1
                post { mControlAdapter.notifyDataSetChanged() }
            }
        } else {
            if ((revertItem?.selectedIndex != 0) || (clearItem?.selectedIndex != 0)) {
                revertItem?.selectedIndex = 0
                clearItem?.selectedIndex = 0
                post { mControlAdapter.notifyDataSetChanged() }
            }
        }
    }

    // Consumes clicks on the panel itself
    protected fun onRootClick(view: View?) {
    }

    /**
     * Clears the canvas directly, with no tracking event, unlike the clear control.
     */
    fun clearDrawing() {
        mDrawView.clear()
    }

    /**
     * Reads the canvas's current list on every access; nothing is cached here.
     */
    val giftDoodles: MutableList<GiftDoodle?>?
        get() = mDrawView.giftDoodle

    /**
     * All events are filed under one page key, and keyV passes through as alternating key/value
     * strings, as in the template tap.
     */
    fun trackEvent(action: String?, vararg keyV: String?) {
        StatRemarkReporter.insertRemarkPairs("gift_graffiti_page", action, *keyV) //涂鸦送礼界面
    }

    /**
     * Maps template types 0 to 2 to their tracking label, and any other value to an empty string.
     */
    fun getTypeName(type: Int): String {
        when (type) {
            0 -> return "爱心"
            1 -> return "吻"
            2 -> return "LOVE"
            else -> return ""
        }
    }

    /**
     * Forwards the gift to the canvas; this view keeps no copy.
     */
    fun setGiftData(gift: GiftDoodle) {
        mDrawView.setGiftData(gift)
    }
}
