/*
 * A horizontally sliding overlay: a touch handler scrolls it during a drag with onScrollMenu and
 * settles it on release with onScrollShowMenu or onScrollHideMenu. scrollX 0 is the shown position
 * and -measuredWidth is the hidden one, where the content has moved a full width to the right.
 * mCurrentClearState gates every scroll method: it starts as CLEAR_STATE_CLICKED and returns to it
 * in hide(), and in that state all scroll calls return at once, so show() must run first. A single
 * ValueAnimator field drives the settle animations, and their end callbacks set the final state
 * and notify ClearListener.
 */
package com.galmeto.meshow.room.UI.vert.mgr.roomTouch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;

import app.callback.VoidCallback;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

public class SKCanClearView extends RelativeLayout {

	public static final String TAG = SKCanClearView.class.getSimpleName();

	// 可清屏状态
	private static final int CLEAR_STATE_CLICKED = 0;
	/**
	 * SHOWN is set by show() and when the show animation ends. HIDDEN is set as soon as a drag or
	 * a settle animation begins, and again when the hide animation ends, so HIDDEN alone does not
	 * mean the view is off screen.
	 */
	private static final int CLEAR_STATE_SHOWN = 1;
	private static final int CLEAR_STATE_HIDDEN = 2;
	/**
	 * 清屏状态监听器
	 */
	public ClearListener listener;
	/**
	 * 动画对象
	 */
	public volatile ValueAnimator mAnimator;
	/**
	 * Hide target and drag limit for scrollX. It holds the screen width until onMeasure reports a
	 * different positive width.
	 */
	public int measuredWidth = Global.screenWidth;
	/**
	 * 当前清屏状态
	 */
	public int mCurrentClearState = CLEAR_STATE_CLICKED;

	public SKCanClearView(Context context) {
		this(context, null);
	}

	public SKCanClearView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SKCanClearView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	public static String getLogTag() {
		return TAG;
	}

