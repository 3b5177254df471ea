/*
 * Drives the overlay shown before a push session starts. It binds the preview layout's buttons,
 * shows the user's avatar or poster, lets the user replace it, and runs the checks that come
 * before going live. The constructor binds views, loads the avatar or poster, and then registers
 * with MessageCenter so onMessage receives upload and share results; releaseResources removes that
 * registration using the stored id. Going live passes through an actor-auth request, an optional
 * actor-state query and sign-info dialog, and ends in resetPreview, which hands control to
 * PreviewCallback.startLive. Live-type switches, camera, beauty and clarity choices are forwarded
 * to the PreviewCallback held in callback.
 */
package com.galmeto.meshow.push.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.galmeto.commonbase.api.response.InviteShareBean;
import com.galmeto.commonbase.util.BaseUtils;
import com.galmeto.commonbase.util.imagepicker.AppImagePicker;
import com.galmeto.commonbase.widget.pop.RoomInviteSharePop;
import com.galmeto.commonbase.widget.pop.ShareNotifyPop;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.apply.agreement.SignAgreementActivity;
import com.galmeto.kkcommon.okhttp.bean.ActorInfoState;
import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.okhttp.bean.PushEngineConfigs;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkpush.PushSetting;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.poplayout.LiveGuidePop;
import com.galmeto.meshow.push.widgets.KKPluginShareView;
import com.galmeto.meshow.room.struct.ActorAuthInfo;
import app.config2.AppConfigHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tendcloud.dot.DotOnclickListener;
import com.ypx.imagepicker.bean.ImageItem;

import app.util2.PopupUtils;
import app.core.common.util.compress.CompressListener;
import app.net.ResultCallback;
import app.net.ApiRequests;
import app.net.error.ErrorCodes;
import app.callback.VoidCallback;
import app.http.request.HttpTaskManager;
import app.http.parser.GenericParser;
import app.download.UploadTask;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.popup.RoomPopupManager;
import e.w.m.upload.UploadTaskHandler;
import app.util3.Util;
import app.util3.DebugLogger;
import app.util3.EmptyUtil;
import app.res.AppUtils;
import app.util3.StatRemarkReporter;
import app.common.AppSetting;
import app.user.UserConfig;
import app.json.parse.PostersParser;
import app.json.parse.UserProfileParser;
import app.room.task.ActorAuthTask;
import app.room.task.DefaultInfoTask;
import app.room.task.NameCardUpdateTask;
import app.room.model.ResourceItem;
import app.room.overlay.BaseRoomOverlay;
import app.push.room.popup.ClarityChoicePop;
import app.push.engine.PushConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * isShow, runOnUIThread, destroy, onShown and onActivityResult come from BaseRoomOverlay. As a
 * MessageCenter listener, the class receives poster upload and share results in onMessage.
 */
public class MeshowPreviewManager extends BaseRoomOverlay implements MessageCenter.MessageListener {

    public static final String TAG = "MeshowPreviewManager";
    /**
     * Fixed file under Global.PHOTO_DIR. If it exists, initPosterState shows it as the avatar, and
     * releaseResources deletes it, so it lasts for one preview only.
     */
    public static final String previewAvatarPath = Global.PHOTO_DIR + "preview_avantar.jpg";

    public Context context;
    public View rootView;
    public TextView notifyText;
    public ImageView posterAvatarImg;
    public TextView posterAvatarLabel;
    public ImageView shareImg;
    public KKPluginShareView shareView;
    public TextView posterTipText;
    public TextView signAgreementText;
    public ImageView liveBtn, voicePartyBtn, videoPartyBtn;
    public Button goLiveBtn;

    /**
     * Chooses between poster mode (poster list, PostersListActivity) and avatar mode (local file
     * or portrait URL, then image picker and upload). It is set once in the constructor.
     */
    public boolean posterMode = false;
    /**
     * Becomes true once an avatar or poster image has been handed to Glide. refreshPosterTip hides
     * the tip only when this is true and the first-show flag is already cleared.
     */
    public boolean hasImage = false;

    public TextView cameraSwitchBtn, beautyBtn, clarityBtn;
    public View optionLayout;

    /**
     * Receiver of the actions the overlay forwards. releaseResources sets it to null, after which
     * the null checks turn those actions into no-ops.
     */
    public PreviewCallback callback;

    /**
     * Popup host that startConnSpeedTest uses to show the clarity chooser; while it is null the
     * clarity button does nothing.
     */
    public RoomPopupManager pushController;

    /**
     * Created on the first clarity click and reused by later ones.
     */
    public ClarityChoicePop connSpeedTester;

    public enum PushTestResult {
        testing,
        testFailed,
        testSuccess
    }

