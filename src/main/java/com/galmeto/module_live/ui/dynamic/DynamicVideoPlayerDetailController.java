/*
 * Drives the on-screen controls for one feed video on a detail page. A tap on the view switches
 * between a full overlay (seek bar, time labels and pause button) and a minimal view that shows
 * only the post text and a thin progress line. The player reports its state through
 * onVideoSizeChanged. That state starts and stops a 50 ms progress poll, the 3 s auto-hide
 * countdown, the loading spinner and the end-of-play panel. Clicks and seek-bar drags are sent
 * back to the player given to setDynamicVideoPlayer, which must be set before any state callback
 * or click arrives. A PlaybackListener is told of visibility changes, double taps and next-video
 * requests.
 */
package com.galmeto.module_live.ui.dynamic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.module_live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import app.resource.LinkSpan;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.DebugLogger;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class DynamicVideoPlayerDetailController extends BaseDynamicVideoPlayerController implements View.OnClickListener {

    public static final String TAG = DynamicVideoPlayerDetailController.class.getSimpleName();

    /**
     * Callbacks for the hosting screen. Each one is called only when a listener has been set
     * through setListener.
     */
    public interface PlaybackListener {
        void onDoubleTap();
        void onControlsVisibilityChanged(boolean isVisible);

        void onNextVideoClick();
    }

    /**
     * Stays null until setDynamicVideoPlayer is called. Most methods below read it without a null
     * check, so it must be set before playback events or clicks reach this view.
     */
    public TextureVideoPlayer player;
    public ImageView playButton, frameImage, bottomPlayButton, nextVideoButton, replayButton;
    public ImageView guideHand, guideSmallRing, guideBigRing;
    public RelativeLayout guideView;
    public ProgressBar bottomProgressLine, loadingProgress;
    public SeekBar bottomProgress;
    public RelativeLayout bottomProgressMix;
    public LinearLayout endPlayLayout;
    public TextView bottomProgressText, bottomProgressTextTotal;
    public EllipsizingTextView userContent;
    public View userView;

    /**
     * Recreated on every startPolling call, because cancelPolling nulls it and a cancelled Timer
     * cannot schedule again.
     */
    public Timer pollTimer;
    public TimerTask pollTask;
    /**
     * Built once and reused. scheduleAutoHide cancels it and then restarts it from a full 3 s.
     */
    public CountDownTimer autoHideTimer;
    /**
     * Tracks whether the full overlay (seek bar and times) is showing, as opposed to the user text
     * and thin line.
     */
    public boolean controlsVisible;
    public Context context2;
    public UserNews news;
    public Handler mainHandler;
    public PlaybackListener playbackListener;
    public boolean shareLayoutVisible = true;
    /**
     * Set to true for 100 ms after a topic link is tapped, then cleared by a posted runnable.
     */
    public boolean topicClicked = false;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, written in dispatchTouchEvent.
     */
    public Point lastTouchPoint = new Point();
    /**
     * Time of the pending first tap in epoch milliseconds; 0 means no tap is pending.
     */
    public long lastTapTime = 0;


    //引导动画
    public ObjectAnimator guideBigRingScaleAnimator,
            guideBigRingAlphaAnimator,
            guideSmallRingScaleAnimator,
            guideSmallRingAlphaAnimator,
            guideHandTranslateAnimator,
            guideHandAlphaAnimator,
            guideHandScaleAnimator;

    public final void handleUserContentLongPress(TextView tv) {
    }

    /**
     * Views are inflated before the Handler is created, so initViews must not depend on
     * mainHandler.
     */
    public DynamicVideoPlayerDetailController(Context context, UserNews news) {
        super(context);
        context2 = context;
        this.news = news;
        initViews();
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Inflates the control layout into this view, looks up every child, and routes the buttons and
     * the view itself to onClick through the wrapped click listener. It also wires the seek bar
     * and shows the first-use guide.
     */
    public final void initViews() {
        LayoutInflater.from(context2).inflate(R.layout.kk_dynamic_video_view_detail_control, this, true);
        userView = findViewById(R.id.kk_control_user_view);
        userContent = findViewById(R.id.kk_control_user_content);
        playButton = findViewById(R.id.play_btn);
        bottomPlayButton = findViewById(R.id.bottom_play_btn);
        endPlayLayout = findViewById(R.id.end_play_ly);
        replayButton = findViewById(R.id.replay_btn);
        frameImage = findViewById(R.id.frame_img);
        nextVideoButton = findViewById(R.id.next_video_btn);
        // The next-video button starts hidden. Nothing in this class makes it visible again.
        nextVideoButton.setVisibility(GONE);
        bottomProgressLine = findViewById(R.id.bottom_progress_line);
        bottomProgress = findViewById(R.id.bottom_progress);
        loadingProgress = findViewById(R.id.loading_progress);
        bottomProgressMix = findViewById(R.id.bottom_progress_mix);
        bottomProgressText = findViewById(R.id.bottom_progress_tv);
        bottomProgressTextTotal = findViewById(R.id.bottom_progress_tv_2);
        guideView = findViewById(R.id.guide_view);
        guideBigRing = findViewById(R.id.guide_big_ring);
        guideSmallRing = findViewById(R.id.guide_small_ring);
        guideHand = findViewById(R.id.guide_hand);
        playButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        bottomPlayButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        replayButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        nextVideoButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        this.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        bottomProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the drag ends, so moving the thumb does not seek on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    //播放器拖动
                    long durTime = player.getDuration();
                    // Progress is a 0–100 percentage of the duration. For example, a 200,000 ms
                    // video with the thumb at 25 seeks to 50,000 ms.
                    long current = (long) ((durTime * bottomProgress.getProgress()) / 100f);
                    player.seekTo(current);
                }
            }
        });
        userContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                handleUserContentLongPress(userContent);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        // The guide shows only while the shared setting says so, and the flag is cleared at once.
        // As a result, the guide appears on the first controller built after the flag was set, and
        // later ones hide it.
        if (CommonSetting.getInstance().isShowDynamicVideoGuide()) {
            CommonSetting.getInstance().setShowDynamicVideoGuide(false);
            if (guideView != null) {
                guideView.setVisibility(View.VISIBLE);
            }
        } else {
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
        }
        // Tapping the guide overlay dismisses it. The setting was already cleared above, so it
        // will not return.
        guideView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                guideView.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    @Override
    public void setDynamicVideoPlayer(TextureVideoPlayer player) {
        this.player = player;
        this.player.isIdle();
    }

    /**
     * Pauses only in the two active states, so a call while idle, paused or completed does
     * nothing.
     */
    public void pausePlayback() {
        if (player.isPlaying() || player.isBufferingPlaying())
            player.pause();
    }

    /**
     * Resumes only from the paused state. A paused-while-buffering player is not restarted here,
     * unlike the bottom button in onClick.
     */
    public void resumePlayback() {
        if (player.isPaused())
            player.restart();
    }

    /**
     * Set a listener to receive updates about the controller's visibility.
     *
     * @param listener The {@link PlaybackListener}.
     */
    public void setListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setNewData(UserNews news) {
        if (null != news)
            bindContent(news, userContent);
    }

    /**
     * 设置是否显示分享栏
     *
     * @param show true，显示分享栏，反之不显示
     */
    public void setShareLayoutVisible(boolean show) {
        // Only stores the flag. Nothing shown in this class reads it.
        if (show)
            shareLayoutVisible = true;
        else
            shareLayoutVisible = false;
    }

    /**
     * Fills the text view in one of three ways. If there is a topic, the topic placeholder becomes
     * a white, clickable prefix followed by the body. If there is neither topic nor body, the view
     * is hidden. Otherwise the plain body is shown. A null formatted body is treated as empty.
     */
    public final void bindContent(final UserNews news, final EllipsizingTextView content) {
        if (news == null) {
            return;
        }

        String textContent = news.getFormatContent() != null ? news.getFormatContent() : "";
        if (!TextUtils.isEmpty(news.getFormatTopic())) {
            StringBuilder stringBuilder = new StringBuilder();
            String text = Util.buildTopicPlaceholder(news.getFormatTopic());
            stringBuilder.append(text).append(" ").append(textContent);

            // Opening a topic launches TopicActivity with a NewsTopic built from the post's topic
            // id and text under the extra "key_data", then reports a stat.
            LinkSpan topicClickSpan = new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    topicClicked = true;
                    content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topicClicked = false;
                        }
                    }, 100);
                    Intent intent = new Intent(context2, TopicActivity.class);
                    NewsTopic topic = new NewsTopic();
                    topic.topicId = news.topicId;
                    topic.content = news.getFormatTopic();
                    intent.putExtra("key_data", topic);
                    context2.startActivity(intent);
                    StatRemarkReporter.insertTopicRemark(context2, "dynamic_detail", "8102", topic.topicId, topic.content, null);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            topicClickSpan.setColor(context2.getResources().getColor(R.color.kk_ffffff));

            content.setVisibility(VISIBLE);
            // LinkMovementMethod is needed for the ClickableSpan-based topic link to receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setContent(textContent, text, topicClickSpan);
        } else if (TextUtils.isEmpty(textContent)) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            content.setContent(textContent, null, null);
        }
    }

    /**
     * Restarts the 3 s countdown to hiding the overlay. The interval equals the total time, so
     * onTick does no work and only onFinish matters.
     */
    public final void scheduleAutoHide() {
        cancelAutoHide();
        if (autoHideTimer == null) {
            autoHideTimer = new CountDownTimer(3000, 3000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        autoHideTimer.start();
    }

    public final void cancelAutoHide() {
        if (null != autoHideTimer)
            autoHideTimer.cancel();
    }

    /**
     * Polls the player every 50 ms from a background Timer thread. Each tick posts updateProgress
     * to this view's UI thread, because views may only be changed there.
     */
    public void startPolling() {
        // cancelPolling nulls both objects, so the null checks below always create a fresh Timer
        // and TimerTask. A cancelled Timer or TimerTask cannot be scheduled again.
        cancelPolling();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                }
            };
        }
        pollTimer.schedule(pollTask, 0, 50);
    }

    public final void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * Mirrors player position into both bars as a whole percentage. For example, 30,000 ms of
     * 120,000 ms gives 25. The total label shows the current position instead whenever the
     * position has passed the reported duration.
     */
    public final void updateProgress() {
        long current = player.getCurrentPosition();
        long duration = player.getDuration();
        int progressDis = (int) ((current * 100f) / duration);
        bottomProgressLine.setProgress(progressDis);
        bottomProgress.setProgress(progressDis);
        bottomProgressText.setText(formatTime(current));
        if (current > duration) {
            bottomProgressTextTotal.setText(formatTime(current));
        } else {
            bottomProgressTextTotal.setText(formatTime(duration));
        }
    }

    /**
     * Clears the shared guide flag and hides only the hand image. The guide container itself keeps
     * its visibility.
     */
    public void hideGuide() {
        if (CommonSetting.getInstance().isShowDynamicVideoGuide()) {
            CommonSetting.getInstance().setShowDynamicVideoGuide(false);
        }
        if (guideHand != null) {
            guideHand.setVisibility(View.GONE);
        }
    }

    // The second argument carries the player's playback state.
    @Override
    public void onVideoSizeChanged(int width, int height) {
        switch (height) {
            case -1: // error
                // On error, the poll stops and the overlay collapses to the minimal view.
                cancelPolling();
                setTopBottomVisible(false);
                break;
            case 0: // idle
                frameImage.setVisibility(View.VISIBLE);
                // Idle and preparing both zero the bars and show the cover frame. Preparing also
                // shows the spinner.
                resetProgress();
                DebugLogger.verbose(TAG, "idle");
                break;
            case 1: // preparing
                DebugLogger.verbose(TAG, "preparing");
                resetProgress();
                frameImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 2: // prepared
                DebugLogger.verbose(TAG, "prepared");
                resetProgress();
                endPlayLayout.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                // Polling starts at prepared and keeps running through playing, paused and
                // buffering. It stops only at error, completion or release.
                startPolling();
                break;
            case 3: // playing
                DebugLogger.verbose(TAG, "playing");
                // The cover frame is hidden once frames are actually playing.
                frameImage.setVisibility(View.GONE);

                loadingProgress.setVisibility(View.GONE);
                endPlayLayout.setVisibility(View.GONE);
                bottomPlayButton.setImageResource(R.drawable.kk_dynamic_video_pause_small_normal);
                playButton.setVisibility(View.GONE);
                // While playing or buffering-while-playing, the overlay hides itself after 3 s.
                // The paused states cancel that, so the overlay stays up while paused.
                scheduleAutoHide();
                break;
            case 4: // paused
                DebugLogger.verbose(TAG, "paused");
                loadingProgress.setVisibility(View.GONE);
                bottomPlayButton.setImageResource(R.drawable.kk_dynamic_video_play_small_normal);
                playButton.setVisibility(View.VISIBLE);
                cancelAutoHide();
                break;
            case 5: // buffering while playing
                DebugLogger.verbose(TAG, "buffering_playing");
                loadingProgress.setVisibility(View.VISIBLE);
                bottomPlayButton.setImageResource(R.drawable.kk_dynamic_video_pause_small_normal);
                scheduleAutoHide();
                break;
            case 6: // buffering while paused
                DebugLogger.verbose(TAG, "buffering_paused");
                loadingProgress.setVisibility(View.VISIBLE);
                bottomPlayButton.setImageResource(R.drawable.kk_dynamic_video_play_small_normal);
                cancelAutoHide();
                break;
            case 7: // completed
                DebugLogger.verbose(TAG, "completed");

                // At completion, the poll stops and the overlay and thin line are hidden. The end
                // panel with the replay button is shown over the cover frame. State values outside
                // -1 to 7 fall through the switch with no effect.
                frameImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                cancelPolling();
                setTopBottomVisible(false);
                bottomProgressLine.setVisibility(View.GONE);
                bottomPlayButton.setImageResource(R.drawable.kk_dynamic_video_play_small_normal);
                endPlayLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Applies the overlay state, records it, and manages the timer. Showing the overlay restarts
     * auto-hide unless playback is paused or buffering-paused. Hiding it always cancels the timer.
     * The listener is notified in every case, even if the state did not change.
     */
    private void setTopBottomVisible(boolean visible) {
        setVisible(visible);
        this.controlsVisible = visible;

        if (visible) {
            if (!player.isPaused() && !player.isBufferingPaused()) {
                scheduleAutoHide();
            }
        } else {
            cancelAutoHide();
        }

        PlaybackListener listener = playbackListener;
        if (listener != null) {
            listener.onControlsVisibilityChanged(visible);
        }

    }

    /**
     * The two layouts swap. Showing the overlay slides the user text out and replaces the thin
     * line with the seek bar and times. Hiding it does the reverse. The animation is applied only
     * when the user view's visibility actually changes.
     */
    private void setVisible(boolean isShow) {
        if (isShow) {
            if (userView.getVisibility() != GONE) {
                userView.setAnimation(AnimationUtils.loadAnimation(context2, R.anim.kk_room_pop_login_anim_out));
                userView.setVisibility(GONE);
            }
            bottomProgressLine.setVisibility(GONE);
            bottomProgressMix.setVisibility(VISIBLE);
        } else {
            if (userView.getVisibility() != VISIBLE) {
                userView.setAnimation(AnimationUtils.loadAnimation(context2, R.anim.kk_room_pop_login_anim_in));
                userView.setVisibility(VISIBLE);
            }
            bottomProgressLine.setVisibility(VISIBLE);
            bottomProgressMix.setVisibility(GONE);
        }
    }

    public void resetProgress() {
        bottomProgress.setProgress(0);
        bottomProgressLine.setProgress(0);
        bottomProgressLine.setVisibility(VISIBLE);
    }

    /**
     * Records where a press began in screen coordinates, then lets normal dispatch and click
     * handling proceed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.x = (int) ev.getRawX();
            lastTouchPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Drops the references to the guide animators without cancelling or ending them. The null
     * checks do not change the result.
     */
    public void clearAnimators() {
        if (guideBigRingScaleAnimator != null) {
            guideBigRingScaleAnimator = null;
        }
        if (guideBigRingAlphaAnimator != null) {
            guideBigRingAlphaAnimator = null;
        }
        if (guideSmallRingScaleAnimator != null) {
            guideSmallRingScaleAnimator = null;
        }
        if (guideSmallRingAlphaAnimator != null) {
            guideSmallRingAlphaAnimator = null;
        }
        if (guideHandTranslateAnimator != null) {
            guideHandTranslateAnimator = null;
        }
        if (guideHandAlphaAnimator != null) {
            guideHandAlphaAnimator = null;
        }
        if (guideHandScaleAnimator != null) {
            guideHandScaleAnimator = null;
        }
    }

    /**
     * Returns the controls to their initial state when playback is torn down: the poll and timer
     * are stopped, all primary and secondary progress is zeroed, the overlay is hidden, the thin
     * line is shown, and the play button, end panel and spinner are hidden.
     */
    @Override
    public void release() {
        if (frameImage != null) {
            frameImage.setVisibility(GONE);
        }

        controlsVisible = false;
        cancelPolling();
        cancelAutoHide();
        bottomProgressLine.setProgress(0);
        bottomProgressLine.setSecondaryProgress(0);
        bottomProgress.setProgress(0);
        bottomProgress.setSecondaryProgress(0);
        setTopBottomVisible(false);
        bottomProgressLine.setVisibility(VISIBLE);
        endPlayLayout.setVisibility(GONE);
        playButton.setVisibility(View.GONE);
        endPlayLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(GONE);
        cancelPolling();
    }

    /**
     * Formats milliseconds as "m:ss"-style text. Values of 0 or less, and values of a full day or
     * more, become "00:00". For example, 65,000 ms gives "01:05" and 3,725,000 ms gives "1:02:05",
     * where the hours are not zero-padded.
     */
    public static String formatTime(long mTime) {
        if (mTime <= 0 || mTime >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        mTime /= 1000;
        int seconds = (int) (mTime % 60);
        int minutes = (int) ((mTime / 60) % 60);
        int hours = (int) (mTime / 3600);
        StringBuilder formatBuilder = new StringBuilder();
        // Each call makes its own Formatter over a fresh builder, and the finally block closes it,
        // so calls do not share state.
        Formatter mFormatter = new Formatter(formatBuilder, Locale.getDefault());
        try {
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "00:00";
        } finally {
            mFormatter.close();
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The centre play button starts an idle player or resumes a paused one. In the other
        // states it does nothing.
        if (v == playButton) {
            if (player.isIdle()) {
                player.start();
            } else if (player.isPaused()) {
                player.restart();
            }
        } else if (v == replayButton) {
            // Replay releases the player and starts it again from the beginning, then reports a
            // stat.
            player.release();
            player.start();
            StatRemarkReporter.insertNormalPage("dynamic_detail", "19712");
        } else if (v == nextVideoButton) {
            if (playbackListener != null) {
                playbackListener.onNextVideoClick();
            }
        } else if (v == bottomPlayButton) {
            if (player.isPlaying() || player.isBufferingPlaying()) {
                player.pause();
            } else if (player.isPaused() || player.isBufferingPaused()) {
                player.restart();
            }
        } else if (v == DynamicVideoPlayerDetailController.this) {
            if (player.isPlaying() || player.isPaused() || player.isBufferingPlaying() || player.isBufferingPaused()) {
                setTopBottomVisible(!controlsVisible);
                handleTap();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // A second tap within 350 ms counts as a double tap.
    public final void handleTap() {
        // For example, with taps at 1,000 ms and then 1,200 ms, the gap of 200 is within 350, so
        // onDoubleTap fires and the timer resets to 0. A third tap then starts a new pair. A gap
        // over 350 makes the later tap the new first tap.
        if (lastTapTime == 0) {
            lastTapTime = System.currentTimeMillis();
            return;
        }

        if (System.currentTimeMillis() - lastTapTime <= 350) {
            if (playbackListener != null) {
                playbackListener.onDoubleTap();
            }
            lastTapTime = 0;
        } else {
            lastTapTime = System.currentTimeMillis();
        }
    }
}
