/*
 * Builds a bottom share panel for a live room, a news post or a web link, and sends the chosen
 * share to a channel. Each constructor fills one Share object and starts downloading its preview
 * images. getView inflates a four-column grid of targets once and registers shareLinkListener with
 * ShareHelper; release clears it again. A tap goes through onShareItemClick. Friends and group
 * open in-app dialogs. Other targets go to prepareToShare, which shows a loading dialog and asks
 * ShareHelper for a link; shareLinkListener then copies that link or hands it to the system share
 * sheet. cancelClickListener must be set before any tap, because most paths call it to close the
 * panel.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.share.ShareFriendsDialog;
import com.galmeto.kkcommon.share.ShareGroupDialog;
import com.galmeto.kkcommon.share.ShareTypeAdapter;
import com.galmeto.kkcommon.struct.GetShareConfigBean;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.struct.ShareTypeBean;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.config2.AppConfigHolder;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.ShareHelper;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements PopupHost: the host takes the content from getView and the size, offset, animation
 * and dismiss rule from the getters below.
 */
public class SharePopup implements PopupHost {

	/**
	 * Used both for the installed check in isWechatAvailable and for the store links in
	 * showWechatMissingDialog.
	 */
	public final String wechatPackage = "com.tencent.mm";

	public Context context;
	public View contentView;

	/**
	 * cancelClickListener closes the panel. invokeCancelListener, the two dialog helpers and both
	 * WeChat share paths call it without a null check, so it must be set through
	 * setOnCancelClickListener before any tap. The other two listeners are only stored here.
	 */
	public View.OnClickListener cancelClickListener, ticketClickListener, screenClickListener;

	/**
	 * getView copies this into share.fromPageId on each call, so set it before the view is
	 * requested.
	 */
	public String fromPageId;

	/**
	 * Created by the first getView; until then runOnMainThread drops whatever it is given.
	 */
	public Handler handler;

	// -- share --
	public Share share;
	public IWXAPI wxApi;
	/**
	 * Set by each constructor. The news constructor can switch it to 6 for mediaType 3 after
	 * share.shareType has already taken the caller's value, so the two can differ.
	 */
	public int shareType;
	/**
	 * Records the channel the last listener chose; it is always mirrored into share.channelType.
	 */
	public int channelType;
	/**
	 * Only read by launchWechatEntry, which forwards it as the "isShot" extra.
	 */
	public boolean isShot = false;
	public ShareFriendsDialog friendsDialog;
	public ShareGroupDialog groupDialog;
	/**
	 * Set only by the room constructor; fetchRoomInfo does nothing while it is false.
	 */
	public boolean needsRoomRefresh = false;

	public boolean shareEnabled;
	public RecyclerView shareRecyclerView;
	public ShareTypeAdapter shareTypeAdapter;
	public AnimProgressBar loadingView;
	/**
	 * Created in getView. buildShareTypes appends to this same list and returns null before it
	 * exists.
	 */
	public List<ShareTypeBean> shareTypes;
	public MaterialDialog loadingDialog;
	/**
	 * Starts at -1. The room constructor replaces both values from RoomInfo, and a value of 0 or
	 * more also sets share.refRoomId.
	 */
	public int shareCoffers = -1, shareCoffersLimit;
	public boolean hideFacebook;

	/**
	 * Natural height of the title layout, measured in getView and used by getOffsetY.
	 */
	public int titleLayoutHeight;

	/** The tapped target's view, handed on with the link. */
	public View shareView;
	/** The link is made: the loading dialog goes, 复制链接 copies it, any other channel hands it to the system's share. */
	public ShareHelper.ShareLinkListener shareLinkListener = new ShareHelper.ShareLinkListener() {
		@Override
		public void onShareLink(Share share, String link) {
			// This is the progress dialog that prepareToShare put up while the link was being
			// made.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// 4103 is the channel that onShareItemClick uses for item type 6. Every other channel
			// sent through prepareToShare (7, 11, 9, 12, 8, 13) ends in systemShareListener, which
			// then overwrites channelType with 13.
			if (share.channelType == 4103) {
				copyLinkListener.onClick(shareView);
			} else {
				systemShareListener.onClick(shareView);
			}
		}
	};

