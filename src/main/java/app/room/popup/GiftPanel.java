/*
 * Runs the room's gift panel popup: category tabs, gift selection and sending, and a dialog
 * offered when stock runs short. Selection state (current tab index, current gift, recipient in
 * selfMember, count in defaultMode, backup fields) lives in the shared GiftSession singleton, and
 * category and gift data come from GiftStore. Subclasses supply fetchGifts, populateTab and
 * handleMessage. View changes are posted as message codes to GiftHandler, which first offers each
 * message to the subclass's handleMessage and otherwise handles it against contentView. roomId and
 * defaultCount are static, so every panel instance shares them.
 */
package app.room.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.struct.GiftDoodle;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.poplayout.RoomDoodleDrawView;

import app.common.AppSetting;
import app.common.util.RoomUiCallback;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.popup.PopupHost;
import app.popup.RoomPopupManager;
import app.resource.PkScore;
import app.resource.TaskState;
import app.socket.message.MessageFactory;
import app.user.UserConfig;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.TextTruncator;
import app.util3.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the room's gift panel popup: category tabs, gift sending and the
 * stock-insufficient dialog. UI updates go through the static {@link GiftHandler},
 * which holds the panel only weakly.
 */
public abstract class GiftPanel implements PopupHost {

	/**
	 * Cast to Activity in the constructor, so it must be an Activity or construction throws
	 * ClassCastException.
	 */
	public Context context;
	/**
	 * loadGiftList sends through this without a null check, so it must be set first.
	 */
	public RoomUiCallback presenter;

	/**
	 * Must be set by the subclass before onTabSelected, showTabLoading or any handler case runs,
	 * since they look up loading_progress and tab_layout in it.
	 */
	public View contentView;

	/**
	 * Looked up again from contentView's tab_layout by every handler case that uses it.
	 */
	private HorizontalScrollView tabScroll;
	public HorizontalScrollView pageScroll;

	public TextView nickNameView;
	/**
	 * Filled by the GIFT_ACTION_LOAD_LOCATION case through getLocationOnScreen, which needs an
	 * array of at least two ints; nothing in this class allocates it.
	 */
	public int[] location;

	private OnGiftSendListener giftSendListener;
	public OnPopupActionListener popupListener;
	public OnMemberSelectListener memberListener;
	public RoomPopupManager drawController;
	public RoomDoodleDrawView doodleView;
	public OnStockSendListener stockListener;

	/**
	 * Static and shared by all panels; setRoomId overwrites both values, and roomId stays -1 until
	 * then.
	 */
	public static long roomId = -1;
	public static int defaultCount = 1;

	public int statusBarHeight;

	public TaskState seatInfo;

	public final String TAG = "RoomGiftPop";

	/**
	 * These are computed once when the class is first initialized, so Global.density and
	 * Global.screenWidth must already be set by then.
	 */
	public static final int whiteColor = ResourceUtils.getColor(R.color.kk_white);
	public static final int tabGrayColor = ResourceUtils.getColor(R.color.kk_a8aab3);
	public static final int tabWidth = (int) (Global.density * 57.0F);
	/**
	 * Screen x where a tab's left edge must sit for the tab to be centred: with screenWidth 1080
	 * and density 3, tabWidth is 171 and tabOffset is (1080 - 171) / 2 = 454.
	 */
	public static final int tabOffset = (Global.screenWidth - tabWidth) / 2;

	/**
	 * 库存礼物的回调函数
	 */
	public interface OnStockSendListener {
		void onStockSend(StockGift gift);
	}

	/**
	 * Called from sendClickListener and from the stock dialog's send button; doodles may be null.
	 */
	public interface OnGiftSendListener {
		/**
		 * @param gift 礼物
		 * @param member 被送者
		 * @param giftCount 礼物数量
		 */
		void onSendGift(Gift gift, RoomMember member, int giftCount, List<GiftDoodle> doodles);
	}

	/**
	 * onPopupHide is called by the stock dialog, both when it sends and when it is dismissed.
	 */
	public interface OnPopupActionListener {
		void onPopupHide();

		void onCustomNumRequested();
	}

	/**
	 * Has no methods; setPanelListener only stores it.
	 */
	public interface OnPanelListener {
	}

