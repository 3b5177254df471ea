/*
 * Plays one news video full screen on a SurfaceView, with duration, video URL and image URL read
 * from the intent. initView creates a VideoSurfacePlayer that is attached to the surface holder
 * and reports to playerListener. playerListener drives the loading bar and the replay view, and
 * starts playback once the player is prepared. onVideoPlayClick toggles play and pause; while
 * playing, progressUpdater reposts itself to update the seek bar and the remaining time. Handler
 * message 2 hides the bottom bar 3 s after it is shown, and taps, seeks and play toggles cancel
 * and reschedule it. onPause saves the position and resets the player, and onPrepared seeks back
 * to it.
 */
package com.galmeto.module_live.ui.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.dynamic.detail.AudioFocusManager;
import app.dynamic.detail.MediaPlayerListener;
import app.dynamic.detail.VideoSurfacePlayer;

import java.util.Formatter;
import java.util.Locale;

public class NewsVideoPlayerActivity extends BaseActivity {
    /**
     * Initial remaining time shown by initView; when an intent is present, onCreate overwrites it
     * with the mediaDur extra, which is 0 when absent.
     */
    public int mediaDuration = 1000000;
    public String mediaUrl = "";
    public String imageUrl = "";
    /**
     * Backing buffer for formatter; formatTimeText clears it before each use, so each result holds
     * only the latest text.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public ImageView playButton;
    public View bigPlayButton;
    public View refreshView; // 重放
    public TextView refreshText;
    public SeekBar progressBar;
    public TextView timeText;
    /**
     * Saved in onPause and applied then reset in onPrepared; 0 means no seek is needed.
     */
    public int savedPosition = 0;
    public RelativeLayout videoBase;
    public View bottomView;
    public SurfaceView videoSurface;
    public VideoSurfacePlayer player;
    public AnimLoadingBar loadingBar;
    /**
     * Set by the close button before stop and reset, so error and completion callbacks fired by
     * them leave the UI alone.
     */
    public boolean isClosing = false;