	//**************************************************** Popup *********************************************************
	public SharePopup(Context context, RoomInfo mRoomInfo, int shareType) {
		// Room share: the title comes from a configured format string filled with the nickname,
		// the 272 poster is the thumbnail, and the 640 poster is the large image.
		this.context = context;
		this.shareType = shareType;
		this.needsRoomRefresh = true;
		this.shareCoffers = mRoomInfo.shareCoffers;
		this.shareCoffersLimit = mRoomInfo.shareCoffersLimit;

		share = new Share();
		share.mRoomInfo = mRoomInfo;
		share.shareConfig = 0; // ShareConfig property
		share.shareId = AppSetting.getInstance().getUserId();
		share.shareType = this.shareType;

		share.roomId = mRoomInfo.getUserId();
		share.roomName = mRoomInfo.getNickName();
		share.roomSource = mRoomInfo.getRoomSource();
		share.roomTheme = mRoomInfo.getRoomTheme();
		// The config string takes the nickname as its only format argument; Locale.US keeps any
		// number formatting the same on every device locale.
		share.shareTitle = String.format(Locale.US, AppConfigHolder.getInstance().getConfig().getShareRoomTitle(), mRoomInfo.getNickName());
		String shareImageUrl = share.shareImageUrl = mRoomInfo.poster272;
		share.shareLargeImageUrl = mRoomInfo.poster640;
		// Only rooms carrying coffer data (shareCoffers >= 0) get a referral room id.
		if (shareCoffers >= 0) share.refRoomId = share.roomId;
		if (!TextUtils.isEmpty(shareImageUrl)) {
			// The cache file name is the URL's String.hashCode, so the same URL always maps to the
			// same path. A negative hash gives a name starting with '-'.
			share.thumbPath = Global.IMAGE_CACHE_DIR + share.shareImageUrl.hashCode();
		}
		if (!TextUtils.isEmpty(share.shareLargeImageUrl)) {
			share.largeImagePath = Global.IMAGE_CACHE_DIR + share.shareLargeImageUrl.hashCode();
		}
		// Both downloads start here whether or not a URL was given; when the URL was empty, its
		// path field stays unset.
		Util.downloadFileAsync(share.shareImageUrl, share.thumbPath);
		Util.downloadFileAsync(share.shareLargeImageUrl, share.largeImagePath);
	}

