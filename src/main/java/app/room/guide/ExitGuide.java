/*
 * Extends the base guide so that leaving a room can show the overlay guide, a one-time exit popup,
 * or finish right away. bindExit must be called first: it sets hostView, presenter and the popup
 * manager that tryShowGuide and showExitGuide use. The popup is built once and reused. Its confirm
 * path shows a spinner and submits a QueryTask for the room owner, finishing only when the result
 * succeeds.
 */
package app.room.guide;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.db.UserGuideDatabase;
import com.galmeto.meshow.room.poplayout.RoomExitGuidePop;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.http.parser.FollowFansParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.QueryTask;
import app.popup.RoomPopupManager;
import app.util3.Util;
import app.user.UserConfig;
import app.live.room.ui.GuideHost;
import app.room.model.RangeInfo;
import app.room.overlay.DismissCallback;

public class ExitGuide<T extends GuideHost> extends BaseGuide<T> {
	/**
	 * The same object the base class stores as listener, kept here typed as GuideHost.
	 */
	public T presenter;
	public RoomExitGuidePop exitPop;
	public RoomPopupManager guideHelper;
	public RoomInfo roomInfo;
	public View hostView;
	public CustomProgressDialog progressDialog;

	@Override
	public boolean removeGuide() {
		return super.removeGuide();
	}

	@Override
	public void onGuideSkipped() {
		super.onGuideSkipped();
		showExitGuide();
	}

	@Override
	public void tryShowGuide() {
		UserGuideDatabase database = UserGuideDatabase.getInstance(hostView.getContext());
		long userId = database.getUserId();
		RangeInfo rangeInfo = database.queryGuide(userId);
		boolean shown = UserConfig.getInstance().isGuideShownFor(userId);
		if (rangeInfo != null) {
			// With no record the room finishes. A record within 1000 ms of its range end, or a
			// user already marked as shown, leads to the overlay when allowed. Otherwise the popup
			// opens if it was never shown; for example, rangeEnd 3 s ago with the user unmarked
			// goes to that check.
			if (System.currentTimeMillis() - rangeInfo.rangeEnd < 1000) {
				if (UserConfig.getInstance().isShowExitLiveRoomGuide()) {
					showGuide(hostView.getContext(), (RelativeLayout) hostView);
				} else {
					presenter.finish();
				}
			} else if (shown) {
				if (UserConfig.getInstance().isShowExitLiveRoomGuide()) {
					showGuide(hostView.getContext(), (RelativeLayout) hostView);
				} else {
					presenter.finish();
				}
			} else if(!UserConfig.getInstance().isExitGuideShown()){
				onGuideSkipped();
			}else{
				presenter.finish();

			}
		} else{
			presenter.finish();
		}
	}

	public final void hideProgress() {
		// Dismisses only while the host context is still alive.
		if (progressDialog != null && progressDialog.isShowing() && Util.isContextAlive(hostView.getContext())) {
			progressDialog.dismiss();
		}
	}


	public void bindExit(View rootView, final T presenter) {
		// super.bindItem wires btn_exit too; the listener set below replaces it.
		super.bindItem(rootView, presenter);
		this.hostView = rootView;
		this.presenter = presenter;
		View exit = rootView.findViewById(R.id.btn_exit);
		if (exit != null) {
			exit.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					tryShowGuide();
					NBSActionInstrumentation.onClickEventExit();
				}
			}));
		}
		// Created after the base binding because hostView is only set above.
		guideHelper = new RoomPopupManager(hostView);
	}

	public void setRoomInfo(RoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public final void showExitGuide() {
		if (exitPop == null) {
			exitPop = new RoomExitGuidePop(hostView.getContext(), new DismissCallback() {
				@Override
				public void onShow() {
					guideHelper.dismiss();
					showProgress();
					HttpTaskManager.getInstance().submitDefault(new QueryTask(exitPop.getContext(),
							roomInfo.getUserId(), roomInfo.getUserId(), new ResultCallback<FollowFansParser>() {
						@Override
						public void onResult(FollowFansParser result) throws Exception {
							hideProgress();
							if (result.isSuccess()) {
								presenter.finish();
							}
						}
					}));
				}

				@Override
				public void onHide() {
					guideHelper.dismiss();
					// Hiding the popup always finishes the room.
					presenter.finish();

				}

				@Override
				public void onDismiss() {
					guideHelper.dismiss();
				}
			});
		}
		// Room info is pushed on every call, so setRoomInfo must come before this.
		exitPop.setRoomInfo(roomInfo);
		guideHelper.attachHost(exitPop);
		guideHelper.showWithSoftInput(Gravity.CENTER);
		// Marks the popup as shown, so later exits in tryShowGuide finish instead of opening it
		// again.
		UserConfig.getInstance().setExitGuideShown(true);
	}

	public final void showProgress() {
		if (progressDialog == null) {
			// The dialog is built once and reused.
			progressDialog = Util.showProgressDialogSimple(hostView.getContext(), hostView.getContext().getString(com.galmeto.kkcommon.R.string.kk_loading));
		}
		if (!progressDialog.isShowing() && Util.isContextAlive(hostView.getContext())) {
			progressDialog.show();
		}
	}

}