    /**
     * Decides which live-type button starts selected, and whether the camera, beauty and clarity
     * options are shown (Video only).
     */
    public enum PreviewType {
        Video,
        MultiVideo,
        MultiAudio,
        VoiceParty
    }

    public PreviewType previewType = PreviewType.Video;

    /**
     * Id returned by MessageCenter.addListener. releaseResources needs it to unregister and skips
     * that call when it is null.
     */
    public String registrationId;

    public MeshowPreviewManager(Context context, View parent, PreviewType previewType, boolean posterMode, RoomPopupManager pushController, PreviewCallback callback) {
        this.context = context;
        this.previewType = previewType;
        this.posterMode = posterMode;
        this.pushController = pushController;
        this.callback = callback;
        // Views must be bound before initPosterState, which writes to posterAvatarLabel,
        // posterTipText and posterAvatarImg.
        initViews(parent);
        initPosterState();
        // Registered last, so onMessage can only arrive after every view field has been set.
        registrationId = MessageCenter.getInstance().addListener(this);
    }

    public boolean isRootVisible() {
        if (rootView == null) {
            return false;
        }
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void setRootVisible(boolean visible) {
        if (rootView != null)
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * End point of the go-live flow, reached from an auth without sign check, an actor state other
     * than 0 or 3, the Later button, or request code 39. It stops network testing, asks the
     * callback to start the live session if callback is still set, then hides the preview root.
     */
    public void resetPreview() {
        stopNetworkTesting();
        EmptyUtil.ifNotEmpty(callback, v -> callback.startLive());
        setRootVisible(false);
    }

    @Override
    public void destroy() {
        super.destroy();
        dismissPopup();
        releaseResources();
    }

    /**
     * The parent must hold all these ids, because most found views are used right away without a
     * null check.
     */
    public void initViews(View view) {
        rootView = view.findViewById(R.id.privew_root);

        notifyText = view.findViewById(R.id.tv_notify);

        posterAvatarImg = view.findViewById(R.id.preview_poster_avatar_img);
        // Every listener is wrapped by DotOnclickListener. Each named click handler below returns
        // early when the overlay is not shown.
        posterAvatarImg.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onPosterAvatarClick(v)));
        posterAvatarLabel = view.findViewById(R.id.preivew_poster_avatar_label_tv);
        shareImg = view.findViewById(R.id.img_share);
        shareView = view.findViewById(R.id.preview_share_view);
        posterTipText = view.findViewById(R.id.preview_poster_avatar_tip_tv);

        signAgreementText = view.findViewById(R.id.preview_sign_agreement_tv);
        // ORs in the underline flag so the existing paint flags are kept.
        signAgreementText.setPaintFlags(signAgreementText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signAgreementText.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onSignAgreementClick(v)));
        liveBtn = view.findViewById(R.id.live_btn);
        // At most one of the three type buttons starts selected; MultiAudio selects none of them.
        liveBtn.setSelected(previewType == PreviewType.Video);
        liveBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onLiveTypeClick(v)));
        voicePartyBtn = view.findViewById(R.id.voice_party_btn);
        voicePartyBtn.setSelected(previewType == PreviewType.VoiceParty);
        voicePartyBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onVoicePartyClick(v)));
        videoPartyBtn = view.findViewById(R.id.video_party_btn);
        videoPartyBtn.setSelected(previewType == PreviewType.MultiVideo);
        videoPartyBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onVideoPartyClick(v)));
        goLiveBtn = view.findViewById(R.id.preview_go_live_btn);
        goLiveBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onGoLiveClick(v)));

        optionLayout = view.findViewById(R.id.preivew_option_ll);
        cameraSwitchBtn = view.findViewById(R.id.camera_switch_btn);
        beautyBtn = view.findViewById(R.id.beauty_btn);
        // Beauty is hidden on API level 19 and below. In Video mode its listener is still set, but
        // a gone view receives no clicks.
        if (Build.VERSION.SDK_INT <= 19) {
            beautyBtn.setVisibility(View.GONE);
        }
        clarityBtn = view.findViewById(R.id.clarity_btn);
        pushTestResultView = view.findViewById(R.id.push_test_result_v);
        pushTestResultIcon = view.findViewById(R.id.push_test_result_icon_img);
        pushTestResultContent = view.findViewById(R.id.push_test_result_content_tv);
        // Camera, beauty and clarity listeners are attached only in Video mode. In other modes the
        // option row is hidden and those buttons get no listeners.
        if (previewType == PreviewType.Video) {
            optionLayout.setVisibility(View.VISIBLE);
            cameraSwitchBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onSwitchCameraClick(v)));
            beautyBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onBeautyClick(v)));
            clarityBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onConnSpeedClick(v)));
        } else {
            optionLayout.setVisibility(View.GONE);
        }

        // Closes the share notice popup if it is showing, then opens the invite share popup, so
        // the two are never open together from this click.
        shareImg.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (shareNotifyPop != null && shareNotifyPop.isShow()) {
                    shareNotifyPop.dismiss();
                }
                // Both callbacks pass the URL, title and text from the InviteShareBean plus the
                // app logo bitmap to shareLink. They differ only in the first argument (1 for
                // WeChat, 2 for friend), and both return true.
                PopupUtils.showRoomInviteSharePop(context, 2, new RoomInviteSharePop.ShareListener() {
                    @Override
                    public boolean onWeChatShare(InviteShareBean inviteShareBean) {
                        BaseUtils.INSTANCE.shareLink(1, inviteShareBean.getData().getUrl(),
                                inviteShareBean.getData().getTitle(), inviteShareBean.getData().getText(),
                                NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                                        com.galmeto.kkcommon.R.mipmap.icon_app_logo, null));
                        return true;
                    }

                    @Override
                    public boolean onFriendShare(InviteShareBean inviteShareBean) {
                        BaseUtils.INSTANCE.shareLink(2, inviteShareBean.getData().getUrl(),
                                inviteShareBean.getData().getTitle(), inviteShareBean.getData().getText(),
                                NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                                        com.galmeto.kkcommon.R.mipmap.icon_app_logo, null));
                        return true;
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Avatar mode tries three sources in order: the local preview file, the saved portrait URL,
     * then a server request. Poster mode only fetches the poster list. Each Glide branch first
     * checks that the context is alive and returns if it is not, which also skips the rest of the
     * method.
     */
    public void initPosterState() {
        if (!posterMode) {
            posterAvatarLabel.setText(Util.getStringRes(R.string.kk_preview_change_avatar));
            File previewAvatarFile = new File(previewAvatarPath);
            if (previewAvatarFile.exists()) {
                if (!Util.isContextAlive(context)) {
                    return;
                }
                // Disk caching is off and the signature is the current time, so Glide cannot serve
                // an older cached bitmap for this same path after the file has been replaced.
                Glide.with(context).load(previewAvatarFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(128, 128)
                        .signature(new ObjectKey("" + System.currentTimeMillis()))
                        .into(posterAvatarImg);
                hasImage = true;
                refreshPosterTip();
            } else if (!TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())) {
                if (!Util.isContextAlive(context)) {
                    return;
                }
                Glide.with(context).load(AppSetting.getInstance().getPortraitUrl())
                        .override(128, 128)
                        .placeholder(R.drawable.icon_img_error).into(posterAvatarImg);
                hasImage = true;
                refreshPosterTip();
            } else {
                // Here the tip is not refreshed; onPosterUrlLoaded does that once the request
                // returns.
                loadDefaultPoster();
            }
            // The sign agreement link appears only in avatar mode. It is not shown if a Glide
            // branch above returned early because the context was gone.
            signAgreementText.setVisibility(View.VISIBLE);
        } else {
            posterAvatarLabel.setText(Util.getStringRes(R.string.kk_preview_change_poster));
            loadPosterList();
        }
    }

    /**
     * On the first showing the tip stays visible even when an image exists. It hides only after
     * the first-show flag is cleared (by an avatar click or releaseResources) and hasImage is
     * true.
     */
    public void refreshPosterTip() {
        if (posterTipText == null) {
            return;
        }
        if (!UserConfig.getInstance().isFirstShowPreviewAvatarTip() && hasImage) {
            hidePosterTip();
        } else {
            showNoPosterTip();
        }
    }

    /**
     * The text depends on the mode: the poster tip in poster mode, the avatar tip otherwise.
     */
    public void showNoPosterTip() {
        if (posterTipText == null) {
            return;
        }
        posterTipText.setText(Util.getStringRes(posterMode ? R.string.kk_preview_no_poster_tip : R.string.kk_preview_no_avatar_tip));
        posterTipText.setVisibility(View.VISIBLE);
    }

    public void hidePosterTip() {
        if (posterTipText != null && posterTipText.getVisibility() == View.VISIBLE) {
            posterTipText.setVisibility(View.GONE);
        }
    }

    public void loadDefaultPoster() {
        // The NameCardUpdateTask is submitted under the tag "BaseKKPushRoom", and its parser is
        // delivered to onPosterUrlLoaded.
        HttpTaskManager.getInstance().submitWithTag(new NameCardUpdateTask(context, UserConfig.getInstance().getUserId(), UserConfig.getInstance().getToken(), true, parser -> onPosterUrlLoaded(parser)), "BaseKKPushRoom");
    }

    /**
     * Reads the portrait URL from AppSetting again rather than from the parser. On failure or an
     * empty URL, hasImage is left unchanged, but the tip is still refreshed.
     */
    private void onPosterUrlLoaded(UserProfileParser parser) throws Exception {
        if (parser.isSuccess() && !TextUtils.isEmpty(AppSetting.getInstance().getPortraitUrl())) {
            if (!Util.isContextAlive(context)) {
                return;
            }
            Glide.with(context).load(AppSetting.getInstance().getPortraitUrl())
                    .override(128, 128)
                    .placeholder(R.drawable.kk_preview_poster_default).into(posterAvatarImg);
            hasImage = true;
        }
        refreshPosterTip();
    }

    public final void loadPosterList() {
        if (context == null) return;
        // Unlike loadDefaultPoster, this task is submitted without a tag; the parser arrives in
        // onPosterListLoaded.
        HttpTaskManager.getInstance().submit(new DefaultInfoTask(context, parser -> onPosterListLoaded(parser)));
    }

    /**
     * Example: levels [1, 4, 4] load the second entry's URL, [2, 1] load the second, and [2, 3]
     * load nothing. A failed response also loads nothing, yet the tip is refreshed on every path
     * except a dead context.
     */
    private void onPosterListLoaded(PostersParser parser) throws Exception {
        if (parser.isSuccess()) {
            ArrayList<ResourceItem> posters = parser.posters;
            String posterUrl = null;
            if (posters != null && posters.size() > 0) {
                // Prefer a poster of type 4, fall back to the first one of type 1
                for (ResourceItem poster : posters) {
                    if (poster.level == 4) {
                        posterUrl = poster.url;
                        break;
                    }
                }
                // This also catches a level-4 poster whose URL is empty, so the level-1 search
                // runs in that case too.
                if (TextUtils.isEmpty(posterUrl)) {
                    for (ResourceItem poster : posters) {
                        if (poster.level == 1) {
                            posterUrl = poster.url;
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(posterUrl)) {
                if (!Util.isContextAlive(context)) {
                    return;
                }
                Glide.with(context).load(posterUrl)
                        .override(128, 128)
                        .placeholder(R.drawable.kk_preview_poster_default).into(posterAvatarImg);
                hasImage = true;
            }
        }
        refreshPosterTip();
    }

    /**
     * The activity class is looked up by name at runtime; if it is absent, the exception is
     * printed and nothing opens. onActivityResult answers request code 222 by reloading the poster
     * list. Without an Activity context nothing happens.
     */
    public void openPosterList() {
        if (context != null && context instanceof Activity) {
            try {
                Intent intent = new Intent(context, Class.forName("com.galmeto.module_live.ui.activity.posterlist.PostersListActivity"));
                ((Activity) context).startActivityForResult(intent, 222);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is cast to Activity without a check, so this must only run with an Activity
     * context. A picked image is resolved to a file path and handed to cropPoster.
     */
    public void openPosterPicker() {
        AppImagePicker.create((Activity) context).requestPickPermissions(new AppImagePicker.PickCallback() {
            @Override
            public void onItemPicked(ImageItem data) {
                String posterpath = AppImagePicker.resolvePath(context, data);
                cropPoster(posterpath);
            }

            @Override
            public void onSourceSelected(int type) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onResult(List<ImageItem> images) {

            }
        });
    }


    /**
     * Created on the first showLoading call and reused for every later loading state.
     */
    public CustomProgressDialog loadingDialog;

    /**
     * With a null context no dialog is created. An existing dialog is shown only while the context
     * is alive.
     */
    public final void showLoading() {
        if (context == null) return;
        if (loadingDialog == null)
            loadingDialog = Util.showProgressDialogSimple(context, context.getString(R.string.kk_loading));
        if (loadingDialog != null && Util.isContextAlive(context))
            loadingDialog.show();
    }

    public final void dismissLoading() {
        if (loadingDialog != null && Util.isContextAlive(context)) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Called from destroy. It clears the network quality helper and deletes the preview avatar
     * file, catching any failure there. It then drops the callback, clears the first-show tip
     * flag, closes the upload dialog and unregisters from MessageCenter.
     */
    public void releaseResources() {
        if (shareView != null) {
            shareView.releaseShareLink();
        }
        PushNetworkQualityTestingHelper.getInstance().clear();
        try {
            File previewAvatarFile = new File(previewAvatarPath);
            if (previewAvatarFile.exists())
                previewAvatarFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback = null;
        UserConfig.getInstance().setFirstShowPreviewAvatarTip(false);
        dismissUploadDialog();
        if (registrationId != null) {
            MessageCenter.getInstance().removeListener(registrationId);
        }
    }

    //开始推流之前，需要校验用户等级
    public final void requestGoLive() {
        // Does nothing without a callback or context. The callback's live type is sent along with
        // the user id, and the loading dialog stays up until onActorAuthResult.
        if (callback != null && context != null) {
            showLoading();
            //检查资格
            HttpTaskManager.getInstance().submit(new ActorAuthTask(context, UserConfig.getInstance().getUserId(), callback.getLiveType(),
                    result -> onActorAuthResult(result)));
        }
    }

    /**
     * A failed result only closes the loading dialog; no message is shown here.
     */
    private void onActorAuthResult(GenericParser<ActorAuthInfo> result) throws Exception {
        dismissLoading();
        if (result.isSuccess()) {
            handleActorAuth(result.getValue());
        }
    }

    /**
     * The rest runs through the inherited runOnUIThread; checkSignAuth drops a null info.
     */
    public final void handleActorAuth(ActorAuthInfo actorAuthInfo) {
        runOnUIThread(() -> checkSignAuth(actorAuthInfo));
    }

    private void checkSignAuth(ActorAuthInfo info) {
        EmptyUtil.ifNotEmpty(info, this::handleActorAuthInfo);
    }

    /**
     * A hasAuth of 1 passes. If the app config enables the sign-info check, the actor state is
     * queried; otherwise resetPreview starts the live at once. Any other hasAuth value shows the
     * level limit. A null callback ends the passing branch without any action.
     */
    private void handleActorAuthInfo(ActorAuthInfo info) {
        if (info.hasAuth == 1) {
            if (callback != null) {
                if (AppConfigHolder.getInstance().getConfig().isSignInfoCheck()) {
                    queryActorState();
                } else {
                    resetPreview();
                }
            }
        } else {
            showLevelLimit(info.limitLevel);
        }
    }

    /**
     * No dialog is shown when the limit level is empty or the context is null.
     */
    public final void showLevelLimit(String limitLevel) {
        if (context != null && !TextUtils.isEmpty(limitLevel))
            Util.showMessageDialog(context, Util.getFormattedString(R.string.kk_live_actor_level_limit, limitLevel));
    }

    /**
     * States 0 and 3 open the sign-info dialog, forced when isForce is 1; any other state goes
     * live through resetPreview. On error only the loading dialog closes.
     */
    public final void queryActorState() {
        showLoading();
        ApiRequests.getInstance().requestActorInfo(new ResultCallback<ActorInfoState>() {
            @Override
            public void onResult(ActorInfoState actorInfoState) {
                dismissLoading();
                final int state = actorInfoState.state;
                if (state == 0 || state == 3) {
                    showSignInfo(actorInfoState.result, actorInfoState.isForce == 1);
                } else {
                    resetPreview();
                }
            }

            @Override
            public void onError(long errorCode, String erroMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * The callback parameter shadows the field of the same name, and the success branch invokes
     * the parameter. For one specific error code, the toast depends on the user's vip value:
     * 100001, 100004 or anything else each pick their own string. Other errors show a dialog only
     * when ErrorCodes classifies them as unknown.
     */
    public void performRequest(int requestCode, VoidCallback callback) {
        ApiRequests.getInstance().requestByType(requestCode, new ResultCallback<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                EmptyUtil.ifNotEmpty(callback, action -> action.invoke());
            }

            @Override
            public void onError(long errorCode, String erroMsg) {
                if (errorCode == 5101130501L) {
                    if (AppSetting.getInstance().getVip() == 100001) {
                        Util.showToastById(R.string.kk_change_permission_limit_vip);
                    } else if (AppSetting.getInstance().getVip() == 100004) {
                        Util.showToastById(R.string.kk_change_permission_limit_svip);
                    } else {
                        Util.showToastById(R.string.kk_change_permission_limit_normal);
                    }
                } else if (ErrorCodes.isUnknownError(errorCode, ErrorCodes.getErrorMessage(errorCode))) {
                    Util.showUnknownErrorDialog(context, ErrorCodes.getErrorMessage(errorCode), 51011305);
                }
            }
        });
    }

    /**
     * With an empty tip, the message is only the info text. Otherwise a blank line and the reason
     * in red follow. In forced mode the second button's text and listener are both null, leaving
     * the edit action as the only listener.
     */
    public final void showSignInfo(String tip, boolean isForceUpdate) {
        SpannableStringBuilder msg;
        if (TextUtils.isEmpty(tip)) {
            msg = new SpanUtils()
                    .append(context.getString(isForceUpdate ? R.string.kk_sign_force_info_tip : R.string.kk_sign_info_tip))
                    .setForegroundColor(AppUtils.getColor(R.color.kk_333333))
                    .create();
        } else {
            msg = new SpanUtils()
                    .append(context.getString(isForceUpdate ? R.string.kk_sign_force_info_tip : R.string.kk_sign_info_tip))
                    .setForegroundColor(AppUtils.getColor(R.color.kk_333333))
                    .appendLine().appendLine()
                    .append(context.getString(R.string.kk_sign_info_reason, tip))
                    .setForegroundColor(AppUtils.getColor(R.color.kk_FF3333))
                    .create();
        }
        Util.showConfirmDialog(context, null, msg,
                context.getString(R.string.kk_edit), (dialog, which) -> onSignInfoDialogConfirm(isForceUpdate, dialog, which),
                isForceUpdate ? null : context.getString(R.string.kk_Later), isForceUpdate ? null : ((dialog, which) -> onSignInfoDialogCancel(dialog, which)), false);

    }

    public final void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * The context must be an Activity because of the unchecked cast. The upload dialog opens when
     * compression starts. If compression fails, the original file is size-checked; otherwise the
     * compressed file is. A file whose check with limit 5 returns false is uploaded; otherwise the
     * dialog closes with no message.
     */
    public final void cropPoster(String posterPath) {
        AppImagePicker.create((Activity) context).compressImage(posterPath, new CompressListener() {
            @Override
            public void onStart() {
                showUploading();
            }

            @Override
            public void onError(Throwable e) {
                if (!Util.checkFileSizeLimitPath(posterPath, 5)) {
                    uploadPoster(posterPath);
                } else {
                    dismissUploadDialog();
                }
            }

            @Override
            public void onSuccess(File file) {
                if (!Util.checkFileSizeLimit(file, 5)) {
                    uploadPoster(file.getPath());
                } else {
                    dismissUploadDialog();
                }
            }
        });
    }

    /**
     * An empty path only shows a not-found toast. The upload dialog itself is set as the task
     * callback. Separately, the handler for message type 206 closes that dialog and loads the
     * uploaded photo.
     */
    public final void uploadPoster(String posterPath) {
        if (TextUtils.isEmpty(posterPath)) {
            Util.showToastById(R.string.kk_error_file_not_found);
        } else {
            // Calling this again after cropPoster's onStart is harmless, because showUploading
            // returns when the dialog is already showing.
            showUploading();
            UploadTask task = new UploadTask(posterPath, 0);
            task.setContext(context);
            task.setCallback(uploadDialog);
            UploadTaskHandler.newInstance().startUpload(task);
        }
    }

    /**
     * Created on the first showUploading call and reused. It is also handed to each UploadTask as
     * its callback.
     */
    public CustomProgressDialog uploadDialog;

    /**
     * Guards against a null dialog from the factory and against showing the dialog twice.
     */
    public final void showUploading() {
        if (uploadDialog == null) {
            uploadDialog = Util.showProgressDialogSimple(context, Util.getStringRes(R.string.kk_uploading));
        }
        if (uploadDialog == null || uploadDialog.isShowing()) {
            return;
        }
        uploadDialog.show();

    }

    /**
     * Clears the first-show flag so that refreshPosterTip can hide the tip from now on. Poster
     * mode opens the list. Avatar mode first runs request type 2 and opens the picker only if that
     * request succeeds.
     */
    private void onPosterAvatarClick(View view) {
        if (!isShow()) {
            return;
        }
        hidePosterTip();
        UserConfig.getInstance().setFirstShowPreviewAvatarTip(false);
        if (posterMode) {
            openPosterList();
        } else {
            performRequest(2, this::openPosterPicker);
        }
    }

    /**
     * Opens the sign agreement page and then records a stat event.
     */
    private void onSignAgreementClick(View view) {
        if (!isShow()) {
            return;
        }
        context.startActivity(new Intent(context, SignAgreementActivity.class));
        StatRemarkReporter.insertNormalPage("preview_page", "apply_talent_click");
    }

    private void onSignInfoDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetPreview();
    }

    /**
     * Forced mode opens the sign-info page by name and finishes the host activity, which leaves
     * the preview. Otherwise the page opens for request code 39, and its result makes
     * onActivityResult call resetPreview.
     */
    private void onSignInfoDialogConfirm(boolean isForceUpdate, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (isForceUpdate) {
            Util.openActivityByName(context, "com.galmeto.meshow.main.hiredtalent.add.SignInfoAddActivity");
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            Util.startActivityForResultByName(context, "com.galmeto.meshow.main.hiredtalent.add.SignInfoAddActivity", 39);
        }
    }

    /**
     * Ignored when Video is already the type or there is no network. The callback switches type
     * and source 9 is stored; the stat event is recorded even when the callback is null.
     */
    private void onLiveTypeClick(View view) {
        if (!isShow()) {
            return;
        }
        if (previewType == PreviewType.Video) return;
        if (!Util.isNetworkConnected()) return;
        if (callback != null) {
            callback.onLiveSelected();
            PushSetting.getInstance().setLastPushRoomSource(9);
        }
        StatRemarkReporter.insertNormalPage("preview_page", "live_type_click");
    }

    /**
     * Follows the onLiveTypeClick pattern: it returns early when the type is MultiAudio and stores
     * source 31.
     */
    private void onVoicePartyClick(View view) {
        if (!isShow()) {
            return;
        }
        if (previewType == PreviewType.MultiAudio) return;
        if (!Util.isNetworkConnected()) return;
        if (callback != null) {
            callback.onVoicePartySelected();
            PushSetting.getInstance().setLastPushRoomSource(31);
        }
        StatRemarkReporter.insertNormalPage("preview_page", "voice_party_type_click");
    }

    /**
     * Follows the same pattern: it returns early for MultiVideo and stores source 23.
     */
    private void onVideoPartyClick(View view) {
        if (!isShow()) {
            return;
        }
        if (previewType == PreviewType.MultiVideo) return;
        if (!Util.isNetworkConnected()) return;
        if (callback != null) {
            callback.onVideoPartySelected();
            PushSetting.getInstance().setLastPushRoomSource(23);
        }
        StatRemarkReporter.insertNormalPage("preview_page", "video_party_type_click");
    }

    /**
     * Needs a network connection. The stat event is recorded right after the auth request is
     * submitted, before its result arrives.
     */
    private void onGoLiveClick(View view) {
        if (!isShow()) {
            return;
        }
        if (!Util.isNetworkConnected()) return;
        requestGoLive();
        StatRemarkReporter.insertNormalPage("preview_page", "go_live_click");
    }

    private void onSwitchCameraClick(View view) {
        if (!isShow()) {
            return;
        }
        if (callback != null) {
            callback.switchCamera();
        }
        StatRemarkReporter.insertNormalPage("preview_page", "switch_camera_click");
    }

    private void onBeautyClick(View view) {
        if (!isShow()) {
            return;
        }
        if (callback != null) {
            callback.showBeautyPanel();
        }
        StatRemarkReporter.insertNormalPage("preview_page", "beauty_click");
    }

    private void onConnSpeedClick(View view) {
        if (!isShow()) {
            return;
        }
        startConnSpeedTest();
        StatRemarkReporter.insertNormalPage("preview_page", "conn_speed_click");
    }

    /**
     * Does nothing unless pushController, context and listener are all set. Any popup already
     * showing is dismissed first; then the chooser, created on first use, is attached to the host
     * and shown.
     */
    public final void startConnSpeedTest() {
        if (pushController != null && context != null && connSpeedListener != null) {
            if (pushController.isShowing()) {
                pushController.dismiss();
            }
            if (connSpeedTester == null) {
                connSpeedTester = new ClarityChoicePop(context, connSpeedListener);
            }
            pushController.attachHost(connSpeedTester);
            pushController.showWithSoftInput(80);
        }
    }

    /**
     * As a field initializer, this is set before the constructor body runs, so it exists before
     * any click can reach startConnSpeedTest.
     */
    public ClarityChoicePop.ClarityListener connSpeedListener = new ClarityChoicePop.ClarityListener() {
        @Override
        public void onCancel() {
            if (pushController != null && pushController.isShowing()) {
                pushController.dismiss();
            }
        }

        @Override
        public void onClarityPicked(PushEngineConfigs.PushEngineConfig result) {
            if (result != null && callback != null) {
                if (PushConfigStore.getInstance().getDefaultVideoConfig().id != result.id) {
                    startNetworkTesting();
                    PushConfigStore.getInstance().setDefaultVideoConfig(result);
                    callback.onPushEngineChanged();
                }
                if (pushController != null && pushController.isShowing()) {
                    pushController.dismiss();
                }
            }
        }
    };


    @Override
    public void onMessage(AppMessage message) {
        long result = message.getResultCode();
        switch (message.getMessageType()) {
            // Handled only when the int param is 0. The upload dialog closes for any result code.
            // A zero result with PhotoNode data loads the photo URL and sets hasImage; a missing
            // node or a nonzero result shows the failure toast.
            case 206:
                if (message.getIntLParam() == 0) {
                    dismissUploadDialog();
                    DebugLogger.d(TAG, "upload success-");
                    if (result == 0) {
                        PhotoNode posterNode = (PhotoNode) message.getData();
                        if (posterNode == null) {
                            Util.showToastById(R.string.kk_upload_failed);
                            return;
                        }
                        if (!Util.isContextAlive(context)) {
                            return;
                        }
                        Glide.with(context).load(posterNode.photoUrl)
                                .override(128, 128)
                                .placeholder(R.drawable.kk_preview_poster_default).into(posterAvatarImg);
                        Util.showToastById(R.string.kk_upload_success);
                        hasImage = true;

                    } else {
                        Util.showToastById(R.string.kk_upload_failed);
                    }
                }
                break;
            case 10082://分享微博
                // A result of 0 selects the Weibo button and toasts success; -1 resets icon 0 and
                // toasts failure; -2 resets icon 0 without a toast.
                if (result == 0) {
                    if (shareView != null && shareView.getShareWeiboBtn() != null) {
                        shareView.getShareWeiboBtn().setSelected(true);
                    }
                    Util.showToast(Util.getStringRes(R.string.kk_room_share_weibo) + Util.getStringRes(R.string.kk_room_share_success));
                } else if (result == -1) {
                    if (shareView != null) {
                        shareView.resetChannelIcon(0);
                    }
                    Util.showToast(Util.getStringRes(R.string.kk_room_share_weibo) + Util.getStringRes(R.string.kk_room_share_failed));
                } else if (result == -2) {
                    if (shareView != null) {
                        shareView.resetChannelIcon(0);
                    }
                }
                break;
            // Types 10083 to 10086 reset icons 2, 1, 3 and 4 respectively, and only for a result
            // of -1; other results leave the icon as it is.
            case 10083:
                if (result == -1) {
                    if (shareView != null) {
                        shareView.resetChannelIcon(2);
                    }
                }
                break;
            case 10084:
                if (result == -1) {
                    if (shareView != null) {
                        shareView.resetChannelIcon(1);
                    }
                }
                break;
            case 10085:
                if (result == -1) {
                    if (shareView != null) {
                        shareView.resetChannelIcon(3);
                    }
                }
                break;
            case 10086:
                if (result == -1) {
                    if (shareView != null) {
                        shareView.resetChannelIcon(4);
                    }
                }
                break;
            // Unlike the cases above, any nonzero result resets icon 5, not only -1; a zero result
            // shows the Facebook success toast.
            case 100871:
                if (result == 0) {
                    Util.showToast(Util.getFormattedString(R.string.kk_room_share_success, Util.getStringRes(R.string.kk_room_share_facebook)));
                } else {
                    shareView.resetChannelIcon(5);
                }
                break;
            // Types 100872 to 100874 reset icons 6, 7 and 8 respectively, for a result of -1 only.
            case 100872:
                if (result == -1) {
                    shareView.resetChannelIcon(6);
                }
                break;
            case 100873:
                if (result == -1) {
                    shareView.resetChannelIcon(7);
                }
                break;
            case 100874:
                if (result == -1) {
                    shareView.resetChannelIcon(8);
                }
                break;
        }
    }

    public void onNewRoom(RoomInfo room) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isShow()) {
            return;
        }
        if (requestCode == 39) {
            resetPreview();
        }
        if (requestCode == 222) {
            loadPosterList();
        }
    }

    public final void startNetworkTesting() {
        DebugLogger.d(TAG, "startNetworkTesting");
    }

    public void stopNetworkTesting() {
        DebugLogger.d(TAG, "stopNetworkTesting");

    }

    public LiveGuidePop guidePop;

    /**
     * Only the guide popup is dismissed here; destroy calls this before releaseResources.
     */
    public final void dismissPopup() {
        if (guidePop != null) {
            guidePop.dismiss();
        }
    }

    /**
     * The share button dismisses this popup, if it is showing, before the invite popup opens.
     */
    public ShareNotifyPop shareNotifyPop;

    /**
     * The type-switch methods come from the three type buttons, and switchCamera and
     * showBeautyPanel from the option row. onPushEngineChanged fires after a new clarity pick,
     * getLiveType feeds the auth request, and startLive comes from resetPreview.
     */
    public interface PreviewCallback {
        void onPushEngineChanged();

        void onVideoPartySelected();

        void onLiveSelected();

        void showBeautyPanel();

        int getLiveType();

        void switchCamera();

        void startLive();

        void onVoicePartySelected();

    }

    @Override
    public void onShown(boolean shown) {
        super.onShown(shown);
    }

    public PushNetworkQualityTestingHelper.ResultListener netQualityListener = new PushNetworkQualityTestingHelper
            .ResultListener() {
    };

    /**
     * These three views are bound in initViews from the preview layout.
     */
    public View pushTestResultView;
    public ImageView pushTestResultIcon;
    public TextView pushTestResultContent;

}
