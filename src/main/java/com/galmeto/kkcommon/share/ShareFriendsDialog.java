/*
 * A dialog that lists the current user's friends in pages of 10, lets the user pick recipients,
 * and sends one share message to them. The message kind depends on share.shareConfig. show() loads
 * the first page; load-more requests fetch later pages into ShareFriendsAdapter, which tracks the
 * selection. setShare must be called before the share button is tapped, because onShareClick reads
 * share.shareConfig. While a send is in progress, a progress dialog is shown. On success the
 * dialog reports the share, posts an event, shows a toast and dismisses itself; on failure it
 * stays open.
 */
package com.galmeto.kkcommon.share;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.okhttp.bean.BaseResponse;
import com.galmeto.kkcommon.okhttp.bean.FriendInfoBean;
import com.galmeto.kkcommon.okhttp.bean.FriendsListBean;
import com.galmeto.kkcommon.okhttp.bean.UserShareDynamicBean;
import com.galmeto.kkcommon.okhttp.bean.UserShareLiveRoomBean;
import com.galmeto.kkcommon.okhttp.bean.UserShareWebBean;
import com.galmeto.kkcommon.struct.GetShareConfigBean;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.JsonUtil;
import app.util3.ResourceUtils;
import app.util3.ShareHelper;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.ui.loadmore.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareFriendsDialog extends MaterialDialog {

	public final static String TAG = ShareFriendsDialog.class.getSimpleName();

	public TextView titleView;
	public RecyclerView recyclerView;
	public View lineView;
	public View allView;
	public View buttonView;
	public AnimProgressBar progressBar;
	public ShareFriendsAdapter adapter;
	public CheckBox checkBox;
	public Share share;
	public long userId;
	public Context context;
	public View contentView;
	public CustomProgressDialog loadingDialog;
	/**
	 * The page last requested: 1 after a fresh load, incremented for each load-more, and
	 * decremented again if that load fails.
	 */
	public int page;
	public List<Long> selectedUserIds;

	public ShareFriendsDialog(Context context, long userId) {
		// The custom view is not wrapped in a scroll view; the RecyclerView does the scrolling.
		super(new Builder(context).customView(R.layout.kk_share_friends_, false));
		this.context = context;
		contentView = getCustomView();
		this.userId = userId;

		initView();
	}

	/**
	 * Walks keys 0 to size-1, skipping rows that are unselected, have no entry, or have no item.
	 * Returns null only when the adapter has no map.
	 */
	public List<Long> getSelectedUserIds() {
		Map<Integer, Boolean> selectedMap = adapter.getSelectedMap();
		if(selectedMap == null) {
			return null;
		}
		List<Long> selectedUserIds = new ArrayList<>();
		int size = selectedMap.size();
		for (int i = 0; i < size; i++) {
			Boolean selected = selectedMap.get(i);
			if (selected == null || !selected) {
				continue;
			}
			FriendInfoBean friendInfoBean = adapter.getItem(i);
			if (friendInfoBean == null) {
				continue;
			}
			selectedUserIds.add(friendInfoBean.userId);
		}
		return selectedUserIds;
	}

	public final void initView() {
		selectedUserIds = new ArrayList<>();

		titleView = contentView.findViewById(R.id.kk_share_friends_title);
		progressBar = new AnimProgressBar(context);

		recyclerView = contentView.findViewById(R.id.kk_share_friends_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		// The progress bar doubles as the empty view, so it shows loading until the first page
		// arrives. Load-more stays off until that page has loaded.
		adapter = new ShareFriendsAdapter(0);
		adapter.setEmptyView(progressBar);
		adapter.setLoadMoreView(new CustomLoadMoreView());
		recyclerView.setAdapter(adapter);
		adapter.setEnableLoadMore(false);
		adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);

		lineView = contentView.findViewById(R.id.kk_share_friends_line);
		allView = contentView.findViewById(R.id.kk_share_friends_all);
		buttonView = contentView.findViewById(R.id.kk_share_friends_btn);
		checkBox = contentView.findViewById(R.id.kk_share_friends_choose);

		allView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onSelectAllClick(view)));

		adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

		buttonView.setOnClickListener(DotOnclickListener.getDotOnclickListener(view -> onShareClick(view)));
	}

	private void onLoadMore() {
		loadFriends(true);
	}

	private void onSelectAllClick(View v) {
		ShareFriendsDialog.this.trackClick("select_all_click");
		// The checkbox is flipped first, and its new state is then applied to every row.
		checkBox.setChecked(!checkBox.isChecked());
		adapter.selectAll(checkBox.isChecked());
	}

	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		this.adapter.toggleSelect(position);
		// After each toggle, the checkbox shows whether every row is now selected.
		checkBox.setChecked(this.adapter.isAllSelected());
	}

	private void onShareClick(View v) {
		boolean hasSelected = adapter.hasSelected();
		if (!hasSelected) {
			return;
		}
		ShareFriendsDialog.this.trackClick("share_click");

		// Value 1 sends a dynamic, 2 a web page, and 0 a live room; any other value does nothing.
		switch (share.shareConfig) {
			case 1:
				ShareFriendsDialog.this.shareDynamic();
				break;
			case 2:
				shareWeb();
				break;
			case 0:
				shareLiveRoom();
				break;

		}
	}

	/**
	 * Example: selected ids [12, 34] become "12,34", since the brackets are removed and replaceAll
	 * strips all whitespace.
	 */
	public final String getUserIdsString() {
		return getSelectedUserIds().toString().replace("[", "").replace("]", "")
				.replaceAll("\\s*", "");
	}

	public final String getSelectedUserIdsParam() {
		// Returns null instead of an id list when every row is selected.
		if (adapter.isAllSelected()) {
			return null;
		}
		return getSelectedUserIds().toString().replace("[", "").replace("]", "")
				.replaceAll("\\s*", "");
	}


	public final void loadFriends(boolean isLoadMore) {
		if (adapter == null) {
			return;
		}

		if (isLoadMore) {
			page += 1;
		} else {
			page = 1;
		}

		// The request uses the logged-in user's id from AppSetting, not the userId field, with a
		// page size of 10.
		ApiRequests.getInstance().requestFriendsList(AppSetting.getInstance().getUserId(),
				page, 10, new ResultCallback<FriendsListBean>() {

					// A retry always reloads from page 1.
					private void retryLoad(View view) {
						progressBar.showLoading();
						loadFriends(false);
					}

					@Override
					public void onError(long code, String msg) {
						if (isLoadMore) {
							// Rolling back means the next load-more asks for the same page again.
							page -= 1;
							adapter.loadMoreFail();
						} else {
							progressBar.setRetryView(msg);
							progressBar.setRetryClickListener(view -> retryLoad(view));
						}
					}

					@Override
					public void onResult(FriendsListBean friendsListBean) {
						// A count of 0 or an empty list means no data. On load-more it ends
						// paging; on the first page it hides the selection controls and shows the
						// empty-state image.
						if (friendsListBean.count == 0 || friendsListBean.friendsList == null || friendsListBean.friendsList.isEmpty()) {
							if (isLoadMore) {
								adapter.loadMoreEnd(true);
								return;
							} else {
								lineView.setVisibility(View.GONE);
								allView.setVisibility(View.GONE);
								buttonView.setVisibility(View.GONE);
								progressBar.showNoDataImage(ResourceUtils.getString(R.string.kk_friends_isEmpty), R.drawable.kk_no_data_friends_icon);
								return;
							}
						} else {
							// The title shows the total friend count from the response, not the
							// number loaded so far.
							titleView.setText(context.getString(R.string.kk_Share_to_friends_, String.valueOf(friendsListBean.count)));

							lineView.setVisibility(View.VISIBLE);
							allView.setVisibility(View.VISIBLE);
							buttonView.setVisibility(View.VISIBLE);
						}

						if (!isLoadMore) {
							// setNewData resets every selection to false, so a reload discards
							// earlier picks.
							adapter.setNewData(friendsListBean.friendsList);
							adapter.setEnableLoadMore(true);
						} else {
							// New rows take the current select-all state, as set in the adapter's
							// addData.
							adapter.addData(friendsListBean.friendsList);
							adapter.loadMoreComplete();
						}
					}
				});
	}

	public final void trackClick(String viewId) {
		StatRemarkReporter.insertNormalPage("share_friends_page", viewId);
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public final void shareDynamic() {
		//构造消息体
		UserNews userNews = share.mUserNews;
		if (userNews == null) {
			return;
		}

		UserShareDynamicBean userShareDynamicBean = new UserShareDynamicBean();
		userShareDynamicBean.pushMsgType = "UserShareDynamic";
		userShareDynamicBean.mediaType = userNews.mediaType;
		userShareDynamicBean.newsId = userNews.newsId;
		userShareDynamicBean.actorId = userNews.userId;
		userShareDynamicBean.gender = userNews.gender;
		userShareDynamicBean.portrait = userNews.portrait_path;
		userShareDynamicBean.text = Share.getShareDynamicInText(context, userNews);
		userShareDynamicBean.imageUrl = Share.getDynamicImageUrl(userNews);

		String msg = JsonUtil.toJson(userShareDynamicBean);

		showLoading();

		// The ids parameter is null when every friend is selected.
		ApiRequests.getInstance().requestStringParams(msg, getSelectedUserIdsParam(), new ResultCallback<BaseResponse>() {
			@Override
			public void onError(long code, String msg) {
				// On error only the progress dialog is hidden; the dialog stays open so the user
				// can try again.
				hideLoading();
			}

			@Override
			public void onResult(BaseResponse result) {
				hideLoading();
				onShareSucceeded();
			}
		});
	}

	public final void shareLiveRoom() {
		//构造消息体

		RoomInfo roomInfo = share.mRoomInfo;
		if (roomInfo == null) {
			return;
		}

		UserShareLiveRoomBean userShareLiveRoomBean = new UserShareLiveRoomBean();
		userShareLiveRoomBean.pushMsgType = "UserShareLiveRoom";

		userShareLiveRoomBean.actorId = roomInfo.getUserId();
		userShareLiveRoomBean.gender = roomInfo.getSex();
		userShareLiveRoomBean.poster = roomInfo.poster640;
		userShareLiveRoomBean.portrait = roomInfo.getPortrait640Url();
		userShareLiveRoomBean.roomSource = roomInfo.getRoomSource();
		userShareLiveRoomBean.text = Share.getShareRoomInText(context, roomInfo);
		userShareLiveRoomBean.liveStatus = roomInfo.liveStatus;
		userShareLiveRoomBean.screenType = 2;

		String msg = JsonUtil.toJson(userShareLiveRoomBean);

		showLoading();

		ApiRequests.getInstance().requestStringParams(msg, getSelectedUserIdsParam(), new ResultCallback<BaseResponse>() {
			@Override
			public void onError(long code, String msg) {
				hideLoading();
			}

			@Override
			public void onResult(BaseResponse result) {
				hideLoading();
				onShareSucceeded();
			}
		});
	}

	public final void shareWeb() {
		//构造消息体

		GetShareConfigBean getShareConfigBean = share.mWebInfo;
		if (getShareConfigBean == null) {
			return;
		}

		UserShareWebBean userShareWebBean = new UserShareWebBean();
		userShareWebBean.pushMsgType = "UserShareWeb";

		userShareWebBean.link = getShareConfigBean.shareUrl;
		userShareWebBean.imageUrl = getShareConfigBean.img;
		userShareWebBean.text = "SK-" + getShareConfigBean.content;
		userShareWebBean.subTitle = getShareConfigBean.subTitle;

		String msg = JsonUtil.toJson(userShareWebBean);

		showLoading();

		ApiRequests.getInstance().requestStringParams(msg, getSelectedUserIdsParam(), new ResultCallback<BaseResponse>() {
			@Override
			public void onError(long code, String msg) {
				hideLoading();
			}

			@Override
			public void onResult(BaseResponse result) {
				hideLoading();
				onShareSucceeded();
			}
		});
	}

	public final void onShareSucceeded() {
		// getUserIdsString always lists the ids, even when the request itself sent null for
		// select-all.
		ShareHelper.reportShareWithExtra("share_friends_success", share, "userIds", getUserIdsString());
		EventBus.postCustom(new CustomEvent<>(-65452));
		Util.showToastOnUi(ResourceUtils.getString(R.string.kk_Succeed_to_share));
		dismiss();
	}

	public final void showLoading() {
		// Nothing happens once the context is no longer alive, so no dialog is shown on a finished
		// screen.
		if (!Util.isContextAlive(context)) {
			return;
		}

		// The progress dialog is created once and then reused by later sends.
		if (loadingDialog == null) {
			loadingDialog = Util.showProgressDialogSimple(context,
					context.getString(R.string.kk_loading));
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public final void hideLoading() {
		if (!Util.isContextAlive(context)) {
			return;
		}

		if (loadingDialog == null) {
			return;
		}

		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		trackClick("99");
		// Each show reloads page 1, which resets the selection.
		loadFriends(false);
	}
}