	public interface OnMemberSelectListener {
		void onMemberSelected(RoomMember member);
	}

	/**
	 * 设置点击回调
	 */
	private View.OnClickListener closeListener;

	/**
	 * closeClickListener does nothing, and does not clear the selection, until this is set.
	 */
	public void setCloseListener(View.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

	public View.OnClickListener fillMoneyListener;

	public void setFillMoneyListener(View.OnClickListener listener) {
		fillMoneyListener = listener;
	}

	public GiftScroller.OnCleanRedIconListener cleanRedIconListener;

	public void setOnCleanRedIconListener(GiftScroller.OnCleanRedIconListener cleanRedIconListener) {
		this.cleanRedIconListener = cleanRedIconListener;
	}

	public OnPanelListener panelListener;
	public View headerView;
	public View.OnClickListener itemClickListener;

	/**
	 * The handler field initializer has already run when this body starts, so GiftHandler is built
	 * on the constructing thread, which must have a Looper. drawController starts null, so each
	 * panel gets its own RoomPopupManager bound to boundView.
	 */
	public GiftPanel(Context context, View boundView) {
		this.context = context;
		if (drawController == null) {
			drawController = new RoomPopupManager(boundView);
		}

		// Scaled by density here; getOffsetY subtracts it only on devices with a smart bar.
		statusBarHeight = (int) (Util.getStatusBarHeight((Activity) this.context) * Global.density);
	}

	public void setPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public void setGiftSendListener(OnGiftSendListener listener) {
		giftSendListener = listener;
	}

	public void setSeatInfo(TaskState seatInfo) {
		this.seatInfo = seatInfo;
	}

	public void setPopupListener(OnPopupActionListener popupListener) {
		this.popupListener = popupListener;
	}

	/**
	 * 直播间id
	 */
	public void setRoomId(long id, int count) {
		// Last call wins for every panel, since both fields are static.
		roomId = id;
		defaultCount = count;
	}

	public void setMemberListener(OnMemberSelectListener listener) {
		memberListener = listener;
	}

	public void setPresenter(RoomUiCallback presenter) {
		this.presenter = presenter;
	}

	/**
	 * Shows the recipient's nickname when the member has a positive userId or artistId; an empty
	 * name leaves the text as it was. A name whose display width exceeds 10 goes through
	 * truncateWithEllipsis with limit 4. Afterwards, if the popup manager is showing a
	 * SendToPopup, that popup is closed; other hosts stay open.
	 */
	public void updateNickName() {
		if (nickNameView == null || GiftSession.getInstance().selfMember == null)
			return;


		if (GiftSession.getInstance().selfMember != null && (GiftSession.getInstance().selfMember.getUserId() > 0 || GiftSession.getInstance().selfMember.artistId > 0)){
			String nickName = GiftSession.getInstance().selfMember.getNickName();
			if (!TextUtils.isEmpty(nickName)){
				int nickNameLen = Util.getDisplayWidth(nickName);
				if (nickNameLen > 10) {
					nickName = TextTruncator.truncateWithEllipsis(GiftSession.getInstance().selfMember.getNickName(), 4);
				}
				nickNameView.setText(nickName);
			}
		}

		if (drawController != null && drawController.isShowing()) {
			if (drawController.getHost() instanceof SendToPopup) {
				drawController.dismiss();
			}
		}
		if (handler == null)
			return;
	}

	public void setStockListener(OnStockSendListener listener) {
		stockListener = listener;
	}

	/**
	 * Sets only GiftSession.currentIndex and touches no views. With more than one category it
	 * looks for category id 0. That tab is chosen if at least one of its gifts has officialtop 0;
	 * otherwise the next tab, else the previous one. Example: categories [A, id0, B] where every
	 * id0 gift has non-zero officialtop gives index 2; if id0 were last of three, index 1.
	 */
	public void selectDefaultTab() {
		ArrayList<GiftCategory> categories = (ArrayList<GiftCategory>) GiftStore.getInstance().getCategories();

		if (categories != null && categories.size() > 1) {
			GiftCategory category = GiftStore.getInstance().getCategoryById(0);
			if (category != null) {
				int index = categories.indexOf(category);
				if (index > -1) {
					ArrayList<Gift> gifts = category.getGifts();
					boolean canShowHotCategory = false;
					// A null gift list leaves canShowHotCategory false, so a neighbouring tab is
					// chosen.
					if (gifts != null) {
						for (int i = 0; i < gifts.size(); i++) {
							if (gifts.get(i).getOfficialtop() == 0) {
								//如果热门类别下面至少有一个礼物officialtop等于0，表示可以显示热门类别
								canShowHotCategory = true;
								break;
							}
						}
					}
					if (canShowHotCategory) {
						GiftSession.getInstance().currentIndex = index;
						return;
					}else {
						int nextIndex = index+1;
						if (nextIndex < categories.size() && nextIndex >= 0) {
							GiftSession.getInstance().currentIndex = nextIndex;
							return;
						}else {
							int lastIndex = index-1;
							if (lastIndex >= 0 && lastIndex < categories.size()) {
								GiftSession.getInstance().currentIndex = lastIndex;
								return;
							}
							GiftSession.getInstance().currentIndex = index;
							return;
						}
					}
				}
			}
			// 如果无法选择热门类别，则根据第一个分类的类型选中第一个或第二个分类
			int firstId = categories.get(0).getCateId();
			// Reached when category 0 is missing: a first category with id 250 or 100035 moves the
			// selection to index 1. Zero or one category always gives index 0.
			if (firstId == 250 || firstId == 100035) {
				GiftSession.getInstance().currentIndex = 1;
			} else {
				GiftSession.getInstance().currentIndex = 0;
			}
		} else {
			GiftSession.getInstance().currentIndex = 0;
		}
	}

	/**
	 * Recolours the old tab gray and hides its underline, then makes the new tab white with its
	 * underline shown. Both indexes must be valid children of tabParent, each a RelativeLayout
	 * holding title_tv and title_line, or a NullPointerException follows.
	 */
	public void onTabSelected(int newIndex, LinearLayout tabParent) {
		if (tabParent == null)
			return;

		GiftCategory category = GiftStore.getInstance().getCategoryAt(newIndex);

		if (category != null && category.getCateId() == 256) {
			UserConfig.getInstance().isVisitor();
		}

		// Page statistics are written only for category ids mapped by getTabStatId.
		if (category != null && getTabStatId(category.getCateId()) != null) {
			StatRemarkReporter.insertPageWithContext(context, "309", getTabStatId(category.getCateId()));
		}

		if (category != null)
			trackEvent("gift_panel_tab_click", "roomId", String.valueOf(roomId), "cateId", String.valueOf(category.getCateId()), "name", category.getName());

		// 修改选中Tab的颜色
		RelativeLayout oldContent = (RelativeLayout) tabParent.getChildAt(GiftSession.getInstance().currentIndex);

		TextView oldCategoryTextView = (TextView) oldContent.findViewById(R.id.title_tv);
		oldCategoryTextView.setTextColor(tabGrayColor);

		ImageView oldTitleLineView = (ImageView) oldContent.findViewById(R.id.title_line);
		oldTitleLineView.setVisibility(View.GONE);

		RelativeLayout newContent = (RelativeLayout) tabParent.getChildAt(newIndex);

		TextView newCategoryTextView = (TextView) newContent.findViewById(R.id.title_tv);
		newCategoryTextView.setTextColor(whiteColor);

		ImageView newTitleLineView = (ImageView) newContent.findViewById(R.id.title_line);
		newTitleLineView.setVisibility(View.VISIBLE);

		// Hidden first because showTabLoading may show it again for category 256 when that
		// category's gift list is empty but not null.
		contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);

		showTabLoading(category, false);
		if (category != null)
			fetchGifts(category, false, roomId, defaultCount, true, true);

		GiftSession.getInstance().currentIndex = newIndex;

		// Runs once per AppSetting flag: the first visit to a 250 or 100035 tab clears the flag
		// and posts the mark update that hides the red icon.
		if (category != null && (category.getCateId() == 250 || category.getCateId() == 100035)) {
			if (AppSetting.getInstance().isGiftTabDoodle()) {
				trackEvent("gift_send_page_draw_firstmark");
				AppSetting.getInstance().setGiftTabDoodle(false);
				updateDoodleMark();
			}
		}

		// Any drawing in progress is cleared on every tab switch, whichever tab is chosen.
		if (doodleView != null) {
			doodleView.clearDrawing();
			doodleView.setVisibility(View.GONE);
		}
	}

