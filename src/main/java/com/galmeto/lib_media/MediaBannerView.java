/*
 * Shows a swipeable strip of media items: images become ImageViews, and videos become FrameLayouts
 * that host the player obtained from RelationAssistHolder. setData builds the pages, and each page
 * selection drives playIfVideo and the 1-based index label, while window attach, detach and the
 * host's ON_DESTROY play, pause or release that player. A click goes to a registered callback
 * first, else to an image preview, else to the full-screen player route. That route gets the list
 * as JSON plus the current page, and its final page comes back through onActivityResult. The
 * assist field stays null until setData meets a video item, so the playback methods return early
 * before then.
 */
package com.galmeto.lib_media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.galmeto.commonres.util.PreviewImageKit;
import com.galmeto.lib_media.adapter.PageViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import app.util2.GsonUtils;
import app.image2.ImageLoader;
import app.player.CoverFactory;
import app.player.RelationAssistHolder;

import java.util.ArrayList;
import java.util.List;

public class MediaBannerView extends RelativeLayout implements LifecycleEventObserver {

    /**
     * Page last reported by onPageSelected. It is sent as the start page to the full-screen
     * player, and it changes only in that callback.
     */
    public int currentIndex;
    /**
     * setData clears previewEnabled as soon as one video item appears and never sets it back.
     * After that, taps on image pages open the full-screen player instead of the preview.
     */
    public boolean soundEnabled = true, previewEnabled = true;
    public ViewPager viewPager;
    public CheckBox soundCheckBox;
    public TextView indexText;
    public OnMediaClickListener callback;
    public PageViewAdapter pageAdapter;
    public RelationAssist assist;
    /**
     * Null-free copy of the last non-empty list given to setData. Null items are dropped from both
     * this list and the pages, so positions match. A null or empty list leaves the old copy in
     * place.
     */
    public List<MediaResBean> mediaList;