	/**
	 * 监听渐变的动画加减速、动画开始、动画结束、动画取消四个状态，更新清屏View滑动距离
	 */
	public void animateScrollX(final View view, int val1, int val2, int duration, final VoidCallback callback) {
		// 动画没有执行完，则停掉动画
		if (null != mAnimator && mAnimator.isStarted()) {
			// Cancelling an Animator still delivers onAnimationEnd, so the old animator's end
			// callback (showEnd or hideEnd) runs before the new animation starts.
			mAnimator.cancel();
		}
		// Each call builds a new animator. The field keeps only the latest one, so that a later
		// call or hide() can stop it.
		mAnimator = ValueAnimator.ofInt(val1, val2);
		mAnimator.setDuration(duration);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 根据当前的渐变值，重新scroll清屏View
				int currentValue = (Integer) animation.getAnimatedValue();
				// Scrolls the view that was passed in, which need not be this one; visibility
				// below is always set on this view.
				view.scrollTo(currentValue, 0);
			}
		});
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				DebugLogger.warn(TAG, "X Animation onEnd");
				// Runs on a normal finish and also after cancel(), because cancelling delivers
				// onAnimationEnd too.
				if (null != callback) {
					callback.invoke();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				DebugLogger.warn(TAG, "X Animation onCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		mAnimator.start();
	}

	/**
	 * 关闭清屏状态
	 */
	public void hide() {
		DebugLogger.debug(TAG, "hide mCurrentClearState = " + mCurrentClearState);
		// The volatile field is read once into a local, so the check and the cancel act on the
		// same animator.
		ValueAnimator animator = mAnimator;
		if (null != animator && animator.isStarted()) {
			// Listeners are dropped first so the pending end callback does not change the state.
			animator.removeAllListeners();
			animator.cancel();
		}
		// Returning to CLICKED makes every later scroll call a no-op until show() is called again.
		setVisibility(INVISIBLE);
		mCurrentClearState = CLEAR_STATE_CLICKED;
		// Resets scrollX to 0 while invisible, so the next show() starts from the shown position.
		setScrollX(0);
	}

	/**
	 * 隐藏清屏View： 立即隐藏 + 回调监听
	 */
	private void hideEnd() {
		DebugLogger.debug(TAG, "onScrollHideMenu anim end getScrollX() = " + getScrollX());
		mCurrentClearState = CLEAR_STATE_HIDDEN;
		EmptyUtil.ifNotEmpty(listener, ClearListener::onHideMenu);
	}

	/**
	 * 清屏View向右滑动， 需要隐藏清屏View
	 *
	 * @param xMoveFromDown 按下点到移动点X方向距离
	 */
	public void onScrollHideMenu(int xMoveFromDown) {
		DebugLogger.debug(TAG, "onScrollHideMenu upDistanceX = " + xMoveFromDown + " mCurrentClearState = " + mCurrentClearState + " getScrollX() = " + getScrollX());
		// Ignored while inactive. Otherwise it animates from the current scrollX to -measuredWidth
		// in 270 ms; for example, with width 1080 and scrollX -300 it runs from -300 to -1080,
		// then hideEnd fires.
		if (mCurrentClearState == CLEAR_STATE_CLICKED) {
			return;
		}
		if (mCurrentClearState != CLEAR_STATE_HIDDEN) {
			mCurrentClearState = CLEAR_STATE_HIDDEN;
		}
		// 移动View出现渐变动画进行隐藏
		animateScrollX(this, getScrollX(), -measuredWidth, 270, this::hideEnd);
	}

	/**
	 * 跟随手指滑动，滚动清屏View
	 */
	public void onScrollMenu(int xMoveFromLast) {
		DebugLogger.debug(TAG, "onScrollMenu moveDistanceX = " + xMoveFromLast + " mCurrentClearState = " + mCurrentClearState + " mMeasuredWidth = " +
				measuredWidth + " getScrollX() = " + getScrollX());

		if (mCurrentClearState == CLEAR_STATE_CLICKED) {
			return;
		}
		if (mCurrentClearState != CLEAR_STATE_HIDDEN) {
			mCurrentClearState = CLEAR_STATE_HIDDEN;
			// onScrollStart fires only when the state goes from SHOWN to HIDDEN, which means the
			// first move after show() or after showEnd.
			EmptyUtil.ifNotEmpty(listener, ClearListener::onScrollStart);
		}

		//需要移动View的距离
		int fScrollX = getScrollX() - xMoveFromLast;

		//滚动距离不超过mMeasuredWidth
		if (fScrollX > 0) {
			// A positive result is clamped to 0, so scrollX never ends up above 0.
			fScrollX = 0;
		} else if (fScrollX < 0) {
			// xMoveFromLast is positive when the finger moves right, and subtracting it lowers
			// scrollX. With width 1080: scrollX -100 and a 40 px right move gives -140; a 150 px
			// left move from -100 gives 50, which is clamped to 0; -1200 is clamped to -1080.
			if (fScrollX < -measuredWidth) {
				fScrollX = -measuredWidth;
			}
		}
		// 移动View
		scrollTo(fScrollX, 0);
		setVisibility(VISIBLE);
		DebugLogger.debug(TAG, "onScrollMenu End  fScrollX = " + fScrollX + " getScrollX() = " + getScrollX());
	}

	/**
	 * 清屏View向左滑动， 需要显示清屏View
	 *
	 * @param xMoveFromDown 按下点到移动点X方向距离
	 */
	public void onScrollShowMenu(int xMoveFromDown) {
		DebugLogger.debug(TAG, "onScrollShowMenu upDistanceX = " + xMoveFromDown + " mCurrentClearState = " + mCurrentClearState + " getScrollX() = " + getScrollX());
		//是否在清屏状态
		if (mCurrentClearState == CLEAR_STATE_CLICKED) {
			//不在清屏状态
			return;
		}
		// Animates from the current scrollX back to 0 in 270 ms; showEnd then sets SHOWN and calls
		// onShowMenu.
		if (mCurrentClearState != CLEAR_STATE_HIDDEN) {
			mCurrentClearState = CLEAR_STATE_HIDDEN;
		}
		// 移动View出现渐变动画进行显示
		animateScrollX(this, getScrollX(), 0, 270, this::showEnd);
	}

	/**
	 * 显示清屏模式： 立即显示 + 回调监听
	 */
	private void showEnd() {
		DebugLogger.debug(TAG, "onScrollShowMenu anim end getScrollX() = " + getScrollX());
		mCurrentClearState = CLEAR_STATE_SHOWN;
		EmptyUtil.ifNotEmpty(listener, ClearListener::onShowMenu);
	}

	/**
	 * 设置清屏状态监听器
	 */
	public void setCanClearListener(ClearListener listener) {
		this.listener = listener;
	}

	/**
	 * 清空清屏状态监听器
	 */
	public void removeCanClearListener() {
		listener = null;
	}

	/**
	 * 展示清屏View
	 */
	public void show() {
		DebugLogger.debug(TAG, "show mCurrentClearState = " + mCurrentClearState);
		// Snaps to the shown position with no animation and makes the scroll methods active.
		setScrollX(0);
		setVisibility(VISIBLE);
		mCurrentClearState = CLEAR_STATE_SHOWN;
	}

	/**
	 * 测量清屏
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Uses the size from the width spec. A zero size, as an UNSPECIFIED spec can report,
		// leaves the previous width in place.
		if (measuredWidth > 0 && measuredWidth != this.measuredWidth) {
			DebugLogger.debug(TAG, "onMeasure measuredWidth = " + measuredWidth);
			this.measuredWidth = measuredWidth;
		}
	}

	/**
	 * 清屏模式动画结束后回调
	 */
	public interface ClearListener {
		/**
		 * onScrollStart comes once at the start of a drag from SHOWN. onShowMenu and onHideMenu
		 * come from animation end callbacks, including ones that were cancelled.
		 */
		void onScrollStart();

		void onShowMenu();

		void onHideMenu();
	}

}
