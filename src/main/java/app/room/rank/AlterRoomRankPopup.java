/*
 * Shows a popup with two swipeable ranking pages, a star list and a rich list, each a ListView
 * backed by its own RankListAdapter. show() builds the views once, sends the first page's request
 * through the RoomUiCallback and shows a loading dialog until data arrives. Lists and single-row
 * updates passed to sendList and sendItemUpdate are posted to a RankPopupHandler, which fills the
 * adapters on its looper thread, marks the page fetched and refreshes the loading and empty-text
 * state. The handler also marks the popup as attached: it exists from the first show() until
 * dismissal calls reset(), and sendList and sendItemUpdate are dropped while it is null.
 */
package app.room.rank;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.commonres.widget.view.ScaleTransitionPagerTitleView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.rank.RoomRankViewPagerAdapter;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.common.util.RoomUiCallback;
import app.popup.FullBottomPopup;
import app.room.model.RankUser;
import app.room.overlay.RankPanelCallback;
import app.room.overlay.RoomEventListener;
import app.socket.message.MessageFactory;
import app.user.UserConfig;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Implements the activity lifecycle callbacks so the popup's animation is switched off on pause
 * and put back shortly after resume.
 */
public class AlterRoomRankPopup extends FullBottomPopup implements RoomEventListener.ActivityLifecycleListener {

	private Context context;
	private View contentView;
	private boolean dismissing;

	private long roomId;
	/**
	 * Both adapters receive this id when they are built and use it to highlight the matching row;
	 * later changes through updateCurrentActorId reach only the star adapter.
	 */
	private long currentActorId;

	private CustomProgressDialog loadingDialog;
	private RankPanelCallback listener;
	private View firstRootView;
	private View secondRootView;

	private RoomUiCallback action;
	private int anchorWidth;
	private View anchorView;

	private RankListAdapter starAdapter;
	private RankListAdapter richAdapter;
	/**
	 * Each flag is set only when the handler applies a SEND_LIST for that page, and is cleared by
	 * reset() and by the RESET message, so a false value makes the next selection of that page
	 * send its request again.
	 */
	private boolean starFetched;
	private boolean richFetched;

	private RankPopupHandler handler;

	/**
	 * Selected pager index, 0 for star and 1 for rich; message arg1 uses a different scheme, where
	 * 1 means star and any other value means rich.
	 */
	private int currentPage;

	private ViewPager viewPager;
	private List<View> pageViews;
	private RoomRankViewPagerAdapter pagerAdapter;
	private String[] tabTitles;

	private int whiteColor, white50Color;

	private ListView starListView;
	private ListView richListView;
	private TextView starEmptyText;
	private TextView richEmptyText;

	private MagicIndicator indicator;
	private CommonNavigator navigator;

	public AlterRoomRankPopup(Context context,
							  View anchorView,
							  CustomProgressDialog loadingDialog, long currentActorId,
							  RankPanelCallback listener, RoomUiCallback action) {
		// The layout is inflated before anything else because the two-argument constructor hands
		// it to the popup as its content view; the actor id is then replaced by UserConfig's user
		// id when LibApplication's visible flag is set.
		this(context, LayoutInflater.from(context).inflate(R.layout.kk_alter_room_rank_list, null));
		this.currentActorId = currentActorId;
		if (LibApplication.getSyncInstance().isVisibleFlag()) {
			this.currentActorId = UserConfig.getInstance().getUserId();
		}
		this.listener = listener;
		this.action = action;
		this.anchorView = anchorView;
		this.loadingDialog = loadingDialog;
	}

	public AlterRoomRankPopup(Context context, View contentView) {
		super(contentView);

		this.context = context;
		this.contentView = contentView;
	}

	public void markDismissing() {
		dismissing = true;
	}

	/**
	 * Before show() the adapters do not exist yet, so only the field is stored and initPages later
	 * passes it to the new adapters; after that both adapters are updated directly.
	 */
	public void setRoomId(long roomId) {
		this.roomId = roomId;
		if (null != starAdapter) {
			starAdapter.setRoomId(roomId);
		}
		if (null != richAdapter) {
			richAdapter.setRoomId(roomId);
		}
	}

	/**
	 * initContent must run first because it creates the adapters and empty-text views that
	 * updateView reads. requestStarRank returns true only if it sent a request, which makes
	 * updateView show loading. Example: with an action set and nothing fetched, the star request
	 * goes out and the loading dialog stays until SEND_LIST arrives.
	 */
	public void show() {
		initContent();

		updateView(requestStarRank(), 0);
		// update() is needed for the newly set animation style to take effect on the popup.
		setAnimationStyle(R.style.AnimationRightFade);
		update();
		anchorWidth = anchorView.getWidth();
		showAtBottom(anchorView);
	}

