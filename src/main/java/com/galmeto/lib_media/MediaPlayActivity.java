/*
 * Full-screen pager behind the /media/MediaPlayActivity route, taking the media list as JSON in
 * mediaData and the start page in mediaIndex. initData parses the list and builds one page per
 * item: a zoomable photo, or a video container sized from the file's aspect ratio. It attaches the
 * assist from RelationAssistHolder with loading covers, and each page selection then runs
 * updatePlayback. Cover events set the volume and the playbackPaused flag that updatePlayback
 * checks, while the holder's stored assist type records the player state met on entry. finish()
 * returns the current page with RESULT_OK when a player exists.
 */
package com.galmeto.lib_media;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.lxj.xpopup.photoview.PhotoView;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity;
import com.galmeto.lib_media.adapter.PageViewAdapter;
import com.galmeto.lib_media.databinding.MediaActivityPlayBinding;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import com.lxj.xpopup.interfaces.OnDragChangeListener;
import app.util2.GsonUtils;
import app.util2.ScreenUtils;
import app.image2.ImageLoader;
import app.player.PlayerConstants;
import app.player.CoverFactory;
import app.player.RelationAssistHolder;
import app.res.AppUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/media/MediaPlayActivity")
@NBSInstrumented
public class MediaPlayActivity extends DataBindingBaseActivity<MediaActivityPlayBinding, BaseViewModel> {

    //当前展示的媒体index
    @Autowired(name = "mediaIndex")
    public int mediaIndex;

    @Autowired(name = "mediaData")
    public String mediaData;

    @Autowired(name = "mediaType")
    public int mediaType;

    public PageViewAdapter pageAdapter;
    public RelationAssist assist;
    public List<MediaResBean> mediaList;
    /**
     * Blends the background from black_90 toward 0 during a drag.
     */
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * Overwritten for each video item, so it holds the position read at the last one.
     */
    public int savedPosition;
    /**
     * Set by cover event -116 and cleared by -117; while it is true, updatePlayback does nothing.
     */
    public boolean playbackPaused;

    public MediaPlayActivity() {
        super(R.layout.media_activity_play, PlayerConstants.MODE_TYPE);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Cover events: -112 mutes and -113 sets full volume on both channels. Codes other than these
     * four are ignored.
     */
    private void onPlayerEvent(int code, Bundle bundle) {
        switch (code) {
            case -112:
                assist.setVolume(0, 0);
                break;
            case -113:
                assist.setVolume(1, 1);
                break;
            case -116:
                playbackPaused = true;
                break;
            case -117:
                playbackPaused = false;

        }

    }

    /**
     * Called through runOnUiThread from initData.
     */
    private void updateAdapter(List<View> viewList) {
        pageAdapter.setItems(viewList);

    }

    @Override
    public void initData() {
        binding.mediaPlayClose.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onBackClick(view)));
        int color = AppUtils.getColorById(R.color.black_90);
        binding.mediaPlayLayout.setBackgroundColor(color);
        // The drag's onRelease() finishes the screen. The background fades toward 0 by 0.8 ×
        // scrollPercent; for example, 0.5 gives fraction 0.4 between black_90 and 0.
        binding.mediaPlayLayout.setOnDragChangeListener(new OnDragChangeListener() {
            @Override
            public void onRelease() {
                finish();
            }

            @Override
            public void onDragChange(int state, float dragPercent, float scrollPercent) {
                //这里可以根据每次滑动的百分比动态设置背景透明度等参数，可以结合 ArgbEvaluator 实现动画效果
                binding.mediaPlayLayout.setBackgroundColor((int) colorEvaluator.evaluate(0.8f * scrollPercent, color, 0));
            }
        });
        pageAdapter = new PageViewAdapter();
        binding.mediaPlayVp.setAdapter(pageAdapter);
        List<View> viewList = new ArrayList<>();
        // A missing or empty mediaData leaves the pager empty, and the page listener and index
        // label are never set up.
        if (TextUtils.isEmpty(mediaData))
            return;

        mediaList = GsonUtils.fromJsonList(mediaData, MediaResBean.class);
        if (mediaList.isEmpty())
            return;

