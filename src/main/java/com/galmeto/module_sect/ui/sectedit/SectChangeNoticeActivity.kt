/*
 * A screen for editing a sect's introduction or announcement, chosen by the routed editType.
 * onCreate sets up the title bar and attaches a text watcher, then fills the editor with the
 * routed text. The watcher keeps the trimmed text, updates the character counter and turns the
 * Save button on or off. Tapping the right title-bar button sends the current text to the view
 * model in the field that matches editType.
 */
package com.galmeto.module_sect.ui.sectedit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.commonbase.mvvm.BaseTitleActivity
import com.galmeto.commonbase.util.SpanUtils
import com.galmeto.module_sect.R
import com.galmeto.module_sect.databinding.SectActivityChangeNoticeBinding
import com.galmeto.module_sect.viewmodel.SectEditViewModel
import com.noober.background.drawable.DrawableCreator
import app.constants.IntConstants
import app.res.AppUtils
import kotlin.jvm.JvmField

/**
 *  修改介绍或公告
 */
@Route(path = "/sect/SectChangeNoticeActivity")
class SectChangeNoticeActivity : BaseTitleActivity<SectActivityChangeNoticeBinding, SectEditViewModel>(
    R.layout.sect_activity_change_notice, IntConstants.THIRD) {

    /**
     * 编辑的类型
     */
    @JvmField
    @Autowired(name = "sectEditType")
    var editType = -1

    @JvmField
    @Autowired(name = "sectEditDetail")
    var editDetail = ""

    /**
     * Holds the trimmed editor text that is sent on save. It starts as editDetail and the watcher
     * keeps it up to date.
     */
    private var currentText = ""


    override fun onTitleBarClick(component: TitleBar?, view: View?) {
        when (component) {
            TitleBar.LEFT -> {
                finish()
            }
            TitleBar.TITLE, null -> {}
            TitleBar.RIGHT -> {
                // Only 0 and 1 trigger a save, so -1 or any other value does nothing. The trailing
                // int tells the view model which field is being saved, and the other fields are
                // passed empty.
                when(editType) {
                    0 -> {
                        //修改简介
                        viewModel.saveSectInfo(currentText, "", "", 1)
                    }
                    1 -> {
                        //修改公告
                        viewModel.saveSectInfo("", currentText, "", 2)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderIconsAndTexts(R.mipmap.icon_back_black_arrow,
            "", 0, AppUtils.getString(R.string.save))
        setRightTextColorState(DrawableCreator.Builder()
            .setEnabledTextColor(AppUtils.getColorById(R.color.theme_colorAccent))
            .setUnEnabledTextColor(AppUtils.getColorById(R.color.theme_colorAccent_half))
            .buildTextColor())
        // Any editType other than 0, including -1, gets the announcement title.
        if (editType == 0) {
            setTitle("介绍")
        } else {
            setTitle("公告")
        }
        currentText = editDetail
        // Save starts disabled, and the watcher turns it on once the text changes.
        rightButton.isEnabled = false
        binding.descEdit.addTextChangedListener(textWatcher)
        // setText fires the watcher added just above, which is why the watcher must be attached
        // first. The counter then reflects the routed text, and Save stays disabled while
        // non-empty text matches editDetail.
        if (editType != -1) {
            binding.descEdit.setText(editDetail)
        }
    }

    override fun shouldRegisterListener(): Boolean {
        return true
    }

    fun isOptionEnabled(): Boolean {
        return true
    }

    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            currentText = s.toString().trim()
            // The counter shows the raw length, including spaces, out of 130, for example
            // "12/130".
            if (s.isNotEmpty()) {
                SpanUtils.with(binding.descCount)
                    .append(s.length.toString())
                    .setForegroundColor(AppUtils.getColorById(R.color.black))
                    .append("/130")
                    .setForegroundColor(AppUtils.getColorById(R.color.black))
                    .create()
                // Save is enabled only when the trimmed text differs from the original text.
                rightButton.isEnabled = currentText != editDetail
            } else {
                SpanUtils.with(binding.descCount)
                    .append(s.length.toString())
                    .setForegroundColor(AppUtils.getColorById(R.color.color_999999))
                    .append("/130")
                    .setForegroundColor(AppUtils.getColorById(R.color.color_999999))
                    .create()
                // Clearing the field enables Save, so empty text can be submitted.
                rightButton.isEnabled = true
            }

        }

        override fun afterTextChanged(s: Editable) {}
    }
}
