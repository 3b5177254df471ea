/*
 * Classifies the touches on a view as a tap, a horizontal drag of the clear-screen layer, or a
 * vertical room swipe, and forwards each phase to SlideListener. ACTION_DOWN records the start
 * point. Each ACTION_MOVE classifies the offset from that point with checkMoveState, then
 * handleMoveState forwards either the X change since the last move or the total Y offset.
 * ACTION_UP, and ACTION_CANCEL mid-slide, go through handleUpState, which uses distance and
 * velocity thresholds to choose the final callback. The VelocityTracker is obtained in the
 * constructor and recycled on detach or in destroy; after that, velocities read as 0.
 */
package com.galmeto.meshow.room.UI.vert.mgr.roomTouch;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.galmeto.kkcommon.Global;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

public class SKSlideToucher implements View.OnTouchListener, View.OnAttachStateChangeListener {

	public static final String TAG = SKSlideToucher.class.getSimpleName();

	/**
	 * DO_NOTHING means a tap or a movement within the slop. SHOW_MENU and HIDE_MENU are
	 * horizontal. UP_PRE is a finger moved down (positive Y) and DOWN_NEXT a finger moved up.
	 */
	public enum SlideState{
		DO_NOTHING, SHOW_MENU, HIDE_MENU, UP_PRE, DOWN_NEXT;
	}

	//按下时X位置
	public float downX;
	//按下时Y位置
	public float downY;
	//移动时X位置
	public float moveX;
	//移动时，上一次的X位置
	public float lastMoveX;
	//移动时Y位置
	public float moveY;
	//离开时X位置
	public float upX;
	//离开时Y位置
	public float upY;
	//屏幕的宽度
	public int screenWidth;
	//屏幕高度
	public int screenHeight;
	//最大横向滑动阈值
	public int maxSlideX;
	//最大竖向移动阈值
	public int maxSlipY;
	//是否可以滑动
	public boolean canSlide;
	//手指的移动状态
	public SlideState slideState;
	//速度追踪器
	public VelocityTracker velocityTracker;
	//是否正在处理滑动
	public boolean isSliding;
	//认为做了滑动操作的最小距离
	public int touchSlop;
	// 监听器对象
	public SlideListener listener;


	/**
	 * Thresholds are computed once from the screen size; for example, 1080x1920 gives maxSlideX
	 * 360 and maxSlipY 192. touchSlop is twice the system slop, so a small jitter still counts as
	 * a tap.
	 */
	public SKSlideToucher(SlideListener listener) {
		// 获得屏幕的宽度和高度
		screenWidth = Global.screenWidth;
		screenHeight = Global.screenHeight;
		// 获得最大横向滑动阈值
		maxSlideX = (int) (screenWidth / 3.0f);
		//获得最大竖向滑动阈值
		maxSlipY = (int) (screenHeight / 10.0f);

		canSlide = true;

		this.listener = listener;

		// 获得速度追踪器
		velocityTracker = VelocityTracker.obtain();
		touchSlop = ViewConfiguration.get(Util.getAppContext()).getScaledTouchSlop()*2;
		DebugLogger.debug(TAG, "Constructor touchSlop = " + touchSlop);
	}

	/**
	 * Swaps only screenWidth and screenHeight; maxSlideX and maxSlipY keep the values from the
	 * constructor. screenHeight sets the vertical swipe threshold in isVerticalEnough.
	 */
	public void setScreenSwapped(boolean isSwapped){
		if(isSwapped) {
			screenWidth = Global.screenHeight;
			screenHeight = Global.screenWidth;
		}else{
			screenWidth = Global.screenWidth;
			screenHeight = Global.screenHeight;
		}
	}


	/**
	 * 是否可以滑动，在需要时可以禁止滑动交互
	 */
	public void setCanSlide(boolean canSlide) {
		this.canSlide = canSlide;
	}