	/**
	 * mustFetch, showDialog and requestGiftForce are passed differently by each caller:
	 * onTabSelected passes false, true, true; selectGift true, false, true; the refresh handler
	 * true, false, false.
	 */
	public abstract void fetchGifts(final GiftCategory newCategory, final boolean mustFetch,
									   final long roomId, final int defaultCount, boolean showDialog, boolean requestGiftForce);

	public abstract void populateTab(FrameLayout frameLayout, LinearLayout categoryTabLayout);

	/**
	 * Builds the soft-version request through MessageFactory and hands it to the presenter; it
	 * does not touch the views.
	 */
	public final void loadGiftList() {
		String msg = MessageFactory.buildSoftVersionRequest();
		presenter.onMessage(msg);
	}

	/**
	 * These four methods only post codes, so the change happens later on the handler's looper, not
	 * during the call.
	 */
	public void showLoading() {
		Message msg = this.handler.obtainMessage(GIFT_ACTION_SHOW_LOADING);
		this.handler.sendMessage(msg);
	}

	public void showContent() {
		Message msg = this.handler.obtainMessage(GIFT_ACTION_SHOW_CONTENT);
		this.handler.sendMessage(msg);
	}

	public void refreshCurrentTab() {
		Message msg = this.handler.obtainMessage(GIFT_ACTION_REFRESH_CURRENT);
		this.handler.sendMessage(msg);
	}