    /**
     * Also used as the click target of the banner covers. The cast needs the view's context to be
     * an Activity, and the result comes back under request code 1.
     */
    public View.OnClickListener openPlayerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ARouter.getInstance()
                    .build("/media/MediaPlayActivity")
                    .withString("mediaData", GsonUtils.toJson(mediaList))
                    .withInt("mediaIndex", currentIndex)
                    .navigation((Activity) getContext(), 1);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Installed on the shared assist for each video item. Event -111 stops playback after the base
     * handler runs, and every other event goes only to the base handler.
     */
    public OnAssistPlayEventHandler playerEventListener = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay eventProducer, int event, Bundle bundle) {
            super.onAssistHandle(eventProducer, event, bundle);
            if (event == -111) {
                if (assist != null) {
                    assist.stop();
                }
            }
        }
    };

    /**
     * When a callback is set, onMediaClick hands it the tapped item and skips both the preview and
     * the player launch.
     */
    public interface OnMediaClickListener {

        void onItemClick(MediaResBean mediaItem, int mediaIndex, View view);
    }

    public MediaBannerView(Context context) {
        this(context, null);
    }

    public MediaBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MediaBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because initViews looks up the children of this layout by id.
        inflate(context, R.layout.media_view_banner, this);

        //关联宿主Activity的生命周期
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only an AppCompatActivity context registers the observer. With any other context,
            // ON_DESTROY never reaches onStateChanged, so the holder is not released from here.
            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).getLifecycle().addObserver(this);
            }

        }
        initViews();
    }

    /**
     * A checked toggle means sound on, so the flag is inverted before it reaches setMuted.
     */
    private void onSoundChanged(CompoundButton buttonView, boolean isChecked) {
        setMuted(!isChecked);

    }

    /**
     * Outcomes are tried in order: callback, then player, then preview. For example, with no
     * callback, a tap on a video page or on any page once previewEnabled is false opens the
     * player. A tap on an image page with preview on shows every item's URL, starting at index.
     */
    private void onMediaClick(List<MediaResBean> list, int index, View view) {
        if (callback != null) {
            callback.onItemClick(list.get(index), index, view);
            return;
        }
        if (!previewEnabled || !(view instanceof ImageView)) {
            openPlayerListener.onClick(view);
            return;
        }
        // Video URLs are included too, so index still points at the tapped item in the preview
        // list.
        List<Object> urlList = new ArrayList<>();
        for (MediaResBean resBean : list) {
            urlList.add(resBean.getUrl());
        }
        PreviewImageKit.create(getContext())
                .setTargetView((ImageView) view, index)
                .setItems(urlList)
                .show();
    }

    /**
     * Every image page gets the same transition name, centre-crop scaling, and its URL loaded
     * through ImageLoader.
     */
    public final ImageView createImageView(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setTransitionName(getContext().getString(R.string.media_transition));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(imageView, url);
        return imageView;
    }

    /**
     * Runs once from the constructor, after inflation.
     */
    public final void initViews() {
        soundCheckBox = findViewById(R.id.media_banner_sound);
        indexText = findViewById(R.id.media_banner_index);
        viewPager = findViewById(R.id.media_banner_vp);
        pageAdapter = new PageViewAdapter();
        viewPager.setAdapter(pageAdapter);
        // Selecting page 2, for example, stores 2 in currentIndex, runs playIfVideo(2) and shows
        // index 3.
        viewPager.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentIndex = position;
                playIfVideo(position);
                setIndex(position + 1);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
        // The toggle changes volume only while a video page is shown; see setMuted.
        soundCheckBox.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener((buttonView, isChecked) -> onSoundChanged(buttonView, isChecked)));


    }

    /**
     * Volume changes only when the pager's current page is a video container: true sets both
     * channels to 0, false sets them to 1. The page index comes from the pager, not from
     * currentIndex.
     */
    public void setMuted(boolean muet) {
        if (assist == null) {
            return;
        }
        int currentIndex = viewPager.getCurrentItem();
        List<View> viewList = pageAdapter.getItems();
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        View itemView = viewList.get(currentIndex);
        if (itemView == null) {
            return;
        }
        if (itemView instanceof FrameLayout) {
            if (muet) {
                assist.setVolume(0, 0);
            } else {
                assist.setVolume(1, 1);
            }
        }

    }

    /**
     * A View receives no result callbacks itself, so the host Activity has to forward them here.
     * Without RESULT_OK, or without any player, nothing changes.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (assist == null) {
                return;
            }
            List<View> viewList = pageAdapter.getItems();

            for (View view : viewList) {
                if (view instanceof FrameLayout) {
                    // Banner covers with the open-player click are set again, because the player
                    // screen installs its loading covers on the assist it takes from the same
                    // holder.
                    assist.setReceiverGroup(CoverFactory.createBannerCovers(getContext(), openPlayerListener));
                    assist.attachContainer((FrameLayout) view);
                    if (data == null) {
                        return;
                    }
                    // The page defaults to the current one. setCurrentItem fires onPageSelected
                    // only when the index changes, and that handler then re-runs playIfVideo for
                    // the returned page.
                    int resultIndex = data.getIntExtra("mediaIndex", viewPager.getCurrentItem());
                    viewPager.setCurrentItem(resultIndex);
                    // Only the first video page is handled here; other video pages get the player
                    // when they are selected.
                    return;
                }
            }
        }
    }

    /**
     * Pauses only when the shown page is a video container. An image page needs nothing, because
     * selecting it already paused the player.
     */
    public void pauseVideo() {
        if (assist == null) {
            return;
        }
        int currentIndex = viewPager.getCurrentItem();
        List<View> viewList = pageAdapter.getItems();
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        View itemView = viewList.get(currentIndex);
        if (itemView == null) {
            return;
        }
        if (itemView instanceof FrameLayout) {
            assist.pause();
        }
    }

    /**
     * The sound toggle is visible only on a video page, and any other page pauses the player.
     * A video page the player moves into plays its own item's source from the start. Otherwise
     * playback starts only from state 0 or 4; resume() is used when the position is past 0, otherwise play().
     */
    public void playIfVideo(int position) {
        if (assist == null) {
            return;
        }
        List<View> viewList = pageAdapter.getItems();
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        // position must be a valid index into the adapter's pages.
        View itemView = viewList.get(position);
        if (itemView == null) {
            return;
        }
        if (itemView instanceof FrameLayout) {
            soundCheckBox.setVisibility(VISIBLE);
            // The player sits in one container at a time. For example, if it is on page 2's layout
            // and page 0 is shown, it is moved to page 0.
            if (assist.getSuperContainer().getParent() != itemView) {
                // mediaList positions line up with the pages because setData dropped null items
                // from both.
                assist.setDataSource(new DataSource(mediaList.get(position).getUrl()));
                assist.attachContainer((FrameLayout) itemView);
                assist.play();
                return;
            }
            int state = assist.getState();
            if (state != 4 && state != 0) {
                return;
            }
            if (assist.getCurrentPosition() > 0) {
                assist.resume();
            } else {
                assist.play();
            }
        } else {
            soundCheckBox.setVisibility(GONE);
            assist.pause();
        }
    }


    /**
     * A null or empty list clears the pages and returns early. It keeps the old mediaList, assist
     * and click listener, and it does not update the index label.
     */
    public void setData(List<MediaResBean> mediaList, LifecycleOwner lifecycleOwner) {
        if (mediaList == null || mediaList.isEmpty()) {
            pageAdapter.setItems(null);
            return;
        }
        // Dropping nulls keeps mediaList, the click list and the page views on the same positions.
        List<MediaResBean> items = new ArrayList<>();
        for (MediaResBean item : mediaList) {
            if (item != null) {
                items.add(item);
            }
        }
        this.mediaList = items;
        List<View> viewList = new ArrayList<>();
        MediaResBean mediaResBean;
        for (int i = 0, size = mediaList.size(); i < size; i++) {
            mediaResBean = mediaList.get(i);
            if (mediaResBean == null) {
                continue;
            }

            // Mime type 1 builds a video page; any other value builds an image page.
            if (mediaResBean.getMimeType() == 1) {
                previewEnabled = false;
                FrameLayout playLayout;
                playLayout = new FrameLayout(getContext());
                // Each video item fetches the assist again and reattaches it, so after the loop it
                // sits in the last video's layout with that item's source. For example, with
                // videos at pages 0 and 2 it ends on page 2, and playIfVideo later moves it back
                // with item 0's URL.
                assist = RelationAssistHolder.getRelationAssist(getContext());
                assist.getSuperContainer().setBackgroundColor(Color.BLACK);

                assist.setReceiverGroup(CoverFactory.createVideoCovers(getContext(), mediaResBean.getImageUrl(), openPlayerListener));
                assist.setEventAssistHandler(playerEventListener);
                // Banner playback starts muted; only the sound toggle raises the volume.
                assist.setVolume(0, 0);
                DataSource dataSource = new DataSource(mediaResBean.getUrl());
                assist.setDataSource(dataSource);
                assist.attachContainer(playLayout);
                viewList.add(playLayout);

            } else {
                viewList.add(createImageView(mediaResBean.getUrl()));

            }
        }
        pageAdapter.setItems(viewList);
        // Shows the pager's current item as a 1-based index over the new page count.
        setIndex(viewPager.getCurrentItem() + 1);
        // The listener captures the filtered list, so adapter positions index into it directly.
        pageAdapter.setOnItemClickListener((position, view) -> onMediaClick(items, position, view));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            playIfVideo(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseVideo();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                RelationAssistHolder.release();
                break;
        }
    }

    public void setCallback(OnMediaClickListener callback) {
        this.callback = callback;
    }


    /**
     * index is 1-based. The label appears only with more than one page: for example, index 2 of 5
     * pages fills the string resource with "2" and "5".
     */
    public void setIndex(int index) {
        if (pageAdapter.getCount() > 1) {
            indexText.setVisibility(VISIBLE);
            indexText.setText(getContext().getString(R.string.media_banner_index, String.valueOf(index), String.valueOf(pageAdapter.getCount())));
        } else {
            indexText.setVisibility(GONE);
        }
    }
}