	/**
	 * Any visible dialog is closed first, then the supplied dialog is reused or one is created
	 * lazily. A msgRsId of 0 selects the default loading text; otherwise it is treated as a string
	 * resource id. Back can cancel the dialog, but touching outside cannot.
	 */
	public void showLoading(int msgRsId) {
		dismissLoading();
		if (null == loadingDialog) {
			loadingDialog = new CustomProgressDialog(context);
		}

		if (msgRsId == 0) {
			loadingDialog.setMessage(context.getString(R.string.kk_loading));
		} else {
			loadingDialog.setMessage(context.getString(msgRsId));
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * The id is stored right away, so a repeated call with the same id returns early, then it is
	 * posted to the handler, which passes it to the star adapter only. The handler is dereferenced
	 * without a check, so this must be called between show() and dismissal.
	 */
	public void updateCurrentActorId(long actorId) {
		if (currentActorId == actorId) {
			return;
		}
		currentActorId = actorId;

		Message msg = handler.obtainMessage(RankPopupHandler.UPDATE_CURRENT_ACTOR_ID);
		msg.obj = actorId;
		handler.sendMessage(msg);
	}

	/**
	 * The currentPage parameter picks the page, 0 for star and anything else for rich. When
	 * isGettingData is true, loading is shown and the page's empty text is hidden. Otherwise
	 * loading is hidden and the empty text appears only when that page's adapter has no rows.
	 * Example: page 1 with an empty rich adapter shows kk_program_rich_no_data.
	 */
	private void updateView(boolean isGettingData, int currentPage) {
		DebugLogger.debug("AlterRoomRankPop", "updateView isGettingData=" + isGettingData + ", pos=" + currentPage);
		TextView txtTip;
		if (currentPage == 0) {
			txtTip = starEmptyText;
		} else {
			txtTip = richEmptyText;
		}
		if (isGettingData) {
			showLoading(0);
			txtTip.setVisibility(View.GONE);
		} else {
			dismissLoading();
			RankListAdapter adapter;
			if (currentPage == 0) {
				adapter = starAdapter;
			} else {
				adapter = richAdapter;
			}
			if (adapter.getCount() > 0) {
				txtTip.setVisibility(View.GONE);
			} else {
				txtTip.setVisibility(View.VISIBLE);
				txtTip.setText(Util.getStringRes(currentPage == 0 ? R.string.kk_program_star_no_data : R.string.kk_program_rich_no_data));
			}
		}
	}

	@Override
	public void onResume() {
		if (handler != null) {
			// Removing any pending DELAY_UPDATE first keeps only one restore queued when resumes
			// come in quick succession; the message re-applies the right-fade style that onPause
			// cleared.
			handler.removeMessages(RankPopupHandler.DELAY_UPDATE);
			handler.sendEmptyMessageDelayed(RankPopupHandler.DELAY_UPDATE, 400);//延迟设置一次
		}
	}

	@Override
	public void onPause() {
		// Style 0 plus update() turns off the popup's animation while the activity is paused.
		setAnimationStyle(0);
		update();
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 请求明星榜
	 */
	private boolean requestStarRank() {
		DebugLogger.debug("AlterRoomRankPop", "getAlterRoomStarRank mIsStarFetched=" + starFetched + ", mAction=" + action);
		// A request is sent only while the star list is unfetched and an action exists, and the
		// return value tells updateView whether to show loading. Because starFetched is set only
		// when the list arrives, each selection of page 0 before then sends the request again.
		if (!starFetched && null != action) {
			String request = MessageFactory.buildAckRequest();
			action.onMessage(request);
			return true;
		}
		return false;
	}

	/**
	 * 请求财富榜
	 */
	private boolean requestRichRank() {
		DebugLogger.debug("AlterRoomRankPop", "getAlterRoomStarRank mIsRichFetched=" + richFetched + ", mAction=" + action);
		// Same rule as requestStarRank, using the rich flag and the request built by
		// MessageFactory.buildNoticeRequest.
		if (!richFetched && null != action) {
			String request = MessageFactory.buildNoticeRequest();
			action.onMessage(request);
			return true;
		}
		return false;
	}

	/**
	 * Both pages inflate the same layout, and each id is looked up inside its own page view, so
	 * the identical ids do not clash. Page 0 gets a rankType 1 adapter and page 1 a rankType 2
	 * adapter, and both take roomId and currentActorId as they stand at this moment.
	 */
	private void initPages() {
		viewPager = contentView.findViewById(R.id.rank_viewpager);
		pageViews = new ArrayList<>();
		// The context is cast to Activity here, so a non-Activity context throws
		// ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
		pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
		//明星榜
		starListView = pageViews.get(0).findViewById(R.id.kk_meshow_room_rank_lv);
		firstRootView = pageViews.get(0).findViewById(R.id.kk_meshow_room_rank_list_rootview);
		firstRootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击任意列表向右消失
				dismiss();
			}
		}));
		starEmptyText = pageViews.get(0).findViewById(R.id.error_txt);
		starAdapter = new RankListAdapter(context, currentActorId, roomId, 1);
		starAdapter.setListener(listener);
		starListView.setAdapter(starAdapter);

