/*
 * Runs a room screen's top bar and a first-time exit guide overlay. bindItem must come first: it
 * stores the root view and presenter, reads the top bar's resting offset, and wires three optional
 * buttons. onShow and onHide slide the top bar between an offset of -500 and that resting offset.
 * The exit button calls tryShowGuide. It either lays a full-screen overlay over the root, which is
 * cast to RelativeLayout, or reports onStarted. Tapping the overlay, or calling removeGuide,
 * removes it and clears the config flag that allows it.
 */
package app.room.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.db.UserGuideDatabase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.user.UserConfig;
import app.room.model.RangeInfo;
import app.room.overlay.ThreeStepCallback;

public class BaseGuide<T extends ThreeStepCallback> implements RoomSlotCallback<T> {
	public View rootView;
	public T listener;
	public View topLayout;
	public RelativeLayout guideLayout;
	public float topLayoutY;

	@Override
	public void onShow() {
		// When the sync instance is ready, the bar snaps straight to its resting offset with no
		// animation.
		if(LibApplication.getSyncInstance().isReady()){
			topLayout.setTranslationY(topLayoutY);
			return;
		}
		// Slides in from -500 (off the top) to the offset saved in bindItem, over 300 ms.
		ValueAnimator topShow = ValueAnimator.ofFloat(-500, topLayoutY);
		topShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				topLayout.setTranslationY((Float) (animation.getAnimatedValue()));
			}
		});
		topShow.setDuration(300);
		topShow.start();
	}

	@Override
	public void onHide(){
		// Hiding is always animated, whatever the ready state, and ends at -500.
		ValueAnimator topHide = ValueAnimator.ofFloat(topLayoutY, -500);
		topHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				topLayout.setTranslationY((Float) (animation.getAnimatedValue()));
			}
		});
		topHide.setDuration(300);
		topHide.start();
	}

	@Override
	public void bindItem(View rootView, final T presenter) {
		this.rootView = rootView;
		this.listener = presenter;
		topLayout = rootView.findViewById(R.id.top_layout);
		// The bar's translation at bind time is its resting position, so onShow and onHide need
		// bindItem to have run first.
		topLayoutY = topLayout.getTranslationY();
		View exit = rootView.findViewById(R.id.btn_exit);
		// Each button is optional in the layout; a missing one is skipped.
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
		View audienceBtn = rootView.findViewById(R.id.btn_audience);
		if (audienceBtn != null) {
			audienceBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The audience button reports onFailed and the share button reports
					// onCompleted.
					presenter.onFailed();
					NBSActionInstrumentation.onClickEventExit();
				}
			}));

		}
		View shareBtn = rootView.findViewById(R.id.btn_share);
		if (shareBtn != null) {
			shareBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					presenter.onCompleted();
					NBSActionInstrumentation.onClickEventExit();
				}
			}));

		}
	}

	/**
	 * Returns true only when a visible overlay was removed; the flag is cleared so the guide is
	 * not offered again.
	 */
	public boolean removeGuide() {
		if (guideLayout != null && guideLayout.isShown()) {
			((RelativeLayout) rootView).removeView(guideLayout);
			UserConfig.getInstance().setShowExitLiveRoomGuide(false);
			return true;
		}
		return false;
	}

	public void tryShowGuide() {
		UserGuideDatabase database = UserGuideDatabase.getInstance(rootView.getContext());
		RangeInfo rangeInfo = database.queryGuide(database.getUserId());
		// The guide is a candidate only within 5 minutes (300000 ms) of the stored range end. With
		// rangeEnd 2 minutes ago, 120000 < 300000 and the config flag decides. With 6 minutes ago,
		// 360000 fails and onStarted runs. No record also gives onStarted.
		if (rangeInfo != null && System.currentTimeMillis() - rangeInfo.rangeEnd < 5 * 60 * 1000) {
			if (UserConfig.getInstance().isShowExitLiveRoomGuide()) {
				showGuide(rootView.getContext(), (RelativeLayout) rootView);
			} else {
				listener.onStarted();
			}
		} else {
			listener.onStarted();
		}
	}

	public void showGuide(Context context, final RelativeLayout container) {
		// Guards against stacking a second overlay while one is on screen.
		if (guideLayout != null && guideLayout.isShown()) {
			return;
		}
		// The layout is inflated with no parent, so full-size layout params must be set by hand
		// before it is added.
		guideLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.kk_guide_room_updown, null);
		guideLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		guideLayout.setBackgroundResource(R.color.kk_transparent_70);
		container.addView(guideLayout);
		guideLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Dismissing by tap also clears the flag, the same as removeGuide.
				container.removeView(guideLayout);
				UserConfig.getInstance().setShowExitLiveRoomGuide(false);
				NBSActionInstrumentation.onClickEventExit();
			}
		}));
	}

	/**
	 * Empty hook; ExitGuide overrides it to open its exit popup.
	 */
	public void onGuideSkipped() {
	}
}
