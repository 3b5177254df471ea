/*
 * Drives a profile video strip. It binds ProfileVideoShowView callbacks, loads pages of UserNews
 * through SKHttpWrapper tasks, and lets the user pick, upload and publish a video or delete one.
 * Control runs from pickImage to uploadVideo to publishNews, and a successful publish reloads the
 * list through requestNews(false). requestNews hands its reply to onNewsLoaded, which refreshes or
 * appends to the view, and requestOffset and nextOffset carry over between loads. Tapping a video
 * opens a lazily built DynamicVideoDetailDialog, which is dropped when it is dismissed.
 */
package app.live.news.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.upload.UploadListener;
import app.upload.UploadManager;
import app.util2.ToastUtils;
import app.http.request.ResultCallback;
import app.http.parser.TagCodeParser;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.dynamic.detail.DynamicVideoDetailDialog;
import app.dynamic.detail.VideoPlayerHost;
import app.json.parse.AddNewsParser;
import app.json.parse.UserPageParser;
import app.room.task.BatchQueryTask;
import app.room.task.UserLongTask;
import app.room.task.UserNewsTask;

import com.galmeto.commonbase.upload.UploadOption;
import com.galmeto.commonbase.util.imagepicker.AppImagePicker;
import com.galmeto.kkcommon.sns.httpnew.SKHttpWrapper;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkcommon.widget.CustomChrysanthemumProgressDialog;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.dynamic.TextureVideoPlayer;
import com.galmeto.module_live.ui.view.ProfileVideoShowView;
import com.ypx.imagepicker.bean.ImageItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsPublisher {

    /**
     * Used for dialogs, strings and requests. pickImage casts it to Activity, so it must be one
     * whenever the add button is used.
     */
    public Context context;
    public View rootView;
    /**
     * Passed to refreshVideos; the long-press menu is offered only when this is false.
     */
    public boolean operable;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object; cancelPending clears it.
     */
    public Handler handler;
    public ProfileVideoShowView videoShowView;
    public long userId;
    public NewsPageListener listener;
    /**
     * Offset sent with each BatchQueryTask. It is reset to 0 for a fresh load and grows by
     * nextOffset for each load-more.
     */
    public int requestOffset = 0;
    /**
     * Holds countTotal from the last successful reply. It starts at 0, so a load-more before any
     * success still asks for offset 0.
     */
    public int nextOffset;
    /**
     * Last value passed to setVideoVisible.
     */
    public boolean videoShown;
    /**
     * Handed to the detail dialog as its from-page id.
     */
    public String topic;

    /**
     * Player host given to the detail dialog. It reports no player, a play position of 0, and that
     * playback is not allowed.
     */
    public VideoPlayerHost playerCallback = new VideoPlayerHost() {

        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return null;
        }

        @Override
        public long getPlayPosition() {
            return 0;
        }

        @Override
        public boolean canPlay() {
            return false;
        }

    };
    /**
     * Built on the first showCommentDialog call and set back to null on dismissal, so the next tap
     * builds a fresh dialog.
     */
    public DynamicVideoDetailDialog commentDialog;

    /**
     * Fields are assigned before initView because the view callbacks read userId, operable and
     * context. No listener is kept, so list updates and dismissals go unreported.
     */
    public NewsPublisher(Context context, View rootView, boolean operable, long userId, String topic) {
        this.context = context;
        this.rootView = rootView;
        this.operable = operable;
        this.handler = new Handler();
        this.userId = userId;
        this.topic = topic;
        initView();
    }

    /**
     * Same setup as the other constructor, but it also keeps a listener that hears about fresh
     * list loads and about the detail dialog closing.
     */
    public NewsPublisher(Context context, View rootView, boolean operable, long userId, String topic, NewsPageListener listener) {
        this.context = context;
        this.rootView = rootView;
        this.operable = operable;
        this.handler = new Handler();
        this.userId = userId;
        this.listener = listener;
        this.topic = topic;
        initView();
    }

    /**
     * Runs when the detail dialog closes. It tells the listener, then drops the reference so
     * showCommentDialog creates a new dialog.
     */
    private void onCommentDialogDismissed() {
        if (listener != null) {
            listener.onDismiss();
        }
        commentDialog = null;
    }

    /**
     * With no rootView nothing is bound and videoShowView stays null. Otherwise it finds the video
     * view and gives it the user id. It then wires the callbacks: load-more pages further, a tap
     * opens the detail dialog, and add starts pickImage.
     */
    public final void initView() {
        if (rootView == null) {
            return;
        }
        videoShowView = rootView.findViewById(R.id.kk_profile_video_show);
        videoShowView.setUserId(userId);
        videoShowView.setCallback(new ProfileVideoShowView.ProfileVideoShowListener() {
            @Override
            public void onLoadMore() {
                requestNews(true);
            }

            @Override
            public void onVideoClick(int position, UserNews news, List<UserNews> moments) {
                showCommentDialog(news, moments);
            }

            @Override
            public void onVideoLongClick(int position, UserNews news, List<UserNews> moments) {
                // The menu with its view and delete items appears only when operable is false;
                // otherwise a long press does nothing.
                if (!operable) {
                    BottomMenuDialog dialog=new BottomMenuDialog(context);
                    dialog.addItemByText(context.getString(R.string.kk_photo_operation_view), view -> {
                        onCommentMenuClick(dialog, news, moments, view);
                    }).addItemByText(context.getString(R.string.kk_delete), view -> {
                        onDeleteMenuClick(dialog, position, news, view);
                    }).show();
                }
            }

            private void onCommentMenuClick(BottomMenuDialog dialog, UserNews news, List<UserNews> moments, View v) {
                dialog.dismiss();
                showCommentDialog(news, moments);
            }

            private void onDeleteMenuClick(BottomMenuDialog dialog, int position, UserNews news, View v) {
                dialog.dismiss();
                deleteNews(position, news);
            }

            @Override
            public void onAddClick() {
                pickImage();
            }
        });
    }

    public interface NewsPageListener {
        void onDismiss();

        void onListUpdated(List<UserNews> newsList);
    }

    /**
     * Passing null as the token removes every pending callback and message on the handler.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only onItemPicked acts; the source, result, cancel and error callbacks are left empty.
     */
    public final void pickImage() {
        AppImagePicker.create((Activity) context)
                .requestVideoPermissions(new AppImagePicker.PickCallback() {
                    @Override
                    public void onSourceSelected(int source) {

                    }

                    @Override
                    public void onResult(List<ImageItem> images) {

                    }

                    @Override
                    public void onItemPicked(ImageItem item) {
                        String videoPath = AppImagePicker.resolvePath(context, item);
                        // When the size check with limit 50 returns true, the picked file is not
                        // uploaded.
                        if (Util.checkFileSizeLimitPath(videoPath, 50)) {
                            return;
                        }
                        uploadVideo(videoPath);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    /**
     * Shows the progress dialog, then uploads the file as .mp4. On success the returned url is
     * published, and on failure the dialog is closed. After a success the dialog stays up until
     * publishNews gets its reply.
     */
    public final void uploadVideo(String videoPath) {
        showProgressDialog();
        UploadManager.getInstance().startUpload(new UploadOption(17, 1, ".mp4", videoPath, new UploadListener() {
            @Override
            public void onUploadSuccess(JSONObject response) {
                DebugLogger.verbose("uploadVideo onSuccess", "response = " + response);
                // The upload response must hold a url entry; its string form becomes the video url
                // that is published.
                publishNews(response.opt("url").toString());
            }

            @Override
            public void onProgress(long current, long total, JSONObject response) {
                DebugLogger.verbose("uploadVideo onProgress", "startUpload onProgress position = " + current + " response = " + response);
            }

            @Override
            public void onUploadFailed(Throwable e, JSONObject response) {
                DebugLogger.verbose("uploadVideo onFailure", "Throwable " + e + "response = " + response);
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Sends a UserNewsTask for the uploaded url. A successful reply reloads the list from offset 0
     * and shows a toast. The progress dialog is dismissed whatever the outcome.
     */
    public final void publishNews(String videoUrl) {
        SKHttpWrapper.getInstance().request(new UserNewsTask(context, new UserNews(15, 3, videoUrl), new ResultCallback<AddNewsParser>() {
            @Override
            public void onResult(AddNewsParser result) {
                //发布动态
                DebugLogger.verbose("jdoe", "uploadfile publish " + result.isSuccess() + "," + result.getStatus() + "," + result.newsId);
                if (result.isSuccess()) {
                    //刷新动态
                    requestNews(false);
                    ToastUtils.showBottomLongToast("上传成功");
                }
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Last loading dialog made by showProgressDialog; each call creates a new one and overwrites
     * this field.
     */
    public CustomChrysanthemumProgressDialog progressDialog;

    /**
     * The dialog is created whenever context is non-null. It is shown only while
     * Util.isContextAlive reports the context alive.
     */
    public final void showProgressDialog() {
        if (context == null) return;
        progressDialog = Util.showLoadingDialog(context, "视频上传中");
        if (Util.isContextAlive(context)) {
            progressDialog.show();
        }
    }

    /**
     * Skips dismissal when there is no dialog, when it is not showing, or when the context is no
     * longer alive.
     */
    public void dismissProgressDialog() {
        if ((progressDialog != null) && progressDialog.isShowing() && Util.isContextAlive(context)) {
            progressDialog.dismiss();
        }
    }

    /**
     * A fresh load resets the offset to 0, and a load-more adds nextOffset. Example: a first load
     * at 0 returns countTotal 25, so nextOffset becomes 25. The next load-more asks from 25, and
     * if that reply also says 25, the one after asks from 50.
     */
    public final void requestNews(boolean more) {
        if (more) {
            requestOffset += nextOffset;
        } else {
            requestOffset = 0;
        }
        SKHttpWrapper.getInstance().request(new BatchQueryTask(context, userId, requestOffset, 10, 15, result -> {
            onNewsLoaded(more, result);
        }));
    }

    /**
     * Failed replies are ignored and leave nextOffset unchanged. Only fresh loads are reported to
     * the listener. A fresh load replaces the view's list and total, while a load-more appends to
     * it.
     */
    private void onNewsLoaded(boolean more, UserPageParser result) throws Exception {
        if (result.isSuccess()) {
            nextOffset = result.countTotal;
            ArrayList<UserNews> newsList = result.newsList;
            if (listener != null && !more) {
                listener.onListUpdated(newsList);
            }
            if (more) {
                videoShowView.appendVideos(newsList);
            } else {
                videoShowView.refreshVideos(operable, newsList, result.countTotal);
            }
        }
    }

    /**
     * A null news is ignored. After a successful delete reply, the item at the position captured
     * when the menu was opened is removed from the view.
     */
    public final void deleteNews(int position, UserNews news) {
        if (news == null) {
            return;
        }
        SKHttpWrapper.getInstance().request(new UserLongTask(context, news.newsId, new ResultCallback<TagCodeParser>() {
            @Override
            public void onResult(TagCodeParser result) throws Exception {
                if (result.isSuccess()) {
                    videoShowView.removeVideo(position);
                }
            }
        }));
    }

    /**
     * Showing makes the view visible and reloads from offset 0. Hiding goes through
     * EmptyUtil.ifNotEmpty to hideVideoShow.
     */
    public void setVideoVisible(boolean visible) {
        videoShown = visible;
        if (videoShown) {
            videoShowView.setVisibility(View.VISIBLE);
            requestNews(false);
        } else {
            EmptyUtil.ifNotEmpty(videoShowView, view -> {
                hideVideoShow(view);
            });
        }
    }

    private void hideVideoShow(ProfileVideoShowView view) {
        videoShowView.setVisibility(View.GONE);
    }

    /**
     * 预览view
     */
    public final void showCommentDialog(UserNews news, List<UserNews> moments) {
        if (commentDialog == null) {
            commentDialog = new DynamicVideoDetailDialog(context, playerCallback);
            commentDialog.setDismissListener(() -> onCommentDialogDismissed());
        }
        if (!commentDialog.isShowing()) {
            commentDialog.setProfileUserId(userId);
            commentDialog.setDynamicFrom(7);
            commentDialog.setLoadedCount(1);
            commentDialog.setFromPageId(topic).init((ArrayList) moments, news, 0L).show();
            commentDialog.reloadDynamicNews(false);
        }
    }

    /**
     * Calls onPauseAdapter on the dialog, but only while it exists and is showing.
     */
    public void closeCommentDialog() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.onPauseAdapter();
        }
    }

    /**
     * Calls onResumeAdapter on the dialog, but only while it exists and is showing.
     */
    public void pauseCommentDialog() {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.onResumeAdapter();
        }
    }
}