	public void refreshTabs() {
		Message msg = this.handler.obtainMessage(REFRESH_TAB_LAYOUT);
		this.handler.sendMessage(msg);
	}

	/**
	 * Stores the gift as a backup: backupIndex is its category index and backupCount is its page
	 * within that category. With autoLoadGift it also becomes currentGift, and its category is
	 * fetched with mustFetch true and no dialog.
	 */
	public void selectGift(Gift gift, boolean autoLoadGift) {
		if (gift == null)
			return;

		int categoryIndex = GiftStore.getInstance().getCategoryIndexOfGift(gift.getId());
		int giftIndex = GiftStore.getInstance().getGiftIndexInCategory(gift.getId());
		// 设置选中的礼物
		GiftSession.getInstance().backupGift = gift;
		// Integer division gives a page number, not a count: if giftsPerPage were 8, gift index 13
		// gives page 1.
		GiftSession.getInstance().backupCount = giftIndex / GiftScroller.giftsPerPage;
		GiftSession.getInstance().backupIndex = categoryIndex;

		if (autoLoadGift) {
			GiftCategory cate = GiftStore.getInstance().getCategoryAt(categoryIndex);
			GiftSession.getInstance().currentGift = gift;

			fetchGifts(cate, true, roomId, defaultCount, false, true);
		}
	}

	// 选中送礼对象对应的礼物
	public void selectScoreGift(boolean autoLoadGift) {
		TaskState state = seatInfo;
		if (state != null) {
			PkScore first = state.startNode;
			PkScore second = state.currentNode;
			if (first != null && first.userId == GiftSession.getInstance().selfMember.getUserId() && first.giftId > 0) {
				// getGiftById may return null; selectGift then returns without changes.
				selectGift(GiftStore.getInstance().getGiftById(first.giftId), autoLoadGift);
			} else if (second != null && second.userId == GiftSession.getInstance().selfMember.getUserId() && second.giftId > 0) {
				selectGift(GiftStore.getInstance().getGiftById(second.giftId), autoLoadGift);
			}
		}
	}

	/**
	 * Subclasses may override this to stop sending. It is checked after the visitor branch, so
	 * visitors are never blocked by it.
	 */
	public boolean isSendBlocked() {
		return false;
	}

	@Override
	public void release() {
		giftSendListener = null;
		fillMoneyListener = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		GiftSession.getInstance().clearSelection();
		if (drawController != null && drawController.isShowing()) {
			drawController.dismiss();
		}
	}

