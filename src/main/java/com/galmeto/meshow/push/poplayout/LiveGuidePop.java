/*
 * Centred guide popup whose single button runs a caller-supplied callback and then dismisses; the
 * callback is cleared on dismiss and on destroy, so it has to be set again before each showing.
 */
package com.galmeto.meshow.push.poplayout;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.meshow.push.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.EmptyUtil;
import app.callback.VoidCallback;

public class LiveGuidePop extends CenterPopupView {


    public LiveGuidePop(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.kk_live_guide_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The click passes through DotOnclickListener's wrapper before it reaches
        // onUnderstandClick.
        findViewById(R.id.understand_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onUnderstandClick));
    }

    /**
     * 理解按钮点击事件
     */
    private void onUnderstandClick(View view) {
        // The popup is dismissed only inside runCallback, so when no callback is set the button
        // leaves it open.
        EmptyUtil.ifNotEmpty(callback, this::runCallback);
    }

    private void runCallback(VoidCallback callback) {
        callback.invoke();
        // The callback runs before dismiss, and onDismiss then sets the field to null.
        dismiss();
    }

    public VoidCallback callback;

    public void setCallback(VoidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        callback = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        callback = null;
    }
}
