/*
 * Runs the user's poster list screen: posters load through ProfilePresenter into a PostersAdapter
 * grid, and taps act by poster level. The add cell leads to picking, compressing and uploading an
 * image through UploadDispatcher, with a progress dialog open meanwhile and the list reloaded on
 * success. Deleting, re-uploading and choosing a cover use the presenter's follow and unfollow
 * calls, answered through ProfileView callbacks that reload or patch the list and set result 17 or
 * 18. A MessageCenter listener, held from initViews until onDestroy, handles expired login, update
 * prompts and type-206 upload results.
 */
package com.galmeto.module_live.ui.activity.posterlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.upload.UploadOption;
import com.galmeto.commonbase.util.imagepicker.AppImagePicker;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.module_live.R;
import com.galmeto.module_live.ui.view.CustomGridView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.ypx.imagepicker.bean.ImageItem;

import app.core.common.util.compress.CompressListener;
import app.upload.UploadListener;
import e.w.m.marker.RuntimeMarker;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.util3.DebugLogger;
import app.message.AppMessage;
import app.message.MessageCenter;
import e.w.m.upload.UploadDispatcher;
import app.net.error.ErrorCodes;
import app.user.UserConfig;
import app.room.model.ResourceItem;
import app.live.profile.ProfilePresenter;
import app.live.profile.ProfileView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@RuntimeMarker
@Route(path = "/KKMeshow/myPoster")
@NBSInstrumented
public class PostersListActivity extends BaseMvpActivity<ProfileView, ProfilePresenter>
        implements MessageCenter.MessageListener, ProfileView {

    public final String TAG = PostersListActivity.class.getSimpleName();

    /**
     * Token returned by MessageCenter.addListener, needed to unregister in onDestroy; null once
     * removed.
     */
    public String lifecycleToken;

    public CustomGridView gridView;
    public PostersAdapter adapter;
    /**
     * The presenter's list, kept so onUnfollowSuccess can change levels in place and hand the list
     * back to the adapter.
     */
    public ArrayList<ResourceItem> posters;


    public CustomProgressDialog progressDialog;
    /**
     * Timestamp of the poster chosen as cover, read again in onUnfollowSuccess once the presenter
     * confirms.
     */
    public long selectedPosterId;
    public long pendingPosterId;
    /**
     * True while a follow call belongs to a re-upload, so onFollowSuccess skips the delete toast;
     * each follow result resets it.
     */
    public boolean reuploadPending = false;

    public View.OnClickListener posterClickHandler = view -> onPosterClicked(view);

    public View.OnClickListener addClickHandler = view -> onAddClicked(view);

    private void onPosterClicked(View view) {
        // The tag is the ResourceItem set in PostersAdapter.getView. Level 1 offers delete only,
        // level 2 offers set-cover and delete, and level 3 opens the error dialog; any other
        // level, 4 included, does nothing.
        ResourceItem item = (ResourceItem) view.getTag();
        switch (item.level) {
            case 1:
                showDeleteMenu(item);
                break;
            case 2:
                showPosterMenu(item);
                break;
            case 3:
                showErrorDialog(item);
                break;
        }
    }

    private void onAddClicked(View view) {
        pickPosterImage();
    }

    private void deletePosterById(ResourceItem item, DialogInterface dialog, int which) {
        // The poster's timestamp identifies it to the presenter, and the outcome arrives in
        // onFollowSuccess or onFollowFailed.
        mPresenter.follow(item.timestamp);
    }

    private void onSetCoverClicked(ResourceItem item, BottomMenuDialog bottomMenuDialog, View v) {
        // Stored before the call because onUnfollowSuccess needs it to find the chosen poster.
        selectedPosterId = item.timestamp;
        setCoverPoster(selectedPosterId);
        bottomMenuDialog.dismiss();
    }

    private void onDeleteConfirmed(BottomMenuDialog bottomMenuDialog, ResourceItem item, View v) {
        bottomMenuDialog.dismiss();
        // Reset so the result of this deletion shows the delete toast.
        reuploadPending = false;
        showDeleteConfirm(item);
    }

    /**
     * Same steps as onDeleteConfirmed, reached from the delete-only menu.
     */
    private void onDeleteMenuClicked(BottomMenuDialog bottomMenuDialog, ResourceItem item, View v) {
        bottomMenuDialog.dismiss();
        reuploadPending = false;
        showDeleteConfirm(item);
    }

    /**
     * Re-upload first removes the failed poster with the same follow call used for deletion,
     * flagged so its success stays silent, then opens the picker at once without waiting for that
     * result.
     */
    private void onReuploadClicked(ResourceItem item, DialogInterface dialog, int which) {
        dialog.dismiss();
        pendingPosterId = item.timestamp;
        reuploadPending = true;
        mPresenter.follow(pendingPosterId);
        pickPosterImage();
    }

    /**
     * Deletes straight from the error dialog with no confirmation step, unlike the menu path.
     */
    private void onDeleteErrorClicked(ResourceItem item, DialogInterface dialog, int which) {
        dialog.dismiss();
        mPresenter.follow(item.timestamp);
    }


    public final void showDeleteMenu(ResourceItem item) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(PostersListActivity.this);
        bottomMenuDialog
                .addItem(R.string.kk_delete, R.color.kk_ff0000,
                        view -> onDeleteMenuClicked(bottomMenuDialog, item, view))
                .show();
    }

    public final void showPosterMenu(ResourceItem item) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(PostersListActivity.this);
        bottomMenuDialog
                .addItemByResId(R.string.kk_set_poster,
                        view -> onSetCoverClicked(item, bottomMenuDialog, view))
                .addItem(R.string.kk_delete, R.color.kk_ff0000,
                        view -> onDeleteConfirmed(bottomMenuDialog, item, view))
                .show();

    }


    public final void showErrorDialog(ResourceItem item) {
        // item.title is shown as the dialog's message.
        Util.showConfirmDialog(
                PostersListActivity.this,
                getString(R.string.kk_poster_error_title),
                item.title,
                getString(R.string.kk_poster_reupload),
                (dialog, which) -> onReuploadClicked(item, dialog, which),
                getString(R.string.kk_poster_delete),
                (dialog, which) -> onDeleteErrorClicked(item, dialog, which),
                false);
    }


    public final void showDeleteConfirm(ResourceItem item) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.kk_poster_delete_ensure);
        builder.setPositiveButton(R.string.kk_poster_sure,
                (dialog, which) -> deletePosterById(item, dialog, which));
        builder.setNegativeButton(R.string.kk_cancel,
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    public final void showProgress() {

        // Created once and reused, so later calls only show it again.
        if (progressDialog == null) {
            progressDialog = Util.showProgressDialogSimple(PostersListActivity.this,
                    getResources().getString(R.string.kk_uploading));
        }

        // Skipped when the dialog is already visible or the activity is no longer alive.
        if (progressDialog != null && !progressDialog.isShowing() && Util.isContextAlive(this)) {
            progressDialog.show();
        }

    }

    public final void dismissProgress() {
        if (progressDialog != null && Util.isContextAlive(this)) {
            progressDialog.dismiss();
        }
    }

    /**
     * 上传图片
     */
    public final void uploadPoster(String path) {
        // The compressed file is uploaded unless Util.checkFileSizeLimit reports it over the limit
        // of 5, in which case the dialog closes and nothing is sent. If compression fails, the
        // original path gets the same check and is uploaded uncompressed.
        AppImagePicker.create(PostersListActivity.this).compressImage(path,
                new CompressListener() {
                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (Util.checkFileSizeLimit(file, 5)) {
                            dismissProgress();
                            return;
                        }
                        uploadImage(file.getPath());

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (Util.checkFileSizeLimitPath(path, 5)) {
                            dismissProgress();
                            return;
                        }
                        uploadImage(path);
                    }
                });
    }

    @Override
    public void onMessage(AppMessage appMessage) {
        // Every message closes the progress dialog first, whatever its type.
        dismissProgress();
        DebugLogger.debug(TAG, "onMsg->" + appMessage.getMessageType());
        if (appMessage.getResultCode() == 30001005L || appMessage.getResultCode() == 30001007L) {
            // 登录凭证失效
            if (!this.isFinishing()) {
                Util.showReloginDialog(this,
                        getString(R.string.app_name),
                        getString(R.string.kk_error_http_invalid_token), false);
            }
        } else if (appMessage.getResultCode() == 20001006L && Util.isTopActivity(this)) {
            Util.showUpdateDialog(this);
        } else if (appMessage.getMessageType() == 206) {
            handleUploadResult(appMessage);
        }
    }

    /**
     * Only result code 0 with a PhotoNode and int parameter 1 counts as a poster upload, which
     * sets result 17, toasts and reloads. A non-zero code toasts failure, while code 0 with
     * another parameter does nothing.
     */
    public final void handleUploadResult(AppMessage appMessage) {
        long uploadRc = appMessage.getResultCode();
        DebugLogger.warn(TAG, "uploadRc=" + uploadRc);
        if (uploadRc == 0) {
            DebugLogger.debug(TAG, "upload success->");
            PhotoNode photoNode = (PhotoNode) appMessage.getData();
            if (photoNode == null) {
                DebugLogger.info(TAG, "no photo data");
                Util.showToastById(R.string.kk_poster_upload_failed);
                return;
            }
            DebugLogger.debug(TAG, "uploadtask.getUploadType()=" + appMessage.getIntLParam());
            if (1 == appMessage.getIntLParam()) {
                setResult(17);
                Util.showToastById(R.string.kk_poster_upload_success);
                loadPosters();
            }
        } else {
            Util.showToastById(R.string.kk_poster_upload_failed);
        }
    }

    public final void loadPosters() {
        mPresenter.loadRecommendList();
    }

    /**
     * 上传图片
     */
    public final void uploadImage(String path) {
        showProgress();
        // Progress is only logged; success closes the dialog, reloads and toasts, while failure
        // closes the dialog without a toast.
        UploadDispatcher.newInstance().uploadWithRelay(new UploadOption(1, 2, ".png", path,
                new UploadListener() {

                    @Override
                    public void onUploadSuccess(JSONObject response) {
                        DebugLogger.verbose("uploadImage onSuccess", "response = " + response);
                        dismissProgress();
                        loadPosters();
                        Util.showToastById(R.string.kk_poster_upload_success);
                    }

                    @Override
                    public void onProgress(long progress, long totalSize, JSONObject response) {
                        DebugLogger.verbose("uploadImage onProgress",
                                "startUpload onProgress position = " + progress
                                        + " response = " + response);
                    }

                    @Override
                    public void onUploadFailed(Throwable throwable, JSONObject response) {
                        DebugLogger.verbose("uploadImage onFailure", "Throwable " + throwable
                                + "response = " + response);
                        dismissProgress();
                    }

                }));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS tracing brackets the creation work, starting before super.onCreate and ending after
        // initViews.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_posters);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void logEvent(String activityName, String eventName) {
        StatRemarkReporter.insertNormalPage(activityName, eventName);
    }

    public final void logPageEvent(String pageName) {
        logEvent("my_poster_page", pageName);
    }

    /**
     * 选择图片 相机
     */
    public final void pickPosterImage() {
        logPageEvent("poster_pop");
        // Checked in order: mounted external storage, a loaded user profile, then any network;
        // each failure shows a toast and returns before the picker opens.
        if (!Util.isExternalStorageMounted()) {
            Util.showToastById(R.string.kk_no_sdcard);
            return;
        }
        if (UserConfig.getInstance().getUserProfile() == null) {
            Util.showToastById(R.string.kk_login_not_yet);
            return;
        }

        if (Util.getNetworkType(this) == 0) {
            Util.showToastById(R.string.kk_error_no_network);
            return;
        }

        // Cropping is on, so onItemPicked uploads the crop path; onResult is empty, so only the
        // single-pick callback leads to an upload.
        AppImagePicker.create(PostersListActivity.this)
                .setCrop(true).showSourceDialog(new AppImagePicker.PickCallback() {
            @Override
            public void onResult(List<ImageItem> images) {
            }

            @Override
            public void onItemPicked(ImageItem item) {
                String cropPath = item.getCropUrl();
                uploadPoster(cropPath);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String msg) {
                Util.showToastOnUi(msg);
            }

            @Override
            public void onSourceSelected(int where) {
                // Sources 0 and 1 are logged as camera and album picks, and other values log
                // nothing.
                switch (where) {
                    case 0:
                        logEvent("poster_action_sheet", "poster_pop_camrea");
                        break;
                    case 1:
                        logEvent("poster_action_sheet", "poster_pop_albums");
                        break;
                }
            }
        });
    }

    /**
     * 初始化标题栏和海报列表
     */
    public final void initViews() {
        initTitleBar(getString(R.string.kk_poster_me));
        // Registered here and removed in onDestroy with the returned token.
        lifecycleToken = MessageCenter.getInstance().addListener(this);
        gridView = findViewById(R.id.posters_list);

        adapter = new PostersAdapter(PostersListActivity.this);
        // Both listeners are set before setAdapter, so even the first cells that are bound get
        // them.
        adapter.setPosterClickListener(posterClickHandler);
        adapter.setAddClick(addClickHandler);
        gridView.setAdapter(adapter);
        loadPosters();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        StatRemarkReporter.currentPageId = "my_poster_page";

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        StatRemarkReporter.currentPageId = "my_poster_page";
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.warn(TAG, ">>>onDestroy");
        // The null check and reset make a second pass skip removeListener.
        if (null != lifecycleToken) {
            MessageCenter.getInstance().removeListener(lifecycleToken);
            lifecycleToken = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showRecommendList(ArrayList<ResourceItem> posters) {
        // The adapter copies this list in setData, so later edits to this field show only after
        // another setData call.
        this.posters = posters;
        adapter.setData(posters);
    }

    /**
     * Handles both a plain deletion and the delete step of a re-upload.
     */
    @Override
    public void onFollowSuccess() {
        setResult(17);
        if (!reuploadPending) {
            Util.showToastById(R.string.kk_poster_delete_success);
        }
        loadPosters();
        reuploadPending = false;
    }

    @Override
    public void onFollowFailed(long resultCode) {
        // Result 18 marks failure to the caller, as opposed to 17 for changes that succeeded.
        setResult(18);
        Util.showToastOnUi(ErrorCodes.getErrorMessage(resultCode));
        reuploadPending = false;
    }

    public final void setCoverPoster(long timeStamp) {
        // The cover change goes through unfollow, and its success lands in onUnfollowSuccess.
        mPresenter.unfollow(timeStamp);
    }

    @Override
    public void onUnfollowSuccess() {
        setResult(17);
        // The probe carries only the timestamp, so indexOf depends on ResourceItem equality
        // matching on that field.
        ResourceItem chosen = new ResourceItem();
        chosen.timestamp = selectedPosterId;
        if (posters != null) {
            int index = posters.indexOf(chosen);
            if (index != -1) {
                // 原封面改回普通状态，再把选中的设为封面
                for (int i = 0; i < posters.size(); i++) {
                    // Only the first level-4 item is demoted. For example, levels [4, 2, 2] with
                    // the third poster chosen become [2, 2, 4].
                    if (posters.get(i).level == 4) {
                        posters.get(i).level = 2;
                        break;
                    }
                }
                posters.get(index).level = 4;
            }
            // Sent to the adapter even when the poster is not found, which redraws the grid with
            // unchanged levels.
            adapter.setData(posters);
        }
    }
}
