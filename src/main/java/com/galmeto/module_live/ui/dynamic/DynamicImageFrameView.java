/*
 * Lays out the media of one feed post inside a frame: a lone image or video cover in one view
 * stub, or two or more images in a six-column grid in another, with a third stub for video
 * playback. bindData picks the branch from the list size. It inflates each stub the first time it
 * is needed and reuses the same views on later binds. The video callback swaps the cover and
 * playback views as the player starts, pauses and completes, and videoPaused keeps a repeated
 * pause from being handled twice. Clicks on the cover or on a grid cell go to the
 * ImageClickListener with the image list and the clicked position.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.adapter.DynamicImageAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.DisplayUtils;
import app.util3.ImageLoader;
import app.util3.Util;
import app.dynamic.detail.DynamicImagePosition;
import app.dynamic.detail.VideoLayoutUtils;
import app.dynamic.detail.VideoPlayerHost;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

public class DynamicImageFrameView extends FrameLayout {

    /**
     * Upper bound on the computed height of a lone image, so a tall portrait photo takes no more
     * than 420 dp of the feed.
     */
    public final static int maxImageHeight = Util.dpToPx(420f);
    public Context context;
    public ViewStub nineViewStub, oneViewStub, videoViewStub;
    public GridLayoutManager layoutManager;
    public DynamicImageAdapter imageAdapter;
    public RecyclerView recyclerView;

    public View oneView;
    public CustomImageView oneImage;
    public ImageView playView;

    public RelativeLayout videoView;
    public TextureVideoPlayer videoPlayer;
    public VideoPlayerHost clickListener;
    /**
     * Set by onPause and cleared by onStart, onResume and onCompletion; onPause reads it to skip
     * the view swap when the player reports pause more than once.
     */
    public boolean videoPaused = false;

    public UserNews news;

    public ArrayList<DynamicImage> images;

    /**
     * The same list instance is cleared and refilled on each grid bind and passed to the adapter.
     */
    public List<DynamicImagePosition> items;
    /**
     * Every decoration added to the grid, kept so each one can be removed before the next bind
     * attaches its own; otherwise decorations from earlier posts would stack on the RecyclerView.
     */
    public List<DynamicImageDecoration> decorations;
    public DynamicImageDecoration decoration;

    public ImageClickListener imageListener;

    public DynamicImageFrameView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DynamicImageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DynamicImageFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    public void setDynamicImageListen(ImageClickListener listener) {
        imageListener = listener;
    }

    public void setOnDynamicClickListener(VideoPlayerHost videoPlayerHost) {
        clickListener = videoPlayerHost;
    }

    /**
     * Inflates the frame layout into this view and keeps the three stubs; in the layout editor it
     * returns early, so the stubs stay null there.
     */
    public final void initViews() {
        if (isInEditMode()){
            return;
        }
        View root = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_image_frame_view, this, true);
        nineViewStub = root.findViewById(R.id.nine_view);
        oneViewStub = root.findViewById(R.id.one_view);
        videoViewStub = root.findViewById(R.id.video_view);

    }

    // True when the player is playing the video of the first item of this post.
    public final boolean matchesFirstVideo(TextureVideoPlayer player) {
        // A null player never matches. The check reads images.get(0), so bindData must have stored
        // a non-empty list before this is called.
        if (player == null) {
            return false;
        }
        DynamicImage first = images.get(0);
        return first != null
                && !TextUtils.isEmpty(first.getVideoPath())
                && first.getVideoPath().equals(player.getUrl());
    }

    public boolean isVideoPost() {
        if (news == null) {
            return false;
        }
        return news.isVideo();
    }

    /**
     * Stores the post and list, then chooses a layout by size: one item uses the single view, two
     * or more use the grid. A null or empty list returns right after storing them and leaves the
     * previous views as they were.
     */
    public void bindData(ArrayList<DynamicImage> imagess, UserNews news) {
        this.news = news;
        this.images = imagess;
        final int screenWidth = DisplayUtils.getScreenWidth(context);
        if (images == null || images.isEmpty()) {
            return;
        }
        if (images.size() == 1) {
            // The single-item stub is inflated once, and its child views are looked up only then;
            // later binds reuse them.
            if (oneView == null) {
                View oneLayout = oneViewStub.inflate();
                oneView = oneLayout.findViewById(R.id.image_rl);
                oneImage = oneLayout.findViewById(R.id.one_image);
                playView = oneLayout.findViewById(R.id.play_view);
            }
            final ViewGroup.LayoutParams imageParams = oneImage.getLayoutParams();
            // A lone item always spans the full screen width; only its height changes below.
            imageParams.width = screenWidth;
            setOneViewVisibility(VISIBLE);
            setNineViewVisibility(GONE);
            DynamicImage otherImage = images.get(0);
            // A null first item returns before any height or image is set, so the cover keeps
            // whatever the previous bind loaded.
            if (otherImage == null) {
                return;
            }
            int width = otherImage.getWidth();
            int height = otherImage.getHeight();
            setPlayViewVisibility(otherImage.isVideo() ? VISIBLE : GONE);
            if (otherImage.isVideo()) {
                // Height of a 16:9 box for the screen width, e.g. 1080 px wide gives 1080 / 1.777…
                // = 607 px. Wide videos get this box, and all other videos get a square one.
                int videoHeight = (int) (screenWidth / (16.0 / 9));
                if (VideoLayoutUtils.isWideAspectRatio(width, height)) {
                    imageParams.height = videoHeight;
                } else {
                    imageParams.height = screenWidth;
                }
            } else {
                if (width != 0 && height != 0) {
                    // Height follows the image's aspect ratio, capped at maxImageHeight: a
                    // 1000x500 image on a 1080 px screen gives 1080 / 2.0 = 540 px. Unknown (zero)
                    // dimensions fall back to a square.
                    int realHeight = (int) (imageParams.width / ((double) width / height));
                    if (realHeight > maxImageHeight) {
                        imageParams.height = maxImageHeight;
                    } else {
                        imageParams.height = realHeight;
                    }
                } else {
                    imageParams.height = screenWidth;
                }
            }

            ImageLoader.loadObjectWithPlaceholder(context, otherImage.getUrl(), R.drawable.kk_dynamic_img_default, oneImage);
            oneImage.setLayoutParams(imageParams);
            // The item is stored on the view so imageClickHandler can read it back from the tag
            // when clicked.
            oneImage.setTag(R.id.glide_tag, otherImage);
            oneImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(imageClickHandler));
        } else {
            // A ViewStub has a parent only until it is inflated, so the grid layout is inflated
            // only on the first multi-image bind.
            if (nineViewStub.getParent() != null) {
                nineViewStub.inflate();
            }
            setNineViewVisibility(VISIBLE);
            setOneViewVisibility(GONE);
            setVideoViewVisibility(GONE);
            final int count = images.size();
            // The adapter, the layout manager and the two lists are built on the first grid bind
            // and reused afterwards.
            if (recyclerView == null) {
                recyclerView = findViewById(R.id.kk_dynamic_image_rv);
                recyclerView.setNestedScrollingEnabled(false);
                imageAdapter = new DynamicImageAdapter();
                recyclerView.setAdapter(imageAdapter);

                layoutManager = new GridLayoutManager(context, 6);
                recyclerView.setLayoutManager(layoutManager);
                items = new ArrayList<>();
                decorations = new ArrayList<>();
            }
            // Six-column grid: 3 spans for half width, 2 for a third, 6 for a full row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Two images take three spans each, and 3, 6 or 9 take two. Counts 8 and 5 put
                    // two half-width cells first, then thirds; for 5 images that gives rows of 3+3
                    // and 2+2+2. Counts 7 and 4 start with one full-width cell.
                    if (count == 2) {
                        return 3;
                    } else if (count == 9 || count == 6 || count == 3) {
                        return 2;
                    } else if (count == 8 || count == 5) {
                        if (position == 0 || position == 1) {
                            return 3;
                        } else {
                            return 2;
                        }
                    } else if (count == 7 || count == 4) {
                        if (position == 0) {
                            return 6;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                }
            });
            // The list is cleared first because it is the same instance given to the adapter on
            // every bind.
            items.clear();
            for (int i = 0; i < decorations.size(); i++) {
                final DynamicImageDecoration decoration = decorations.get(i);
                recyclerView.removeItemDecoration(decoration);
            }
            // The decoration is built for this count, so earlier ones are removed above before
            // this one is attached.
            decoration = new DynamicImageDecoration(count);
            decorations.add(decoration);
            recyclerView.addItemDecoration(decoration);
            for (int i = 0; i < count; i++) {
                final DynamicImage image = images.get(i);
                // Pixel width per cell, kept in step with the span sizes chosen above.
                final int width = calculateItemWidth(screenWidth, count, i);
                items.add(new DynamicImagePosition(image, width));
            }
            imageAdapter.setNewData(items);
            // Set on every bind, replacing any earlier listener.
            imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageItemClick(adapter, view, position));
        }
    }

    // Each event is ignored unless both players belong to this post's video.
    public TextureVideoPlayer.PlayerCallback videoPlayerCallback = new TextureVideoPlayer.PlayerCallback() {
        @Override
        public void onStart() {
            if (videoPlayer == null || !matchesFirstVideo(videoPlayer)) return;
            // The host's player is checked only when the host supplies one; with no host, or no
            // player from it, only the local player decides.
            if (clickListener != null && clickListener.getVideoPlayer() != null &&!matchesFirstVideo(clickListener.getVideoPlayer())) return;
            setOneViewVisibility(GONE);
            setPlayViewVisibility(GONE);
            setVideoViewVisibility(VISIBLE);
            videoPaused = false;
        }

        @Override
        public void onResume() {
            if (videoPlayer == null || !matchesFirstVideo(videoPlayer)) return;
            if (clickListener != null && clickListener.getVideoPlayer() != null &&!matchesFirstVideo(clickListener.getVideoPlayer())) return;
            videoPaused = false;
        }

        @Override
        public void onPause() {
            if (videoPlayer == null || !matchesFirstVideo(videoPlayer)) return;
            if (clickListener != null && clickListener.getVideoPlayer() != null &&!matchesFirstVideo(clickListener.getVideoPlayer())) return;
            // A second pause report while already paused changes nothing.
            if (videoPaused) return;
            videoPaused = true;
            setOneViewVisibility(VISIBLE);
            setPlayViewVisibility(VISIBLE);
            setVideoViewVisibility(GONE);
            if (playView != null) {
                // A pause shows the play icon; completion below shows the replay icon instead.
                playView.setImageResource(R.drawable.kk_dynamic_video_play_icon);
            }
        }

        @Override
        public void onCompletion(KkIMediaPlayer mediaPlayer) {
            if (videoPlayer == null || !matchesFirstVideo(videoPlayer)) return;
            if (clickListener != null && clickListener.getVideoPlayer() != null &&!matchesFirstVideo(clickListener.getVideoPlayer())) return;
            setVideoViewVisibility(GONE);
            setOneViewVisibility(VISIBLE);
            setPlayViewVisibility(VISIBLE);
            if (playView != null) {
                playView.setImageResource(R.drawable.kk_dynamic_replay_icon);
            }
            // Reset so that a pause during a later replay is handled again.
            videoPaused = false;
        }
    };

    /**
     * Attached only to the single cover. For a video it reports the current playback position, or
     * 0 when there is no player; for an image it reports position 0 with the full list. Nothing
     * happens without a tagged item or a listener.
     */
    public OnClickListener imageClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole handler, so both run on every click,
            // including ones that are ignored.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            final DynamicImage image = (DynamicImage) v.getTag(R.id.glide_tag);
            if (image != null && imageListener != null) {
                if (image.isVideo()) {
                    final long videoPlayTime = (videoPlayer == null) ? 0L : videoPlayer.getCurrentPosition();
                    imageListener.onVideoClick(videoPlayTime);
                }else {
                    imageListener.onImageClick(oneImage, images, 0);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public TextureVideoPlayer getDynamicVideoPlayer() {
        return videoPlayer;
    }

    public long getVideoPlayTime(){
         return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0L;
    }

    /**
     * Returns 0 when no player exists.
     */
    public int getVideoPlayerStatus(){
        return videoPlayer != null ? videoPlayer.getCurrentState() : 0;
    }

    /**
     * The stub is touched only after inflation (its parent is then null), because setting VISIBLE
     * on a ViewStub that was never inflated would inflate it.
     */
    private void setNineViewVisibility(int visibility) {
        if (nineViewStub.getParent() == null) {
            nineViewStub.setVisibility(visibility);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    private void setOneViewVisibility(int visibility) {
        if (oneViewStub.getParent() == null) {
            oneViewStub.setVisibility(visibility);
        }
        if (oneView != null) {
            oneView.setVisibility(visibility);
        }
    }

    private void setPlayViewVisibility(int visibility) {
        if (playView != null) {
            playView.setVisibility(visibility);
        }
    }

    private void setVideoViewVisibility(int visibility) {
        if (videoViewStub.getParent() == null) {
            videoViewStub.setVisibility(visibility);
        }
        if (videoView != null) {
            videoView.setVisibility(visibility);
        }
    }

    /**
     * Finds the image view inside the clicked grid cell, so the listener receives both the view
     * and its index in images.
     */
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (imageListener != null) {
            final ImageView imageView = view.findViewById(R.id.kk_dynamic_image_iv);
            imageListener.onImageClick(imageView, images, position);
        }
    }

    /**
     * Pixel width of a grid cell: a half loses 5 dp and a third loses 10 dp, and a full row keeps
     * the whole width. For example, with 3 images on a 1080 px screen at density 3, each cell is
     * 1080/3 − 30 = 330 px. Any count not listed returns the full width.
     */
    public int calculateItemWidth(int width, int count, int position) {
        if (count == 2) {
            return (width / 2) - Util.dpToPx(5);
        } else if (count == 9 || count == 6 || count == 3) {
            return (width / 3) - Util.dpToPx(10);
        } else if (count == 8 || count == 5) {
            if (position == 0 || position == 1) {
                return (width / 2) - Util.dpToPx(5);
            } else {
                return (width / 3) - Util.dpToPx(10);
            }
        } else if (count == 7 || count == 4) {
            if (position == 0) {
                return width;
            } else {
                return (width / 3) - Util.dpToPx(10);
            }
        } else {
            return width;
        }
    }

    /**
     * Implemented by the host to open images or the video; position indexes images, and
     * currentPosition is the playback time from the player.
     */
    public interface ImageClickListener {
        void onImageClick(ImageView imageView, ArrayList<DynamicImage> images, int position);
        void onVideoClick(long currentPosition);
    }
}
