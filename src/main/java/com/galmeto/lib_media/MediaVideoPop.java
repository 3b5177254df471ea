/*
 * Shows a full-screen popup that plays one video from a MediaResBean. Set the bean with setNewData
 * before the popup is created, because onCreate sizes and starts the player from it and stops
 * early when it is null. Dismissing, by the close button or any other way, stops playback first.
 */
package com.galmeto.lib_media;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.kk.taurus.playerbase.entity.DataSource;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.tendcloud.dot.DotOnclickListener;

import app.util2.ScreenUtils;
import app.player.CoverFactory;

public class MediaVideoPop extends FullScreenPopupView {

    public MediaResBean resBean;
    public MediaVideoPop(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.media_pop_preview;
    }


    public MediaVideoView videoView;

    @Override
    public void onCreate() {
        findViewById(R.id.preview_media_close).setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));
        videoView = findViewById(R.id.media_preview_video);

        if(resBean==null){
            return;
        }
        int fileWidth = resBean.getFileWidth();
        int fileHeight = resBean.getFileHeight();
        int height = -1;
        if (fileWidth != 0 && fileHeight != 0) {
            // The height keeps the file's aspect ratio at full screen width: a screen width of
            // 1080 and a 1920 by 1080 file give 607. If either size is 0, height stays -1, which
            // is MATCH_PARENT.
            height = (int) (ScreenUtils.getScreenWidth() / (((float) fileWidth / fileHeight)));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(layoutParams);
        videoView.setReceiverGroup(CoverFactory.createLoadingCovers(getContext()));
        videoView.setDataSource(new DataSource(resBean.getUrl()));
        videoView.start();
    }
    @Override
    public void dismiss() {
        if(videoView!=null){
            // videoView is null only if dismiss runs before onCreate.
            videoView.stopPlayback();
        }
        super.dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setNewData(MediaResBean mediaResBean) {
        resBean = mediaResBean;
    }
}
