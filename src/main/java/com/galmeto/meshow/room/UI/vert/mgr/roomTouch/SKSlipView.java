/*
 * Shows a blurred thumbnail of the previous or next room while the user swipes vertically, then
 * animates to a resting position and reports the result through SlipListener. init stores the
 * neighbouring RoomNodes and preloads their thumbnails with Glide. onScrollSlip follows the
 * finger, and onScrollSlipToPre, ToNext and ToCurrent animate scrollY to a finish method that
 * clears isScrolling, notifies the listener and fades the view out. isScrolling makes onSlipStart
 * fire once per swipe and blocks the fade while a swipe is active. setImg skips the reload when
 * the URL hash matches the last one, and posts each load result on the EventBus.
 */
package com.galmeto.meshow.room.UI.vert.mgr.roomTouch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomNode;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.callback.VoidCallback;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.Util;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SKSlipView extends AppCompatImageView {

	public static final String TAG = SKSlipView.class.getSimpleName();

	/**
	 * Set by the first onScrollSlip or onScrollSlipTo call of a swipe, and cleared only in the
	 * finish methods.
	 */
	public boolean isScrolling;
	/**
	 * Hash of the last URL passed to Glide. 0 marks that the black colour resource is shown or
	 * that nothing has loaded yet.
	 */
	public int currentUrlHash;

	public RoomNode preRoom;
	public RoomNode nextRoom;

	public com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlipView.SlipListener slipListener;
	public Drawable placeholderDrawable = new ColorDrawable(Color.parseColor("#000000"));

	/**
	 * width follows onMeasure, but height keeps the screen height. height sets every slide offset
	 * and the preload size.
	 */
	public int width = Global.screenWidth;
	public int height = Global.getScreenHeight();
	public BlurTransformation blurTransform;
	public Context context;
	private ObjectAnimator hideAnimator;

	public SKSlipView(@NonNull Context context) {
		this(context, null);
	}

	public SKSlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SKSlipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initBlurTransform();
	}

	public static String getLogTag() {
		return TAG;
	}


	/**
	 * 设置上一个、下一个房间，并预加载两个背景图
	 */
	public void init(RoomNode preRoom, RoomNode nextRoom){
		DebugLogger.warn(TAG, "init : " + preRoom + " , " + nextRoom);
		this.preRoom = preRoom;
		this.nextRoom = nextRoom;
		preloadImages();
	}

	public final void preloadImages(){
		if(null != preRoom){
			// Preloads use the same blur transform and size that setImg later requests with
			// override(width, height), so the cached result can match as long as width has not
			// changed in between.
			preloadImage(preRoom.roomThumb_small);
		}
		if(null != nextRoom){
			preloadImage(nextRoom.roomThumb_small);
		}
	}

    /**
	 * 预加载临界图片
	 */
	public final void preloadImage(String url) {
		if (!Util.isContextAlive(context)) {
			return;
		}

		DebugLogger.verbose(TAG, "preLoadImg width = " + width + " height = " + height);

		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(blurTransform)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						DebugLogger.debug(TAG, "preLoadImg onResourceReady url = " + url);
						// Returning false leaves Glide's normal handling in place; the listener
						// only logs.
						return false;
					}

					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						DebugLogger.debug(TAG, "preLoadImg onLoadFailed url = " + url);
						return false;
					}
				})
				.preload(width, height);
	}

	public final void hideWithFade() {
		DebugLogger.debug(TAG, "hide mIsScrolling = " + isScrolling + " isShown()" + isShown());
		// The fade is skipped while a swipe is active or the view is not shown. getAnimation()
		// checks the legacy view Animation, not the Animator fields.
		if (!isScrolling && isShown()) {
			if(null != getAnimation() && !getAnimation().hasEnded()){
				getAnimation().cancel();
			}
			hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f,0f).setDuration(250);
			hideAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					DebugLogger.debug(TAG, "hide onAnimationEnd");

					// Because cancelling an Animator also delivers onAnimationEnd, a fade
					// cancelled in onScrollSlip still runs this reset. After that, onScrollSlip
					// shows the view and scrolls it again.
					setVisibility(GONE);
					setAlpha(1f);
					scrollTo(0, 0);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					DebugLogger.debug(TAG, "hide onAnimationCancel");
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					DebugLogger.debug(TAG, "hide onAnimationRepeat");
				}

				@Override
				public void onAnimationStart(Animator animation) {
					DebugLogger.debug(TAG, "hide onAnimationStart");
				}
			});
			hideAnimator.start();
		}
	}

	public final void show() {
		DebugLogger.debug(TAG, "show getVisibility() = " + getVisibility());
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
	}

	private void finishSlipToPre() {
		// The flag is cleared before hideWithFade, which would otherwise return without fading.
		this.isScrolling = false;
		EmptyUtil.ifNotEmpty(slipListener, it -> notifyPreRoom(it));
		hideWithFade();
	}

	private void finishSlipToNext() {
		this.isScrolling = false;
		EmptyUtil.ifNotEmpty(slipListener, it -> notifyNextRoom(it));
		hideWithFade();
	}

	private void finishSlipToCurrent() {
		this.isScrolling = false;
		EmptyUtil.ifNotEmpty(slipListener, SlipListener::onSlipToCurrent);
		hideWithFade();
	}

	public interface SlipListener{
		void onSlipStart();
		void onSlipToPre(RoomNode preRoom);
		void onSlipToNext(RoomNode nextRoom);
		void onSlipToCurrent();
	}

	public void clearSlipListener(){
		// Stops any running legacy view Animation before the listener is dropped. Later finish
		// methods then notify no one.
		if(null != getAnimation() && !getAnimation().hasEnded()){
			getAnimation().cancel();
		}
		slipListener = null;
	}

	public void animateScrollY(final View view, int val1, int val2, int duration, final VoidCallback endListener){
		// Each call starts an independent animator and keeps no reference to it. The end listener
		// runs on a normal finish and also after a cancel.
		ValueAnimator vAnimator = ValueAnimator.ofInt(val1, val2);
		vAnimator.setDuration(duration);//时间间隔
		vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int currentValue = (Integer) animation.getAnimatedValue();
				view.scrollTo(0, currentValue);
			}
		});
		vAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				DebugLogger.warn(TAG, "Y Animation onAnimationStart");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				DebugLogger.warn(TAG, "Y Animation onEnd endCallback = " + endListener);
				if(null != endListener) {
					endListener.invoke();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				DebugLogger.warn(TAG, "Y Animation onCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		vAnimator.start();
	}

	public void setSlipListener(SlipListener slipListener) {
		this.slipListener = slipListener;
	}


	private void notifyNextRoom(SlipListener listener){
		listener.onSlipToNext(nextRoom);
	}

	private void notifyPreRoom(SlipListener listener){
		listener.onSlipToPre(preRoom);
	}

	private void setImg(String url){
		DebugLogger.debug(TAG, "setImg loadUrl = " + url);
		if (!Util.isContextAlive(context)) {
			return;
		}

		if (TextUtils.isEmpty(url)) {
			// An empty URL clears the Glide request and shows plain black, only once until a real
			// URL is loaded again.
			if (currentUrlHash != 0) {
				// 没有图片地址时，统一用黑色作为背景
				Glide.with(context).clear(this);
				setImageResource(com.galmeto.meshow.room.R.color.kk_black_100);
				currentUrlHash = 0;
			}
			return;
		}

		int newHashCode = url.hashCode();
		// Skipping a matching hash keeps Glide from restarting the load on every move event of the
		// same swipe.
		if (currentUrlHash == newHashCode) {
			return;
		}

		currentUrlHash = newHashCode;
		String realLoadUrl = url;
		DebugLogger.verbose(TAG, "setImg real url = " + realLoadUrl);

		Glide.with(context)
				.load(realLoadUrl)
				.placeholder(com.galmeto.meshow.room.R.drawable.kk_meshow_vert_bg)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(blurTransform)
				.override(width, height)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						DebugLogger.verbose(TAG, "setImg " +
								"onResourceReady = " +
								"thread = " + Thread.currentThread().getName() +
								" ifFromCache = " + (dataSource == DataSource.MEMORY_CACHE ? "true" : "false") +
								" dataSource = " + dataSource.toString() +
								" isFirstResource = " + isFirstResource);
						// Load results go to the EventBus under one event id: the drawable on
						// success and null on failure. Returning false lets Glide put the drawable
						// into this view.
						EventBus.postCustom(new CustomEvent<>(resource, -65436));
						return false;
					}

					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						DebugLogger.debug(TAG, "setImg onLoadFailed");
						EventBus.postCustom(new CustomEvent<>(null, -65436));
						return false;
					}
				})
				.into(this);
	}

	/**
	 * @param moveDistanceY 相比按下点，Y轴位移距离
	 */
	public void onScrollSlip(int moveDistanceY) {
		DebugLogger.debug(TAG, "onScrollSlip moveDistanceY = " + moveDistanceY + " mIsScrolling = " + isScrolling);
		if (!isScrolling) {
			if (null != hideAnimator) {
				hideAnimator.cancel();
			}
			isScrolling = true;
			EmptyUtil.ifNotEmpty(slipListener, com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlipView.SlipListener::onSlipStart);
		}
		// 向下滑动显示上一个房间的图，向上滑动显示下一个房间的图
		String imgUrl;
		// A finger moving down (positive Y) reveals the previous room and a finger moving up
		// reveals the next; a missing neighbour gives a null URL, which means black.
		if (moveDistanceY > 0) {
			imgUrl = null == preRoom ? null : preRoom.roomThumb_small;
		} else {
			imgUrl = null == nextRoom ? null : nextRoom.roomThumb_small;
		}

		// 更新背景图
		setImg(imgUrl);

		// 上下滑动跟随手指
		show();
		// The view starts a full height off screen and closes in by the finger distance. With
		// height 1920, 300 down gives scrollY 1620 (the image comes in from above) and 300 up
		// gives -1620; at 0 it is fully off screen.
		int yOffset = (moveDistanceY < 0 ? (-height) : (height)) - moveDistanceY;
		DebugLogger.debug(TAG, "onScrollSlip toY = " + yOffset);
		scrollTo(0, yOffset);
	}

	public void onScrollSlipToPre(int upDistanceY) {
		DebugLogger.debug(TAG, "onScrollSlipToPre upDistanceY = " + upDistanceY + " mIsScrolling" + isScrolling);

		if (!isScrolling) {
			isScrolling = true;
			EmptyUtil.ifNotEmpty(slipListener, com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlipView.SlipListener::onSlipStart);
		}
		// 切到前一个房间
		animateScrollY(this, height - upDistanceY, 0, 250, this::finishSlipToPre);
	}

	public void onScrollSlipToNext(int upDistanceY) {
		DebugLogger.debug(TAG, "onScrollSlipToNext upDistanceY = " + upDistanceY + " mIsScrolling = " + isScrolling);

		if (!isScrolling) {
			isScrolling = true;
			EmptyUtil.ifNotEmpty(slipListener, com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlipView.SlipListener::onSlipStart);
		}
		// 切到后一个房间
		animateScrollY(this, -height - upDistanceY, 0, 250, this::finishSlipToNext);
	}

	public void onScrollSlipToCurrent(int upDistanceY) {
		DebugLogger.debug(TAG, "onScrollSlipToCurrent upDistanceY = " + upDistanceY + " mIsScrolling = " + isScrolling);
		if(!isScrolling){
			isScrolling = true;
			EmptyUtil.ifNotEmpty(slipListener, com.galmeto.meshow.room.UI.vert.mgr.roomTouch.SKSlipView.SlipListener::onSlipStart);
		}
		// 滑回当前房间
		int start = (upDistanceY <=0 ? (-height) : (height)) - upDistanceY;
		int end = upDistanceY > 0 ? height : -height;
		animateScrollY(this, start, end, 250, this::finishSlipToCurrent);
	}

	public final void initBlurTransform() {
		// Blur radius 15 with sampling 3. setImg and preloadImage share this one instance, so they
		// request the same transformation.
		blurTransform = new BlurTransformation(15, 3);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Only the width is taken from the spec; height stays at the value read from Global when
		// the view was created.
		if (measuredWidth > 0 && measuredHeight > 0) {
			this.width = measuredWidth;
		}
		DebugLogger.debug(TAG, "onMeasure measuredWidth = " + measuredWidth + " measuredHeight = " + measuredHeight);
	}

}
