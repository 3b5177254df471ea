/*
 * Shows a full-screen popup that pages through media beans, with FullVideoView for video beans and
 * preview-loaded images for all other types, opening at a chosen page. setNewData, setPosition and
 * setMute only store values, and onCreate reads them when it builds the pages, so they must be
 * called before the popup is created. Page selection updates the index label and posts start or
 * stop events on EventBus. getCurrentPosition reports the playback position of the current video
 * page, or -1.
 */
package com.galmeto.module_media;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.widget.HackyViewPager;
import com.galmeto.module_media.adapter.PageViewAdapter;
import com.galmeto.module_media.video.FullVideoView;

import core.analytics.track.view.page.PageStats;
import core.common.base.event.Event;
import core.common.base.event.EventBus;
import core.common.media.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MediaPreviewPop extends FullScreenPopupView {
    public HackyViewPager viewPager;
    public View closeButton;
    public PageViewAdapter adapter;
    public List<MediaResBean> mediaList;
    public TextView indexText;
    /**
     * The 0-based page to open on, read once in onCreate.
     */
    public int position;
    /**
     * Applied to each video page as onCreate creates it. A later setMute call changes only this
     * field.
     */
    public boolean muted;

    public MediaPreviewPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.media_pop_preview;
    }

    @Override
    public void onCreate() {
        indexText = findViewById(R.id.media_details_index);
        closeButton = findViewById(R.id.preview_media_close);
        viewPager = findViewById(R.id.preview_media_vp);
        adapter = new PageViewAdapter();
        viewPager.setAdapter(adapter);

        closeButton.setOnClickListener(v -> dismiss());

        if (mediaList != null && !mediaList.isEmpty()) {
            List<View> pages = new ArrayList<>();
            for (MediaResBean mediaResBean : mediaList) {
                if (mediaResBean.getMimeType() != MediaResBean.TYPE_VIDEO) {
                    pages.add(createImageView(mediaResBean.getUrl()));
                    continue;
                }
                FullVideoView fullVideoView = new FullVideoView(getContext());
                // The video page gets the file's pixel width and height and a separate image url
                // along with the video url.
                fullVideoView.adjustAspectRatio(mediaResBean.getFileWidth(), mediaResBean.getFileHeight());
                fullVideoView.setImageUrl(mediaResBean.getImageUrl());
                fullVideoView.setMute(muted);
                fullVideoView.setVideoUrl(mediaResBean.getUrl());
                pages.add(fullVideoView);
            }
            adapter.setPages(pages);
            // The page listener is added only after setCurrentItem, so the starting page's label
            // and playback are set up here by hand.
            setIndex(position + 1);
            updateVideoPlayback(position);
            viewPager.setCurrentItem(position);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page updates the label first, then playback, the same order used for
                // the starting page.
                PageStats.begin(position, this);
                setIndex(position + 1);
                updateVideoPlayback(position);
                PageStats.end();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final ImageView createImageView(String imgUrl) {
        ImageView imageView = new ImageView(getContext());
        ImageLoader.loadPreview(imageView, imgUrl);
        return imageView;
    }

    public void updateVideoPlayback(int position) {
        if (null == adapter) {
            return;
        }
        List<View> pages = adapter.getPages();
        if (pages == null || pages.isEmpty()) {
            return;
        }
        View view = pages.get(position);
        if (view == null) {
            return;
        }
        if (view instanceof FullVideoView) {
            int state = ((FullVideoView) view).getState();
            // State 6 returns without posting. States 0 and 4 post the start event, and any other
            // state posts nothing.
            if (state == 6) {
                return;
            }
            if (state == 0 || state == 4) {
                // event 12: start the full screen video
                EventBus.post(new Event<>(12));
            }
        } else {
            // event 11: stop the full screen video
            EventBus.post(new Event<>(11));
        }
    }

    public int getCurrentPosition() {
        // Returns -1 when there is no adapter, no pages or a null page, or when the current page
        // is an image. Otherwise the value comes from FullVideoView.getCurrentPosition.
        if (null == adapter) {
            return -1;
        }
        List<View> pages = adapter.getPages();
        if (pages == null || pages.isEmpty()) {
            return -1;
        }

        View view = pages.get(viewPager.getCurrentItem());
        if (view == null) {
            return -1;
        }
        if (view instanceof FullVideoView) {
            return ((FullVideoView) view).getCurrentPosition();
        }
        return -1;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setNewData(List<MediaResBean> data) {
        this.mediaList = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIndex(int position) {
        // Returns when called before onCreate() has found the label. Unlike the banner, the label shows
        // even for a single page.
        if (indexText == null) {
            return;
        }
        indexText.setVisibility(View.VISIBLE);
        // Uses the same format string as the banner. For example, page 1 of 3 formats "1" and "3".
        indexText.setText(getContext().getString(R.string.media_banner_index, String.valueOf(position), String.valueOf(adapter.getCount())));
    }
}
