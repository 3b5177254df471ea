/*
 * Shows a banner that pages through image and video views in a ViewPager, with a "current/total"
 * label and a sound checkbox that is visible only on video pages. setData turns media beans into
 * pages held by a PageViewAdapter. Page selection, window attach and window detach start or stop
 * video by posting numbered events on EventBus, and never call the video view for this. The
 * checkbox mutes the video on the current page, and new video pages take their mute state from it.
 * The constructors inflate the layout and then call initViews, so the view fields are set before
 * any other method runs.
 */
package com.galmeto.module_media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.module_media.adapter.PageViewAdapter;
import com.galmeto.module_media.video.BannerVideoView;

import core.analytics.track.view.page.PageStats;
import core.common.base.event.Event;
import core.common.base.event.EventBus;
import core.common.media.image.ImageLoader;
import core.common.media.image.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MediaBannerView extends RelativeLayout {
    public ViewPager viewPager;
    public PageViewAdapter adapter;
    public CheckBox soundToggle;
    public TextView indexText;
    /**
     * When this is null, the item listener falls back to binding images through BannerImageLoader.
     */
    public OnBannerItemListener callback;

    public MediaBannerView(Context context) {
        this(context, null);
    }

    public MediaBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, because findViewById only finds children
        // once they are added to this view.
        inflate(context, R.layout.media_view_banner, this);
        initViews();
    }

    public final ImageView createImageView(String imgUrl) {
        ImageView imageView = new ImageView(getContext());
        ImageLoader.load(imageView, imgUrl);
        return imageView;
    }

    public final void initViews() {
        soundToggle = findViewById(R.id.media_banner_sound);
        indexText = findViewById(R.id.media_banner_index);
        viewPager = findViewById(R.id.media_banner_vp);
        adapter = new PageViewAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PageStats.begin(position, this);
                // The label is 1-based, so position 0 shows as 1.
                updateForPosition(position);
                setIndex(position + 1);
                PageStats.end();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Checked means sound on, so the muted flag passed on is the inverse.
        soundToggle.setOnCheckedChangeListener((buttonView, isChecked) -> setVideoMuted(!isChecked));
    }

    public void setVideoMuted(boolean muted) {
        if (null == viewPager) {
            return;
        }

        // The adapter's page list is indexed by the pager's current item, so the two must stay in
        // step. Only that page's video is changed.
        int index = viewPager.getCurrentItem();
        List<View> pages = adapter.getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        View view = pages.get(index);
        if (view == null) {
            return;
        }
        if (view instanceof BannerVideoView) {
            ((BannerVideoView)view).setMute(muted);
        }
    }

    public void releaseVideo() {
        if (null == viewPager) {
            return;
        }

        int index = viewPager.getCurrentItem();
        List<View> pages = adapter.getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        View view = pages.get(index);
        if (view == null) {
            return;
        }
        // The posted event carries only its code and no reference to the view.
        if (view instanceof BannerVideoView) {
            // event 9: stop the banner video
            EventBus.post(new Event<>(9));
        }
    }

    public void updateForPosition(int position) {
        List<View> pages = adapter.getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        View view = pages.get(position);
        if (view == null) {
            return;
        }
        if (view instanceof BannerVideoView) {
            soundToggle.setVisibility(View.VISIBLE);
            int state = ((BannerVideoView) view).getState();
            // Only states 4 and 0 post the start event. A video in any other state is left alone.
            if (state == 4 || state == 0) {
                // event 10: start the banner video
                EventBus.post(new Event<>(10));
            }
        } else {
            // Image pages hide the toggle and post the same code 9 that releaseVideo uses.
            soundToggle.setVisibility(View.GONE);
            EventBus.post(new Event<>(9));
        }
    }

    /**
     * Null or empty data clears the pages, hides the index label and returns without setting the
     * item listener.
     */
    public void setData(List<MediaResBean> data, LifecycleOwner owner) {
        if (data == null || data.isEmpty()) {
            adapter.setPages(null);
            indexText.setVisibility(View.GONE);
            return;
        }

        // pages and beans grow together and skip nulls, so adapter position pos matches
        // beans.get(pos). For example, [image, null, video] gives two pages, with the video at
        // position 1.
        List<View> pages = new ArrayList<>();
        List<MediaResBean> beans = new ArrayList<>();
        for (int i = 0, size = data.size(); i < size; i++) {
            MediaResBean mediaResBean = data.get(i);
            if (mediaResBean == null) {
                continue;
            }

            // Video beans become video pages, muted unless the sound toggle is on. Every other
            // mime type becomes an image page.
            if (mediaResBean.getMimeType() != MediaResBean.TYPE_VIDEO) {
                pages.add(createImageView(mediaResBean.getUrl()));
            } else {
                BannerVideoView videoView = new BannerVideoView(getContext());
                videoView.setMute(!soundToggle.isChecked());
                videoView.setVideoUrl(mediaResBean.getUrl());
                pages.add(videoView);
            }
            beans.add(mediaResBean);
        }
        adapter.setPages(pages);
        // This only resets the label to 1 and does not move the pager.
        setIndex(1);
        // The listener captures the beans list built above, so a later setData call installs a new
        // list.
        adapter.setListener((pos, view) -> {
            if (callback != null) {
                callback.onBindItem(beans.get(pos), pos, view);
            } else {
                // Only TYPE_IMAGE urls are collected, as Objects, for setImages.
                List<Object> images = new ArrayList<>();
                for (MediaResBean bean : beans) {
                    if (bean.getMimeType() == MediaResBean.TYPE_IMAGE) {
                        images.add(bean.getUrl());
                    }
                }
                BannerImageLoader helper = BannerImageLoader.obtain(getContext());
                helper.bindImage((ImageView) view, pos);
                helper.setImages(images);
                helper.start();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != viewPager) {
            // Re-attaching re-runs the toggle and start or stop logic for the page that is
            // showing.
            updateForPosition(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, a video on the current page gets the stop event.
        releaseVideo();
    }

    public void setCallback(OnBannerItemListener listener) {
        this.callback = listener;
    }

    public void setIndex(int position) {
        // With zero or one page, the label is hidden. For example, page 2 of 5 formats "2"
        // and "5" into media_banner_index.
        if (adapter.getCount() > 1) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(getContext().getString(R.string.media_banner_index, String.valueOf(position), String.valueOf(adapter.getCount())));
        } else {
            indexText.setVisibility(View.GONE);
        }
    }

    /**
     * Gets each bound page with its bean and index. Setting it replaces the default image binding.
     */
    public interface OnBannerItemListener {
        void onBindItem(MediaResBean bean, int pos, View view);
    }
}
