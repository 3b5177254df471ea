/*
 * Shows a bubble next to the long-pressed text; tapping the bubble copies copyText to the
 * clipboard, shows a copy-success toast and dismisses the popup. onCreate finds the bubble and
 * makes the attach container transparent. doAttach then sets the bubble's arrow after the base
 * class has placed the popup.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.galmeto.kkcommon.widget.bubble.BaseArrowDirection;
import com.galmeto.kkcommon.widget.bubble.BaseBubbleView;
import com.galmeto.module_live.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.ResourceUtils;
import app.util3.Util;

public class DynamicCopyPop extends AttachPopupView {

    public String copyText;
    public BaseBubbleView bubbleView;

    public DynamicCopyPop(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void doAttach() {
        super.doAttach();
        // Skipped while bubbleView has not yet been found by onCreate.
        if (null != bubbleView) {
            // The arrow direction follows isShowUp: BOTTOM_CENTER when it is true, TOP_CENTER otherwise.
            bubbleView.setArrowDirection(isShowUp ? BaseArrowDirection.BOTTOM_CENTER : BaseArrowDirection.TOP_CENTER);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.kk_pop_dynamic_copy;
    }

    @Override
    public void onCreate() {
        bubbleView = findViewById(R.id.kk_dynamic_copy_bubble);
        bubbleView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCopyClick));
        attachPopupContainer.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
    }

    public void setText(String content) {
        // Must be set before a tap, because onCopyClick copies whatever copyText holds at that
        // moment.
        copyText = content;
    }

    private void onCopyClick(View view) {
        Util.copyToClipboard(copyText);
        Util.showToastById(R.string.kk_copy_success);
        dismiss();
    }
}