	/**
	 * News share: shareConfig 1. The room fields take the author's id, nickname and source, and
	 * the title is built from the author's name.
	 */
	public SharePopup(Context context, UserNews mUserNews, int shareType) {
		this.context = context;
		this.shareType = shareType;

		share = new Share();
		share.mUserNews = mUserNews;
		share.shareId = AppSetting.getInstance().getUserId();
		share.shareType = this.shareType;
		share.shareConfig = 1;

		share.roomId = mUserNews.userId;
		share.roomName = mUserNews.nickname;
		share.roomSource = mUserNews.roomSource;
		share.newsId = mUserNews.newsId;
		share.topicId = mUserNews.topicId;
		share.shareTitle = context.getString(R.string.kk_share_dynamic_title, share.roomName);
		// With a topic, the topic placeholder text goes in front of the post body.
		if (!TextUtils.isEmpty(mUserNews.topic)) {
			share.newsContent = Util.buildTopicPlaceholder(mUserNews.topic) + mUserNews.content;
		} else {
			share.newsContent = mUserNews.content;
		}
		// An empty body replaces the whole text, topic included: mediaType 1 gives the default
		// image line, and any other type gives the video line. For example, topic "x" with body ""
		// ends as the default text only.
		if (TextUtils.isEmpty(mUserNews.content)) {
			share.newsContent = mUserNews.mediaType == 1 ?
					context.getString(R.string.kk_share_dynamic_default_image) :
					context.getString(R.string.kk_share_dynamic_default_video);
		}
		//图片
		if (!mUserNews.isVideo()) {
			// Pictures use the first image's 272 and 720 URLs. A post with no pictures leaves both
			// image URLs unset, so no cache paths are built.
			if (mUserNews.picArray != null && mUserNews.picArray.size() > 0) {
				NewsPicInfo mNewsPicInfo = mUserNews.picArray.get(0);
				share.shareImageUrl = mNewsPicInfo.imageUrl_272;
				share.shareLargeImageUrl = mNewsPicInfo.imageUrl_720;
			}
		} else {
			//视频
			if(mUserNews.mediaSource != null){
				share.shareImageUrl = mUserNews.mediaSource.imageUrl_272;
				share.shareLargeImageUrl = mUserNews.mediaSource.imageUrl_720;
			}
		}
		//本地视频
		if (mUserNews.mediaType == 3) {
			// For mediaType 3 only the field changes to 6, and share.shareType keeps its earlier
			// value. The local video path is the cache dir plus the whole URL string, not its
			// hash.
			this.shareType = 6;
			share.videoUrl = mUserNews.mediaSource.mediaUrl;
			share.videoLocalPath = Global.VIDEO_CACHE_DIR + share.videoUrl;
		}

		if (!TextUtils.isEmpty(share.shareImageUrl)) {
			share.thumbPath = Global.IMAGE_CACHE_DIR + share.shareImageUrl.hashCode();
		}
		if (!TextUtils.isEmpty(share.shareLargeImageUrl)) {
			share.largeImagePath = Global.IMAGE_CACHE_DIR + share.shareLargeImageUrl.hashCode();
		}
		Util.downloadFileAsync(share.shareImageUrl, share.thumbPath);
		Util.downloadFileAsync(share.shareLargeImageUrl, share.largeImagePath);
	}

	/** Subtitle of the panel that shows this popup (its stats name). */
	public String subtitle;

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Web-link share tied to a room id, with type 17. The caller's texts are kept in a
	 * GetShareConfigBean on the share.
	 */
	public SharePopup(Context context, String content, String subTitle, String shareUrl, String img, long shareRoomId) {
		this.context = context;
		this.shareType = 17;

		share = new Share();

		GetShareConfigBean mWebInfo = new GetShareConfigBean();
		mWebInfo.content = content;
		mWebInfo.img = img;
		mWebInfo.shareUrl = shareUrl;
		mWebInfo.subTitle = subTitle;

		share.mWebInfo = mWebInfo;
		share.shareConfig = 2;
		share.shareType = 17;
		share.shareRoomId = shareRoomId;

		// An empty title falls back to the app name. mWebInfo.content still holds the original
		// empty value, because it was assigned above.
		if (TextUtils.isEmpty(content))
			content = ResourceUtils.getAppName();
		share.shareTitle = content;
		// shareContent and shareUrl are static fields of Share, so they are shared by all Share
		// objects, and the most recent web popup's values replace earlier ones.
		Share.shareContent = subTitle;
		Share.shareUrl = shareUrl;
		DebugLogger.verbose(tag, "=====0419 ShareTypePop mShare.shareUrl = " + Share.getShareUrl(share));

		// Web shares set a thumbnail only; no large image is built.
		share.shareImageUrl = img;
		if (!TextUtils.isEmpty(share.shareImageUrl)) {
			share.thumbPath = Global.IMAGE_CACHE_DIR + share.shareImageUrl.hashCode();
		}

		Util.downloadFileAsync(share.shareImageUrl, share.thumbPath);
	}

