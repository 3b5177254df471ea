/*
 * Centered popup that shows an invite code. onCreate finds the close icon, code text, refresh
 * area, copy button and loading bar in the user_invite_pop layout, and sends clicks on three of
 * them to onClick. It then shows whatever inviteCode holds at that moment. The popup width is
 * fixed at 305dp, converted to pixels. A click closes the popup, switches the refresh area to its
 * loading state, or copies inviteCode to the clipboard and shows a toast.
 */
package com.galmeto.module_user.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_user.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.ToastUtils;
import app.res.AppUtils;

@Deprecated
@NBSInstrumented
public class InviteDialog extends CenterPopupView implements View.OnClickListener {

    public ImageView closeImage;
    public TextView inviteCodeText;
    public TextView refreshText;
    public CustomButton copyButton;
    public ProgressBar loadingBar;
    public RelativeLayout refreshLayout;

    /**
     * Must be set before the popup is created for it to appear in the text view. Later changes are
     * seen only by the copy action, which reads the field at click time.
     */
    public String inviteCode;

    protected InviteDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_invite_pop;
    }

    @Override
    public int getPopupWidth() {
        return AppUtils.dpToPx(305.0F);
    }

    /**
     * Dispatch is by view ID. The instrumentation enter and exit calls bracket every branch,
     * including clicks whose ID matches none of the three.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.layout_refresh) {
            requestInviteCode();
        } else if (v.getId() == R.id.tv_copy_code) {
            AppUtils.copyToClipboard(inviteCode);
            ToastUtils.showBottomShortToastById(R.string.user_vip_copy_success);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closeImage = findViewById(R.id.img_close);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        refreshText = findViewById(R.id.tv_refresh);
        copyButton = findViewById(R.id.tv_copy_code);
        loadingBar = findViewById(R.id.pb_loading);
        refreshLayout = findViewById(R.id.layout_refresh);

        closeImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        refreshLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        copyButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));

        // Runs after the views are found; a null inviteCode leaves the code text empty.
        inviteCodeText.setText(inviteCode);
    }

    /**
     * Only swaps visibility: it hides the refresh label and shows the progress bar. Nothing in
     * this class switches them back.
     */
    public final void requestInviteCode() {
        refreshText.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
    }
}
