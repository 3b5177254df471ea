/*
 * Builds a white, initially hidden emoticon panel: a horizontally paged grid of asset images above
 * a row of page dots, reporting each tapped cell to an OnEmoClickListener as an asset file name.
 * EmoPagerAdapter lists the asset folder once and derives the page count. Each page it builds is a
 * seven-column GridView whose EmoGridAdapter takes that page's slice of the names plus a delete
 * key. Cells decode their images off the main thread and share bitmapCache, keyed by page and
 * cell. EmoHandler turns message 1 into show and message 2 into hide, and tells the
 * OnEmoStateListener after each.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.util3.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomEmoView extends LinearLayout {
	private final String TAG = RoomEmoView.class.getSimpleName();

	/**
	 * Pager height in dp; with the 5 dp indicator row it adds up to the 137 dp panel height set in
	 * initViews.
	 */
	private final int pageHeight = 132;
	private final int indicatorSize = 5;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;

	private EmoPagerAdapter pagerAdapter;

	private Context context;

	private OnEmoStateListener stateListener;

    /**
     * Holds the view weakly so queued messages do not keep the panel alive; once the view is
     * collected, dispatchMessage returns without acting.
     */
    private static class EmoHandler extends Handler {
        private WeakReference<RoomEmoView> viewRef;

        EmoHandler(RoomEmoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            RoomEmoView view = viewRef.get();
            if (view == null) return;

            // Message 1 shows the panel and then calls onEmoShow, message 2 hides it with GONE and
            // calls onEmoHide, and other codes are ignored.
            switch (msg.what) {
                case 1:
                    view.setVisibility(View.VISIBLE);
                    if (view.stateListener != null)
                        view.stateListener.onEmoShow();
                    break;
                case 2:
                    view.setVisibility(View.GONE);
                    if (view.stateListener != null)
                        view.stateListener.onEmoHide();
                    break;
            }
        }
    }

    private EmoHandler handler = new EmoHandler(this);

    public void setEmoStateListener(OnEmoStateListener onEmoStateListener) {
		stateListener = onEmoStateListener;
	}

	public interface OnEmoStateListener {
		void onEmoShow();
		void onEmoHide();
	}

	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initViews();
	}

    /**
     * One indicator dot with 4 dp margins on each side; the caller sets its drawable.
     */
    private ImageView getIdxLayoutDot() {
        ImageView dot = null;
        dot = new ImageView(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins((int) (4*Global.density), 0, (int) (4*Global.density), 0);
        dot.setLayoutParams(lp);
        return dot;
    }

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		setVisibility(GONE);
		setBackgroundColor(Color.WHITE);
		setPadding(0, 0, 0, (int) (8 * Global.density));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (137 * Global.density));
		setLayoutParams(layoutParams);

		viewPager = new ViewPager(context);
		LinearLayout.LayoutParams vpLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (pageHeight * Global.density));
		viewPager.setLayoutParams(vpLayoutParams);
		addView(viewPager);

		indicatorLayout = new LinearLayout(context);
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (indicatorSize * Global.density));
		indicatorLayout.setLayoutParams(indicatorParams);
		indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(indicatorLayout);

		// The adapter must exist before the dots are built, because one dot is added per page from
		// getCount; an empty asset folder gives zero pages and no dots.
		pagerAdapter = new EmoPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);
		int count = pagerAdapter.getCount();
		for (int i = 0; i < count; ++i) {
			ImageView idxDot = getIdxLayoutDot();
            // The first dot starts selected, matching currentPage's initial value of 0.
            if (i == 0)
            	idxDot.setImageResource(R.drawable.kk_gift_pop_idx_selected);
            else
            	idxDot.setImageResource(R.drawable.kk_gift_pop_idx_normal);

			indicatorLayout.addView(idxDot);
		}
		viewPager.setOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(viewPager, new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				NBSActionInstrumentation.onPageSelectedEnter(i, this);
				// Moves the selected drawable from currentPage's dot to dot i; when there is no
				// dot for i, no dot changes.
				if (indicatorLayout.getChildCount() > i) {
					((ImageView)indicatorLayout.getChildAt(i)).setImageResource(R.drawable.kk_gift_pop_idx_selected);
					((ImageView)indicatorLayout.getChildAt(currentPage)).setImageResource(R.drawable.kk_gift_pop_idx_normal);
				}

				// Recorded even when no dot changed, so the next selection resets this page's dot.
				currentPage = i;
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		}));
	}

	private int currentPage;

	/**
	 * Builds pages lazily and keeps every built GridView in pages; destroyItem only logs, so a
	 * page stays attached to the pager once added.
	 */
	private class EmoPagerAdapter extends PagerAdapter {
		private final String TAG = "EmoPagerAdapter";

		private Context context;
		private String[] emoFileNames;

		private int pageCount;	//total count of the pages

		private ArrayList<GridView> pages = new ArrayList<>();

		public EmoPagerAdapter(Context context) {
			this.context = context;

			try {
				// The order of this array decides which emoticon lands in which cell, and every
				// page receives the same array.
				emoFileNames = context.getResources().getAssets().list("kktv/new_emo_large");
				int count = emoFileNames != null ? emoFileNames.length : 0;
				DebugLogger.debug(TAG, "count=" + count);
				if (count == 0)
					return;

				// 28 = 7 * 4
				// 7 columns, 4 rows for one page
				count += count / 28 + 1;
				// count first gains one slot for each delete key: with 54 files it becomes 54 +
				// 54/28 + 1 = 56, giving exactly 2 pages; with 30 files it becomes 32, which
				// rounds up to 2 pages.
				pageCount = (count % 28 != 0) ? count / 28 + 1 : count / 28;
				DebugLogger.warn(TAG, "pageCount = " + pageCount);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		// create the page for the given position
		@Override
		public Object instantiateItem(View container, final int position) {
			DebugLogger.warn(TAG, "instantiateItem:" + position);

			GridView page = null;

			// A page already built at this index is returned as is; new pages are appended, so a
			// page's index in pages is the order in which it was built.
			if (position < pages.size()) {
				page = pages.get(position);
			}
			if (page != null) {
				return  page;
			}

			page = new GridView(context);
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			page.setLayoutParams(lp);
			page.setSelector(R.drawable.kk_room_emo_selector);
			page.setNumColumns(7);
			int padding = (int) (8 * Global.density);
			page.setPadding(padding, padding, padding, 0);
			EmoGridAdapter adapter = new EmoGridAdapter(context, emoFileNames, position);
            page.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					NBSActionInstrumentation.onItemClickEnter(view, i, this);
					// The name for the tapped cell, including emo_delete for the delete key, goes
					// to clickListener only when one is set.
					String fileName = adapter.getItem(i);

					DebugLogger.debug(TAG, "onItemClick->" + fileName);

					if (null == fileName) {
						DebugLogger.info(TAG, "onItemClick-get fileName null");
					} else {
						if (clickListener != null)
							clickListener.onEmoClick(fileName);
					}
					NBSActionInstrumentation.onItemClickExit();
				}
			}));
			page.setAdapter(adapter);

			((ViewPager) container).addView(page);

			pages.add(page);

			return  page;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			DebugLogger.warn(TAG, "destroyItem:" + position);
		}
	}

	/**
	 * Serves one page of PAGE_SIZE cells: the stored names fill the front, and getView always
	 * draws the delete key in the last cell.
	 */
	private class EmoGridAdapter extends BaseAdapter {
		private final String TAG = EmoGridAdapter.class.getSimpleName();
		private final int PAGE_SIZE = 28;

		private Context context;

		// the position of the page of GridView
		private int pageIndex;

		private int count;

		// store the file names of the current page
		private ArrayList<String> items = new ArrayList<>();

		public EmoGridAdapter(Context context, String[] emoFileNames, int pageIndex) {
			this.context = context;
			this.pageIndex = pageIndex;
			// each page shows PAGE_SIZE - 1 emoticons followed by the delete key
			final int totalCount = PAGE_SIZE * (pageIndex + 1) - pageIndex;
			// Page p reads file indices 27p to 27p + 26 and adds emo_delete at totalCount - 1;
			// page 1 reads 27 to 53 and reaches the delete key at 54.
			int j = PAGE_SIZE * pageIndex - pageIndex;
			for (int i = j; i < totalCount; ++i) {
				if (totalCount - 1 == i) {
					// start with zero
					items.add("emo_delete");
					break;
				}

				// the last page
				if (i < 0 || i >= emoFileNames.length) {
					// On a short last page the loop stops here without adding emo_delete, so with
					// 30 files page 1 holds only indices 27 to 29.
					break;
				}

				items.add(emoFileNames[i]);
			}

			// The grid always reports PAGE_SIZE cells however few names items holds; getView hides
			// the spare ones.
			this.count = PAGE_SIZE;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public String getItem(int i) {
			// Positions past items, such as the last cell of a short page, map to emo_delete.
			if (i >= 0 && i < items.size()) {
				return items.get(i);
			} else {
				// delete key with anchor
				return "emo_delete";
			}
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ImageView emo;
			if (null == view) {
				emo = new ImageView(context);
				int size = (int) (30 * Global.density);
				emo.setMaxHeight(size);
				emo.setMinimumHeight(size);
				emo.setMaxWidth(size);
				emo.setMinimumWidth(size);
			} else {
				emo = (ImageView) view;
			}

			// Unique per page and cell: page 1, cell 5 gives 33.
			int key = pageIndex * 28 + i;

			if (i == count - 1) {
				emo.setVisibility(View.VISIBLE);
				emo.setImageResource(R.drawable.kk_muc_emo_delete_normal);
			} else {
				if (i < items.size()) {
					emo.setVisibility(View.VISIBLE);
					String path = "kktv/new_emo_large/" + items.get(i);

					// A cached bitmap is reused unless it has been recycled, in which case it is
					// decoded again.
					if (bitmapCache.get(key) != null && !bitmapCache.get(key).isRecycled()) {
						emo.setImageBitmap(bitmapCache.get(key));
					} else {
						// Decodes the asset on a background thread; onPostExecute runs on the main
						// thread, so bitmapCache is only written there.
						new AsyncTask<String, Void, Bitmap>() {

							@Override
							protected Bitmap doInBackground(String... strings) {
								Bitmap bitmap = null;
								String path = strings[0];
								if (TextUtils.isEmpty(path)) {
									return  null;
								}

								try (InputStream in = EmoGridAdapter.this.context.getAssets().open(path)) {
									bitmap = NBSBitmapFactoryInstrumentation.decodeStream(in);
								} catch (Exception e) {
									e.printStackTrace();
								} catch (OutOfMemoryError oome) {
									oome.printStackTrace();
								}

								return bitmap;
							}

							@Override
							protected void onPostExecute(Bitmap bitmap) {
								if (bitmap != null) {
									bitmapCache.put(key, bitmap);
								}
								// A failed decode clears the image and caches nothing, so a later
								// getView tries again.
								emo.setImageBitmap(bitmap);
							}
						}.execute(path);
					}
				} else {
					// Cells without a name keep their place but are not drawn, so the delete key
					// stays in the last position.
					emo.setVisibility(View.INVISIBLE);
				}
			}

			return emo;
		}
	}

	public interface OnEmoClickListener {
		void onEmoClick(String fileName);
	}

	private OnEmoClickListener clickListener;

	public void setEmoClickListener(OnEmoClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Shared by all pages; the code here only adds entries and never removes them.
	 */
	private SparseArray<Bitmap> bitmapCache = new SparseArray<>();
}