	/**
	 * Same as the constructor above but with type 8 and no room id.
	 */
	public SharePopup(Context context, String content, String subTitle, String shareUrl, String img) {
		this.context = context;
		this.shareType = 8;

		share = new Share();

		GetShareConfigBean mWebInfo = new GetShareConfigBean();
		mWebInfo.content = content;
		mWebInfo.img = img;
		mWebInfo.shareUrl = shareUrl;
		mWebInfo.subTitle = subTitle;

		share.mWebInfo = mWebInfo;
		share.shareConfig = 2;
		share.shareType = 8;

		if (TextUtils.isEmpty(content))
			content = ResourceUtils.getAppName();
		share.shareTitle = content;
		Share.shareContent = subTitle;
		DebugLogger.verbose(tag, "=====0419 ShareTypePop shareUrl = " + shareUrl);
		Share.shareUrl = shareUrl;
		DebugLogger.verbose(tag, "=====0419 ShareTypePop mShare.shareUrl = " + Share.getShareUrl(share));

		share.shareImageUrl = img;
		if (!TextUtils.isEmpty(share.shareImageUrl)) {
			share.thumbPath = Global.IMAGE_CACHE_DIR + share.shareImageUrl.hashCode();
		}

		Util.downloadFileAsync(share.shareImageUrl, share.thumbPath);
	}

	public SharePopup(Context context, String content, String subTitle, String shareUrl, String img, boolean hideFacebook) {
		this(context, content, subTitle, shareUrl, img);
		// This is set after the delegated constructor returns. The list is only built later, from
		// getView, so Facebook is still left out.
		this.hideFacebook = hideFacebook;
	}

	private void showGroupDialog(final ShareGroupDialog dialog) {
		// The share is re-attached on every call, even when the dialog is already open. The panel
		// is closed before the dialog appears.
		groupDialog.setShare(share);
		if (!groupDialog.isShowing()) {
			cancelClickListener.onClick(contentView);
			groupDialog.show();
		}
	}

	private void showFriendsDialog(final ShareFriendsDialog dialog) {
		// Unlike the group helper, the share is attached only when the dialog is not already
		// showing.
		if (!friendsDialog.isShowing()) {
			friendsDialog.setShare(share);
			cancelClickListener.onClick(contentView);
			friendsDialog.show();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView() {
		// Reporting runs on every call, including calls that return the cached view.
		if (share != null) {
			share.fromPageId = fromPageId;
			ShareHelper.reportShare("99", share);
		}

		// The layout is inflated once; later calls return the same view until release sets it to
		// null.
		if (contentView != null) {
			return contentView;
		}
		// The handler must exist before runOnMainThread below, or the grid refresh would be
		// dropped.
		handler = new Handler();

		contentView = LayoutInflater.from(context).inflate(R.layout.kk_common_room_pop_share_layout, null);
		contentView.findViewById(R.id.dismiss_view).setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onDismissClick));
		shareTypes = new ArrayList<>();
		loadingView = new AnimProgressBar(context);
		shareRecyclerView = contentView.findViewById(R.id.kk_share_pop_rv);
		// With four columns, the nine default targets fill three rows; with hideFacebook the eight
		// targets fill two.
		shareRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		shareTypeAdapter = new ShareTypeAdapter(0);
		// The progress view stays visible while the adapter has no items.
		shareTypeAdapter.setEmptyView(loadingView);
		shareRecyclerView.setAdapter(shareTypeAdapter);
		// On the main thread this runs at once; otherwise it is posted through the new handler.
		runOnMainThread(this::refreshShareTypes);
		shareTypeAdapter.setOnItemClickListener(this::onShareItemClick);

		// 控制上方的 title textview
		TextView title = contentView.findViewById(R.id.sharetext_top);
		if (title != null) {
			int roomSource = share.roomSource;
			// True only for room sources 9, 1, 2 or 11, for a logged-in user who is an actor;
			// share types 5 and 6 then clear it.
			boolean titleIsIp = (roomSource == 9
					|| roomSource == 1
					|| roomSource == 2
					|| roomSource == 11)
					&& !AppSetting.getInstance().needLogin()
					&& AppSetting.getInstance().isActor();
			if (shareType == 5 || shareType == 6) {
				titleIsIp = false;
			}
			if (titleIsIp) {
				title.setText(R.string.kk_share_app_title_top);
			} else {
				title.setText(R.string.kk_share_app_title_top);
			}
		}

		String coffersText = AppConfigHolder.getInstance().getConfig().treasureShareDesc;
		TextView coffersTextView = contentView.findViewById(R.id.share_coffers_text);
		// The coffers hint row is hidden when the configured text is empty.
		if (TextUtils.isEmpty(coffersText)) {
			coffersTextView.setVisibility(View.GONE);
		} else {
			coffersTextView.setVisibility(View.VISIBLE);
			coffersTextView.setText(coffersText);
		}

		LinearLayout shareTitleLayout = (LinearLayout) contentView
				.findViewById(R.id.sharetitlelayout);
		// UNSPECIFIED specs let the unattached title layout report its natural height before it is
		// laid out on screen.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		shareTitleLayout.measure(w, h);
		titleLayoutHeight = shareTitleLayout.getMeasuredHeight();

		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("userId", AppSetting.getInstance().getUserId());
		StatRemarkReporter.insertRemarkJson("21", "99", hashMap);

		// Registered on every first build; release removes it, so a released popup gets no link
		// callbacks.
		ShareHelper.setShareLinkListener(shareLinkListener);

		return contentView;
	}

