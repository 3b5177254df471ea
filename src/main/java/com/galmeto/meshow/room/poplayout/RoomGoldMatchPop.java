/*
 * Defines a gold-match bottom popup with a paging adapter and a page listener that animates a
 * slider under two tab labels. The listener works on its owning popup through static accessors
 * taking the pop field: it compares the selected page with the stored index, recolors the two
 * labels and moves the slider. The pop field has to be set before ViewPager delivers selection
 * events.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.message.MessageCenter;
import app.popup.FullBottomPopup;
import app.room.overlay.RoomEventListener;

import java.util.List;

public class RoomGoldMatchPop extends FullBottomPopup
						implements MessageCenter.MessageListener, RoomEventListener.ActivityLifecycleListener {

	public static float getLeftOffset(RoomGoldMatchPop pop){
		throw null;
	}

	public static float getRightOffset(RoomGoldMatchPop pop){
		throw null;
	}

	public static Context getContext(RoomGoldMatchPop pop){
		throw null;
	}

	public static int getCurrentIndex(RoomGoldMatchPop pop){
		throw null;
	}

	public static int setCurrentIndex(RoomGoldMatchPop pop, int index){
		throw null;
	}

	public static ImageView getSliderView(RoomGoldMatchPop pop){
		throw null;
	}

	public static TextView getTextViewOne(RoomGoldMatchPop pop){
		throw null;
	}

	public static TextView getTextViewTwo(RoomGoldMatchPop pop){
		throw null;
	}

	protected RoomGoldMatchPop() {
		super(null);

	}

	/**
	 * Uses the older View-based PagerAdapter callbacks, so it casts the container to ViewPager. It
	 * reuses the views in pages, and that list must be set before the adapter is attached.
	 */
	public class GoldMatchPagerAdapter extends PagerAdapter {
		public List<View> pages;

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pages.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView(pages.get(arg1), 0);
			return pages.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means no adapter state is saved or restored across configuration changes.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	@NBSInstrumented
	public class GoldMatchChangeListener implements ViewPager.OnPageChangeListener{

		public RoomGoldMatchPop pop;
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Reselecting the current page returns early, so the slider only moves on a real change.
		 * Page 0 slides from the right offset to the left, and page 1 from the left to the right.
		 */
		@Override
		public void onPageSelected(int arg0) {
			NBSActionInstrumentation.onPageSelectedEnter(arg0, this);

			if (arg0 == RoomGoldMatchPop.getCurrentIndex(pop)) {
				NBSActionInstrumentation.onPageSelectedExit();
				return;
			}

			TranslateAnimation transAnimation = null;
			switch (arg0) {
				case 0:
					transAnimation = new TranslateAnimation(RoomGoldMatchPop.getRightOffset(pop), RoomGoldMatchPop.getLeftOffset(pop), 0, 0);
					// The selected tab gets the kk_FFD630 color and the other gets kk_EDEDED.
					RoomGoldMatchPop.getTextViewOne(pop).setTextColor(RoomGoldMatchPop.getContext(pop).getResources().getColor(R.color.kk_FFD630));
					RoomGoldMatchPop.getTextViewTwo(pop).setTextColor(RoomGoldMatchPop.getContext(pop).getResources().getColor(R.color.kk_EDEDED));
					break;
				case 1:
					transAnimation = new TranslateAnimation(RoomGoldMatchPop.getLeftOffset(pop), RoomGoldMatchPop.getRightOffset(pop), 0, 0);
					RoomGoldMatchPop.getTextViewOne(pop).setTextColor(RoomGoldMatchPop.getContext(pop).getResources().getColor(R.color.kk_EDEDED));
					RoomGoldMatchPop.getTextViewTwo(pop).setTextColor(RoomGoldMatchPop.getContext(pop).getResources().getColor(R.color.kk_FFD630));
					break;
				default:
					break;
			}

			// The index is stored only when page 0 or 1 was chosen. Any other index leaves both
			// the index and the slider unchanged. fillAfter keeps the slider at its end offset
			// after the 300 ms move.
			if (null != transAnimation) {
				RoomGoldMatchPop.setCurrentIndex(pop, arg0);
				transAnimation.setFillAfter(true);
				transAnimation.setDuration(300);
				RoomGoldMatchPop.getSliderView(pop).startAnimation(transAnimation);
			}
			NBSActionInstrumentation.onPageSelectedExit();
		}

	};
}