    // A single tap toggles the bottom bar; a second tap within 300 ms toggles playback
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Time of the last tap that toggled the bar; 0 after a double tap, so the next tap always
        // counts as a first tap.
        private long lastClickTime = 0l;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // Any touch cancels a pending hide of the bottom bar.
                handler.removeMessages(2);
                long clickTime = System.currentTimeMillis();
                // Example: taps at 1000 and 1200 ms. The first toggles the bar; the second is only
                // 200 ms later, so it toggles playback and resets lastClickTime.
                if ((clickTime - lastClickTime) > 300l) {
                    lastClickTime = clickTime;
                    if (bottomView.getVisibility() == View.GONE) {
                        bottomView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(2, 3000);
                    } else {
                        bottomView.setVisibility(View.GONE);
                    }
                } else {
                    lastClickTime = 0l;
                    onVideoPlayClick(null);
                }
            }
            // Returns false, so the touch is not consumed.
            return false;
        }
    };

    public MediaPlayerListener playerListener = new MediaPlayerListener() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            updateVideoLayout(width, height);
        }

        @Override
        public void onPrepared() {
            loadingBar.setVisibility(View.INVISIBLE);
            loadingBar.hideLoading();

            // Starts playback through the same toggle the play button uses, so the icons and the
            // auto-hide timer match.
            onVideoPlayClick(null);
            // Seeks after starting, so a video that was paused by onPause continues where it
            // stopped.
            if(savedPosition != 0){
                player.seekTo(savedPosition);
                savedPosition = 0;
            }
        }

        @Override
        public boolean onError(String message) {
            // Errors reported while closing change nothing.
            if (isClosing) {
                return false;
            }
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_small_play_btn_selector));
            refreshText.setText(R.string.kk_video_error_replay);
            refreshView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            loadingBar.hideLoading();
            return false;
        }

        @Override
        public void onCompletion() {
            // A completion reported while the loading bar is visible is ignored, and progress
            // updates keep running.
            if(loadingBar.getVisibility() == View.VISIBLE){
                return;
            }
            handler.removeCallbacks(progressUpdater);
            if (isClosing) {
                return;
            }
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_small_play_btn_selector));
            refreshView.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            timeText.setText(formatTimeText(player.getDuration()));
            // Rewinds so the next play starts from the beginning; the hide message is removed so
            // the bottom bar stays visible.
            player.seekTo(0);
            handler.removeMessages(2);
            bottomView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onBufferingStart() {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.showLoading();
            return false;
        }

        @Override
        public boolean onBufferingEnd() {
            loadingBar.setVisibility(View.INVISIBLE);
            loadingBar.hideLoading();
            return false;
        }
    };

    // Scales the surface to fit the screen while keeping the video's aspect ratio
    public final void updateVideoLayout(int videoWidth, int videoHeight) {
        int width = videoWidth;
        int height = videoHeight;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthFactor = width / (float) displayMetrics.widthPixels;
        float heightFactor = height / (float) displayMetrics.heightPixels;

        // Divides both sides by the larger factor, so the video fits the tighter screen side.
        // Example: a 500x500 video on a 1000x2000 screen has factors 0.5 and 0.25, so both sides
        // are divided by 0.5, giving a centred 1000x1000 surface.
        if (heightFactor > widthFactor) {
            height = (int) Math.ceil(height / heightFactor);
            width = (int) Math.ceil(width / heightFactor);
        } else {
            height = (int) Math.ceil(height / widthFactor);
            width = (int) Math.ceil(width / widthFactor);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoSurface.setLayoutParams(layoutParams);
    }

    /**
     * Delay between progress updates, and before the first update after play.
     */
    public int progressIntervalMs = 50;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 hides the bottom bar; it is sent with a 3000 ms delay and removed whenever
            // the bar should stay up.
            switch (msg.what) {
                // hides the bottom bar
                case 2:
                    bottomView.setVisibility(View.GONE);
                    break;
            }
        };
    };

    /**
     * Reposts itself while player is non-null. onPause, onCompletion and onDestroy remove it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(player != null) {
                // The maximum is reset on every tick, so the seek bar range follows the player's
                // current duration.
                progressBar.setMax(player.getDuration());
                int duration = player.getCurrentPosition();
                progressBar.setProgress(duration);
                // The displayed time counts down: duration minus current position.
                int leftTime = player.getDuration() - duration;
                timeText.setText(formatTimeText(leftTime));
                handler.postDelayed(this, progressIntervalMs);
            }
        }
    };

    /**
     * Formats milliseconds as negative remaining time. Example: 3725000 ms is 3725 s, giving 1 h,
     * 2 min and 5 s, so "-1:02:05". 65000 ms has no hours and gives "-01:05".
     */
    public final String formatTimeText(int leftTime) {
        int seconds = leftTime / 1000;

        int remainderSeconds = seconds % 60;
        int remainderMinutes = (seconds / 60) % 60;

        int hours = seconds / 3600;
        // Clears the shared buffer; otherwise the formatter would append to the previous text.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("-%d:%02d:%02d", hours, remainderMinutes, remainderSeconds).toString();
        } else {
            return formatter.format("-%02d:%02d", remainderMinutes, remainderSeconds).toString();
        }
    }

    /**
     * Needs formatter to exist already, because it calls formatTimeText; onCreate creates
     * formatter first.
     */
    public final void initView() {
        findViewById(R.id.root_view).setOnTouchListener(touchListener);
        bottomView = findViewById(R.id.bottom_view);
        videoSurface = (SurfaceView) findViewById(R.id.video_area);
        ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Set before stopping, so the listener callbacks triggered by stop and reset see
                // it.
                isClosing = true;
                player.stop2();
                player.reset();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        playButton = (ImageView) findViewById(R.id.small_videoplay);
        // Starts with the stop icon, since onPrepared begins playback automatically.
        playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_video_stop_btn_selector));
        bigPlayButton = findViewById(R.id.big_videoplay);
        refreshView = findViewById(R.id.refresh_view);
        refreshView.setVisibility(View.GONE);
        refreshText = (TextView) findViewById(R.id.refresh_text);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        timeText = (TextView) findViewById(R.id.video_player_time);
        timeText.setText(formatTimeText(mediaDuration));
        videoBase = (RelativeLayout) findViewById(R.id.video_base);
        player = new VideoSurfacePlayer();
        // The player is registered as the surface holder callback, so it learns when the surface
        // is created and destroyed.
        videoSurface.getHolder().addCallback(player);
        player.setListener(playerListener);
        player.setUrl(mediaUrl);
        loadingBar = new AnimLoadingBar(this, AnimLoadingBar.defaultStyle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(layoutParams);
        // Visible until onPrepared or onError hides it.
        loadingBar.setVisibility(View.VISIBLE);
        videoBase.addView(loadingBar);
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mediaDuration = getIntent().getIntExtra("mediaDur", 0);
            mediaUrl = getIntent().getStringExtra("mediaUrl");
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
        setContentView(R.layout.kk_news_video_player);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        initView();
        // Paired with notifyLiveStarted in onDestroy.
        AudioFocusManager.getInstance().notifyLiveStopped();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioFocusManager.getInstance().notifyLiveStarted();
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        // Runs after the updater is removed; clearing player also makes any late updater run stop.
        player.release();
        player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before reset, which would discard it. The surface is hidden here
        // and shown again in onResume.
        savedPosition = player.getCurrentPosition();
        videoSurface.setVisibility(View.GONE);
        player.stop2();
        player.reset();
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoSurface.setVisibility(View.VISIBLE);
        AudioFocusManager.getInstance().requestFocus();
    }

    /**
     * Toggles on the player state. While Playing, it pauses and keeps the bottom bar up with no
     * auto-hide. Otherwise it plays mediaUrl, restarts progress updates, hides the replay and
     * big-play views, and schedules the bar to hide after 3 s.
     */
    public void onVideoPlayClick(View v) {
        handler.removeMessages(2);
        if (player.getState() == IBaseVideoPlayer.State.Playing) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_small_play_btn_selector));
            player.pause();
            bigPlayButton.setVisibility(View.VISIBLE);
            if(bottomView.getVisibility() == View.GONE)
                bottomView.setVisibility(View.VISIBLE);
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.kk_video_stop_btn_selector));
            player.play(mediaUrl);
            handler.postDelayed(progressUpdater, progressIntervalMs);
            bigPlayButton.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            // Restores the plain replay label, which onError may have replaced with the error
            // text.
            refreshText.setText(R.string.kk_video_replay);
            handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean isTouch) {
            // Only user drags seek; programmatic progress updates from progressUpdater are ignored
            // here. The hide timer is restarted after each seek.
            if (isTouch) {
                handler.removeMessages(2);
                player.seekTo(progress);
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }
    };
}