	@Override
	public int getWidth() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getHeight() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getOffsetY() {
		// For example, screenHeight 1920, density 3 and titleLayoutHeight 120 give 1920 - (120 +
		// 265 × 3) = 1920 - 915 = 1005.
		return (int) (Global.screenHeight - (titleLayoutHeight + 265 * Global.density));
	}

	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public boolean isDismissable() {
		return true;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.KKRoomPopupShareAnimation;
	}

	@Override
	public Drawable getBackground() {
		return null;
	}

	@Override
	public void release() {
		// With the view cleared, a later getView inflates a fresh panel.
		contentView = null;

		ShareHelper.clearShareLinkListener();

		cancelClickListener = null;
		otherShareListener = null;
		wechatTimelineListener = null;
		noopListener = null;
		wxApi = null;
	}

	public final void runOnMainThread(Runnable runnable) {
		// Before getView, the runnable is dropped silently instead of run.
		if (handler == null) return;
		if (Util.isMainThread()) {
			runnable.run();
		} else {
			handler.post(runnable);
		}
	}

	//**************************************************** Implementation *********************************************************
	public final String tag = SharePopup.class.getSimpleName();

	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	public final void onFriendsClick() {
		StatRemarkReporter.insertNormalPage("share_page", "friends_click");

		// The click is counted in stats even when there is no share to send.
		if (share == null) return;
		// The dialog is created once on first use and reused afterwards.
		EmptyUtil.ifEmpty(friendsDialog, () -> createFriendsDialog());
		EmptyUtil.ifNotEmpty(friendsDialog, dialog -> showFriendsDialog(dialog));
	}

	private void createFriendsDialog() {
		friendsDialog = new ShareFriendsDialog(context, share.roomId);
	}

	/**
	 * Unlike the friends path, this has no share null check and sends no stats.
	 */
	public final void onGroupClick() {
		EmptyUtil.ifEmpty(groupDialog, () -> createGroupDialog());
		EmptyUtil.ifNotEmpty(groupDialog, dialog -> showGroupDialog(dialog));
	}

	private void createGroupDialog() {
		groupDialog = new ShareGroupDialog(context);
	}

	private void onDismissClick(View view) {

		// The dismiss is reported before the panel is closed.
		ShareHelper.reportShare("2115", share);

		if (cancelClickListener != null) {
			cancelClickListener.onClick(view);
		}
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		cancelClickListener = listener;
	}

	public void invokeCancelListener(View view) {
		// This throws if no cancel listener was set.
		cancelClickListener.onClick(view);
	}

	public void setScreenClickListener(View.OnClickListener listener) {
		screenClickListener = listener;
	}

	public void setTicketClickListener(View.OnClickListener listener) {
		ticketClickListener = listener;
	}

	public void setFromPageId(String pageId) {
		this.fromPageId = pageId;
	}

	public String getShareContent() {
		// The same text is used for both copy-link and the system share sheet.
		return Share.getShareOutContent(context, share);
	}

	public final String getWechatAppId() {
		return "YOUR_WECHAT_APP_ID";
	}