	/**
	 * parms are read as alternating key and value strings, all reported under "11".
	 */
	public void trackEvent(String eventId, String... parms) {
		StatRemarkReporter.insertRemarkPairs("11", eventId, parms);
	}

	public void hideDoodle() {
		if (drawController != null && drawController.isShowing()) {
			drawController.dismiss();
		}
	}

	/**
	 * defaultMode is the gift count the send path uses; 1 is also what it is reset to after each
	 * send.
	 */
	public void resetGiftCount() {
		GiftSession.getInstance().defaultMode = 1;
	}

	public View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Selection is cleared only when a close listener exists, and after it runs.
			if (closeListener != null) {
				closeListener.onClick(v);
				GiftSession.getInstance().clearSelection();
			}
		}
	};

	/**
	 * 当前礼物发送按钮
	 */
	public View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Visitors reach the listener at once, before any check, so that listener call must
			// cope with a null gift or recipient.
			if (UserConfig.getInstance().isVisitor()) {
				if (null != giftSendListener) {
					giftSendListener.onSendGift(GiftSession.getInstance().currentGift,
							GiftSession.getInstance().selfMember, GiftSession.getInstance().defaultMode, null);
				}
				return;
			}

			if (isSendBlocked())
				return;

			if (GiftSession.getInstance().selfMember == null) {
				Util.showToastById(R.string.kk_send_to_who);
				return;
			}
			// A recipient needs a positive userId or a positive artistId.
			if (GiftSession.getInstance().selfMember.getUserId() <= 0 && GiftSession.getInstance().selfMember.artistId <= 0) {
				Util.showToastById(R.string.kk_send_to_who);
				return;
			}

			Gift gift = GiftSession.getInstance().currentGift;
			GiftStore.getInstance().getCategoryAt(GiftSession.getInstance().currentIndex);

			if (gift != null) {
				//热门收藏礼物发送打点
				if (Util.isInFavoriteList(gift.getId())) {
					StatRemarkReporter.insertNormalPage("room_super_hot_send", "room_super_hot_send_click");
				}

				// For a scrawl gift, a non-empty drawing with fewer than 10 points is refused: 7
				// points stops here, while 0 points goes on and sends defaultMode gifts.
				if (gift.isScrawlGift() && doodleView != null) {
					List<GiftDoodle> doodleList = doodleView.getGiftDoodles();
					if (doodleList != null) {
						trackEvent("graffiti_draw_send", "count", String.valueOf(doodleList.size()), "roomId", String.valueOf(roomId));
					}

					if (doodleList != null && !doodleList.isEmpty() && doodleList.size() < 10) {
						trackEvent("graffiti_draw_lowerlimit");
						Util.showToastById(R.string.kk_gift_doodle_mini);
						return;
					}
				}
			}

			if (gift == null) {
				Util.showToastById(R.string.kk_select_a_gift);
				return;
			} else if (gift instanceof StockGift) {
				// Stock must cover the count: 3 in stock with defaultMode 5 is refused.
				if (((StockGift) gift).getGiftCount() < GiftSession.getInstance().defaultMode) {
					Util.showToastById(R.string.kk_stock_gift_not_enough);
					return;
				}
				// 库存礼物必须在特殊分类的礼物列表中
				GiftCategory specialCategory = GiftStore.getInstance().getSpecialCategory();
				if (specialCategory != null) {
					List<Gift> gifts = specialCategory.getGifts();
					if (gifts == null) {
						Util.showToastById(R.string.kk_stock_gift_not_enough);
						return;
					}

					if (gifts.size() <= 0) {
						Util.showToastById(R.string.kk_stock_gift_not_enough);
						return;
					}

					boolean englist = true;
					for (Gift stock : gifts) {
						if (stock.getId() == gift.getId()) {
							englist = false;
							break;
						}
					}

					if (englist) {
						Util.showToastById(R.string.kk_stock_gift_not_enough);
						return;
					}
				}
			}

			// saveBackup runs before the callback, and defaultMode returns to 1 only when the
			// callback actually ran.
			int count = GiftSession.getInstance().defaultMode;
			if (giftSendListener != null && GiftSession.getInstance().selfMember != null) {
				GiftSession.getInstance().saveBackup();
				// A non-empty doodle list replaces the count with its size, one gift per point. The
				// landscape panel has no doodle view.
				if (doodleView != null && doodleView.getGiftDoodles() != null && !doodleView.getGiftDoodles().isEmpty()) {
					// Example: 25 doodle points send a count of 25 whatever defaultMode holds.
					count = doodleView.getGiftDoodles().size();
				}
				//发送礼物的回调
				giftSendListener.onSendGift(gift, GiftSession.getInstance().selfMember,
						count, doodleView != null ? doodleView.getGiftDoodles() : null);
				GiftSession.getInstance().defaultMode = 1;
			}
			// Reported whether or not a listener ran; gift is non-null here because a null gift
			// returned earlier.
			StatRemarkReporter.insertRemarkPairs("309", "30909", "roomId", String.valueOf(roomId), "giftId", String.valueOf(gift.getId()), "giftCount", String.valueOf(count), "userId", String.valueOf(UserConfig.getInstance().getUserId()),
					"sendTo", GiftSession.getInstance().selfMember != null ? String.valueOf(GiftSession.getInstance().selfMember) : "null");
		}
	};

	// 库存不足弹框
	private CustomDialog.Builder stockDialog = null;

	/**
	 * Acts only on category 256. A null or non-empty gift list reloads only when fetchData is
	 * true; an empty, non-null list shows the spinner and always reloads.
	 */
	public void showTabLoading(GiftCategory cate, boolean fetchData) {
		if (null != cate && cate.getCateId() == 256) {
			if (cate.getGifts() == null || cate.getGifts().size() > 0) {
				if (fetchData)
					loadGiftList();
			} else {
				contentView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
				loadGiftList();
			}
		}
	}

	/**
	 * Posted through GIFT_ACTION_SHOW_STOCK_DIALOG. A second call while a dialog is open is
	 * ignored. The message joins three formatted string resources and is parsed as HTML.
	 */
	private void showStockInsufficientDialog(StockGift gift) {
		if (gift == null)
			return;
		if (stockDialog != null && stockDialog.isShowing())
			return;
		stockDialog = new CustomDialog.Builder(context);
		stockDialog.setCanceledOnTouchOutside(false);
		String messageStr = context.getString(R.string.kk_gift_stock_insufficient_prefix, gift.getName());
		messageStr += context.getString(R.string.kk_gift_stock_insufficient_middle, String.valueOf(gift.getGiftCount()));
		messageStr += context.getString(R.string.kk_gift_stock_insufficient_suffix, gift.getUnit());
		Spanned html = Html.fromHtml(messageStr);
		stockDialog.setMessage(html);
		stockDialog.setPositiveButton(R.string.kk_gift_stock_send, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (GiftSession.getInstance().selfMember == null) {
					Util.showToastFromRes(context, R.string.kk_send_to_who);
					return;
				}

				// Only userId is checked here; a recipient with just an artistId is refused,
				// unlike the main send path.
				if (GiftSession.getInstance().selfMember.getUserId() <= 0) {
					Util.showToastFromRes(context, R.string.kk_send_to_who);
					return;
				}

				Gift selected = GiftSession.getInstance().currentGift;
				if (selected == null) {
					Util.showToastFromRes(context, R.string.kk_select_a_gift);
					return;
				}

				// Sends the current gift with the dialog gift's full stock count. The dismiss
				// listener then runs too, so onPopupHide is called a second time.
				if (selected instanceof StockGift) {
					if (popupListener != null) {
						popupListener.onPopupHide();
					}
					if (giftSendListener != null && GiftSession.getInstance().selfMember != null) {
						giftSendListener.onSendGift(selected, GiftSession.getInstance().selfMember,
								(int) gift.getGiftCount(), null);
					}
				}
                stockDialog.dismiss();
			}
		});

		stockDialog.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 库存不足应该给一个取消事件
		stockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				stockDialog = null;
				if (popupListener != null) {
					popupListener.onPopupHide();
				}
			}
		});
		stockDialog.setCancelable(true);
		stockDialog.create().show();
	}

	/**
	 * Every code here must stay distinct, and so must any codes a subclass adds, because
	 * handleMessage and the switch below both read msg.what. The protected codes are ones
	 * subclasses post.
	 */
	private static final int GIFT_ACTION_SHOW_LOADING = 7;
	private static final int GIFT_ACTION_SHOW_CONTENT = 1;
	private static final int GIFT_ACTION_REFRESH_CURRENT = 2;
	protected static final int GIFT_ACTION_SELECT_TAB = 3;
	private static final int GIFT_ACTION_SHOW_STOCK_DIALOG = 4;

	protected static final int GIFT_ACTION_POP_GIFT_CONTROLLER = 5;
	private static final int GIFT_ACTION_HIDE_DOODLE_DIALOG = 16;
	private static final int GIFT_ACTION_UPDATE_STOCK_RED_ICON = 9;
	protected static final int GIFT_ACTION_LOAD_LOCATION = 6;
	protected static final int REFRESH_TAB_LAYOUT = 8;

	/**
	 * One handler per panel; it holds the panel only weakly, so it does not keep the panel alive.
	 */
	public GiftHandler handler = new GiftHandler(this);

	/**
	 * dispatchMessage is overridden without calling super, so Runnables posted to this handler
	 * never run; only message codes do anything.
	 */
	public static class GiftHandler extends Handler {
		public WeakReference<GiftPanel> panelRef;

		public GiftHandler(GiftPanel panel) {
			panelRef = new WeakReference<>(panel);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// If the panel has been collected, the message is silently dropped.
			GiftPanel panel = panelRef.get();
			if (panel == null)
				return;

			// A subclass returning true consumes the message, and the base case is skipped.
			if (panel.handleMessage(msg))
				return;
			switch (msg.what) {
				case GIFT_ACTION_SHOW_LOADING:
					panel.contentView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
					break;
				// Rebuilds the tab strip: the LinearLayout inside tab_layout is emptied, then
				// populateTab fills it again.
				case GIFT_ACTION_SHOW_CONTENT: {
					panel.contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
					panel.tabScroll = (HorizontalScrollView) panel.contentView.findViewById(R.id.tab_layout);
					View innerView = panel.tabScroll.getChildAt(0);
					if (innerView instanceof LinearLayout) {
						LinearLayout tabContainer = (LinearLayout) innerView;
						tabContainer.removeAllViews();
						panel.populateTab(panel.tabScroll, tabContainer);
					}

				}
				break;
				// Refetches only when the current tab is category 256, forcing the fetch with no
				// dialog and no forced gift request.
				case GIFT_ACTION_REFRESH_CURRENT: {
					panel.contentView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
					GiftCategory cate = GiftStore.getInstance().getCategoryAt(GiftSession.getInstance().currentIndex);
					if (null != cate && cate.getCateId() == 256) {
						panel.fetchGifts(cate, true, roomId, defaultCount, false, false);
					}
				}
				break;
				// Scrolls so the current tab's left edge lands at tabOffset: a tab at screen x 800
				// with tabOffset 454 scrolls 346 right, and one at x 100 scrolls 354 left.
				case GIFT_ACTION_SELECT_TAB: {
					panel.tabScroll = (HorizontalScrollView) panel.contentView.findViewById(R.id.tab_layout);
					View innerView = panel.tabScroll.getChildAt(0);
					if (innerView instanceof LinearLayout) {
						LinearLayout tabContainer = (LinearLayout) innerView;
						View tar = tabContainer.getChildAt(GiftSession.getInstance().currentIndex);
						if (tar != null) {
							int[] location = new int[2];
							tar.getLocationOnScreen(location);

							int deltaX = location[0] - tabOffset;
							panel.tabScroll.smoothScrollBy(deltaX, 0);
						}
					}
				}
				break;
				// msg.obj must be a StockGift or null; anything else throws ClassCastException.
				case GIFT_ACTION_SHOW_STOCK_DIALOG:
					panel.showStockInsufficientDialog((StockGift) msg.obj);
					break;
				case GIFT_ACTION_POP_GIFT_CONTROLLER:
					if (panel.drawController != null && panel.drawController.isShowing())
						panel.drawController.getHost();
					break;
				case GIFT_ACTION_LOAD_LOCATION: {
					TextView nickNameView = panel.nickNameView;
					if (nickNameView == null)
						return;
					nickNameView.getLocationOnScreen(panel.location);
				}
				break;
				// Literal 16 is GIFT_ACTION_HIDE_DOODLE_DIALOG. The red icon is toggled on tabs of
				// categories 250 and 100035, assuming tab child i shows category i.
				case 16:
					boolean show = (Boolean) msg.obj;
					panel.tabScroll = (HorizontalScrollView) panel.contentView.findViewById(R.id.tab_layout);
					View innerView = panel.tabScroll.getChildAt(0);
					if (innerView instanceof LinearLayout) {
						LinearLayout tabContainer = (LinearLayout) innerView;
						if (null != tabContainer) {
							for (int i = 0; i < tabContainer.getChildCount(); i++) {
								GiftCategory cate = GiftStore.getInstance().getCategoryAt(i);
								if (null != cate && (cate.getCateId() == 250 || cate.getCateId() == 100035)) {
									RelativeLayout content = (RelativeLayout) tabContainer.getChildAt(i);
									ImageView redIcon = (ImageView) content.findViewById(R.id.title_red_icon);
									if (show) {
										panel.trackEvent("gift_send_page_draw_firstmark_show");
										redIcon.setVisibility(View.VISIBLE);
									} else {
										redIcon.setVisibility(View.GONE);
									}
								}
							}
						}
					}
					break;
				// Same walk as the previous case, but for category 256 tabs, driven by
				// showRedIcons.
				case GIFT_ACTION_UPDATE_STOCK_RED_ICON:
					boolean showReadDot = (Boolean) msg.obj;
					panel.tabScroll = (HorizontalScrollView) panel.contentView.findViewById(R.id.tab_layout);
					View innerView2 = panel.tabScroll.getChildAt(0);
					if (innerView2 instanceof LinearLayout) {
						LinearLayout tabContainer2 = (LinearLayout) innerView2;
						if (null != tabContainer2) {
							for (int i = 0; i < tabContainer2.getChildCount(); i++) {
								GiftCategory cate = GiftStore.getInstance().getCategoryAt(i);
								if (null != cate && cate.getCateId() == 256) {
									RelativeLayout content = (RelativeLayout) tabContainer2.getChildAt(i);
									ImageView redIcon = (ImageView) content.findViewById(R.id.title_red_icon);
									if (showReadDot) {
										redIcon.setVisibility(View.VISIBLE);
									} else {
										redIcon.setVisibility(View.GONE);
									}
								}
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * Return true to consume a message and skip the base handling.
	 */
	public abstract boolean handleMessage(Message msg);

	/**
	 * Ids not listed return null, which makes onTabSelected skip the page statistic.
	 */
	public final String getTabStatId(int cateId) {
		switch (cateId) {
			case 0:
				return "30901";
			case 44:
				return "30904";
			case 5:
				return "30902";
			case 33:
				return "30903";
			case 256:
				return "30905";
		}
		return null;
	}

	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		// With screenHeight 1920 and density 3 this gives 1920 - 807 = 1113, less statusBarHeight
		// when a smart bar is present.
		int barHeight = Util.hasSmartBar() ? statusBarHeight : 0;
		return Global.screenHeight - (int) (Global.density * 269.0F) - barHeight;
	}

	@Override
	public boolean isDismissable() {
		return true;
	}

	@Override
	public Drawable getBackground() {
		return ResourceUtils.getDrawable(R.drawable.kk_bg_transparent);
	}

	/**
	 * 角标更新方法
	 */
	public void updateDoodleMark() {
		if (AppSetting.getInstance().isGiftTabDoodle()) {
			Message msg = handler.obtainMessage(GIFT_ACTION_HIDE_DOODLE_DIALOG);
			msg.obj = true;// 显示角标
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(GIFT_ACTION_HIDE_DOODLE_DIALOG);
			msg.obj = false;// 不显示角标
			handler.sendMessage(msg);
		}
	}

	/**
	 * The flag travels in msg.obj and must be a Boolean, since the handler unboxes it.
	 */
	public void showRedIcons(boolean showReadDot) {
		Message msg = handler.obtainMessage(GIFT_ACTION_UPDATE_STOCK_RED_ICON);
		msg.obj = showReadDot;// 显示或者隐藏Tab的小红点
		handler.sendMessage(msg);
	}
}