		//财富榜
		richListView = pageViews.get(1).findViewById(R.id.kk_meshow_room_rank_lv);
		secondRootView = pageViews.get(1).findViewById(R.id.kk_meshow_room_rank_list_rootview);
		secondRootView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击任意列表向右消失
				dismiss();
			}
		}));
		richEmptyText = pageViews.get(1).findViewById(R.id.error_txt);
		richAdapter = new RankListAdapter(context, currentActorId, roomId, 2);
		richAdapter.setListener(listener);
		richListView.setAdapter(richAdapter);

		// The navigator labels tab i with pagerAdapter.getPageTitle(i), so these titles are paired
		// with pages by array index.
		tabTitles = context.getResources().getStringArray(R.array.kk_alter_room_rank_tab);
		pagerAdapter = new RoomRankViewPagerAdapter(pageViews, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Every page selection goes to RankPageChangeListener, which loads the new page's data
		// when needed.
		viewPager.setOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, new RankPageChangeListener()));
	}

	/**
	 * The full build runs only once per attachment. A non-null handler means the views already
	 * exist, so only the pager is moved back to page 0. reset() on dismissal nulls the handler, so
	 * the next show() rebuilds all views, adapters and listeners.
	 */
	private void initContent() {

		if (handler != null) {
			viewPager.setCurrentItem(0);
			return;
		}

		// Created without a Looper argument, the handler binds to the thread calling show(), so
		// lists posted from other threads are applied on that thread.
		handler = new RankPopupHandler(this);

		// With a non-null background, PopupWindow can handle outside touches and the back key on
		// older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// onClose fires at most once per listener, because the reference is cleared right
				// after the call.
				if (listener != null) {
					listener.onClose();
					listener = null;
				}
				// reset() after closing drops queued messages and nulls the handler, which makes
				// the next show() rebuild everything.
				reset();
			}
		});

		TextView title = contentView.findViewById(R.id.kk_title_text);
		title.setText(R.string.kk_alter_room_rank_title);

		whiteColor = contentView.getResources().getColor(R.color.kk_white);
		white50Color = contentView.getResources().getColor(R.color.kk_white_50);

		contentView.findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));

		initPages();

		indicator = contentView.findViewById(R.id.kk_alter_room_rank_indicator);
		navigator = new CommonNavigator(context);
		// In adjust mode the navigator spreads the titles evenly across its width instead of
		// scrolling them.
		navigator.setAdjustMode(true);
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return pagerAdapter.getCount();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
				simplePagerTitleView.setText(String.valueOf(pagerAdapter.getPageTitle(index)));
				simplePagerTitleView.setTextSize(13);
				simplePagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.kk_white_50));
				simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.kk_ffffff));
				simplePagerTitleView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onTitleClick(index, view)));
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				indicator.setYOffset(Util.dpToPx(5));
				indicator.setLineHeight(Util.dpToPx(2));
				indicator.setLineWidth(Util.dpToPx(30));
				indicator.setRoundRadius(Util.dpToPx(1.5f));
				indicator.setColors(ResourceUtils.getColor(R.color.kk_ffffff));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				return indicator;
			}

			private void onTitleClick(int index, View view) {
				viewPager.setCurrentItem(index);
			}
		});

		indicator.setNavigator(navigator);
		// Binding forwards the pager's scroll and selection events to the indicator so the line
		// follows swipes.
		ViewPagerHelper.bind(indicator, viewPager);

	}

	/**
	 * Before the first show() and after reset() the handler is null, which is what this check
	 * reports.
	 */
	private boolean isDetached() {
		return handler == null;
	}

	/**
	 * This can be called from any thread, because the list is applied later on the handler's
	 * thread. arg1 1 targets the star adapter and any other value the rich one. Example:
	 * sendList(list, 1) while page 1 is shown fills the star adapter, marks it fetched and
	 * refreshes page 1's loading and empty state.
	 */
	public void sendList(ArrayList<RankUser> list, int position) {
		if (isDetached()) return;
		Message msg = handler.obtainMessage(RankPopupHandler.SEND_LIST);
		msg.obj = list;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	/**
	 * The item is matched by startTime in the chosen adapter (1 for star, otherwise rich). Only
	 * the amount of an existing row changes, and loading and empty-text state are left untouched.
	 */
	public void sendItemUpdate(RankUser item, int position) {
		if (isDetached()) return;
		Message msg = handler.obtainMessage(RankPopupHandler.UPDATE_LIST);
		msg.obj = item;
		msg.arg1 = position;
		handler.sendMessage(msg);
	}

	/**
	 * Clearing both flags makes the next show() request data again; removing all callbacks and
	 * messages keeps queued updates from reaching views that will be rebuilt.
	 */
	public void reset() {
		richFetched = false;
		starFetched = false;
		dismissLoading();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * The popup is held weakly so queued messages do not keep it reachable; once it has been
	 * collected, every message is ignored.
	 */
	private static class RankPopupHandler extends Handler {
		private static final int SEND_LIST = 3;
		private static final int UPDATE_LIST = 4;
		private static final int UPDATE_CURRENT_ACTOR_ID = 2;
		private static final int RESET = 1;
		private static final int DELAY_UPDATE = 6;

		private WeakReference<AlterRoomRankPopup> popupRef;

		public RankPopupHandler(AlterRoomRankPopup pop) {
			popupRef = new WeakReference<>(pop);
		}

		@Override
		public void dispatchMessage(Message msg) {
			AlterRoomRankPopup pop = popupRef.get();
			if (pop == null) return;
			ArrayList<RankUser> list;
			RankUser item;
			switch (msg.what) {
				case SEND_LIST:
					list = ((ArrayList<RankUser>) msg.obj);
					if (msg.arg1 == 1) {
						if (null != pop.starAdapter) {
							pop.starAdapter.replaceItems(list);
							pop.starFetched = true;
						}
					} else if (null != pop.richAdapter) {
						pop.richAdapter.replaceItems(list);
						pop.richFetched = true;
					}

					// This refreshes the page currently shown, whichever adapter was filled, so a
					// list arriving for the hidden page still clears a loading dialog opened for
					// the visible one.
					pop.updateView(false, pop.currentPage);
					break;
				case UPDATE_LIST:
					item = (RankUser) msg.obj;
					if (msg.arg1 == 1) {
						if (null != pop.starAdapter) {
							pop.starAdapter.updateItem(item);
						}
					} else if (null != pop.richAdapter) {
						pop.richAdapter.updateItem(item);
					}
					break;
				case UPDATE_CURRENT_ACTOR_ID:
					// The boxed Long set in updateCurrentActorId is unboxed here; only the star
					// adapter is given the new id.
					pop.currentActorId = (long) msg.obj;
					if (null != pop.starAdapter) {
						pop.starAdapter.setCurrentActorId(pop.currentActorId);
					}
					break;
				case RESET:
					// 重置排行榜请求状态并重新请求当前页
					pop.richFetched = false;
					pop.starFetched = false;
					if (null != pop.starAdapter) {
						pop.starAdapter.clearList();
					}
					if (null != pop.richAdapter) {
						pop.richAdapter.clearList();
					}
					// Only the visible page is requested again; the other page is fetched when it
					// is next selected, because its flag is now false.
					if (pop.currentPage == 0) {
						pop.updateView(pop.requestStarRank(), pop.currentPage);
					} else {
						pop.updateView(pop.requestRichRank(), pop.currentPage);
					}
					break;
				case DELAY_UPDATE:
					// This restores the animation that onPause switched off, 400 ms after onResume
					// queued the message.
					pop.setAnimationStyle(R.style.AnimationRightFade);
					pop.update();
					break;
			}
		}
	}

	private class RankPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i1) {

		}

		@Override
		public void onPageSelected(int i) {
			// Reselecting the current page does nothing, so the request and the stat event fire
			// only when the page actually changes.
			if (i == currentPage) return;
			currentPage = i;
			if (currentPage == 0) {
				updateView(requestStarRank(), currentPage);
			} else {
				updateView(requestRichRank(), currentPage);
			}
			// The page name depends on the visible flag, and the event name depends on which tab
			// is now shown; the room id is attached as a remark pair.
			StatRemarkReporter.insertRemarkPairs(LibApplication.getSyncInstance().isVisibleFlag() ? "page_push_program_board" : "page_program_board", currentPage == 0 ? "program_rank_star_tab_click" : "program_rank_wealth_tab_click", "roomId", String.valueOf(roomId));
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}

}