	private void refreshShareTypes() {
		// The adapter gets the list built by buildShareTypes; a null list is passed through
		// unchanged.
		shareTypeAdapter.setNewData(buildShareTypes());
	}

	private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The room refresh is requested on every tap, before the target is handled.
		fetchRoomInfo();
		// The position is mapped to the item's type from buildShareTypes. Types 0 and 8 stay in
		// the app, and the rest become channel numbers for prepareToShare.
		int shareType = shareTypeAdapter.getData().get(position).type;
		switch (shareType) {
			case 0: // SharePop  分享给 “朋友 SK friends” 这个按钮
				onFriendsClick();
				break;
			case 8: // SharePop  分享给 “Squad群组” 这个按钮
				onGroupClick();
				break;
			case 1: // SharePop “ facebook" 这个按钮
				ShareHelper.reportShare("share_facebook_click", share);
				prepareToShare(7, view);
				break;
			case 2:// SharePop  分享给 “whatsApp” 这个按钮
				ShareHelper.reportShare("share_whatsapp_click", share);
				prepareToShare(11, view);
				break;
			case 3: // SharePop  分享给 “instagram” 这个按钮
				ShareHelper.reportShare("share_instagram_click", share);
				prepareToShare(9, view);
				break;
			case 4: // SharePop  分享给 “messenger” 这个按钮
				ShareHelper.reportShare("share_manager_click", share);
				prepareToShare(12, view);
				break;
			case 5: // SharePop  分享给 “twitter” 这个按钮
				ShareHelper.reportShare("share_twitter_click", share);
				prepareToShare(8, view);
				break;
			case 6: // SharePop  分享给 “复制链接” 这个按钮
				ShareHelper.reportShare("share_copy_link_click", share);
				prepareToShare(4103, view);
				break;
			case 7: // more 更多
				ShareHelper.reportShare("share_more_click", share);
				prepareToShare(13, view);
				break;
		}
	}

	public final void prepareToShare(final int channelType, View v) {
		DebugLogger.verbose(tag, "prepareToShare channelType = " + channelType);
		// Each install check shows a toast and returns before any dialog or link request is
		// started.
		if (channelType == 9) {//instagram
			if (!Util.isInstagramInstalled(context)) {
				Util.showToastById(R.string.kk_room_share_instagram_uninstall);
				return;
			}
		} else if (channelType == 12) {//messager
			// The presence of Messenger and WhatsApp is detected by checking for their data
			// directory on a relative path.
			if (!new File("data/data/com.facebook.orca").exists()) {
				Util.showToastById(R.string.kk_room_share_messenger_uninstall);
				return;
			}
		} else if (channelType == 11) {//whatsapp
			if (!new File("data/data/com.whatsapp").exists()) {
				Util.showToastById(R.string.kk_room_share_whatsapp_uninstall);
				return;
			}
		}

		// A new dialog is built on each call. Back can cancel it, but a tap outside cannot.
		loadingDialog = new MaterialDialog.Builder(context)
				.theme(Theme.LIGHT)
				.progress(true, 0)
				.content(ResourceUtils.getString(R.string.kk_loading))
				.cancelable(true)
				.canceledOnTouchOutside(false)
				.build();
		loadingDialog.show();

		if (share.shareType == 1) {
			long videoId = share.roomId;
		}
		share.channelType = channelType;
		// The view is kept so shareLinkListener can pass it on to the copy or system listener.
		shareView = v;
		// The next step takes place in shareLinkListener, which getView registered with
		// ShareHelper.
		ShareHelper.logShareLink(share);
	}

	/**
	 * 取房间的最新信息
	 */
	public void fetchRoomInfo() {
		if (share == null) {
			return;
		}
		if (needsRoomRefresh) {
			// A request is sent only for room popups that have a positive room id.
			if (share.roomId > 0) {
				ApiRequests.getInstance().requestByUserId(share.roomId, new ResultCallback<BaseResponse>() {

					@Override
					public void onError(long errorCode, String errorMessage) {
					}

					@Override
					public void onResult(BaseResponse response) {
					}
				});

			}
		}
	}

	public final void setToCircle(boolean isToCircle) {
		share.isToCircle = isToCircle;
	}

	public void shareToWechatTimeline(View v) {
		// The installed WeChat API level must reach the threshold. Otherwise only a toast is shown
		// and the panel stays open.
		if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
			cancelClickListener.onClick(v);
			setToCircle(true);
			// This path is reached from wechatShareListener, which sets channel 5.
			launchWechatEntry(true);
			StatRemarkReporter.insertPageWithContext(context, "21", "2104");
		} else {
			Util.showToastFromRes(context, R.string.kk_room_share_weixin_none);
		}
	}

	public final void shareToWechatSession(View v) {
		if (share.shareType == 8) {
			TextUtils.isEmpty(share.shareImageUrl);
		}
		// This path is reached from wechatTimelineListener, which sets channel 3 and marks
		// isToCircle as false.
		cancelClickListener.onClick(v);
		setToCircle(false);
		launchWechatEntry(false);
	}

	public final void launchWechatEntry(boolean isTimeline) {
		try {
			// The entry activity is looked up by the app's package name at runtime. If that class
			// is missing, the stack trace is printed and nothing opens.
			Intent intent = new Intent(context, Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity"));
			intent.putExtra("loginType", "wechat_share");
			// Putting the Share into the intent requires Share to be Parcelable or Serializable.
			intent.putExtra("share", share);
			intent.putExtra("isToCircle", isTimeline);
			intent.putExtra("isShot", isShot);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public View.OnClickListener otherShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resets the tapped view's tag to false before the panel closes.
			if (v != null) v.setTag(false);
			channelType = 2;
			share.channelType = channelType;
			invokeCancelListener(v);
			ShareHelper.reportShareEvent(false, channelType, share.shareType, Share.getResourceId(share), share.shareConfig);
		}
	};

	public View.OnClickListener wechatShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isWechatAvailable has already shown its own prompt dialog when it returns false.
			if(!isWechatAvailable()) return;
			if (v != null) v.setTag(false);
			channelType = 5;
			share.channelType = channelType;
			wxApi = WXAPIFactory.createWXAPI(context, getWechatAppId());
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				// Sharing goes on only when the SDK accepts the app id; otherwise nothing happens
				// and no message is shown.
				boolean registerApp = wxApi.registerApp(getWechatAppId());
				if (registerApp) {
					shareToWechatTimeline(v);
				}
			} else {
				Util.showToastFromRes(context, R.string.kk_room_share_weixin_none);
			}
		}
	};

	public View.OnClickListener wechatTimelineListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!isWechatAvailable()) return;
			if (v != null) v.setTag(false);
			channelType = 3;
			share.channelType = channelType;
			// When the title is empty, the room title string filled with the room name is used
			// instead.
			if (TextUtils.isEmpty(share.shareTitle)) {
				share.shareTitle = context.getString(R.string.kk_share_room_title, share.roomName);
			}
			wxApi = WXAPIFactory.createWXAPI(context, getWechatAppId());
			if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
				boolean registerApp = wxApi.registerApp(getWechatAppId());
				if (registerApp) {
					shareToWechatSession(v);
					StatRemarkReporter.insertRemarkWithMap("21", "2103", ShareHelper.buildShareType(share.shareType));
				}
			} else {
				Util.showToastById(R.string.kk_room_share_weixin_none);
			}
		}
	};

	//系统的分享面板
	public View.OnClickListener systemShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			channelType = 13;
			share.channelType = channelType;
			final String content = getShareContent();
			// The ACTION_SEND intent is sent without a chooser; if no app handles plain text,
			// startActivity throws ActivityNotFoundException.
			Intent intent=new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT,content);
			context.startActivity(intent);
			Util.postRoomEvent(context, 10000025L);
			if (cancelClickListener != null) cancelClickListener.onClick(v);
			ShareHelper.reportShareEvent(false, channelType, share.shareType, Share.getResourceId(share), share.shareConfig);
		}
	};

	public View.OnClickListener copyLinkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			channelType = 4103;
			share.channelType = channelType;
			// On the dynamic detail page the copy is logged as a page event; anywhere else it is
			// reported as a share event.
			if ("dynamic_detail".equals(StatRemarkReporter.resolvePageId(null))) {
				StatRemarkReporter.insertPageWithContext(context, "dynamic_detail", "8402");
			} else {
				ShareHelper.reportShareEvent(false, channelType, share.shareType, Share.getResourceId(share), share.shareConfig);
			}
			if (v != null) v.setTag(false);
			Util.copyToClipboard(getShareContent());
			Util.showToastFromRes(context, R.string.kk_room_share_quick_link_copy_success);
			Util.postRoomEvent(context, 10000025L);
			if (cancelClickListener != null) cancelClickListener.onClick(v);
		}
	};

	/**
	 * Does nothing when clicked; release sets it to null.
	 */
	public View.OnClickListener noopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * 检测微信是否与系统兼容，不兼容请先提示用户
	 */
	public boolean isWechatAvailable() {
		// When the package is not found, pi stays null and the install prompt is shown.
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(wechatPackage, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean installed = (pi != null); //是否安装了微信
		if (!installed) { //微信未安装
			showWechatMissingDialog(context, R.string.wechat_not_install, R.string.wechat_title_tip, R.string.wechat_confirm, R.string.kk_cancel);
			return false;
		}
		final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		// 微信版本过低时提示升级
		boolean supportWXShareTimeline = (api.getWXAppSupportAPI() >= 570425345);
		if (!supportWXShareTimeline) {
			showWechatMissingDialog(context, R.string.wechat_update_install, R.string.wechat_title_tip, R.string.wechat_confirm, R.string.kk_s_i_know);
			return false;
		}
		return true;
	}

	public final void showWechatMissingDialog(Context context, int msgId, int titleId, int yesId, int noId) {
		// The dialog cannot be cancelled, so only its buttons close it. The positive button opens
		// the store and does not dismiss the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msgId);
		builder.setPositiveButton(yesId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The market scheme needs a store app; without one, the web store page is
					// opened instead.
					SharePopup.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + wechatPackage)));
				} catch (ActivityNotFoundException anfe) {
					SharePopup.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + wechatPackage)));
				}
			}
		});
		builder.setNegativeButton(noId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public final List<ShareTypeBean> buildShareTypes() {
		// Before getView creates the list there is nothing to fill.
		if (shareTypes == null) {
			return null;
		}
		// The order here is the grid order. Each first argument is the item type that
		// onShareItemClick switches on.
		shareTypes.add(new ShareTypeBean(2, R.drawable.kk_share_whatsapp, ResourceUtils.getString(R.string.kk_room_share_whatsapp)));
		shareTypes.add(new ShareTypeBean(0, R.drawable.kk_share_friends_icon, ResourceUtils.getString(R.string.kk_SK_Friends)));
		shareTypes.add(new ShareTypeBean(8, R.drawable.kk_share_group_icon, ResourceUtils.getString(R.string.kk_SK_Squad)));
		if (!hideFacebook)
			shareTypes.add(new ShareTypeBean(1, R.drawable.kk_share_facebook, ResourceUtils.getString(R.string.kk_room_share_facebook)));
		shareTypes.add(new ShareTypeBean(3, R.drawable.kk_share_instagram, ResourceUtils.getString(R.string.kk_room_share_instagram)));
		shareTypes.add(new ShareTypeBean(4, R.drawable.kk_share_messenger, ResourceUtils.getString(R.string.kk_room_share_messenger)));
		shareTypes.add(new ShareTypeBean(5, R.drawable.kk_share_twitter, ResourceUtils.getString(R.string.kk_room_share_twitter)));
		shareTypes.add(new ShareTypeBean(6, R.drawable.kk_share_copylink_btn, ResourceUtils.getString(R.string.kk_room_share_quick_link)));
		shareTypes.add(new ShareTypeBean(7, R.drawable.kk_share_others, ResourceUtils.getString(R.string.kk_room_share_others)));
		return shareTypes;
	}

}
