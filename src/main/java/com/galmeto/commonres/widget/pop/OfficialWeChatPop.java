/*
 * Centered popup showing the official WeChat id with two actions. Copy hands the id string to the
 * optional CopyCallback and then dismisses. Unlike CustomErrorPop, it never writes the clipboard
 * itself, so any copying happens in the callback. The other button only dismisses.
 */
package com.galmeto.commonres.widget.pop;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonres.R;

/**
 * 官方公众号提示
 */

public class OfficialWeChatPop extends CenterPopupView {
    /**
     * Optional. When it is null, tapping copy still calls dismiss() but the id is not handed anywhere.
     */
    public CopyCallback callback;

    public OfficialWeChatPop(@NonNull Context context) {
        super(context);

    }

    @Override
    public void onCreate() {

        TextView tvContent = findViewById(R.id.official_wechat_id);
        // The id resource is inserted into official_wechat_ids, and onCopy receives that same
        // resource string.
        tvContent.setText(getContext().getString(R.string.official_wechat_ids,
                getContext().getString(R.string.app_wechat_id)));
        findViewById(R.id.official_wechat_copy).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCopy(getContext().getString(R.string.app_wechat_id));
            }
            dismiss();
        });

        findViewById(R.id.official_wechat_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                OfficialWeChatPop.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.view_official_wechat_pop;
    }

    /**
     * The click listener reads the field at tap time, so a callback set after the popup is shown
     * still takes effect.
     */
    public void setCallback(CopyCallback callback) {
        this.callback = callback;
    }

    public interface CopyCallback {
        void onCopy(String copyStr);
    }
}
