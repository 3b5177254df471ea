/*
 * Shows a horizontal strip of video thumbnails for a user's profile, using a RecyclerView inflated
 * from a layout and driven by VideoShowAdapter. The adapter holds UserNewsItem entries: one shared
 * add tile of type 0, kept first only on the signed-in user's own profile, followed by type-1
 * items that wrap UserNews with mediaType 3. Callers push data with refreshVideos and appendVideos
 * and hear about taps and load-more requests through ProfileVideoShowListener. setUserId should
 * come before refreshVideos, because refreshVideos reads userId to decide whether to include the
 * add tile.
 */
package com.galmeto.module_live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.view.videoshow.VideoShowAdapter;

import app.news.item.UserNewsItem;
import app.ui.loadmore.HorizontalLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class ProfileVideoShowView extends LinearLayout {
    public RecyclerView videoRecycler;
    public VideoShowAdapter adapter;
    public long userId;
    /**
     * setUserId and refreshVideos reuse this one instance whenever they add or remove the add
     * tile.
     */
    public UserNewsItem addItem = new UserNewsItem(0);

    public interface ProfileVideoShowListener {
        void onLoadMore();

        void onVideoClick(int position, UserNews news, List<UserNews> videoList);

        void onAddClick();

        void onVideoLongClick(int position, UserNews news, List<UserNews> videoList);
    }

    public ProfileVideoShowListener callback;
    public Context context;

    public ProfileVideoShowView(Context context) {
        this(context, null);
    }

    public ProfileVideoShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileVideoShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void notifyLoadMore() {
        ProfileVideoShowListener listener = callback;
        if (listener != null) listener.onLoadMore();
    }

    /**
     * Dispatches by item type: 0 is the add tile, 1 is a video, and any other type is ignored. The
     * position passed on is the adapter position, which counts the add tile, while getVideoList
     * leaves it out; on the user's own profile the first video is position 1 but index 0 in that
     * list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserNewsItem item = this.adapter.getItem(position);
        if (item == null) return;
        int itemType = item.getItemType();

        switch (itemType) {
            case 0:
                ProfileVideoShowListener listener = callback;
                if (listener != null) listener.onAddClick();
                break;
            case 1:
                UserNews news = item.news;
                ProfileVideoShowListener listener1 = callback;
                if (listener1 != null) listener1.onVideoClick(position, news, getVideoList());
                break;
        }
    }

    /**
     * Returns true only for a video, so its long press is marked consumed. The add tile gets no
     * long-click callback.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        UserNewsItem item = this.adapter.getItem(position);
        if (item == null) return false;
        int itemType = item.getItemType();
        if (itemType == 0) {
            return false;
        }

        UserNews news = item.news;
        ProfileVideoShowListener listener = callback;
        if (listener != null) listener.onVideoLongClick(position, news, getVideoList());
        return true;
    }

    /**
     * Called from the constructor. It wires the load-more and click handlers and starts with only
     * the add tile; setUserId removes the tile on other users' profiles.
     */
    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_view_profile_video_show, this);
        videoRecycler = view.findViewById(R.id.kk_profile_video_show_rv);
        videoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new VideoShowAdapter(null);
        adapter.setLoadMoreView(new HorizontalLoadMoreView());
        videoRecycler.setAdapter(adapter);

        // Load-more requests go straight to the listener's onLoadMore, and the caller answers with
        // appendVideos.
        adapter.setOnLoadMoreListener(this::notifyLoadMore, videoRecycler);

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.addData(addItem);
    }

    public void setUserId(long userId) {
        this.userId = userId;
        // When no user is signed in, only userId is stored and the add tile stays as it is.
        if (CommonSetting.getInstance().getUserInfo() == null) return;
        if (userId != CommonSetting.getInstance().getUserInfo().getUserId()) {
            //别人主页
            adapter.getData().remove(addItem);
            adapter.notifyDataSetChanged();
        } else {
            //自己主页
            if (!adapter.getData().contains(addItem)) {
                // Inserted at index 0 and only when absent, so repeated calls never add a second
                // tile.
                adapter.getData().add(0, addItem);
                adapter.notifyDataSetChanged();
            }
        }

    }

    public int getCount() {
        if (adapter == null) return 0;
        // The count includes the add tile when it is shown.
        return adapter.getData().size();
    }

    /**
     * Builds a new list on each call from the adapter's current items. Only news with mediaType 3
     * is kept, and items whose news is null are skipped.
     */
    public List<UserNews> getVideoList() {
        List<UserNews> dataList = new ArrayList<>();
        List<UserNewsItem> data = adapter.getData();
        if (data.isEmpty()) return dataList;
        for (UserNewsItem o : data) {
            UserNews news = o.news;
            if (news != null && news.mediaType == 3) {
                dataList.add(news);
            }
        }
        return dataList;
    }

    /**
     * Replaces all items; a null list leaves the view unchanged. Load-more stays on only while
     * allNewsCount exceeds the size of the list received. For example, 20 total with 10 received
     * enables it. That size is counted before filtering, so non-video entries count too.
     */
    public void refreshVideos(boolean loadMore, List<UserNews> videoList, long allNewsCount) {
        if (videoList == null) return;
        List<UserNewsItem> dataList = new ArrayList<>();
        if (CommonSetting.getInstance().getUserInfo() != null
                && userId == CommonSetting.getInstance().getUserInfo().getUserId()) {
            dataList.add(addItem);
        }
        for (UserNews news : videoList) {
            if (news.mediaType == 3) {
                dataList.add(new UserNewsItem(news, 1));
            }
        }
        adapter.setNewData(dataList);
        adapter.setEnableLoadMore(allNewsCount > videoList.size());
    }


    /**
     * A null or empty page ends load-more. Otherwise the videos are appended and the pending
     * load-more is marked complete, even if filtering left nothing to add.
     */
    public void appendVideos(List<UserNews> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            adapter.loadMoreEnd(true);
            return;
        }
        List<UserNewsItem> dataList = new ArrayList<>();
        for (UserNews news : videoList) {
            if (news.mediaType == 3) {
                dataList.add(new UserNewsItem(news, 1));
            }
        }
        adapter.addData(dataList);
        adapter.loadMoreComplete();
    }

    /**
     * videoPosition is an adapter position, so on the user's own profile it counts the add tile at
     * 0.
     */
    public void removeVideo(int videoPosition) {
        if (adapter != null) {
            adapter.remove(videoPosition);
        }
    }

    public void setCallback(ProfileVideoShowListener callback) {
        this.callback = callback;
    }
}
