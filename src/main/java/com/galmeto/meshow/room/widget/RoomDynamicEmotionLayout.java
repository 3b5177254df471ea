/*
 * Shows a two-row, horizontally scrolling grid of dynamic emotions. It loads their list from the
 * server when the view is built, downloads an emotion the first time it is tapped, and reports the
 * selection to an EmotionSelectListener. The inner adapter keeps a blank "no emotion" entry at
 * position 0. It tracks each ResourcePackage by three fields: forced (a download is running),
 * status (1 downloaded, 0 not) and installed (the single selected item). Taps reach the listener
 * set in initViews, whose download callbacks post flag changes back through mainHandler. The
 * selected position can be saved to UserConfig and restored by setData.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.NavConfigTask;
import app.room.parser.AnimationListParser;
import app.resource.ResourcePackage;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.DebugLogger;
import app.user.UserConfig;

import java.util.ArrayList;

//动态表情选择界面
public class RoomDynamicEmotionLayout extends LinearLayout {
    public static final String TAG = RoomDynamicEmotionLayout.class.getSimpleName();
    public ArrayList<ResourcePackage> emotionData;
    public TietuExpressionAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;
    public EmotionSelectListener listener;
    /**
     * Two spans with HORIZONTAL orientation give two rows that scroll sideways.
     */
    public GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
    public RelativeLayout loadingView;
    public DownloadAndZipManager downloadManager;
    /**
     * Bound to the main looper; data refreshes and download callbacks post their adapter changes
     * through it so they run on the UI thread.
     */
    public Handler mainHandler;

    /**
     * When true, setData selects the position last stored by persistSelectedIndex instead of the
     * blank entry.
     */
    public boolean needShowLastSaved = false;
    /**
     * When false, persistSelectedIndex stores 0, which setData never restores, so the blank entry
     * stays the default.
     */
    public boolean needSaveSelectedIndex = false;

    public void setIsNeedSaveSelectedIndex(boolean isNeedSaveSelectedIndex) {
        this.needSaveSelectedIndex = isNeedSaveSelectedIndex;
    }

    public void setIsNeedShowLastSaved(boolean isNeedShowLastSaved) {
        this.needShowLastSaved = isNeedShowLastSaved;
    }

    public RoomDynamicEmotionLayout(Context context) {
        this(context, null);
    }

    public RoomDynamicEmotionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomDynamicEmotionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflation must come before initViews, which looks up the recycler and loading views by
        // id in this layout.
        LayoutInflater.from(context).inflate(R.layout.kk_meshow_room_dynamic_emotion_layout, this);
        initViews();
    }

    public final void initViews() {
        mainHandler = new Handler(context.getMainLooper());
        downloadManager = DownloadAndZipManager.getInstance();
        recyclerView = findViewById(R.id.kk_room_tietu_type_expression);
        loadingView = findViewById(R.id.kk_room_tietu_preview_loading);
        loadingView.setVisibility(GONE);
        // The adapter shows nothing until setData fills its items.
        adapter = new TietuExpressionAdapter(context, emotionData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Decides by the tapped item's flags: position 0 (blank) is selected at once, a running
        // download ignores the tap, a downloaded item is selected, and anything else starts a
        // download that selects it immediately.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DebugLogger.log(TAG, "llll onItemClick position = " + position);
                // getItemAt reads the list directly, so a position past its end throws
                // IndexOutOfBoundsException.
                ResourcePackage resource = adapter.getItemAt(position);
                if (position == 0) {
                    // 无表情
                    adapter.selectItem(position);
                } else {
                    if (resource.forced) {
                        // 表示正在下载
                        return;
                    }
                    if (resource.status == 1) {
                        //表示已下载
                        adapter.selectItem(position);
                    } else {
                        // The item is flagged as downloading and selected before the request, so a
                        // second tap during the download hits the forced check above and returns.
                        adapter.markDownloadStarted(position);
                        // Both callbacks capture position, so they assume setData has not replaced
                        // the item list while the download runs.
                        downloadManager.downloadFollowAnimation(resource, new DownloadAndZipManager.DownloadCallback() {

                            @Override
                            public void onSuccess() {
                                DebugLogger.log(TAG, "llll onFail");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.markDownloadFailed(position);
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                DebugLogger.log(TAG, "llll onDownloadSuccess");
                                // installed is still true only if no other item was selected
                                // during the download, so a finished download does not override a
                                // newer choice.
                                if (listener != null && resource.installed) {
                                    listener.onEmotionSelected(resource);
                                    persistSelectedIndex(position);
                                }
                                // The 500 ms delay leaves forced set, keeping the progress bar up
                                // briefly, before markDownloadComplete sets status 1 and hides it.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.markDownloadComplete(position);
                                    }
                                }, 500);
                            }
                        });
                    }
                }
            }
        });
        // emotionData has no value yet during construction, so this branch runs and the list is
        // fetched every time the view is built.
        if (emotionData == null || emotionData.size() == 0) {
            loadEmotionData();
        }
    }

    public void loadEmotionData() {
        loadingView.setVisibility(VISIBLE);
        // The loading view shown above is hidden only by notifyEmotionDataChanged, which runs only
        // when the result reports success.
        HttpTaskManager.getInstance().submitDefault(new NavConfigTask(new ResultCallback<AnimationListParser>() {
            @Override
            public void onResult(AnimationListParser result) throws Exception {
                if (result.isSuccess()) {
                    // The list is stored in the DownloadAndZipManager singleton and read back, so
                    // this layout and the manager share it; the cast requires getFollowAnimations
                    // to return an ArrayList.
                    DownloadAndZipManager.getInstance().setFollowAnimations(result.getAnimations());
                    emotionData = (ArrayList<ResourcePackage>) DownloadAndZipManager.getInstance().getFollowAnimations();
                    notifyEmotionDataChanged();
                }
            }
        }));

    }


    /**
     * Saves the adapter position, blank entry included, through setPlayerLevel; with
     * needSaveSelectedIndex false it saves 0. Example: package 2 of the list sits at position 3,
     * so choosing it stores 3 when saving is on.
     */
    public final void persistSelectedIndex(int index) {
        if (index < 0) return;
        UserConfig.getInstance().setPlayerLevel(needSaveSelectedIndex? index : 0);
    }

    public ArrayList<ResourcePackage> getEmotionData() {
        return emotionData;
    }

    /**
     * Does nothing while there is no list. Otherwise it posts setData to the main looper, which
     * rebuilds the items with the blank entry, and then hides the loading view.
     */
    public final void notifyEmotionDataChanged() {
        if (emotionData == null) return;
        if (adapter != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(emotionData);
                    adapter.notifyDataSetChanged();
                    if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
                        loadingView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * The refresh goes through mainHandler, so the grid updates after this returns; passing null
     * leaves the shown items as they are.
     */
    public void setEmotionData(ArrayList<ResourcePackage> emotionData) {
        this.emotionData = emotionData;
        notifyEmotionDataChanged();
    }

    // 回调监听
    public interface EmotionSelectListener {
        void onEmotionSelected(ResourcePackage packageData);
    }

    public void setListener(EmotionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 发送表情数据适配器
    @NBSInstrumented
    public class TietuExpressionAdapter extends RecyclerView.Adapter<TietuExpressionAdapter.ViewHolder>
            implements View.OnClickListener {
        public OnItemClickListener itemClickListener;
        public ArrayList<ResourcePackage> items = new ArrayList<>();
        public Context context;

        public TietuExpressionAdapter(Context context, ArrayList<ResourcePackage> list) {
            this.context = context;
        }

        public ResourcePackage getItemAt(int position) {
            return items.get(position);
        }

        // 自定义ViewHolder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView downloadIcon;
            public ProgressBar progressBar;

            public ViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.tietu_expression_img);
                downloadIcon = itemView.findViewById(R.id.tietu_expression_download_img);
                progressBar = itemView.findViewById(R.id.tietu_expression_progress);

            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binding also reports selection: each time the selected row is bound, the listener is
            // called and its index saved, so every notifyDataSetChanged repeats the report for the
            // selected item.
            ResourcePackage emotion = items.get(position);
            DebugLogger.log(TAG, "llll onBindViewHolder || " +
                    "position = " + position + "" +
                    "|| isDownloading = " + emotion.forced +
                    "|| isSelected = " + emotion.installed +
                    "|| download success? " + (emotion.status == 1));
            // Position 0 is the blank entry: it shows a fixed drawable and, when selected, reports
            // null as the emotion and saves index 0.
            if (position == 0) {
                Glide.with(context.getApplicationContext())
                        .load(R.drawable.kk_tietu_expression_none)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.thumbnail); // 第一项显示空动画
                holder.downloadIcon.setVisibility(GONE);
                holder.progressBar.setVisibility(GONE);
                if (emotion.installed) {
                    if (listener != null) {
                        listener.onEmotionSelected(null);
                    }
                    persistSelectedIndex(0);
                    StatRemarkReporter.insertCategoryRemark(null);

                }
            } else {
                Glide.with(context.getApplicationContext())
                        .load(emotion.md5) // 加载图片URL
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(Util.dpToPx(80), Util.dpToPx(80))
                        .into(holder.thumbnail);
                // forced is checked before status, so the progress bar shows whenever a download
                // is flagged.
                if (emotion.forced) {   // 正在下载，展示进度条
                    holder.progressBar.setVisibility(VISIBLE);
                    holder.downloadIcon.setVisibility(GONE);
                } else {
                    holder.progressBar.setVisibility(GONE);
                    // status 0 shows the download icon to invite a tap; status 1 hides it and, if
                    // this item is the selected one, reports it.
                    if (emotion.status == 0) {
                        holder.downloadIcon.setVisibility(VISIBLE);
                    } else if (emotion.status == 1) {
                        holder.downloadIcon.setVisibility(GONE);
                        if (listener != null && emotion.installed) {
                            listener.onEmotionSelected(emotion);
                            persistSelectedIndex(position);
                            StatRemarkReporter.insertCategoryRemark(emotion.getNameFromPath());

                        }
                    }
                }
            }
            // The thumbnail's selected state follows installed, for the blank entry too.
            holder.thumbnail.setSelected(emotion.installed);
            // onClick reads this tag back, so it is refreshed on every bind because recycled views
            // change position.
            holder.itemView.setTag(position);      // 将位置存储到View的Tag
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.kk_plugin_tietu_expression_item, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            // The adapter itself handles every item click, wrapped by DotOnclickListener before it
            // is set.
            view.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                // The cast needs the Integer tag that onBindViewHolder sets on each bound item.
                listener.onItemClick(v, (int) v.getTag()); // 从Tag获取位置
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Called 500 ms after the download completes: clears forced and sets status 1, so the next
         * bind hides both the progress bar and the download icon.
         */
        public void markDownloadComplete(int position) {
            DebugLogger.log(TAG, "llll onItemDownloadComplete position = " + position);
            items.get(position).forced = false;
            items.get(position).status = 1;
            notifyDataSetChanged();
        }

        public void markDownloadFailed(int position) {
            items.get(position).forced = false;
            items.get(position).status = 0;
            notifyDataSetChanged();
        }

        /**
         * Selects the item as well as flagging the download, so the grid highlights it and the
         * completion check in initViews treats it as chosen.
         */
        public void markDownloadStarted(int position) {
            DebugLogger.log(TAG, "llll onItemDownloadStart position = " + position);
            items.get(position).forced = true; //正在下载
            items.get(position).installed = true;
            selectItem(position);
        }

        /**
         * Sets installed on pos alone and clears it on every other item, so exactly one item is
         * selected; a pos outside the list clears all of them.
         */
        public synchronized void selectItem(int pos) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (i == pos) {
                    items.get(i).installed = true;
                } else {
                    items.get(i).installed = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the current items, then inserts the blank item at 0, shifting every package
         * one place: package k of the list sits at position k+1.
         */
        public void setData(ArrayList<ResourcePackage> packageDataList) {
            DebugLogger.log(TAG, "llll setExpressionData");
            items.clear();
            if (packageDataList != null) {
                items.addAll(packageDataList);
            }
            // A new blank entry is built on each call, selected by default, with versionCode 0.
            ResourcePackage resource = new ResourcePackage();
            resource.versionCode = 0;
            resource.installed = true;
            items.add(0, resource);

            // Restores the saved position only when it points past the blank entry and inside the
            // new list. Example: saved 3 with 6 items selects position 3 and deselects the blank;
            // saved 6 with 6 items is ignored.
            if (needShowLastSaved && UserConfig.getInstance().getPlayerLevel() > 0 && UserConfig.getInstance().getPlayerLevel() < items.size()) {
                items.get(0).installed = false;
                items.get(UserConfig.getInstance().getPlayerLevel()).installed = true;
            }
            notifyDataSetChanged();
        }

    }
}
