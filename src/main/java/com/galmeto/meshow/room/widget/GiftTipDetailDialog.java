/*
 * Shows a detail text in a fixed-width dialog with a close icon; touching outside also closes it.
 * The content view is inflated in the constructor and installed on show, then the window is sized
 * to 314 dp by 420 dp, or 314 dp wide with wrapping height on screens shorter than 420 dp.
 */
package com.galmeto.meshow.room.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.Util;
import app.util3.EmptyUtil;

public class GiftTipDetailDialog extends AlertDialog {

    public Context context;
    public View contentView;
    public TextView contentText;

    public GiftTipDetailDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.kk_gift_tip_detail_dialog, null);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * 关闭弹窗
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    //设置窗口大小
    private void setDialogSize(Window window) {

        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            int height = dm.heightPixels;
            // Compares the screen height in pixels with 420 dp in pixels, so short screens get a
            // wrapping height instead of a fixed one that would not fit.
            if(height < Util.dpToPx(420)){
                window.setLayout(Util.dpToPx(314), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(Util.dpToPx(314), Util.dpToPx(420));
            }

        } else {
            window.setLayout(Util.dpToPx(314), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    public final void initViews() {
        contentView.findViewById(R.id.dtail_close_img).setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onCloseClick(v)));
        contentText = contentView.findViewById(R.id.detail_content_tv);
    }

    public void setContent(String content) {
        // Null or empty text is ignored, keeping the previous text.
        if (!TextUtils.isEmpty(content) && contentText != null) {
            contentText.setText(content);
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), once AlertDialog has built its own layout, so this view replaces
        // it.
        setContentView(contentView);
        EmptyUtil.ifNotEmpty(getWindow(), w -> setDialogSize(w));
    }
}