        for (MediaResBean resBean : mediaList) {
            // Mime type 1 gets a video page; any other value gets a PhotoView.
            if (resBean.getMimeType() == 1) {
                // The inflated root becomes the page, and the inner video_container_layout hosts
                // the player. updatePlayback treats the page as video only if this root is a
                // FrameLayout, then finds the inner container by id.
                View videoView = View.inflate(this, R.layout.media_video_container, null);
                FrameLayout videoContainer = videoView.findViewById(R.id.video_container_layout);
                videoContainer.setBackgroundColor(Color.WHITE);
                int videoHeight;
                int fileWidth = resBean.getFileWidth();
                int fileHeight = resBean.getFileHeight();
                // If either size is 0, the container fills the page height.
                if (fileWidth == 0 || fileHeight == 0) {
                    videoHeight = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    // Otherwise the height keeps the file's aspect ratio at full screen width. For
                    // example, a 1080 screen and a 1920×1080 file give 1080 / (1920 / 1080) = 607
                    // after truncation.
                    videoHeight = (int) ((float) ScreenUtils.getScreenWidth() / ((float) fileWidth / (float) fileHeight));
                }


                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
                layoutParams.gravity = Gravity.CENTER;
                videoContainer.setLayoutParams(layoutParams);

                // Same holder as the banner. The current state is stored as the holder's assist
                // type, which updatePlayback branches on.
                assist = RelationAssistHolder.getRelationAssist(this);
                savedPosition = assist.getCurrentPosition();
                RelationAssistHolder.setAssistType(assist.getState());

                // Receiver events from the covers go to onPlayerEvent.
                assist.setOnReceiverEventListener((eventCode, bundle) -> onPlayerEvent(eventCode, bundle));

                // Player event -99031 with int_data 3 stores 3 as the holder's type; other
                // statuses leave the type unchanged.
                assist.setOnPlayerEventListener((eventCode, bundle) -> {
                    if (eventCode == -99031) {
                        int status = bundle.getInt("int_data");
                        if (status == 3) {
                            RelationAssistHolder.setAssistType(status);
                        }
                    }
                });

                // Loading covers replace the banner's covers, and the banner puts its own back in
                // onActivityResult.
                assist.setReceiverGroup(CoverFactory.createLoadingCovers(this));
                // Each video item reattaches the player, so it ends in the last video's container
                // until updatePlayback moves it.
                assist.attachContainer(videoContainer);
                viewList.add(videoView);
            } else {
                viewList.add(createPhotoView(resBean.getUrl()));
            }
        }

        // runOnUiThread runs the update at once when called on the main thread. setCurrentItem and
        // updatePlayback below read the adapter's pages, so the update has to be done first.
        runOnUiThread(() -> updateAdapter(viewList));
        // Jumps to the page the banner showed. The page listener is added only afterwards, so the
        // first page's playback is started by the direct call below.
        binding.mediaPlayVp.setCurrentItem(mediaIndex);
        updatePlayback(mediaIndex);

        binding.mediaPlayVp.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(binding.mediaPlayVp, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Updates the 1-based label, then the playback for the new page.
                updateIndexText(position + 1);
                updatePlayback(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
        updateIndexText(binding.mediaPlayVp.getCurrentItem() + 1);
    }

    /**
     * Image pages are PhotoViews, so they can be zoomed.
     */
    public final PhotoView createPhotoView(String url) {
        PhotoView photoView = new PhotoView(this);
        ImageLoader.loadImageWithError(photoView, url);
        return photoView;
    }

    /**
     * Does nothing while paused by a cover. A video page the player moves into plays its own
     * item's source from the start. Otherwise holder type 5 plays and records the new A(). Type 4
     * sets "cover_ready_play". Otherwise the banner's rule applies: start only from state 0 or 4,
     * using c() when y() > 0. Image pages pause the player.
     */
    public void updatePlayback(int currentIndex) {
        if (playbackPaused) {
            return;
        }
        if (assist == null) {
            return;
        }

        List<View> viewList = pageAdapter.getItems();
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        // currentIndex must be a valid index into the adapter's pages.
        View itemView = viewList.get(currentIndex);
        if (itemView == null) {
            return;
        }
        if (itemView instanceof FrameLayout) {
            // The player attaches to the inner container, not to the page root, so the parent
            // check compares against that container.
            FrameLayout videoContainer = itemView.findViewById(R.id.video_container_layout);
            if (assist.getSuperContainer().getParent() != videoContainer) {
                assist.setDataSource(new DataSource(mediaList.get(currentIndex).getUrl()));
                assist.attachContainer(videoContainer);
                assist.play();
                return;
            }
            if (RelationAssistHolder.getAssistType() == 5) {
                assist.play();
                RelationAssistHolder.setAssistType(assist.getState());
            } else if (RelationAssistHolder.getAssistType() == 4) {
                // The flag goes into the cover group's shared values, where covers can read it.
                assist.getReceiverGroup().getGroupValue().putBoolean("cover_ready_play", true);
            } else {
                int state = assist.getState();
                if (state == 4 || state == 0) {
                    if (assist.getCurrentPosition() > 0) {
                        assist.resume();
                    } else {
                        assist.play();
                    }
                }

            }
        } else {
            assist.pause();
        }
    }

    /**
     * Unlike the banner, this never hides the label; with one page or none it keeps whatever
     * visibility the layout gave it.
     */
    public void updateIndexText(int index) {
        if (pageAdapter.getCount() > 1) {
            binding.mediaPlayIndex.setVisibility(View.VISIBLE);
            binding.mediaPlayIndex.setText(getString(R.string.media_banner_index, String.valueOf(index), String.valueOf(pageAdapter.getCount())));
        }
    }

    @Override
    public void finish() {
        // Clearing both listeners stops later player events from reaching this activity. With no
        // player, no result is set, so the banner's onActivityResult sees no RESULT_OK and changes
        // nothing.
        if (assist != null) {
            assist.setOnPlayerEventListener(null);
            assist.setOnReceiverEventListener(null);

            Intent intent = new Intent();
            intent.putExtra("mediaIndex", binding.mediaPlayVp.getCurrentItem());
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On finish the shared player goes back to the banner, which keeps it playing.
        if (assist != null && !isFinishing()) {
            assist.pause();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // resume() is skipped when there is no player or the state is 6.
        if (assist == null || assist.getState() == 6) {
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        assist.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /** The banner hands the media list and the page over as route extras. */
    @Override
    public boolean shouldRegisterListener() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are recorded, then handled by the base class unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
