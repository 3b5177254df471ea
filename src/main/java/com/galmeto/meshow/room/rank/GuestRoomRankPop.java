/*
 * Shows a bottom popup with two swipeable rank pages for a room, an artist ranking and a fan
 * ranking. Selecting a tab, by tap or by swipe, recolors the tabs, slides the indicator, switches
 * the page, sends a request through the fragment's presenter and shows a loading dialog. Results
 * come back through the public loaded methods. These post numbered messages to a handler that
 * hides loading, fills the right adapter or shows an empty-data text. The handler holds the popup
 * only weakly, and the full-screen layout depends on setFullScreen being called before
 * showAtBottom.
 */
package com.galmeto.meshow.room.rank;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.ArtistInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.socket.message.MessageFactory;
import app.util3.Util;
import app.popup.FullBottomPopup;
import app.room.message.dispatch.RoomRequestBuilder;
import app.room.parser2.ArtistListParser;
import app.room.parser2.RoomStateParser;
import app.room.overlay.RankPanelCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GuestRoomRankPop extends FullBottomPopup implements ViewPager.OnPageChangeListener {
	private BaseKKFragment fragment;
	private Context context;
	private long userId;
	private View rankLayout;
	private boolean isFullScreen;
	//for viewpager
	private ViewPager viewPager;
	private TextView artistTab;
	private TextView fansTab;
	/**
	 * Width of one tab in pixels. The indicator starts centered under a tab within its half of the
	 * screen, e.g. 1080 px wide at density 3 gives (540 - 246) / 2 = 147.
	 */
	private int tabWidth = (int) (82 * Global.density);
	//距离最左边的距离
	private int leftOffset = (Global.screenWidth / 2 - tabWidth) / 2;
	public static final int edgeMargin = (int) (0 * Global.density);
	private View indicatorView;
	private RelativeLayout.LayoutParams indicatorParams;
	private int selectedColor;
	private int unselectedColor;
	private TextView errorInfoText;
	private List<View> pageViews;
	private View secondPageRoot;
	private ListView artistListView;
	private ListView fansListView;
	private View firstPageRoot;
	private RoomRankViewPagerAdapter pagerAdapter;
	private RoomArtistRankAdapter artistAdapter;
	private GuestFansAdapter fansAdapter;
	private int popWidth;
	private View contentView;
	private CustomProgressDialog loadingDialog;
	/**
	 * Index of the tab the indicator currently sits under; moveIndicator animates from it and then
	 * updates it.
	 */
	private int tabIndex;
	private int translateFrom;
	private int translateTo;
	private PopHandler handler;

	private RankPanelCallback callback;

	/**
	 * Setup order matters. initViews finds the indicator and creates the page list and handler
	 * that initIndicator and initViewPager use. Only then can the artist tab be selected, which
	 * immediately requests the artist rank.
	 */
	public GuestRoomRankPop(Context context, RoomInfo roomInfo, RankPanelCallback callback, BaseKKFragment fragment){

		this(LayoutInflater.from(context).inflate(R.layout.kk_room_rank_list, null), context);
		userId = roomInfo.getUserId();
		this.fragment = fragment;
		this.callback = callback;

		initViews();
		initIndicator();
		initViewPager();

		selectArtistTab();

		// Closing the popup by any route reports onClose to the callback.
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				callback.onClose();
			}
		});

	}

	/**
	 * The dialog is created once and reused; 0 picks the default loading text. Back can cancel it,
	 * an outside touch can't.
	 */
	private void showLoading(int resId) {
		if(loadingDialog == null) {
			loadingDialog = new CustomProgressDialog(context);
		}
		if (resId == 0) {
			loadingDialog.setMessage(context.getString(R.string.kk_loading));
		} else {
			loadingDialog.setMessage(context.getString(resId));
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	@Override
	public void showAtBottom(View root) {
		// The root's width is read only after the popup is shown, and the full-screen layout math
		// needs it.
		super.showAtBottom(root);
		popWidth = root.getWidth();
		adjustLayoutForFullScreen();
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	private void dismissLoading() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void initIndicator(){
		// Places the indicator under the first tab in its initial layout; later moves are done by
		// translation from here.
		indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
		indicatorParams.leftMargin = leftOffset;
		indicatorView.setLayoutParams(indicatorParams);
	}

	private void initViews() {
		handler = new PopHandler(this);
		pageViews = new ArrayList<View>();
		((ImageView) contentView.findViewById(R.id.left_bt)).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));

		((TextView)contentView.findViewById(R.id.kk_title_text)).setText(R.string.kk_room_gusest_rank_tip);

		// Only two of the layout's tabs are used here: the month tab is hidden and the other two
		// are relabelled.
		contentView.findViewById(R.id.rank_tab_month).setVisibility(View.GONE);

		contentView.findViewById(R.id.left_bt).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));
		selectedColor = contentView.getResources().getColor(R.color.kk_fans_rak_pink);
		unselectedColor = contentView.getResources().getColor(R.color.kk_ffffff);

		artistTab = contentView.findViewById(R.id.rank_tab_today);
		artistTab.setText(R.string.kk_room_gusest_pop_title_artist);
		artistTab.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				onArtistTabClick();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));
		fansTab = contentView.findViewById(R.id.rank_tab_week);
		fansTab.setText(R.string.kk_room_gusest_pop_title_fans);
		fansTab.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				onFansTabClick();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));
		indicatorView = contentView.findViewById(R.id.tab_room_idx_view);
		errorInfoText = contentView.findViewById(R.id.error_info);
		rankLayout = contentView.findViewById(R.id.rrl_layout);
	}

	public GuestRoomRankPop(View root, Context context) {
		super(root);
		this.contentView = root;
		this.context = context;
	}

	private void onArtistTabClick(){
		selectArtistTab();
	}
	private void onFansTabClick(){
		selectFansTab();
	}
	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageSelected(int index) {
		NBSActionInstrumentation.onPageSelectedEnter(index, this);
		// Index 0 is the artist page and 1 the fan page; other indices are ignored.
		switch (index){
			case 0:
				showArtistTab();
				break;
			case 1:
				showFansTab();
				break;
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	private void initViewPager() {
		viewPager = contentView.findViewById(R.id.rank_viewpager);
		LayoutInflater li = ((Activity) context).getLayoutInflater();
		pageViews.add(li.inflate(R.layout.kk_meshow_room_rank_list, null));
		pageViews.add(li.inflate(R.layout.kk_meshow_room_rank_list, null));

		firstPageRoot = pageViews.get(0).findViewById(R.id.kk_meshow_room_rank_list_rootview);
		firstPageRoot.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));

		secondPageRoot = pageViews.get(1).findViewById(R.id.kk_meshow_room_rank_list_rootview);
		secondPageRoot.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		}));

		artistListView = (ListView) pageViews.get(0).findViewById(R.id.kk_meshow_room_rank_lv);
		fansListView = (ListView) pageViews.get(1).findViewById(R.id.kk_meshow_room_rank_lv);

		// Both pages inflate the same layout. The first holds the artist list and the second the
		// fan list, matching the indices handled in onPageSelected.
		pagerAdapter = new RoomRankViewPagerAdapter(pageViews);
		artistAdapter = new RoomArtistRankAdapter(context);
		fansAdapter = new GuestFansAdapter(context);
		artistListView.setAdapter(artistAdapter);
		fansListView.setAdapter(fansAdapter);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Swipes report through onPageSelected, which runs the same tab logic as a tap.
		viewPager.setOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, this));
	}

	/**
	 * A non-empty result posts 7 then 5, so the loading dialog and error text go away before rows
	 * are added. A null parser or an empty list posts 8 for the artist empty-data message.
	 */
	public void onArtistListLoaded(ArtistListParser parser) {
		if(parser != null && parser.getArtists().size()>0) {
			handler.sendEmptyMessage(7);
			handler.sendMessage(handler.obtainMessage(5, parser.getArtists()));
		}else {
			handler.sendEmptyMessage(8);
		}
	}

	/**
	 * Same flow for fans: 7 then 2 for data, 4 for a null or empty list. Outside full screen,
	 * tapping a fan row passes that row's user id to the callback.
	 */
	public void onFansListLoaded(ArrayList<RoomNode> rankList) {
		if (rankList != null && rankList.size()>0) {
			handler.sendEmptyMessage(7);
			handler.sendMessage(handler.obtainMessage(2, rankList));

			if (!isFullScreen) {
				fansListView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						NBSActionInstrumentation.onItemClickEnter(view, i, this);
						callback.onTick(fansAdapter.getItems().get(i).userId);
						NBSActionInstrumentation.onItemClickExit();
					}
				}));
			}

		}
		else{
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * Posted so the adapter's update and resort run on the handler's thread. A posted Runnable
	 * carries message code 0, so after it runs it falls to the default branch in dispatchMessage.
	 */
	public void updateArtistTotal(long artistId, long total) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(artistAdapter != null)
					artistAdapter.updateTotal(artistId, total);
			}
		});
	}

	/**
	 * Any non-null state event queues a fresh fan rank request through code 3.
	 */
	public void onRankEvent(RoomStateParser parser) {
		if (parser != null) {
			handler.sendEmptyMessage(3);
		}
	}


	private void selectArtistTab(){
		showArtistTab();
	}
	private void selectFansTab(){
		showFansTab();
	}

	/**
	 * Only acts when setFullScreen ran before showAtBottom. The indicator is recentred in half of
	 * the popup width instead of the screen, then shifted 52dp left to match the 104dp side
	 * padding. For example, popWidth 2000 at density 3 gives (1000 - 246) / 2 = 377 px before the
	 * shift.
	 */
	private void adjustLayoutForFullScreen() {
		if(isFullScreen) {
			//增加内边距
			int padding = Util.dpToPx(104.0F);
			rankLayout.setPadding(padding, 0, padding, 0);
			indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
			// 设置总居中，再增加内边距
			leftOffset = (int)((((popWidth)/2)-(82*Global.density))/2);
			indicatorParams.leftMargin = leftOffset - Util.dpToPx(52.0F);
			indicatorView.setLayoutParams(indicatorParams);
			padding = Util.dpToPx(60.0F);
			// Both pages get 60dp side padding, which narrows the lists inside the padded layout.
			for (View vp:pageViews) {
					vp.setPadding(padding,0,padding,0);
			}
		}
	}

	/**
	 * The request goes out as a built message string through the fragment's presenter; nothing
	 * here waits for the reply.
	 */
	public void requestArtistRank() {
		String trace = RoomRequestBuilder.buildSoftVersionRequest2();
		fragment.getPresenter().onMessage(trace);
	}

	/**
	 * Each call re-sends the request and shows the loading dialog, even if this tab is already
	 * selected.
	 */
	private void showArtistTab() {
		artistTab.setTextColor(selectedColor);
		fansTab.setTextColor(unselectedColor);
		moveIndicator(0);
		viewPager.setCurrentItem(0);
		requestArtistRank();
		handler.sendEmptyMessage(1);
	}

	public void requestFansRank() {
		String msg = MessageFactory.buildSoftVersionCheck();
		fragment.getPresenter().onMessage(msg);
	}

	private void showFansTab() {
		artistTab.setTextColor(unselectedColor);
		fansTab.setTextColor(selectedColor);
		moveIndicator(1);
		viewPager.setCurrentItem(1);
		requestFansRank();
		handler.sendEmptyMessage(1);
	}

	public void setFullScreen() {
		isFullScreen = true;
	}

	/**
	 * A changed id empties both lists before the artist tab is shown again. The same id keeps the
	 * current rows, but the artist rank is still requested again.
	 */
	public void setUserId(long userId) {
		if(this.userId != userId) {
			this.userId = userId;
			if(artistAdapter != null){
				artistAdapter.clearItems();
				artistAdapter.refresh();
			}
			if(fansAdapter != null){
				fansAdapter.clearItems();
				fansAdapter.refresh();
			}

		}
		if(userId > 0 && contentView == null) {
			initViews();
		}

		showArtistTab();
	}

	/**
	 * A running animation is cancelled first, so a quick second tap starts from a known place.
	 * Travel is half the usable width per tab: on a 1080 px screen, moving from tab 0 to 1 goes
	 * from 0 to 540. In full screen the width is the popup width less 210dp.
	 */
	private void moveIndicator(int posTo) {
		//有动画还没停，先停掉
		if (indicatorView.getAnimation() != null && !indicatorView.getAnimation().hasEnded()) {
			indicatorView.getAnimation().cancel();
		}
		//横向移动按钮 ，x轴移动两条线中间的距离
		if(isFullScreen){
			translateFrom = tabIndex * (popWidth-Util.dpToPx(210.0F)-edgeMargin) / 2;
			translateTo = posTo * (popWidth-Util.dpToPx(210.0F)-edgeMargin) / 2;
		} else {
			translateFrom = tabIndex * (Global.screenWidth - edgeMargin) / 2;
			translateTo = posTo * (Global.screenWidth - edgeMargin) / 2;
		}
		// Stored before animating so the next move starts from this tab.
		tabIndex = posTo;

		TranslateAnimation animation = new TranslateAnimation(translateFrom, translateTo, 0, 0);
		animation.setDuration(250);
		// TranslateAnimation moves only the drawing, so fill-after keeps the indicator at its end
		// point instead of snapping back to its leftMargin.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		indicatorView.startAnimation(animation);
	}

	/**
	 * Built without an explicit Looper, so messages are handled on the thread that created the
	 * popup, whichever thread posts them.
	 */
	private static class PopHandler extends Handler {
		/**
		 * Weak, so queued messages don't keep a dismissed popup alive.
		 */
		private WeakReference<GuestRoomRankPop> pageRef;

		public PopHandler(GuestRoomRankPop page) {
			super();
			pageRef = new WeakReference<GuestRoomRankPop>(page);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// super runs any posted Runnable or callback first; the switch then acts on the
			// message code.
			super.dispatchMessage(msg);

			final GuestRoomRankPop gp = pageRef.get();

			// Once the popup has been collected, queued messages are dropped.
			if (null == gp) {
				return;
			}
			// Codes: 1 show loading, 2 fan rows in obj, 3 request fans, 4 fan empty text, 5 artist
			// rows in obj, 6 request artists, 7 hide loading and error and show the pager, 8
			// artist empty text.
			switch (msg.what) {

				case 1:
					gp.showLoading(0);
					break;
				case 2:
					gp.fansAdapter.addItems((ArrayList<RoomNode>) msg.obj, true);
					gp.fansAdapter.refresh();
					break;
				case 3:
					gp.requestFansRank();
					break;
				case 4:
					gp.dismissLoading();
					gp.errorInfoText.setVisibility(View.VISIBLE);
					gp.errorInfoText.setText(R.string.kk_no_data);
					break;
				case 5:
					gp.artistAdapter.addItems((ArrayList<ArtistInfo>) msg.obj, true);
					gp.artistAdapter.refresh();
					break;
				case 6:
					gp.requestArtistRank();
					break;
				case 7:
					gp.dismissLoading();
					gp.viewPager.setVisibility(View.VISIBLE);
					gp.errorInfoText.setVisibility(View.GONE);
					break;
				case 8:
					gp.dismissLoading();
					gp.errorInfoText.setVisibility(View.VISIBLE);
					gp.errorInfoText.setText(R.string.kk_room_gusest_pop_artist_data_null);
					break;
				default:
					break;
			}
		}
	}
}
