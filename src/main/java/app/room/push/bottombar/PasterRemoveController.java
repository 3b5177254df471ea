/*
 * Shows and hides a remove area with slide animations while a paster is dragged, and passes
 * drag-layout events on to a PasterDragCallback. createPasterLayout builds each paster as a
 * PasterDragLayout bound to mDragListener. A drag start reveals the area. Drag end, remove, cancel
 * and click hide it, and all but cancel then forward to the callback through EmptyUtil.ifNotEmpty.
 * cancelPendingPasters stops any running animation and drops the callback, so later events are no
 * longer forwarded.
 */
package app.room.push.bottombar;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.push.R;
import com.galmeto.meshow.room.widget.PasterDragLayout;
import com.galmeto.meshow.room.widget.PasterLayout;

import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ObjectAnimatorFactory;
import android.animation.AnimatorListenerAdapter;
import app.util3.Util;
import app.room.overlay.PasterManager;

/**
 * 贴纸拖动移除控制器
 *
 */
public class PasterRemoveController extends PasterManager {
	public final static String TAG = "l";
	public View removeArea; //贴纸移除区域

	public android.animation.Animator showAnimator;// 显示垃圾桶动画
	public android.animation.Animator hideAnimator;// 隐藏垃圾桶动画
	public PasterDragCallback callback;

	public interface PasterDragCallback {
		void onPasterClicked(int pasterId, String defaultContent);
		void onPasterRemoved(int pasterId);
		void onPasterDragEnd(int pasterId, float x, float y);
	}

	public PasterRemoveController(Context context, View parentView, PasterDragCallback callback) {
		super(context, parentView);
		this.callback = callback;
		// findViewById returns null when the layout lacks this id; setRemoveAreaVisible then
		// returns at once and no animator is built.
		removeArea = parentView.findViewById(R.id.paster_remove_aera_rl);
	}

	@Override
	public void cancelPendingPasters() {
		super.cancelPendingPasters();
		cancelAnimations();

		// Cleared after the animations are cancelled; each listener method hands the callback to
		// EmptyUtil.ifNotEmpty before using it.
		callback = null;
	}

	@Override
	public PasterLayout createPasterLayout(Context context, int pasterId, int wid, String defaultContent) {
		// Every drag layout gets the same top inset that the animators use, plus the shared
		// mDragListener.
		return new PasterDragLayout(context, pasterId, wid, getTopInset(), defaultContent, mDragListener);
	}

	@Override
	public TextView createPasterTextView(Context context, int pasterId) {
		return super.createPasterTextView(context, pasterId);
	}

	@Override
	public int getTopInset() {
		// 66 dp converted to pixels; it is also the Y translation distance for both animators.
		return Util.dpToPx(66.0F);
	}

	@Override
	public void removeAllPasters() {
		if (showArea == null || showArea.getChildCount() == 0)
			return;

		// Each drag layout is reset before the superclass removes the children; other child types
		// are skipped.
		for (int j = 0; j < showArea.getChildCount(); j++) {
			View child = showArea.getChildAt(j);
			if (child != null && child instanceof PasterDragLayout) {
				((PasterDragLayout) child).reset();
			}
		}

		super.removeAllPasters();
	}

	public PasterDragLayout.PasterListener mDragListener = new PasterDragLayout.PasterListener() {
		@Override
		public void onDragStart() {
			setRemoveAreaVisible(View.VISIBLE);
		}

		@Override
		public void onDragEnd(int pasterId, float posX, float posY) {
			DebugLogger.debug(TAG, "mDragListener onDragEnd pasterId = " + pasterId + " posX = " + posX + " posY = " + posY);
			setRemoveAreaVisible(View.INVISIBLE);
			EmptyUtil.ifNotEmpty(callback, callback -> callback.onPasterDragEnd(pasterId, posX, posY));
		}

		@Override
		public void onDragRemove(int pasterId) {
			DebugLogger.debug(TAG, "mDragListener onDragRemove pasterId = " + pasterId);
			// The paster is removed first, then the area is hidden, and only then is the callback
			// told.
			removePaster(pasterId);
			setRemoveAreaVisible(View.INVISIBLE);
			EmptyUtil.ifNotEmpty(callback, callback -> callback.onPasterRemoved(pasterId));
		}

		@Override
		public void onDragCancel() {
			DebugLogger.debug(TAG, "onDragCancel");
			setRemoveAreaVisible(View.INVISIBLE);
		}

		@Override
		public void onPasterClick(int pasterId, String defaultContent) {
			DebugLogger.debug(TAG, "mDragListener onClick pasterId = " + pasterId + " defaultContent = " + defaultContent);
			setRemoveAreaVisible(View.INVISIBLE);
			EmptyUtil.ifNotEmpty(callback, callback -> callback.onPasterClicked(pasterId, defaultContent));
		}
	};

	public final void setRemoveAreaVisible(int visible) {
		DebugLogger.debug(TAG, "setRemoveAeraVisible visibility = " + visible);
		// Compares against the view's real visibility: showing sets VISIBLE in onAnimationStart,
		// and hiding sets INVISIBLE only in onAnimationEnd.
		if (null == removeArea || visible == removeArea.getVisibility()) {
			return;
		}
		// Stops whichever animator is running, so the show and hide slides never run at the same
		// time.
		cancelAnimations();
		if (visible == View.VISIBLE) {
			if (showAnimator == null) {
				// Built on first use and reused afterwards, so its listener is attached only once.
				showAnimator = ObjectAnimatorFactory.createTranslateYAnimator(removeArea, 200, 0, getTopInset());
				showAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						// Translation is reset and the view made visible as the slide begins.
						removeArea.setTranslationY(0);
						removeArea.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						removeArea.setTranslationY(0);
					}

					@Override
					public void onAnimationEnd(Animator animation) {
					}
				});
			}
			showAnimator.start();
		} else {
			if (hideAnimator == null) {
				hideAnimator = ObjectAnimatorFactory.createTranslateYAnimator(removeArea, 200, getTopInset(), 0);
				hideAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						removeArea.setTranslationY(getTopInset());
					}
					@Override
					public void onAnimationEnd(Animator animation) {
						// Translation is restored to 0 while the view is hidden, so the next show
						// starts from a known offset.
						removeArea.setTranslationY(0);
						removeArea.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onAnimationCancel(Animator animation) {
						removeArea.setTranslationY(getTopInset());
					}
				});
			}
			hideAnimator.start();
		}
	}

	/**
	 * Only running animators are cancelled; each cancel fires that animator's onAnimationCancel,
	 * which sets a fixed translation.
	 */
	public final void cancelAnimations() {
		if (showAnimator != null && showAnimator.isRunning()) {
			showAnimator.cancel();
		}
		if (hideAnimator != null && hideAnimator.isRunning()) {
			hideAnimator.cancel();
		}
	}
}
