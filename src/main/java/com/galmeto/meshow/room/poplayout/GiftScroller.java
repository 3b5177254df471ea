/*
 * Shows a room's gifts as a paged grid that wraps around, marks the gift held in GiftSession as
 * selected, and plays a preview (SVGA or a pulsing icon) on the selected cell. setGifts copies a
 * category's gifts into one shared list and calls bindGiftData, which picks the page size, builds
 * a new GiftPagerAdapter with two extra edge pages for wrap-around, and restores the saved page.
 * Each page is a GridView whose GiftAdapter binds one slice of the list, reports lit (red-dot)
 * gifts through OnCleanRedIconListener, and handles cell clicks. GiftSession.currentCount holds
 * the zero-based page index, and currentPage holds the matching pager position, which is also the
 * key of the cached page views.
 */
package com.galmeto.meshow.room.poplayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.common.AppSetting;
import app.callback.Callback3;
import app.gift.cache.GiftCategory;
import app.gift.cache.GiftSession;
import app.gift.cache.GiftStore;
import app.util3.DebugLogger;
import app.util3.Util;
import app.user.UserConfig;
import app.error2.RoomDialogs;
import app.room.popup.GiftPanel;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GiftScroller extends RelativeLayout {
	private final String logTag = GiftScroller.class.getSimpleName();
	Context context;
	/**
	 * Both heights are read once, when the class loads, from the application context; bindGiftData
	 * applies the compact one for two specific category ids and the full one for all others.
	 */
	private static final int fullHeight = Util.getAppContext().getResources()
			.getDimensionPixelSize(R.dimen.dp_215);
	private static final int compactHeight = Util.getAppContext()
			.getResources().getDimensionPixelSize(R.dimen.dp_115);
	/**
	 * Static, so every instance shares it. bindGiftData sets it to 4 or 8 before it builds any
	 * page, and each GiftAdapter reads it in its constructor to cut its slice, so it must be set
	 * before pages are instantiated.
	 */
	public static int giftsPerPage = 8; // 每页礼物个数
	private ViewPager viewPager;
	private GiftPagerAdapter pagerAdapter;
	private WeakReference<GiftAdapter.GiftViewHolder> previewHolderRef;// 预览view（引用）

	private int selectedIndex = -1;

	/**
	 * Created in onFinishInflate, so binding does nothing before inflation. Each page's pageGifts
	 * is a subList view over this list, not a copy, which is why bindGiftData builds new page
	 * adapters after every refill.
	 */
	private ArrayList<Gift> gifts; // 礼物列表
	private LinearLayout idxLayout;
	private OnItemChildClickListener itemChildClickListener;
	private OnCleanRedIconListener cleanRedIconListener;
	private OnPreClickListener preClickListener;
	private GiftPanel.OnStockSendListener touchGiftListener;
	private long roomId;
	private int giftType;
	private TextView noDataView;

	public GiftScroller(Context context) {
		this(context, null);
	}

	public GiftScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Binds one page of the grid. Each adapter owns its own GiftPreviewPlayer, so the tracked
	 * preview cell and the SVGA cache are kept per page.
	 */
	public class GiftAdapter extends BaseAdapter {
		private final String logTag = "GiftAdapter";
		private int count = 0;
		private List<Gift> pageGifts;
		private GiftPreviewPlayer previewPlayer;
		private View firstView;

		/**
		 * Example: pageIdx 2 with 8 per page and 20 gifts gives subList(16, 20), so the page has 4
		 * cells. The listener is told about lit gifts only when at least one gift on this page is
		 * lit, so an unlit page reports nothing.
		 */
		public GiftAdapter(int pageIdx) {
			previewPlayer = new GiftPreviewPlayer(context); // 预览播放器
			int subStart = pageIdx * giftsPerPage;
			int subEnd = Math.min(gifts.size(), (pageIdx + 1) * giftsPerPage);
			DebugLogger.debug(logTag, "subList = " + subStart + "->" + subEnd);
			pageGifts = gifts.subList(subStart, subEnd); // 每页对应的礼物列表
			count = pageGifts.size();
			DebugLogger.debug(logTag, "mCount = " + count);
			ArrayList<Integer> lightGiftIds = new ArrayList<Integer>(); // 需要点亮的红点的图标列表
			boolean needRed = false;
			for (Gift gift : pageGifts) {
				// Each page gift is matched against the whole list by equals, so every equal entry
				// counts and the same id can be added more than once.
				for (Gift totalGift : gifts) {
					if (totalGift.equals(gift) && totalGift.isLight()) {
						needRed = true;
						lightGiftIds.add(totalGift.getId());
					}
				}
			}
			if (needRed && cleanRedIconListener != null) {
				cleanRedIconListener.onLightGiftsChanged(lightGiftIds);
			}
		}

		/**
		 * 礼物点亮以后用户查看或者点击，现在需要去掉红点标志
		 * 
		 * @return true--该页礼物红点被清除；false--该页没改变
		 */
		public boolean clearLightFlags() {
			if (pageGifts == null || pageGifts.size() == 0 || gifts == null
					|| gifts.size() == 0) {
				return false;
			}

			// needNotify becomes true if any flag on this page is cleared. needCleanRedIcon stays
			// true only if no gift in the whole list is still lit.
			boolean needNotify = false;
			boolean needCleanRedIcon = true;
			for (Gift gift : gifts) {
				for (Gift pageGift : pageGifts) {
					if (gift.equals(pageGift) && gift.isLight()) {
						gift.setLight(false);
						needNotify = true;
					}
				}
				// This runs after the inner loop, so it sees the flag after this page's clearing.
				// For example, if a lit gift sits on another page, onLightCleared is not sent.
				if (gift != null && gift.isLight()) {
					needCleanRedIcon = false;
				}
			}
			if (needNotify) {
				notifyDataSetChanged();
			}
			if (needCleanRedIcon && cleanRedIconListener != null) {
				cleanRedIconListener.onLightCleared();
			}
			return needNotify;
		}

		/**
		 * Stops and clears this page's player, which also empties its SVGA cache, and then gives
		 * the outer previewHolderRef cell the unselected look. It returns early, without touching
		 * the player, if that reference is unset or has been collected.
		 */
		public final void resetPreviewHolder() {
			if (previewHolderRef == null) {
				return;
			}
			GiftViewHolder holder = previewHolderRef.get();
			if (holder == null) {
				return;
			}

			GiftPreviewPlayer.clearPlayer(previewPlayer);
			holder.doodleMark.setVisibility(GONE);
			holder.selectBg.setBackgroundResource(R.color.transparent);
			holder.priceText.setTextColor(context.getResources().getColor(
					R.color.kk_66ededed));
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.kk_66ededed));

		}

		/**
		 * Called for every cached page by GiftPagerAdapter.destroyPages.
		 */
		public void destroy() { // adapter销毁
			DebugLogger.debug(logTag, "destroy");
			resetPreviewHolder();

		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DebugLogger.debug(
					logTag,
					"getView:" + position + " mSelectGift="
							+ GiftSession.getInstance().currentGift);
			GiftViewHolder holder;
			// Listeners are attached only once per inflated view. They read the gift from the
			// view's keyed tag when the event fires, so they still act on the right gift after the
			// view is recycled for another position.
			if (convertView == null) {
				holder = new GiftViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.kk_room_pop_gift_item, parent, false);
				holder.itemRoot = (RelativeLayout) convertView
						.findViewById(R.id.pop_gift_item_root);
				holder.selectBg = (RelativeLayout) convertView
						.findViewById(R.id.select_img);
				holder.thumbFrame = (FrameLayout) convertView
						.findViewById(R.id.gift_thumb_fl);
				holder.thumb = (ImageView) convertView
						.findViewById(R.id.gift_thumb);
				holder.svgaThumb = (SVGAImageView) convertView
						.findViewById(R.id.gift_svgaimg);
				holder.circleThumb = (CircleImageView) convertView
						.findViewById(R.id.gift_thumb_circle);
				holder.thumbMask = (ImageView) convertView
						.findViewById(R.id.gift_thumb_mask);
				holder.lockLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_lock);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.gift_name);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.gift_price);
				holder.cornerMark = (ImageView) convertView
						.findViewById(R.id.gift_corner_mark);
				holder.bangCornerMark = (ImageView) convertView
						.findViewById(R.id.bang_corner_mark);
				holder.progressBar = (RoundProgressBar) convertView
						.findViewById(R.id.gift_progress);
				holder.circleMaskText = (TextView) convertView
						.findViewById(R.id.gift_thumb_circle_mask);
				holder.redIcon = (ImageView) convertView
						.findViewById(R.id.red_icon);
				holder.doodleMark = (ImageView) convertView
						.findViewById(R.id.gift_doodle_mark);
				convertView
						.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

							@Override
							public void onViewDetachedFromWindow(View v) {
								// Stops the preview when a cell leaves the window, so an
								// off-screen cell does not keep animating.
								previewPlayer
										.stopAnim((GiftViewHolder) v.getTag());
							}

							@Override
							public void onViewAttachedToWindow(View v) {
								Gift gift = (Gift) v
										.getTag(R.string.kk_room_gift_pop_tag);
								// Ids are compared here, so a cell scrolled back into view
								// restarts its preview if it still shows the session's current
								// gift.
								if (gift != null
										&& GiftSession.getInstance().currentGift != null
										&& gift.getId() == GiftSession
												.getInstance().currentGift
												.getId()) {
									previewPlayer.playAnimation(
											(GiftViewHolder) v.getTag(), gift);
								}
							}
						});
				convertView
						.setOnClickListener(DotOnclickListener
								.getDotOnclickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NBSActionInstrumentation.onClickEventEnter(v, this);
										DebugLogger.debug(logTag, "onClick");

										Gift gift = (Gift) v
												.getTag(R.string.kk_room_gift_pop_tag);
										if (gift != null) {
											// The listener and the preview run before the checks
											// below, so a special stock gift or a noble-limited
											// gift is still reported and previewed. isSelected
											// uses ==, so it is true only when the very same Gift
											// object is already current.
											if (itemChildClickListener != null) {
												itemChildClickListener
														.onItemChildClick(
																gift,
																GiftSession
																		.getInstance().currentGift == gift);
											}

											previewPlayer.playAnimation(
													(GiftViewHolder) v.getTag(),
													gift);
										}

										// Activity gifts with a toast, no interval, no daily
										// maximum and no stock go to the stock-send listener and
										// are not selected.
										if (gift instanceof StockGift
												&& ((StockGift) gift)
														.isActivityGift()
												&& ((StockGift) gift)
														.getInterval() == 0
												&& ((StockGift) gift)
														.getMaxPerDay() == 0
												&& ((StockGift) gift)
														.getGiftCount() == 0
												&& !TextUtils.isEmpty(((StockGift) gift)
														.getToast())) {
											touchGiftListener
													.onStockSend((StockGift) gift);
											// Each return path calls onClickEventExit to pair with
											// the enter call at the top; any new early return
											// needs the same pairing.
											NBSActionInstrumentation.onClickEventExit();
											return;
										}

										if (gift != null) {
											DebugLogger.debug(logTag, "onClick:"
													+ gift);
											int noble = gift.getBelong();
											DebugLogger.debug(logTag, "belong = "
													+ noble);
											// The gift needs a higher noble level. The limit
											// dialog opens for this room, and the gift does not
											// become current.
											if (noble > 0
													&& RoomDialogs
															.needsUpgradePrompt(noble)) {
												RoomDialogs.showGiftLimitDialog(
														context, noble, roomId);
												DebugLogger.debug(logTag,
														"return");
												NBSActionInstrumentation.onClickEventExit();
												return;
											}
										}

										if (gift != null) { // 礼物选中点击
											// The old selection may sit on another cached page, so
											// every page is redrawn and the highlight moves.
											GiftSession.getInstance().currentGift = gift;
											pagerAdapter.notifyAllPages();
										}

										NBSActionInstrumentation.onClickEventExit();
									}
								}));
				// The holder is stored in the default tag and the gift in the keyed tag; the
				// attach and click listeners rely on both.
				convertView.setTag(holder);
				if (position == 0 && firstView == null)
					firstView = convertView;
			} else {
				holder = (GiftViewHolder) convertView.getTag();
			}
			Gift gift = pageGifts.get(position);
			// Set on every bind, so recycled views always point their listeners at the gift they
			// show now.
			convertView.setTag(R.string.kk_room_gift_pop_tag, gift);// view
			holder.giftId = gift.getId();
			// A recycled view keeps the state of its last cell, so these parts are reset before
			// this gift's state is applied.
			holder.progressBar.setVisibility(GONE);
			holder.circleThumb.setVisibility(GONE);
			holder.circleMaskText.setVisibility(GONE);
			holder.redIcon.setVisibility(GONE);
			convertView.setClickable(true);
			int result = 0; // 0-否 1-是；圆形背景0是长方形图标，1是圆形
			boolean showProgress = false;
			// 设置礼物图标右上角是否点亮，展示活动礼物进度
			if (pageGifts.get(position) != null
					&& pageGifts.get(position) instanceof StockGift) {
				StockGift stockGift = (StockGift) pageGifts.get(position);
				if (stockGift.isLight()) {
					holder.redIcon.setVisibility(View.VISIBLE);
				} else {
					holder.redIcon.setVisibility(View.GONE);
				}

				// With no stock left, free-gift mode keeps the cell usable. Otherwise the circle
				// icon with a mask is shown and the cell stops taking clicks.
				if (stockGift.getGiftCount() == 0) {
					if (UserConfig.getInstance().isFreeGiftMode()) {
						convertView.setClickable(true);
						holder.circleMaskText.setVisibility(GONE);
					} else {
						result = 1;
						convertView.setClickable(false);
						holder.circleMaskText.setVisibility(VISIBLE);
					}

					// For example, getToday 3 with maxPerDay 3 shows the daily-limit text.
					// getToday 0 with lastTime 5 shows the last-time text with 5. Otherwise the
					// mask is left blank.
					if (stockGift.getGetToday() == stockGift.getMaxPerDay()
							&& stockGift.getGetToday() > 0)// 超过了用户当天领取上限
					{
						holder.circleMaskText.setText(context
								.getString(R.string.kk_room_gift_activity_null));
					} else if (stockGift.getLastTime() > 0) {
						holder.circleMaskText
								.setText(context
										.getString(
												R.string.kk_room_gift_activity_last_time,
												String.valueOf(stockGift
														.getLastTime())));
					} else {
						holder.circleMaskText.setText("");
					}
				} else {
					convertView.setClickable(true);
					holder.circleMaskText.setVisibility(GONE);
				}

				// The progress ring shows only while the user is under both the daily and the keep
				// maximum, for an activity gift, outside free-gift mode.
				if (stockGift.getGetToday() < stockGift.getMaxPerDay()
						&& stockGift.getGiftCount() < stockGift.getMaxKeep()
						&& stockGift.isActivityGift()
						&& !UserConfig.getInstance().isFreeGiftMode()) {// 显示活动进度
					showProgress = true;
					holder.progressBar.setVisibility(VISIBLE);
					holder.progressBar.setProgress((int) stockGift.getProgress());
				}

				// The same special gift as in onClick. It overrides the states set above: the cell
				// stays clickable and has no progress ring, and the blank circle mask appears only
				// when no login is needed.
				if (stockGift.isActivityGift()
						&& stockGift.getInterval() == 0
						&& stockGift.getMaxPerDay() == 0
						&& stockGift.getGiftCount() == 0
						&& !TextUtils.isEmpty(stockGift.getToast())) {

					if (!AppSetting.getInstance().needLogin()) {
						result = 1;
						holder.circleMaskText.setVisibility(VISIBLE);
						holder.circleMaskText.setText("");
					}
					convertView.setClickable(true);
					showProgress = false;
					holder.progressBar.setVisibility(GONE);
				}
			}

			if (result == 0 && !showProgress) {// 非按钮非进度也要显示普通图标
				holder.circleThumb.setVisibility(GONE);
				holder.thumb.setVisibility(VISIBLE);
			} else {// 按钮或进度下使用圆形图标
				holder.circleThumb.setVisibility(VISIBLE);
				holder.thumb.setVisibility(GONE);
			}

			// The icon is loaded into both image views, so whichever shape is made visible, here
			// or by the preview player, already holds it.
			String thumbUrl = GiftStore.getInstance().getIconUrl(gift.getId());
			DebugLogger.debug(logTag, "thumbUrl=" + thumbUrl);
			Glide.with(context).load(thumbUrl)
					.placeholder(R.drawable.kk_combo_default_gift)
					.error(R.drawable.kk_combo_default_gift).into(holder.thumb);
			Glide.with(context).load(thumbUrl)
					.placeholder(R.drawable.kk_combo_default_gift)
					.error(R.drawable.kk_combo_default_gift)
					.into(holder.circleThumb);

			/** 显示右上角角标 */
			String cornerMark = null;
			// A corner mark appears only for a non-zero icon id that GiftStore allows. The name it
			// returns for that id is the source Glide loads.
			if (gift.getIcon() != 0
					&& GiftStore.getInstance().isIdAllowed(gift.getIcon())) {
				cornerMark = GiftStore.getInstance().getNameById(
						gift.getIcon());
			}
			holder.cornerMark.setVisibility(GONE);
			holder.bangCornerMark.setVisibility(GONE);
			if (cornerMark != null) {
				holder.cornerMark.setVisibility(VISIBLE);
				Glide.with(context).load(cornerMark).into(holder.cornerMark);
			}
			holder.nameText.setText(gift.getName());

			/** 显示礼物是否限制 */
			int noble = gift.getBelong();
			// The mask marks a noble-limited gift. It also blocks the selected look below and
			// matches the dialog check in onClick.
			if (noble > 0 && RoomDialogs.needsUpgradePrompt(noble)) {
				holder.thumbMask.setVisibility(VISIBLE);
			} else {
				holder.thumbMask.setVisibility(GONE);
			}

			// Stock gifts show the free label (free-gift activity gifts) or the held count; other
			// gifts show their formatted price.
			if (gift instanceof StockGift) {
				holder.priceText.setTextColor(context.getResources().getColor(
						R.color.kk_66ededed));
				if (UserConfig.getInstance().isFreeGiftMode()
						&& ((StockGift) gift).isActivityGift())
					holder.priceText.setText(context
							.getString(R.string.kk_room_gift_free));
				else
					holder.priceText.setText(context
							.getString(R.string.kk_send_gift_num)
							+ ((StockGift) gift).getGiftCount());
			} else {
				holder.priceText.setTextColor(context.getResources().getColor(
						R.color.kk_66ededed));
				/** 显示礼物花费 */
				holder.priceText.setText(formatPrice(gift.getPrice()));
			}

			// The selected look needs both equality with the session's gift and no noble mask, so
			// a limited gift never looks selected.
			if (gift.equals(GiftSession.getInstance().currentGift)
					&& holder.thumbMask.getVisibility() != VISIBLE) { // 选中状态显示
				holder.selectBg
						.setBackgroundResource(R.drawable.kk_room_pop_gift_select_bg);
				holder.priceText.setTextColor(context.getResources().getColor(
						R.color.kk_ffd630));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.kk_ffd630));
				if (gift.isScrawlGift()) { // 涂鸦礼物显示
					holder.doodleMark.setVisibility(VISIBLE);
				} else {
					holder.doodleMark.setVisibility(GONE);
				}
			} else {
				holder.doodleMark.setVisibility(GONE);
				holder.selectBg.setBackgroundResource(R.color.transparent);
				holder.priceText.setTextColor(context.getResources().getColor(
						R.color.kk_66ededed));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.kk_66ededed));
			}

			/** 显示礼物是否锁定 */
			if (gift.getRichLevel() > 0) {
				holder.lockLayout.setVisibility(VISIBLE);
				if (null != CommonSetting.getInstance().getUserInfo()
						&& null != CommonSetting.getInstance().getUserInfo()
								.getNobleInfo()
						&& null != CommonSetting.getInstance().getUserInfo()
								.getNobleInfo().getLevel()) {
					if (CommonSetting.getInstance().getUserInfo()
							.getNobleInfo().getLevel() >= gift.getRichLevel()) {
						holder.lockLayout.setVisibility(GONE);
					}
				}
			} else {
				holder.lockLayout.setVisibility(GONE);
			}
			convertView.setFocusable(true);

			return convertView;
		}

		// 格式化礼物价格
		public String formatPrice(long price) {
			String formattedPrice;
			if (price >= 1000) {
				float result;
				if (price % 1000 == 0) {
					formattedPrice = context.getString(R.string.kk_gift_price_w,
									Util.formatCountAlt(price / 1000));
				} else if (price == 131400) {
					formattedPrice = context
							.getString(R.string.kk_gift_price_w,
									String.valueOf(price / 1000f));
				} else {
					try {
						result = Float.parseFloat(String.format(Locale.US,
								"%.1f",
								price / 1000f));
					} catch (Exception e) {
						result = 0;
					}
					if (result == 0.0f) {
						formattedPrice = context.getString(
								R.string.kk_gift_price, "");
					} else {
						formattedPrice = context.getString(
								R.string.kk_gift_price_w,
								Util.formatDouble(result));
					}
				}
			} else {
				formattedPrice = context.getString(R.string.kk_gift_price,
						String.valueOf(price));
			}
			return formattedPrice;
		}

		/**
		 * giftId is set on every bind and lets onSvgaLoaded check that the cell still shows the
		 * gift whose file was loaded.
		 */
		public class GiftViewHolder {
			private int giftId;
			private RelativeLayout itemRoot;
			private RelativeLayout selectBg;
			private FrameLayout thumbFrame;
			private ImageView thumb;
			private SVGAImageView svgaThumb;
			private CircleImageView circleThumb;
			private ImageView thumbMask;
			private TextView nameText;
			private TextView priceText;
			private ImageView cornerMark;// 右上角角标
			private ImageView bangCornerMark;
			private RelativeLayout lockLayout;
			private RoundProgressBar progressBar;
			private TextView circleMaskText;
			private ImageView redIcon;
			private ImageView doodleMark;// 涂鸦
		}
	}

	/**
	 * 礼物svg预览播放
	 * 
	 */
	public static class GiftPreviewPlayer {
		private static final String logTag = "GiftPreviewPlayer";
		private HashMap<String, SVGADrawable> svgaCache; // svga缓存
		private WeakReference<GiftAdapter.GiftViewHolder> holderRef;// 预览view（弱引用）
		/**
		 * SvgaLoadCallback keeps only a weak reference to its callback, so this field is the
		 * strong reference that keeps the most recent load's callback alive until the next load or
		 * clear().
		 */
		private Callback3<Integer, String, SVGADrawable> svgaCallback; // SVGA播放回调
		/**
		 * One animator is shared by every cell of this player. It is built on first use and
		 * retargeted afterwards, so cancelling it stops any pulse from this player.
		 */
		private AnimatorSet scaleAnimator; // 缩放动画
		private SVGAParser svgaParser;

		public GiftPreviewPlayer(Context context) {
			svgaParser = new SVGAParser(context);
			svgaCache = new HashMap<String, SVGADrawable>();
		}

		public static void clearPlayer(GiftPreviewPlayer player) {
			player.clear();
		}

		/**
		 * Stops the tracked cell and drops the callback and the cache. A load still in progress
		 * can then lose its callback, and its result is never shown or cached.
		 */
		public final void clear() {
			DebugLogger.debug(logTag, "clear");
			if (holderRef != null) {
				stopAnim(holderRef.get());
			}
			holderRef = null;
			svgaCallback = null;
			svgaCache.clear();
		}

		/**
		 * 开始礼物预览播放
		 */
		public void playAnimation(GiftAdapter.GiftViewHolder holder, Gift gift) {
			DebugLogger.debug(logTag, "playAnim item = " + holder + " gift = "
					+ gift);
			if (null == holder || null == gift) {
				return;
			}

			// Only one cell previews at a time, so the previous cell is stopped before the new one
			// is tracked.
			if (null != holderRef && null != holderRef.get()) {
				stopAnim(holderRef.get());
			}
			holderRef = new WeakReference<GiftAdapter.GiftViewHolder>(holder);

			// Gifts with show type 1 play an SVGA whose URL is built from the store's prefix, the
			// gift id and the suffix; all others get the scale pulse.
			if (gift.svgShowType == 1) {
				startSvga(GiftStore.getInstance().getSvgaPrefix() + gift.getId() + GiftStore.getInstance().getSvgaSuffix(), holder);
			} else
			{
				startScaleAnim(holder);
			}

		}

		public final void startSvga(final String rul,
				final GiftAdapter.GiftViewHolder holder) {
			DebugLogger.debug(logTag, "startPlaySvga url = " + rul + " item = "
					+ holder);
			if (TextUtils.isEmpty(rul) || holder == null) {
				return;
			}

			// A cached drawable plays at once. Otherwise the file is decoded from the URL, and
			// onSvgaLoaded plays it when parsing finishes.
			SVGADrawable canvas = svgaCache.get(rul);
			if (null != canvas) {
				holder.thumb.setVisibility(GONE);
				holder.svgaThumb.setVisibility(VISIBLE);
				if (holder.svgaThumb.isAnimating()) {
					holder.svgaThumb.stopAnimation(true);
				}

				holder.svgaThumb.setImageDrawable(canvas);
				holder.svgaThumb.startAnimation();
			} else {
				try {
					svgaParser
							.decodeFromURL(
									new URL(rul),
									new SvgaLoadCallback(
											holder.giftId,
											rul,
											svgaCallback = new Callback3<Integer, String, SVGADrawable>() {
												@Override
												public void invoke(
														Integer pid, String url,
														SVGADrawable canvas) {
													onSvgaLoaded(pid, url, canvas);
												}
											}));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		public final void startScaleAnim(final GiftAdapter.GiftViewHolder holder) {
			DebugLogger.debug(logTag, "startScaleAnim item = " + holder);
			if (null == holder || null == holder.thumb) {
				return;
			}

			// The pulse scales X and Y 1.0 to 0.9 to 1.0 over 1330 ms and repeats without end.
			// Later calls cancel it and retarget both child animators to the new thumb.
			if (scaleAnimator == null) {
				ObjectAnimator animatorX = ObjectAnimator.ofFloat(
						holder.thumb, View.SCALE_X, 1.0f, 0.9f, 1.0f);
				animatorX.setRepeatCount(ObjectAnimator.INFINITE);
				ObjectAnimator animatorY = ObjectAnimator.ofFloat(
						holder.thumb, View.SCALE_Y, 1.0f, 0.9f, 1.0f);
				animatorY.setRepeatCount(ObjectAnimator.INFINITE);

				scaleAnimator = new AnimatorSet();
				scaleAnimator.playTogether(animatorX, animatorY);
				scaleAnimator.setDuration(1330);
			} else {
				scaleAnimator.cancel();
				scaleAnimator.setTarget(holder.thumb);
			}

			// Any SVGA on this cell is stopped first, so only the pulsing static icon remains.
			stopSvga(holder);

			// The square thumb is shown only when the circle thumb is hidden, so one icon shape
			// stays visible.
			holder.thumb.setVisibility(holder.circleThumb.getVisibility() == VISIBLE ? GONE : VISIBLE);
			scaleAnimator.start();
		}

		/**
		 * 停止礼物预览播放
		 */
		public void stopAnim(GiftAdapter.GiftViewHolder holder) {
			DebugLogger.debug(logTag, "stopAnim item = " + holder);
			if (null == holder) {
				return;
			}

			// Both kinds are stopped because the caller may not know which preview is running.
			stopScaleAnim(holder);
			stopSvga(holder);

		}

		public final void stopSvga(final GiftAdapter.GiftViewHolder holder) {
			DebugLogger.debug(logTag, "stopPlaySvga  item = " + holder);
			if (null != holder && null != holder.svgaThumb) {
				holder.svgaThumb.setVisibility(GONE);
				holder.svgaThumb.stopAnimation();
				holder.svgaThumb.setImageDrawable(null);
				// Restores the static icon by the same rule as startScaleAnim, so the cell looks
				// as getView left it.
				holder.thumb.setVisibility(holder.circleThumb.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		}

		public final void stopScaleAnim(final GiftAdapter.GiftViewHolder holder) {
			DebugLogger.debug(logTag, "stopScaleAnim item = " + holder);
			if (null != scaleAnimator) {
				// Cancelling leaves the thumb at whatever scale it had reached, so the scale is
				// reset to 1 below.
				scaleAnimator.cancel();
			}
			if (null != holder && null != holder.thumb) {
				holder.thumb.setScaleX(1.0f);
				holder.thumb.setScaleY(1.0f);
			}
		}

		// svga加载完成：缓存并在仍为当前预览的礼物上播放
		private void onSvgaLoaded(Integer pid, String url, SVGADrawable canvas) {
			svgaCache.put(url, canvas);
			// The holder may have been recycled to another gift or replaced by another selection
			// while loading. The file plays only if the tracked holder still shows the loaded gift
			// id, but it is cached either way.
			if (holderRef != null && holderRef.get() != null
					&& holderRef.get().giftId == pid.intValue()) {
				holderRef.get().thumb.setVisibility(GONE);
				holderRef.get().svgaThumb.setVisibility(VISIBLE);
				if (holderRef.get().svgaThumb.isAnimating()) {
					holderRef.get().svgaThumb.stopAnimation(true);
				}
				holderRef.get().svgaThumb.setImageDrawable(canvas);
				holderRef.get().svgaThumb.startAnimation();
				holderRef.get().svgaThumb.invalidate();
			}
		}

	}

	/**
	 * Passes the parser's result to Callback3 with the gift id and URL captured when the load
	 * started. Errors are ignored, so a failed file is not cached and the next preview tries
	 * again.
	 */
	public static class SvgaLoadCallback implements SVGAParser.ParseCompletion {
		int giftId;
		String url;
		/**
		 * Weak, so a parse still running does not keep the player alive. The player's svgaCallback
		 * field holds the strong reference.
		 */
		WeakReference<Callback3<Integer, String, SVGADrawable>> callbackRef;

		public SvgaLoadCallback(int giftId, String url,
				Callback3<Integer, String, SVGADrawable> callback) {
			this.giftId = giftId;
			this.url = url;
			callbackRef = new WeakReference<Callback3<Integer, String, SVGADrawable>>(
					callback);
		}

		@Override
		public void onError() {

		}

		@Override
		public void onComplete(SVGAVideoEntity videoItem) {
			SVGADrawable canvas = new SVGADrawable(videoItem);
			if (callbackRef != null && callbackRef.get() != null) {
				callbackRef.get().invoke(this.giftId, this.url, canvas);
			}
		}
	}

	public class GiftPagerAdapter extends PagerAdapter {
		private final String logTag = "GiftPagerAdapter";

		/**
		 * Keyed by pager position. Views are kept until destroyPages, and instantiateItem returns
		 * a cached view instead of inflating it again.
		 */
		private HashMap<Integer, View> pageViews = new HashMap<Integer, View>();
		/**
		 * The number of real pages. The pager itself shows two more when there is more than one
		 * page.
		 */
		private int gridCount;

		public void clearLightAt(int position) {
			if (pageViews == null) {
				return;
			}
			// Position is a pager position. With a single page, the only cached key is 0.
			View root = pageViews.get(gridCount == 1 ? 0 : position);
			if (root != null) {
				GridView gridView = (GridView) root
						.findViewById(R.id.pop_gift_grid_root);
				if (gridView != null && gridView.getAdapter() != null) {
					GiftAdapter adapter = ((GiftAdapter) gridView.getAdapter());
					adapter.clearLightFlags();
				}
			}
		}

		/**
		 * Lets every page adapter stop its preview before the cache is emptied. Setting gridCount
		 * to 0 makes getCount return 0.
		 */
		public void destroyPages() {
			if (pageViews != null) {
				for (Map.Entry<Integer, View> e : pageViews.entrySet()) {
					GridView grid = e.getValue().findViewById(
							R.id.pop_gift_grid_root);
					if (grid.getAdapter() != null) {
						((GiftAdapter) grid.getAdapter()).destroy();
					}
				}
				pageViews.clear();
			}
			gridCount = 0;
		}

		public void notifyPage(int pageIdx) {
			// Example: with 3 pages, pageIdx 2 refreshes the view cached at position 2; with 1
			// page, any index maps to key 0.
			int index = gridCount == 1 ? 0 : pageIdx;
			View root = pageViews.get(index);
			if (root != null) {
				GridView grid = (GridView) root
						.findViewById(R.id.pop_gift_grid_root);
				if (grid != null && grid.getAdapter() != null) {
					((GiftAdapter) grid.getAdapter()).notifyDataSetChanged();
				}
			}
		}

		public void notifyAllPages() {
			// Redraws every cached page, including the two edge copies, so a selection change
			// shows wherever it appears.
			for (Map.Entry<Integer, View> e : pageViews.entrySet()) {
				GridView grid = e.getValue().findViewById(
						R.id.pop_gift_grid_root);
				if (grid.getAdapter() != null) {
					((GiftAdapter) grid.getAdapter()).notifyDataSetChanged();
				}
			}
		}

		/** 设置页总数 */
		public void setGridCount(int count) {
			this.gridCount = count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			DebugLogger.debug(logTag, "destroyItem:" + position);
		}

		@Override
		public int getCount() {
			// Examples: 0 pages gives 0, 1 page gives 1, and 3 pages gives 5, made of the real
			// pages 1 to 3 plus a copy at each end for wrap-around.
			if (gridCount == 0) {
				return 0;
			}
			if (gridCount == 1) {
				return gridCount;
			}
			return gridCount + 2;
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DebugLogger.debug(logTag, "instantiateItem:" + position);
			if (pageViews != null && pageViews.get(position) != null) {
				return pageViews.get(position);
			}
			View gridViewRoot = LayoutInflater.from(context).inflate(
					R.layout.kk_room_pop_gift_grid_fk, null);
			GridView gridView = (GridView) gridViewRoot
					.findViewById(R.id.pop_gift_grid_root);
			// With 3 pages, position 0 shows slice 2, positions 1 to 3 show slices 0 to 2, and
			// position 4 shows slice 0 again.
			if (gridCount == 1) {
				gridView.setAdapter(new GiftAdapter(0));
			} else if (position == 0) {
				gridView.setAdapter(new GiftAdapter(gridCount - 1));
			} else if (position == gridCount + 1) {
				gridView.setAdapter(new GiftAdapter(0));
			} else {
				gridView.setAdapter(new GiftAdapter(position - 1));
			}
			container.addView(gridViewRoot);
			if (pageViews != null) {
				pageViews.put(position, gridViewRoot);
			}
			return gridViewRoot;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page root itself as the key object, so identity is
			// enough.
			return view == object;
		}

	}

	/**
	 * currentPage is the pager position of the visible page, which matches the pageViews key.
	 */
	public void clearLightGifts() {
		if (pagerAdapter != null) {
			pagerAdapter.clearLightAt(currentPage);
		}
	}

	/**
	 * Detaching the adapter first releases the pager's pages; then each page's preview is stopped,
	 * the views are removed, and the list and the session selection are cleared.
	 */
	public void reset() {
		if (this.viewPager != null) {
			viewPager.setAdapter(null);
			if (pagerAdapter != null) {
				pagerAdapter.destroyPages();
			}
			viewPager.removeAllViews();
		}
		if (gifts != null) {
			gifts.clear();
		}
		GiftSession.getInstance().currentGift = null;
	}

	public void refreshCurrentPage() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyPage(currentPage);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		DebugLogger.debug(logTag, "onFinishInflate");

		gifts = new ArrayList<Gift>();
		viewPager = findViewById(R.id.scroller);

		idxLayout = findViewById(R.id.idx_layout);

	}

	public void refreshAllPages() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyAllPages();
		}
	}

	/** 修改底部分页layout */
	public final void updateIdxLayout(int pageCount) {
		final int idxLayoutSize = idxLayout.getChildCount();
		DebugLogger.debug(logTag, "reSetIdxLayout:" + idxLayoutSize + "->"
				+ pageCount);
		int desIdx;
		if (pageCount == 1) {
			idxLayout.setVisibility(INVISIBLE);
			return;
		}
		idxLayout.setVisibility(VISIBLE);
		if (pageCount < idxLayoutSize) {
			// Example: 5 dots and 3 pages removes the last 2 dots, then repaints the 3 that
			// remain.
			for (int i = idxLayoutSize - pageCount; i > 0; --i) {
				idxLayout
						.removeViewAt(idxLayout.getChildCount() - 1);
			}
			final int curIdxLayoutSize = idxLayout.getChildCount();
			DebugLogger.debug(logTag, "now pageCount = " + curIdxLayoutSize);

			for (int i = 0; i < curIdxLayoutSize; i++) {
				final ImageView indicator = (ImageView) idxLayout
						.getChildAt(i);
				desIdx = i;
				if (desIdx == GiftSession.getInstance().currentCount) {
					indicator
							.setImageResource(R.drawable.kk_gift_pop_idx_selected_img);
				} else {
					indicator
							.setImageResource(R.drawable.kk_gift_pop_idx_normal_img);
				}
			}
		} else {
			for (int i = 0; i < pageCount; i++) {
				ImageView tempIdx;
				if (i >= idxLayoutSize) {
					tempIdx = getIdxLayoutDot();
					idxLayout.addView(tempIdx);
				} else {
					tempIdx = (ImageView) idxLayout.getChildAt(i);
				}
				desIdx = i;
				if (desIdx == GiftSession.getInstance().currentCount) {
					tempIdx.setImageResource(R.drawable.kk_gift_pop_idx_selected_img);
				} else {
					tempIdx.setImageResource(R.drawable.kk_gift_pop_idx_normal_img);
				}
			}
		}
	}

	/**
	 * Each dot gets 5 dp of margin on both sides, converted with Global.density; its image is set
	 * by the caller.
	 */
	private ImageView getIdxLayoutDot() {
		ImageView indicator;
		indicator = new ImageView(context);
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.setMargins((int) (5 * Global.density), 0,
				(int) (5 * Global.density), 0);
		indicator.setLayoutParams(tempParams);
		return indicator;
	}

	private int currentPage;

	public void setLayoutHeight(int height) {
		// Only changes the height when there are layout params and the value is different, which
		// avoids a needless relayout.
		if (height <= 0)
			return;
		android.view.ViewGroup.LayoutParams lp = this.getLayoutParams();
		if (lp != null) {
			if (lp.height != height) {
				lp.height = height;
				this.setLayoutParams(lp);
				this.invalidate();
			}
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param category 分类
	 * @param animation 为true时回到第一页
	 * @param isSendGift 为true时回到备份的页
	 */
	public final void bindGiftData(GiftCategory category, boolean animation, boolean isSendGift) {
		if (gifts == null || category == null) {
			return;
		}

		DebugLogger.debug(logTag, "mViewPager has " + this.viewPager.getChildCount() + " children");

		// 特殊分类使用紧凑布局，每页4个
		if (category.getId() == 250 || category.getId() == 100035) {
			// Set before the adapters below are built, since each GiftAdapter reads the page size
			// in its constructor.
			giftsPerPage = 4;
			setLayoutHeight(compactHeight);
		} else {
			giftsPerPage = 8;
			setLayoutHeight(fullHeight);
		}

		int giftSize = gifts.size();
		DebugLogger.debug(logTag, "giftSize=" + giftSize);
		if (giftSize > 0) {
			if (noDataView != null) {
				noDataView.setVisibility(GONE);
			}
		} else {
			// The empty-state label is created once and centred, then only its visibility and text
			// change. Category 0 gets its own text.
			if (noDataView == null) {
				noDataView = new TextView(context);
				noDataView.setTextColor(context.getResources().getColor(R.color.kk_EDEDED));
				noDataView.setTextSize(16);
				noDataView.setId(R.id.no_data);
				RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				prm = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				prm.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				addView(noDataView, prm);
			}
			if (category.getId() == 0) {
				noDataView.setText(context.getString(R.string.kk_attention_none_prompt_lucky));
			} else {
				noDataView.setText(context.getString(R.string.kk_room_gift_none));
			}
			noDataView.setVisibility(VISIBLE);
		}

		// 总页数
		int pageCount = giftSize % giftsPerPage == 0 ? giftSize / giftsPerPage : giftSize / giftsPerPage + 1;
		DebugLogger.debug(logTag, "pageCount=" + pageCount);

		// The old adapter is detached before a new one replaces it; its cached pages are not
		// reused.
		this.viewPager.setAdapter(null);

		pagerAdapter = new GiftPagerAdapter();
		pagerAdapter.setGridCount(pageCount);
		this.viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// With no pages there is no position to return to.
				if (pagerAdapter.getCount() == 0) {
					return;
				}
				if (state == ViewPager.SCROLL_STATE_IDLE) {// 停止滑动后跳到当前页对应的位置
					// After a swipe onto an edge copy, onPageSelected has already saved the real
					// index, and this jump without animation moves the pager to the real page.
					viewPager.setCurrentItem(GiftSession.getInstance().currentCount + 1, false);
				}
			}

			@Override
			public void onPageSelected(int desIdx) {
				NBSActionInstrumentation.onPageSelectedEnter(desIdx, this);
				DebugLogger.debug(logTag, "onPageSelected:" + desIdx);
				int curIdx;
				curIdx = GiftSession.getInstance().currentCount;
				// Edge copies map to real pages. With 3 pages (count 5), position 4 becomes 1
				// (first page) and position 0 becomes 3 (last page); desIdx - 1 is then the
				// zero-based page index.
				if (desIdx == pagerAdapter.getCount() - 1) {
					desIdx = 1;
				} else if (desIdx == 0) {
					desIdx = pagerAdapter.getCount() - 2;
				}
				DebugLogger.debug(logTag, "curIdx:" + curIdx + " ==>onPageSelected:" + desIdx);
				// The same page again, for example after the idle jump above, so dots and light
				// flags stay as they are.
				if (desIdx - 1 == curIdx) {
					NBSActionInstrumentation.onPageSelectedExit();
					return;
				}

				int idxLayoutSize = idxLayout.getChildCount();
				// Updates just two dots when both indexes fall inside the row; otherwise the state
				// is only logged.
				if (desIdx - 1 < idxLayoutSize && curIdx < idxLayoutSize) {
					ImageView old = (ImageView) idxLayout.getChildAt(curIdx);
					ImageView selected = (ImageView) idxLayout.getChildAt(desIdx - 1);
					old.setImageResource(R.drawable.kk_gift_pop_idx_normal_img);
					selected.setImageResource(R.drawable.kk_gift_pop_idx_selected_img);
				} else {
					DebugLogger.info(logTag, "idxLayoutSize:" + idxLayoutSize);
					DebugLogger.info(logTag, "desIdx:" + desIdx);
					DebugLogger.info(logTag, "curIdx:" + curIdx);
				}

				GiftSession.getInstance().currentCount = desIdx - 1;
				// Viewing a page clears its lit flags. clearLightGifts uses currentPage, which
				// still holds the previous position at this point.
				clearLightGifts();
				currentPage = GiftSession.getInstance().currentCount + 1;
				NBSActionInstrumentation.onPageSelectedExit();
			}
		}));

		// The starting position is 1, the first real page, unless a branch below picks another.
		currentPage = 1;
		// animation starts on the first page; isSendGift restores the page saved in backupCount;
		// otherwise the current page is kept.
		if (animation) {
			GiftSession.getInstance().currentCount = 0;
			this.viewPager.setCurrentItem(GiftSession.getInstance().currentCount + 1, false);
		} else if (isSendGift) {
			this.viewPager.setCurrentItem(GiftSession.getInstance().backupCount + 1, false);
			GiftSession.getInstance().currentCount = GiftSession.getInstance().backupCount;
		} else {
			this.viewPager.setCurrentItem(GiftSession.getInstance().currentCount + 1, false);
		}

		// currentCount is final here, so the position and the dots both follow it.
		currentPage = GiftSession.getInstance().currentCount + 1;
		updateIdxLayout(pageCount);
	}


	/** 设置各种监听器 */
	public void setOnCleanRedIconListener(OnCleanRedIconListener cleanRedIconListener) {
		this.cleanRedIconListener = cleanRedIconListener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
		this.itemChildClickListener = itemChildClickListener;
	}

	public void setOnPreClickListener(OnPreClickListener mListener) {
		this.preClickListener = mListener;
	}

	public void setTouchGiftListener(GiftPanel.OnStockSendListener touchGiftListener) {
		this.touchGiftListener = touchGiftListener;
	}

	/**
	 * 设置礼物列表
	 * 
	 * @param category 分类
	 * @param keepSelection 为false时清除当前选中的礼物
	 * @param roomId roomId
	 * @param giftType giftType
	 * @param previewAnim 为true时清除点亮标记并回到第一页
	 * @param isSendGift isSendGift
	 */
	public void setGifts(GiftCategory category, boolean keepSelection, long roomId,
			int giftType, boolean previewAnim, boolean isSendGift) {
		if (category == null) {
			return;
		}
		// Clears lit flags on the page shown before the list is replaced.
		if (previewAnim) {
			clearLightGifts();
		}
		this.roomId = roomId;
		this.giftType = giftType;

		if (category.getGifts() != null) {
			DebugLogger.debug(logTag, "setGifts:" + category.getGifts().size());
		}
		// Copies the references, so later changes to the category's list do not reach the shared
		// list.
		if (gifts != null) {
			gifts.clear();
			if (category.getGifts() != null) {
				gifts.addAll(category.getGifts());
			}
		}
		if (!keepSelection) {
			GiftSession.getInstance().currentGift = null;
		}
		if (previewAnim) { // 加载礼物页面，如果currentGift的礼物ID不在包里，则将currentGift设置为空
			if (GiftSession.getInstance().currentGift != null) {
				GiftCategory gCategory = GiftStore.getInstance()
						.getSpecialCategory();
				if (gCategory != null) {
					if (!gCategory.containsGift(GiftSession.getInstance().currentGift.getId())) {
						GiftSession.getInstance().currentGift = null;
					}
				}
			}
		}
		// Always rebuilds the pager; previewAnim also returns to the first page.
		bindGiftData(category, previewAnim, isSendGift);
	}

	/**
	 * isSelected is true when the clicked Gift is the same object as the session's current gift.
	 */
	public interface OnItemChildClickListener {
		void onItemChildClick(Gift gift, boolean isSelected);
	}

	public interface OnPreClickListener {

	}

	/**
	 * onLightGiftsChanged is sent when a page adapter is built with lit gifts; onLightCleared is
	 * sent when clearLightFlags leaves no lit gift in the list.
	 */
	public interface OnCleanRedIconListener {
		public void onLightGiftsChanged(ArrayList<Integer> giftIds); // 需要点亮某些礼物

		public void onLightCleared(); // 点亮的礼物对应的红点去掉
	}
}