	/**
	 * 检测手指的移动状态
	 */
	public final SlideState checkMoveState(int xMove, int yMove) {
		DebugLogger.debug(TAG, "checkMoveState moveDistanceX = " + xMove + " moveDistanceY = " + yMove);

		//横向和竖向滑动距离都小于阈值，不认为移动了
		if (Math.abs(xMove) < touchSlop && Math.abs(yMove) < touchSlop) {
			isSliding = false;
			slideState = SlideState.DO_NOTHING;
		} else {
			if(!isSliding) {
				isSliding = true;
			}

			// Equal offsets fall to the horizontal branch. Within that axis the state can still
			// flip between SHOW_MENU and HIDE_MENU as xMove crosses maxSlideX, and any leftward
			// drag is SHOW_MENU.
			if (Math.abs(yMove) > Math.abs(xMove)) {
				//横向移动过程中不检测纵向移动了
				if (slideState != SlideState.HIDE_MENU && slideState != SlideState.SHOW_MENU) {
					//手指向相比按下时的位置，y轴正方向移动为显示上一个页面，负方向移动为显示下一页面
					slideState = yMove > 0 ? SlideState.UP_PRE : SlideState.DOWN_NEXT;
				}
			} else {
				//竖向移动过程中不检测横向移动了
				if (slideState != SlideState.UP_PRE && slideState != SlideState.DOWN_NEXT) {
					//手指向相比按下时的位置，x轴正方向移动超过阈值为隐藏清屏控制，否则为显示清屏控制
					slideState = xMove > maxSlideX ? SlideState.HIDE_MENU : SlideState.SHOW_MENU;
				}
			}
		}
		return slideState;
	}

	/**
	 * 检查横向滑动手指的最终位置： 横向滑动距离或速度满足手动切菜单
	 */
	public final boolean isHorizontalEnough(final int xScrolledDistance) {
		// Direction is ignored. A release counts when the distance exceeds maxSlideX or the X
		// velocity exceeds 200 pixels per second.
		return Math.abs(xScrolledDistance) > maxSlideX || Math.abs(getXScrollVelocity()) > 200;
	}

	/**
	 * 检查竖向滑动手指的最终位置： 竖向滑动距离满足手动切房间
	 */
	public final boolean isVerticalEnough(int yScrolledDistance) {
		//竖向滑动速度或距离满足手动切房间
		return Math.abs(yScrolledDistance) > screenHeight / 5 || Math.abs(getYScrollVelocity()) > 920;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Once recycled, onTouch stops feeding the tracker and both velocity getters return 0, so
		// only distance can pass the thresholds.
		recycleVelocityTracker();
	}

	/**
	 * 手指抬起情况下的滑动状态处理
	 */
	public final void handleUpState(float xUp, float yUp, int xScrolledDistance, int yScrolledDistance){
		DebugLogger.debug(TAG, "handleUpState upDistanceX = " + xScrolledDistance + " upDistanceY = " + yScrolledDistance + " mSlideState = " + slideState + " mIsSliding" + isSliding);
		if (isSliding) {
			switch (slideState) {
				case DOWN_NEXT:
					// The vertical threshold is a fifth of screenHeight or 920 pixels per second;
					// with height 1920 that is 384 px. A swipe that falls short snaps back and
					// also sends the X distance to onScrollShowMenu.
					if (isVerticalEnough(yScrolledDistance)) {
						scrollSlipToNext(yScrolledDistance);
					} else {
						scrollSlipToCurrent(yScrolledDistance);
						scrollShowMenu(xScrolledDistance);
					}
					break;
				case UP_PRE:
					if (isVerticalEnough(yScrolledDistance)) {
						scrollSlipToPre(yScrolledDistance);
					} else {
						scrollSlipToCurrent(yScrolledDistance);
						scrollShowMenu(xScrolledDistance);
					}
					break;
				case SHOW_MENU:
					// Passing the threshold keeps the current intent; otherwise the opposite
					// action runs. For example, a slow SHOW_MENU release at x -50 ends in
					// scrollHideMenu.
					if (isHorizontalEnough(xScrolledDistance)) {
						//超过一定的滑动速度或位置，显示清屏菜单
						scrollShowMenu(xScrolledDistance);
					} else {
						//否则隐藏菜单
						scrollHideMenu(xScrolledDistance);
					}
					break;
				case HIDE_MENU:
					if (isHorizontalEnough(xScrolledDistance)) {
						//超过一定的滑动速度或位置，隐藏清屏菜单
						scrollHideMenu(xScrolledDistance);
					} else {
						//否则显示菜单
						scrollShowMenu(xScrolledDistance);
					}
					break;
				case DO_NOTHING:
					onClickEvent(xUp, yUp);
					break;
			}

		}
		//无滑动的点击事件
		else {
			// A release with no slide reports a click only while the state is DO_NOTHING.
			if(slideState == SlideState.DO_NOTHING){
				onClickEvent(xUp, yUp);
			}
		}
	}

