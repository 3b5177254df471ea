/*
 * Shows a bottom popup after a room screenshot or screen recording: it previews the media and
 * offers publish and share buttons on a two-page ViewPager. The caller creates the popup and calls
 * bindViews to look up the preview views and build the pages. It then calls initShare to build the
 * Share record from the room, and showCapturedImage or showVideoPreview to load the media. The
 * share buttons and publishToFeed read and write the shared share, videoPath and thumbPath fields
 * these steps fill in, with shareType 10 meaning screenshot and 7 meaning recording. showAtBottom
 * registers the share-link listener; dismiss removes it, releases the player and clears videoPath.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.common.AppSetting;
import app.util3.ImageSaver;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.ShareHelper;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.config2.AppConfigHolder;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.popup.FullBottomPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 录屏,截屏之后显示的分享弹窗
 */
@NBSInstrumented
public class RoomCapturePop extends FullBottomPopup {
	/**
	 * Must be an Activity, because initPager casts it to get the layout inflater.
	 */
	public Context context;
	/**
	 * When non-null, video thumbnail extraction in showVideoPreview is posted to this handler
	 * instead of running inline.
	 */
	public Handler handler;

	/**
	 * Set only by showVideoPreview and cleared by dismiss; whether it is empty is what initShare
	 * and every share handler use to choose recording (7) or screenshot (10).
	 */
	public String videoPath;
	/**
	 * Image that is shared or published: a copied JPEG for screenshots, an extracted frame for
	 * recordings.
	 */
	public String thumbPath;

