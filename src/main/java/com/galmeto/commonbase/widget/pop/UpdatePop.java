/*
 * Centred update dialog, 305dp wide. It shows the version name and description from the given
 * version info and has two buttons. The secondary button's text depends on the check result. Each
 * button first dismisses the dialog and then runs the listener set by the caller, so both setters
 * must be called before the user can tap.
 */
package com.galmeto.commonbase.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonres.R;
import com.galmeto.commonservice.product.bean.GetAppConfigResponse;
import com.tendcloud.dot.DotOnclickListener;

import app.res.AppUtils;

public class UpdatePop extends CenterPopupView {


    public View.OnClickListener agreeListener;
    public View.OnClickListener disagreeListener;
    /**
     * May be null. In that case all texts keep their layout defaults.
     */
    public GetAppConfigResponse.LatestVersionInfo versionInfo;
    @Override
    public int getImplLayoutId() {
        return R.layout.product_pop_update;
    }

    public UpdatePop(@NonNull Context context, GetAppConfigResponse.LatestVersionInfo versionInfo) {
        super(context);
        this.versionInfo = versionInfo;
    }

    @Override
    public int getPopupWidth() {
        return AppUtils.dpToPx(305);
    }

    /**
     * Runs after dismiss when the main button is tapped.
     */
    public void setOnAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Stores the listener run after dismiss when the secondary text is tapped.
     */
    public void setOnDismissListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.agree_confirm_btn).setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> {
            onAgreeClicked(view);
        }));
        findViewById(R.id.agree_dis_text) .setOnClickListener (DotOnclickListener.getDotOnclickListener (view -> {
            onDisagreeClicked(view);
        }));

        TextView contentText = findViewById(R.id.user_agree_content_text);
        TextView versionNameText = findViewById(R.id.tv_versionName);
        if (versionInfo!=null){
            versionNameText.setText(versionInfo.getVersionName());
            contentText.setText(versionInfo.getDescribe());
            // A check result of 2 sets the secondary text to product_next_say, and 3 sets it to
            // product_exit. Any other value keeps the layout's text.
            if (versionInfo.getCheckResult()==2){
                TextView notice = findViewById(R.id.agree_dis_text);
                notice.setText(R.string.product_next_say);
            }else if (versionInfo.getCheckResult()==3){
                TextView notice = findViewById(R.id.agree_dis_text);
                notice.setText(R.string.product_exit);
            }
        }
    }

    /**
     * Dismisses first, then calls disagreeListener, which is read at tap time.
     */
    private void onDisagreeClicked(View view) {
        dismiss();
        disagreeListener.onClick(view);
    }

    private void onAgreeClicked(View view) {
        dismiss();
        agreeListener.onClick(view);
    }
}