	/**
	 * 屏幕界面有滑动行为时，父界面禁止滑动
	 * @see View.OnTouchListener#onTouch(View, MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		DebugLogger.debug(TAG,"onTouch action = " + event.getAction() + " mCanSlide = " + canSlide);

		// With sliding off, every event, including DOWN and MOVE, goes through handleUpState with
		// zero distances. That reports onClick unless isSliding is still true, and returning false
		// leaves the event unconsumed.
		if(!canSlide) {
			upX = event.getRawX();
			upY = event.getRawY();

			// 如果不可滑动，将手指状态重置为不隐不显，只处理点击
			slideState = SlideState.DO_NOTHING;
			handleUpState(upX, upY, 0, 0);
			return false;
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new start point is recorded only when isSliding is false. isSliding is cleared
				// only by resetSliding or by a move that falls back inside the slop, so between
				// gestures a caller must reset it, or the old start point stays.
				if(!isSliding) {
					downX = event.getRawX();
					downY = event.getRawY();
					lastMoveX = downX;
					slideState = SlideState.DO_NOTHING; // 将按下时的状态初始为不隐不显
				}
				DebugLogger.debug(TAG, "onTouch ACTION_DOWN xDown = " + downX + " yDown = " + downY + " mSlideState = " + slideState +  " mIsSliding = " + isSliding);
				// 返回true以继续接收后续事件
				return true;
			case MotionEvent.ACTION_MOVE:
				{
					// 手指移动时，对比按下时的坐标，计算并更新手指移动的距离
					moveX = event.getRawX();
					moveY = event.getRawY();

					// 相比按下点的偏移
					int xMoveFromDown = (int) (moveX - downX);
					int yMoveFromDown = (int) (moveY - downY);
					//相比上次滑动点，X轴上
					int xMoveFromLast = (int) (moveX - lastMoveX);
					lastMoveX = moveX;

					// 检测手指的移动状态
					slideState = checkMoveState(xMoveFromDown, yMoveFromDown);
					DebugLogger.debug(TAG,
							"onTouch ACTION_MOVE xMove = " + moveX + " yMove = " + moveY + " moveDistanceX = " + xMoveFromDown + " moveDistanceY = " + yMoveFromDown + " moveFromLastDistanceX = " +
									xMoveFromLast + " mSlideState = " + slideState);

					// 处理移动
					handleMoveState(xMoveFromLast, yMoveFromDown);
					return true;
				}
			// CANCEL is handled like UP so an interrupted slide still settles; a cancelled tap is not a click.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				{
					upX = event.getRawX();
					upY = event.getRawY();
					int xUpFromDown = (int) (upX - downX); // 相比按下点的横坐标偏移
					int yUpFromDown = (int) (upY - downY); // 相比按下点的纵坐标偏移
					DebugLogger.debug(TAG, "onTouch ACTION_UP  xUp = " + upX + " yUp = " + upY + " upDistanceX = " + xUpFromDown + " upDistanceY = " + yUpFromDown);

					// 手指抬起时如果有滑动行为，消费该事件
					if (event.getAction() != MotionEvent.ACTION_CANCEL || slideState != SlideState.DO_NOTHING) {
						handleUpState(upX, upY, xUpFromDown, yUpFromDown);
					}
					// The event is consumed only when the view is enabled and a slide is under
					// way; a tap returns false.
					return view.isEnabled() && isSliding;
				}
			default:
		}
		return view.isEnabled() && isSliding;
	}

	/**
	 * 显示清屏菜单,手指移动的最终阶段（手指抬起）
	 */
	public final void scrollShowMenu(final int xUpFromDown) {
		DebugLogger.debug(TAG, "scrollShowMenu");
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollShowMenu(xUpFromDown));
	}

	/**
	 * 隐藏清屏菜单,手指移动的最终阶段（手指抬起）
	 */
	public final void scrollHideMenu(final int xUpFromDown) {
		DebugLogger.debug(TAG, "scrollHideMenu");
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollHideMenu(xUpFromDown));
	}

	/**
	 * 立即重置 mIsSliding 滑动状态
	 */
	public void resetSliding() {
		// This is the only external way to clear isSliding, which the next ACTION_DOWN checks
		// before it records a new start point.
		this.isSliding = false;
	}

	/**
	 * 手指移动过程
	 * moveFromLastDistanceX 为相比上次滑动的点，横坐标偏移距离，向左为负值
	 * moveDistanceY 相比按下点，Y轴偏移距离
	 */
	public final void handleMoveState(final int moveFromLastDistanceX, final int moveDistanceY) {
		DebugLogger.debug(TAG, "handleMoveState moveDistanceX = " + moveFromLastDistanceX + " moveDistanceY = " + moveDistanceY + " mSlideState = " + slideState);
		// Horizontal states forward the per-move X delta, and vertical states forward the total Y
		// offset from the down point; DO_NOTHING forwards nothing.
		switch (slideState) {
			case HIDE_MENU:
			case SHOW_MENU:
				scrollMenu(moveFromLastDistanceX);
				break;
			case DOWN_NEXT:
			case UP_PRE:
				scrollSlip(moveDistanceY);
				break;
		}
	}

	/**
	 * 跟随手指滑动
	 */
	public final void scrollMenu(int moveDistanceX) {
		DebugLogger.debug(TAG, "scrollMenu moveDistanceX = " + moveDistanceX);
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollMenu(moveDistanceX));
	}

	public final void scrollSlipToPre (int upDistanceY) {
		DebugLogger.debug(TAG, "scrollSlipToPre");
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollSlipToPre(upDistanceY));
	}

	public final void scrollSlipToNext (int upDistanceY) {
		DebugLogger.debug(TAG, "scrollSlipToNext upDistanceY =" + upDistanceY);
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollSlipToNext(upDistanceY));
	}

	public final void scrollSlipToCurrent (int upDistanceY){
		DebugLogger.debug(TAG, "scrollSlipToCurrent upDistanceY = " + upDistanceY);
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollSlipToCurrent(upDistanceY));
	}

	/**
	 * 上下滑动手指滑动过程
	 */
	public final void scrollSlip(int moveDistanceY) {
		DebugLogger.debug(TAG, "scrollSlip moveDistanceY = " + moveDistanceY);
		EmptyUtil.ifNotEmpty(listener, it -> it.onScrollSlip(moveDistanceY));
	}

	/**
	 * 单击处理
	 */
	public final void onClickEvent(float xUp, float yUp){
		DebugLogger.debug(TAG, "onClickEvent xUp = " + xUp + " yUp = " + yUp);
		EmptyUtil.ifNotEmpty(listener, it -> it.onClick(xUp, yUp));
	}

	/**
	 * 回收速度追踪器，防止多次回收
	 */
	public void recycleVelocityTracker() {
		DebugLogger.debug(TAG, "recycleVelocityTracker");
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 快速滑动时计算X轴方向上的速度
	 */
	public int getXScrollVelocity() {
		// 如果速度追踪器为空，则返回速度0
		if (velocityTracker == null) return 0;
		// Units of 1000 give pixels per second, the unit of the 200 and 920 thresholds.
		velocityTracker.computeCurrentVelocity(1000);
		int xVelocity = (int) velocityTracker.getXVelocity();
		DebugLogger.debug(TAG, "getXScrollVelocity velocity = " + xVelocity);
		return xVelocity;
	}

	/**
	 * 快速滑动时计算Y轴方向上的速度
	 */
	public int getYScrollVelocity() {
		//如果速度追踪器为空，则返回速度0
		if (velocityTracker == null) return 0;
		velocityTracker.computeCurrentVelocity(1000);
		int yVelocity = (int) velocityTracker.getYVelocity();
		DebugLogger.debug(TAG, "getYScrollVelocity velocity = " + yVelocity);
		return yVelocity;
	}

	/**
	 * After this call the tracker is gone, so velocities read 0, and the listener reference is
	 * dropped.
	 */
	public void destroy() {
		recycleVelocityTracker();

		listener = null;
	}

	/**
	 * Move callbacks receive either the per-move X delta or the total Y offset. Release callbacks
	 * receive the total distance from the down point.
	 */
	public interface SlideListener {
		void onScrollSlipToNext(int upDistanceY);

		void onScrollSlipToPre(int upDistanceY);

		void onScrollSlipToCurrent(int upDistanceY);

		/**
		 * 显示清屏菜单
		 * @param upDistanceX 按下点到移动点X方向距离
		 */
		void onScrollShowMenu(int upDistanceX);

		/**
		 * 跟随手指滑动
		 * @param moveDistanceX 为相比上次滑动的点，横坐标偏移距离，向左为负值
		 */
		void onScrollMenu(int moveDistanceX);

		/**
		 * 隐藏清屏菜单
		 * @param upDistanceX 按下点到移动点X方向距离
		 */
		void onScrollHideMenu(int upDistanceX);


		/**
		 * 跟随手指滑动上下
		 * @param moveDistanceY 相比按下点，Y轴偏移距离
		 */
		void onScrollSlip(int moveDistanceY);

		void onClick(float upX, float upY);

	}

}