	public ViewPager viewPager;
	public ShareViewPagerAdapter pagerAdapter;
	public ImageView indicatorOne;
	public ImageView indicatorTwo;
	public TextureVideoPlayer recordView;
	public ImageView captureView;
	/**
	 * Stays null until initShare runs; the share handlers, reportShareEvent and publishToFeed
	 * dereference it without a check.
	 */
	public Share share;
	public RoomInfo roomInfo;
	/**
	 * The two share pages, inflated once in initPager and reused by the adapter for its whole
	 * life.
	 */
	public List<View> pages;
	public final View popView;
	/**
	 * Only inflates the layout and keeps it as popView; no child view is looked up until bindViews
	 * runs.
	 */
	public RoomCapturePop(Context context, Handler mainThreadHandler) {
		super(LayoutInflater.from(context).inflate(R.layout.kk_room_capture_pop, null));
		this.context = context;
		this.handler = mainThreadHandler;
		popView = getContentView();

	}

	
	
	
	/**
	 * Publishes the current capture to the feed through publishToFeed, using whatever shareType
	 * and paths are set at click time.
	 */
	public View.OnClickListener uploadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);

			publishToFeed();

			NBSActionInstrumentation.onClickEventExit();
		}
	};

	public View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
		    
		    NBSActionInstrumentation.onClickEventExit();
		}
	};
	
	

	public View.OnClickListener facebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);

			if (view != null) {
				view.setTag(false);
			}
			// Picks the type from videoPath at click time. For example, after showCapturedImage
			// videoPath is null, so shareType becomes 10 and reportShareEvent reports SCREEN_SHOT.
			share.shareType = TextUtils.isEmpty(videoPath)?10:7;
			share.thumbPath = thumbPath;
			share.channelType = 7;
			reportShareEvent();
			
			NBSActionInstrumentation.onClickEventExit();
		}
	};
	
	/**
	 * Same flow as the Facebook handler; only channelType differs.
	 */
	public View.OnClickListener twitterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);

			if (view != null) {
				view.setTag(false);
			}
			share.shareType = TextUtils.isEmpty(videoPath)?10:7;
			share.thumbPath = thumbPath;
			share.channelType = 8;
			reportShareEvent();
			
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * Same flow as the Facebook handler; only channelType differs.
	 */
	public View.OnClickListener instagramClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);

			if (view != null) {
				view.setTag(false);
			}
			share.shareType = TextUtils.isEmpty(videoPath)?10:7;
			share.thumbPath = thumbPath;
			share.channelType = 9;
			reportShareEvent();
			
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * Same flow as the Facebook handler, wired to a button on the second page; only channelType
	 * differs.
	 */
	public View.OnClickListener whatsappClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);

			if (view != null) {
				view.setTag(false);
			}
			share.shareType = TextUtils.isEmpty(videoPath)?10:7;
			share.thumbPath = thumbPath;
			share.channelType = 11;
			
			reportShareEvent();
			
			NBSActionInstrumentation.onClickEventExit();
		}
	};
	
	
	/**
	 * Same flow as the Facebook handler, wired to a button on the second page; only channelType
	 * differs.
	 */
	public View.OnClickListener messengerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);

			if (view != null) {
				view.setTag(false);
			}
			share.shareType = TextUtils.isEmpty(videoPath)?10:7;
			share.thumbPath = thumbPath;
			share.channelType = 12;
			reportShareEvent();
			
			NBSActionInstrumentation.onClickEventExit();
		}
	};
	
	
	public View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);

			NBSActionInstrumentation.onClickEventExit();
		}
	};

	public ShareHelper.ShareLinkListener shareLinkListener = new ShareHelper.ShareLinkListener() {
	};

	/**
	 * Records a different stat pair for screenshot and recording mode before dismissing, so it
	 * must run while videoPath still holds its value.
	 */
	private void onCloseClick(final View view) {
		if (TextUtils.isEmpty(videoPath))
			StatRemarkReporter.insertPageWithContext(context,"94","9406");
		else
			StatRemarkReporter.insertPageWithContext(context,"99","9902");
		dismiss();
	}
	/**
	 * Always writes to the same file name under RECORD_PATH, so each new recording replaces the
	 * previous thumbnail.
	 */
	private void saveVideoThumb(String videoPath){
		thumbPath = Util.createVideoThumbnail(videoPath,
				Global.RECORD_PATH + "screenrecordthumb.jpg");
	}
	
	@Override
	public void showAtBottom(View anchor) {
		super.showAtBottom(anchor);
		
		// Registered on every show and cleared in dismiss, so only the showing popup receives
		// share-link callbacks.
		ShareHelper.setShareLinkListener(shareLinkListener);

	}
	@Override
	public void dismiss() {

		// Reverses showAtBottom, then stops the preview player. videoPath is cleared so the next
		// initShare or click treats the popup as screenshot mode until showVideoPreview runs
		// again.
		ShareHelper.clearShareLinkListener();
		TextureVideoPlayer t = popView.findViewById(R.id.record_view);
		t.release();
		videoPath = null;
		super.dismiss();
		
	}
		
	
	public final void reportShareEvent() {
		// Maps shareType 7 to the CAPTURE event and any other value to SCREEN_SHOT, passing the
		// channel set by the clicked handler and the config set in initShare.
		ShareHelper.reportShareEvent(false, share.channelType,
				share.shareType == 7 ? Global.ShareEventType.getVolue(Global.ShareEventType.CAPTURE)
				: Global.ShareEventType.getVolue(Global.ShareEventType.SCREEN_SHOT),
						null,share.shareConfig);

		int channelType = share.channelType;
	}
	
	/**
	 * Always points thumbPath at a new timestamped JPEG under CAPTURE_PATH, even when bitmap is
	 * null and nothing gets written.
	 */
	public void saveBitmapThumb(final Bitmap bitmap, final boolean isManual) {
		thumbPath = Global.CAPTURE_PATH + System.currentTimeMillis() +  ".jpg";

		if (bitmap != null) {
			ImageSaver.saveBitmap(bitmap, thumbPath, 100);
		}
	}

	/**
	 * Switches the popup to screenshot mode. thumbPath first takes the given path, then
	 * saveBitmapThumb replaces it with the path of a full-quality copy. Needs bindViews to have
	 * run.
	 */
	public void showCapturedImage(String path, final boolean isManual) {
		thumbPath = path;

		/** 截图分享 */
		if (null != share) {
			share.shareType = 10;
		}

		// An OutOfMemoryError during decoding leaves thumbPath as the original path; one during
		// saving leaves it pointing at the new copy path.
		try {
			Bitmap bm = null;
			bm = NBSBitmapFactoryInstrumentation.decodeFile(path);
			captureView.setImageBitmap(bm);
			saveBitmapThumb(bm, isManual);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Both preview views share one slot, so exactly one is shown per mode.
		captureView.setVisibility(View.VISIBLE);
		recordView.setVisibility(View.GONE);
		isVideoMode = false;
		viewPager.setCurrentItem(0);
	}

	/**
	 * Must run before showCapturedImage or showVideoPreview, which use captureView, recordView and
	 * viewPager without null checks.
	 */
	public void bindViews() {

		final Button btnClose = popView.findViewById(R.id.btn_close);
		if (btnClose != null) {
			btnClose.setOnClickListener(DotOnclickListener.getDotOnclickListener(
					view -> onCloseClick(view)));
		}
		captureView = popView.findViewById(R.id.capture_view);
		recordView = popView.findViewById(R.id.record_view);
		initPager();
	}

	/**
	 * Switches the popup to recording mode and starts looping playback of the file.
	 */
	public void showVideoPreview(final String videoPath, final int videoWidth, final int videoHeight) {
		this.videoPath = videoPath;
		DebugLogger.debug("uploadVideo", "saveVideoThumbByVideoPath start="+this.videoPath);
		if(handler != null) {
			// The posted task runs later, so the end log below can still show the previous
			// thumbPath.
			handler.post(() -> saveVideoThumb(videoPath));
		} else {
			thumbPath = Util.createVideoThumbnail(videoPath, Global.RECORD_PATH + "screenrecordthumb.jpg");
		}

		/** 录屏分享 */
		if (share != null) {
			share.shareType = 7;
			share.videoWidth = videoWidth;
			share.videoHeight = videoHeight;
			share.shareTitle = context.getString(R.string.kk_share_room_screen_record, share.roomName);
		}

		DebugLogger.debug("uploadVideo", "saveVideoThumbByVideoPath end="+thumbPath);

		// Mirror of showCapturedImage: hides the still image, shows the player and returns to the
		// first page.
		captureView.setVisibility(View.GONE);
		recordView.setVisibility(View.VISIBLE);
		recordView.setVideoSource(videoPath, null);
		recordView.setAutoReplay(true);
		recordView.startPlayback();
		isVideoMode = true;
		viewPager.setCurrentItem(0);

		DebugLogger.debug("uploadVideo", "init end=");
	}

	/**
	 * Builds the two share pages and wires their buttons; called from bindViews.
	 */
	public final void initPager() {
		viewPager = popView.findViewById(R.id.viewpage);
		indicatorOne = popView.findViewById(R.id.indicator_1);
		indicatorTwo = popView.findViewById(R.id.indicator_2);

		indicatorOne.setVisibility(View.VISIBLE);
		indicatorTwo.setVisibility(View.VISIBLE);


		pages = new ArrayList<View>();

		LayoutInflater inflater = (((Activity) context).getLayoutInflater());
		pages.add(inflater.inflate(R.layout.kk_room_capture_pop_share_page_1, null));
		pages.add(inflater.inflate(R.layout.kk_room_capture_pop_share_page_2, null));

		// Page one holds publish, save and three share channels; page two holds the other two
		// channels.
		pages.get(0).findViewById(R.id.kk_share_upload).setOnClickListener(DotOnclickListener.getDotOnclickListener(uploadClickListener));
		pages.get(0).findViewById(R.id.kk_share_save).setOnClickListener(DotOnclickListener.getDotOnclickListener(saveClickListener));

		pages.get(0).findViewById(R.id.pop_share_facebook).setOnClickListener(DotOnclickListener.getDotOnclickListener(facebookClickListener));
		pages.get(0).findViewById(R.id.pop_share_twitter).setOnClickListener(DotOnclickListener.getDotOnclickListener(twitterClickListener));
		pages.get(0).findViewById(R.id.pop_share_instagram).setOnClickListener(DotOnclickListener.getDotOnclickListener(instagramClickListener));

		pages.get(1).findViewById(R.id.pop_share_whatsapp).setOnClickListener(DotOnclickListener.getDotOnclickListener(whatsappClickListener));
		pages.get(1).findViewById(R.id.pop_share_messenger).setOnClickListener(DotOnclickListener.getDotOnclickListener(messengerClickListener));
		pagerAdapter = new ShareViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		// Keeps the two indicator images in step with the selected page.
		viewPager.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager,new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				NBSActionInstrumentation.onPageSelectedEnter(i, this);

				// The selected page's indicator gets the _p drawable and the other gets _n; any
				// other index leaves both unchanged.
				switch (i) {
				case 0:
					indicatorOne.setImageResource(R.drawable.kk_room_pop_screen_capture_share_idx_p);
					indicatorTwo.setImageResource(R.drawable.kk_room_pop_screen_capture_share_idx_n);
					break;

				case 1:
					indicatorOne.setImageResource(R.drawable.kk_room_pop_screen_capture_share_idx_n);
					indicatorTwo.setImageResource(R.drawable.kk_room_pop_screen_capture_share_idx_p);

					break;

				default:
					break;
				}
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		}));

	}

	/**
	 * Fills a new Share from the room. Because type and title are chosen from videoPath at call
	 * time, calling it before showVideoPreview gives screenshot values that showVideoPreview later
	 * corrects.
	 */
	public void initShare(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
        share = new Share();
		share.shareConfig = 0;
		share.shareId = AppSetting.getInstance().getUserId();
		share.shareType = TextUtils.isEmpty(videoPath)?10:7;
		share.roomId = roomInfo.getUserId();
		share.roomName = roomInfo.getNickName();
		share.roomSource = roomInfo.getRoomSource();
		share.roomTheme = roomInfo.getRoomTheme();

		// Screenshot titles format the configured pattern with the nickname under Locale.US;
		// recording titles use the string resource.
		share.shareTitle = TextUtils.isEmpty(videoPath) ?
				String.format(Locale.US,AppConfigHolder.getInstance().getConfig().getShareRoomTitle(),roomInfo.getNickName()):
				context.getString(R.string.kk_share_room_screen_record, roomInfo.getNickName());

		share.shareImageUrl = roomInfo.poster272;
		share.shareLargeImageUrl = roomInfo.poster640;
		share.mRoomInfo=roomInfo;
	}

	/**
	 * True after showVideoPreview and false after showCapturedImage.
	 */
	public boolean isVideoMode;

	/**
	 * Serves a fixed list of prebuilt page views. Each view is its own page key, which is why
	 * isViewFromObject compares by identity.
	 */
	public class ShareViewPagerAdapter extends PagerAdapter {
		public List<View> pages;

		public ShareViewPagerAdapter(List<View> pages) {
			super();
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Adds the cached view rather than inflating, so each page keeps its listeners across
		 * being destroyed and recreated.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Builds a dynamic feed item for the current user. The media attached depends on the mode: a
	 * recording attaches videoPath as mediaUrl, a screenshot attaches thumbPath as imageUrl. A
	 * mismatch, such as shareType 7 with an empty videoPath, attaches nothing.
	 */
	public final void publishToFeed() {
		UserNews news = new UserNews();
		news.newsType = UserNews.TYPE_DYNAMIC;
		news.userId = AppSetting.getInstance().getUserId();
		news.topic = ResourceUtils.getString(R.string.kk_app_name);

		news.content = "";
		if (null == news.mediaSource)
			news.mediaSource = new NewsMediaSource();

		if (!TextUtils.isEmpty(videoPath) && share.shareType == 7)
			news.mediaSource.mediaUrl = videoPath;
		if (!TextUtils.isEmpty(thumbPath) && share.shareType == 10)
			news.mediaSource.imageUrl = thumbPath;
		// Hands the item to the message center, carrying shareType as the message argument and the
		// news object as its payload.
		MessageCenter.getInstance().dispatch(new AppMessage(-65455,0L,share.shareType,"StreamKar",null, news));
	}

}
