/*
 * Runs a priority queue of breaking-news items on its own dispatch thread and drives the banner
 * views that show them. enqueue inserts items in compareTo order under the class monitor and wakes
 * the thread through lock. The thread peeks at the head, hands it to showItem, sleeps for its
 * clamped duration, then dequeues it and hides the text view. Show and hide events come back
 * through the wrapper installed by setListener, which updates visible, shows or hides the click
 * area and calls playAnimations. RichNewsItem and GiftNoticeItem turn their data into draw items
 * for the text view, and destroy stops the loop and ends the animators.
 */
package app.breakingnews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.breakingnews.BreakingNewsTextView;
import com.galmeto.meshow.room.breakingnews.BufferDrawItem;

import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BreakingNewsManager {

  /** 依次取出队首快讯显示，显示时长结束后将其移出队列 */
  public Thread dispatchThread = new Thread(new Runnable() {

    @Override
    public void run() {
      // The loop ends only after destroy clears running; an item already being shown still
      // finishes its sleeps first.
      while (BreakingNewsManager.this.running) {
        // peek rather than poll: the shown item stays in the queue, so hasPending counts it.
        // dequeue removes it before it hides, so the hide listener sees no pending item.
        BreakingNewsItem item;
        // Uses the class monitor, as enqueue and dequeue do, so the peek never sees the list
        // halfway through an insert or remove.
        synchronized (BreakingNewsManager.class) {
          item = queue.peek();
        }
        if (item == null) {
          // Returns once enqueue or destroy calls wakeDispatcher; the loop then peeks again.
          awaitItem();
        } else {
          showItem(item);
          try {
            // Clamps the display time into [3000, displayDuration]: a showTime of 5000 stays 5000,
            // while 0 or 25000 becomes 20000. The clamped value is written back into the item.
            if (item.duration < 3000 || item.duration > displayDuration) {
              item.duration = displayDuration;
            }
            // Sleeps one second less than the display time, e.g. 4000 ms for a 5000 ms item; the
            // 1200 ms pause after hiding comes on top of this.
            Thread.sleep(item.duration - 1000);
          } catch (Exception e) {
          }
          dequeue(item);
          textView.hide();
          try {
            // Leaves a gap after the hide before the next item is peeked and shown.
            Thread.sleep(1200);
          } catch (Exception e) {
          }
        }
      }
    }
  });
  public boolean running;
  public BreakingNewsItem currentItem;
  public Object lock = new Object();
  /**
   * Kept in descending compareTo order, so the head is always the next item to show; guarded by
   * the class monitor, not by lock.
   */
  public LinkedList<BreakingNewsItem> queue;
  public View layout;
  /**
   * Visibility of the click view as found in the layout, restored whenever an item with an action
   * is shown.
   */
  public int initialVisibility = 0;
  public View flowView;
  public ImageView flowIcon;
  public BreakingNewsTextView textView;
  public ImageView icon;
  public ImageView burstIcon;
  public ImageView fullBurstIcon;
  public View clickView;
  public ObjectAnimator slideAnimator;
  public AnimationDrawable burstAnimation;
  public AnimationDrawable fullBurstAnimation;
  public AnimationDrawable flowIconAnimation;
  public ObjectAnimator flowAnimator;
  /**
   * Upper limit and fallback for an item's display time in milliseconds, used by the dispatch
   * loop's clamp.
   */
  public int displayDuration = 20000;
  /**
   * True between the text view's show and hide callbacks; hasPending relies on it once the shown
   * item has left the queue.
   */
  public boolean visible;
  /**
   * Builds a fresh ActionInfo from the item currently on screen for each click, and does nothing
   * while no item or handler is set.
   */
  public View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      if (currentItem != null && currentItem.actionHandler != null) {
        currentItem.actionHandler.handle(currentItem.createActionInfo());
      }
    }
  };

  public BreakingNewsManager() {
    running = true;
    queue = new LinkedList<>();
    dispatchThread.start();
  }

  public void wakeDispatcher() {
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  /**
   * Inserts the item before the first queued entry it compares greater than or equal to. Example:
   * queue [gift, rich order 2] and a new rich item of order 3: against the gift compareTo gives -1
   * because type 1 wins, against order 2 it gives 1, so the result is [gift, rich 3, rich 2].
   */
  public BreakingNewsManager enqueue(BreakingNewsItem item) {
    synchronized (BreakingNewsManager.class) {
      boolean added = false;
      for (int i = 0; i < queue.size(); i++) {
        int r = item.compareTo(queue.get(i));
        // Using >= puts a new item ahead of queued items that compare equal, so among ties the
        // newest is shown first.
        if (r >= 0) {
          queue.add(i, item);
          added = true;
          break;
        }
      }
      // Reached when the queue is empty or every queued item outranks the new one; the item goes
      // to the tail.
      if (!added) {
        queue.add(item);
      }
      // Notifies lock while the class monitor is still held, so a waiting dispatcher wakes only
      // after the insert is done.
      wakeDispatcher();
    }
    return this;
  }

  /**
   * Waits at most once per call; the dispatch loop peeks again after each return, so an early or
   * spurious wake only costs one extra pass.
   */
  public void awaitItem() {
    synchronized (lock) {
      try {
        if (running && queue.isEmpty()) {
          lock.wait();
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public BreakingNewsManager dequeue(BreakingNewsItem item) {
    synchronized (BreakingNewsManager.class) {
      queue.remove(item);
    }
    return this;
  }

  /**
   * Clears running before waking the dispatcher, so a thread parked in awaitItem sees running as
   * false and leaves its loop.
   */
  public void destroy() {
    DebugLogger.verbose("jdoe", "BreakingNewsMgr destroy");
    running = false;
    wakeDispatcher();
    if (queue != null) {
      queue.clear();
    }
    if (textView != null) {
      textView.release();
    }
    dispatchThread = null;
    if (flowAnimator != null) {
      flowAnimator.end();
    }

    if (slideAnimator != null) {
      slideAnimator.end();
    }
  }

  public void hideLayout() {
    layout.setVisibility(View.INVISIBLE);
  }

  /**
   * Counts the item on screen through visible as well as everything still queued.
   */
  public boolean hasPending() {
    return visible || queue.size() > 0;
  }

  /**
   * Replaces the text view's state listener with a wrapper that updates visible and the banner
   * views before forwarding each event to the given listener.
   */
  public BreakingNewsManager setListener(
      final BreakingNewsTextView.BreakingNewsStateListener listener) {
    textView.setBreakingNewsState(new BreakingNewsTextView.BreakingNewsStateListener() {

      @Override
      public void onBreakingNewsShow(BreakingNewsItem item) {
        visible = true;
        if (item != null && item.hasAction()) {
          // Items whose hasAction is false get their click view hidden; others get back the
          // visibility captured in the constructor.
          clickView.setVisibility(initialVisibility);
        } else {
          clickView.setVisibility(View.GONE);
        }
        playAnimations();
        listener.onBreakingNewsShow(item);
      }

      @Override
      public void onBreakingNewsHide() {
        visible = false;
        hideLayout();
        listener.onBreakingNewsHide();
      }
    });
    return this;
  }

  /**
   * this() creates the queue and starts the dispatch thread; the views are then looked up under
   * the given root.
   */
  public BreakingNewsManager(View layout) {
    this();
    clickView = layout.findViewById(R.id.kk_breaking_news_click);
    initialVisibility = clickView.getVisibility();
    this.layout = layout.findViewById(R.id.breaking_news_layout);
    this.textView = layout.findViewById(R.id.breaking_news_txt);
    this.icon = layout.findViewById(R.id.kk_breaking_news_icon);
    this.flowIcon = layout.findViewById(R.id.kk_breaking_news_icon_flow);
    this.flowView = layout.findViewById(R.id.kk_breaking_news_flow);
    this.burstIcon = layout.findViewById(R.id.kk_breaking_news_icon_burst);
    this.fullBurstIcon = layout.findViewById(R.id.kk_breaking_news_full_burst);
    // The banner and the text view share one click listener, so a tap on either runs the current
    // item's action.
    this.layout.setOnClickListener(clickListener);
    this.textView.setOnClickListener(clickListener);
  }

  /**
   * Called from the dispatch thread. It records the item as current and passes it to the text
   * view, then posts the drawable changes to the main looper.
   */
  public final void showItem(BreakingNewsItem item) {
    currentItem = item;
    textView.setDataSource(item).show();

    // Copied into a final local so the posted runnable uses the order this item had when it was
    // shown.
    final int order = item.order;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          // Drawable names are built from the order, e.g. order 2 gives the "_new_2" background
          // and "_icon_2" icon; any exception while looking them up falls back to the order 1
          // pair.
          layout.setBackgroundResource(ResourceUtils.getDrawableResId(
              "kk_breaking_news_bg_new_" + order));
          icon.setImageResource(ResourceUtils.getDrawableResId("kk_breaking_news_icon_" + order));
        } catch (Exception e) {
          layout.setBackgroundResource(R.drawable.kk_breaking_news_bg_new_1);
          icon.setImageResource(R.drawable.kk_breaking_news_icon_1);
        }
      }
    });
  }

  /**
   * Runs from the show callback. It makes the banner visible, slides it in from the left, sweeps
   * the flow highlight across it, and plays a burst animation chosen by the current item's order.
   * Any exception stops the remaining steps, including the final starts, and is only printed.
   */
  public void playAnimations() {
    try {
      layout.setVisibility(View.VISIBLE);
      // Built once from the layout width at the first call; later calls reuse it.
      if (slideAnimator == null) {
        slideAnimator =
            ObjectAnimator.ofFloat(layout, "translationX", -layout.getWidth(), 0f);
        slideAnimator.setDuration(100);
      }
      if (flowIconAnimation == null) {
        flowIconAnimation = (AnimationDrawable) ResourceUtils.getDrawable(
            R.drawable.kk_breaking_news_icon_flow);
        flowIcon.setImageDrawable(flowIconAnimation);
      }
      flowIcon.setVisibility(View.VISIBLE);
      if (!flowIconAnimation.isRunning()) {
        flowIconAnimation.start();
      }
      // Like the slide, built once; it moves the flow view from the left edge to the right edge of
      // the banner.
      if (flowAnimator == null) {
        flowAnimator = ObjectAnimator.ofFloat(flowView, "translationX", 0f,
            layout.getWidth() - flowView.getWidth());
        flowAnimator.addListener(new Animator.AnimatorListener() {

          @Override
          public void onAnimationStart(Animator arg0) {
            flowView.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationRepeat(Animator arg0) {

          }

          @Override
          public void onAnimationEnd(Animator arg0) {
            flowView.setVisibility(View.INVISIBLE);
          }

          @Override
          public void onAnimationCancel(Animator arg0) {

          }
        });
        flowAnimator.setDuration(800);
        // Each sweep starts two seconds after the banner appears and lasts 800 ms; the listener
        // shows the flow view at start and hides it at the end.
        flowAnimator.setStartDelay(2000);
      }
      // repeatCount adds extra runs, so order 3 gives a repeat count of 2 and three sweeps.
      flowAnimator.setRepeatCount(currentItem.order - 1);

      // Looked up by name from the order on every show, e.g. order 2 loads the "_burst_2"
      // drawable.
      burstAnimation =
          (AnimationDrawable) ResourceUtils.getDrawableByName("kk_breaking_news_burst_"
              + currentItem.order);
      burstIcon.setImageDrawable(burstAnimation);
      burstIcon.setVisibility(View.VISIBLE);
      burstAnimation.start();
      // Hides the burst icon once the frames have had time to play, at 50 ms per frame: 20 frames
      // give 1000 ms.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

        @Override
        public void run() {
          burstIcon.setVisibility(View.GONE);
        }
      }, burstAnimation.getNumberOfFrames() * 50);

      // Only order 3 adds the full-width burst, loaded once and hidden after the same 50 ms per
      // frame.
      if (currentItem.order == 3) {
        if (fullBurstAnimation == null) {
          fullBurstAnimation =
              (AnimationDrawable) ResourceUtils.getDrawable(
                  R.drawable.kk_breaking_news_full_burst_3);
          fullBurstIcon.setImageDrawable(fullBurstAnimation);
        }
        fullBurstIcon.setVisibility(View.VISIBLE);
        fullBurstAnimation.start();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override
          public void run() {
            fullBurstIcon.setVisibility(View.GONE);
          }
        }, fullBurstAnimation.getNumberOfFrames() * 50);
      }
      flowIconAnimation.start();
      flowAnimator.start();
      slideAnimator.start();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Content-driven item with type 2, so it always sorts behind every type 1 gift notice and by
   * order among its own kind.
   */
  public static class RichNewsItem extends BreakingNewsItem {
    public String route;
    public String content;
    public int processLogicType;
    public List<ImageResolver> imageResolvers;

    /**
     * hasAction is true only when processLogicType is above 0; route is parsed for durationMs when
     * not empty.
     */
    @Override
    public ActionHandler.ActionInfo createActionInfo() {
      return new ActionHandler.ActionInfo(processLogicType, route);
    }

    public RichNewsItem() {
      super(2);
      imageResolvers = new ArrayList<ImageResolver>();
      // Marker keys "alv" and "rlv" map a level number to a drawable through two ResourceUtils
      // lookups; buildDrawItems tries them in list order.
      imageResolvers.add(new ResourceImageResolver("alv") {

        @Override
        public int getResourceId(int level) {
          return ResourceUtils.getActorLevelResId(level);
        }
      });
      imageResolvers.add(new ResourceImageResolver("rlv") {

        @Override
        public int getResourceId(int level) {
          return ResourceUtils.getVipLevelResId(level);
        }
      });
    }

    /**
     * Pairs a marker key with a conversion from the marker's value; matches compares the key
     * exactly.
     */
    public abstract class ImageResolver<T> {
      public String key;

      public ImageResolver(String key) {
        this.key = key;
      }

      public abstract T resolve(String value);

      public boolean matches(String s) {
        return key.equals(s);
      }
    }

    public abstract class ResourceImageResolver extends ImageResolver<Bitmap> {

      public ResourceImageResolver(String key) {
        super(key);
      }

      /**
       * Parses the value as an int, so a non-numeric value throws NumberFormatException; a
       * resource id of 0 or less yields null.
       */
      @Override
      public Bitmap resolve(String value) {
        Bitmap bitmap = null;
        int resId = getResourceId(Integer.parseInt(value));
        if (resId > 0) {
          bitmap = ((BitmapDrawable) ResourceUtils.getDrawable(resId)).getBitmap();
        }
        return bitmap;
      }

      public abstract int getResourceId(int value);
    }

    /**
     * Splits content on '#' and alternates plain text with markers. Example: "Hi #alv=5# wins
     * #Big#!" gives ["Hi ", "alv=5", " wins ", "Big", "!"]; index 1 becomes a level bitmap, index
     * 3 highlighted text, and the even parts plain text. The list goes to the callback before it
     * is returned.
     */
    @Override
    public ArrayList<BufferDrawItem> buildDrawItems(Paint paint, DrawItemsCallback callback) {
      ArrayList<BufferDrawItem> items = new ArrayList<BufferDrawItem>();
      // Removes each literal backslash-n pair and writes the result back into content, so the
      // change lasts beyond this call.
      content = content.replace("\\n", "");
      String[] parts = content.split("#");
      for (int i = 0; i < parts.length; i++) {
        String part = parts[i];
        DebugLogger.verbose("jdoe", "breakingnews +" + part);
        // 以 # 包围的奇数段为标记：key=value 形式替换为对应图片，否则按高亮文本绘制
        if ((i < parts.length - 1 || content.endsWith("#")) && (i & 1) == 1) {
          String[] kv = part.split("=");
          if (kv.length == 1) {
            items.add(BufferDrawItem.createHighlightTextItem(part, paint, true));
          } else {
            String k = kv[0];
            String v = kv[1];
            // A key that matches no resolver adds nothing; with more than one '=', only the first
            // two pieces are used.
            for (int j = 0; j < imageResolvers.size(); j++) {
              ImageResolver resolver = imageResolvers.get(j);
              if (resolver.matches(k)) {
                items.add(BufferDrawItem.createBitmapItem((Bitmap) resolver.resolve(v)));
                break;
              }
            }
          }
        } else {
          items.add(BufferDrawItem.createTextItem(parts[i], paint));
        }
      }
      callback.onItemsReady(items);
      return items;
    }
  }

  /**
   * 礼物通知条目
   */
  public static class GiftNoticeItem extends BreakingNewsItem {
    /** 是否从内存缓存加载 */
    public boolean loadedFromCache = false;
    /** 时间戳 */
    public long timestamp;
    /** 发送者 */
    public RoomMember sender;
    /** 接收者 */
    public RoomMember receiver;
    /** 礼物数量 */
    public int giftNum;
    /** 礼物组数 */
    public int groupCount;
    /** 礼物名称 */
    public String giftName;
    /** 礼物图标URL */
    public String imageUrl;
    /** 礼物图片 */
    public Bitmap giftBitmap;
    /** 额外信息 */
    public String extra;
    /** 操作URL */
    public String actionUrl;

    /**
     * 构造函数
     *
     * @param actionUrl 操作URL
     */
    public GiftNoticeItem(String actionUrl) {
      // Type 1 makes every gift notice sort ahead of all other types, whatever its order.
      super(1);
      this.actionUrl = actionUrl;
    }

    /**
     * 创建操作信息
     *
     * @return 操作信息
     */
    @Override
    public ActionHandler.ActionInfo createActionInfo() {
      // The single-argument ActionInfo sets action type 1 only for a non-empty URL, so hasAction
      // follows whether actionUrl is set.
      return new ActionHandler.ActionInfo(actionUrl);
    }

    /**
     * 构建绘制项
     *
     * @param paint 画笔
     * @param callback 回调
     * @return 绘制项列表
     */
    @Override
    public ArrayList<BufferDrawItem> buildDrawItems(Paint paint, DrawItemsCallback callback) {
      // Lays out sender, the send-out text, count, gift icon, gift name, receiver and the click
      // prompt as consecutive draw items, with both names highlighted.
      ArrayList<BufferDrawItem> items = new ArrayList<BufferDrawItem>();

      items.add(BufferDrawItem.createHighlightTextItem(sender.getNickName() + " ", paint, true));
      StringBuilder giftText = new StringBuilder();
      giftText.append(ResourceUtils.getString(R.string.kk_send_out) + " ");
      // The group count and its label are added only for more than one group.
      if (groupCount > 1) {
        giftText.append(groupCount + ResourceUtils.getString(R.string.kk_group) + " ");
      }
      giftText.append(giftNum + " ");
      items.add(BufferDrawItem.createTextItem(giftText.toString(), paint));
      // On the first build the icon is usually absent and this list goes out without it; the load
      // callback rebuilds with the icon later.
      if (giftBitmap == null) {
        loadGiftBitmap(paint, callback);
      }
      // Checked again because a memory-cache hit can set giftBitmap while loadGiftBitmap is still
      // running.
      if (giftBitmap != null) {
        items.add(BufferDrawItem.createBitmapItem(giftBitmap));
      }
      items.add(BufferDrawItem.createTextItem(giftName + ", " + ResourceUtils.getString(R.string.kk_help) + " ",
          paint));
      items.add(BufferDrawItem.createHighlightTextItem(receiver.getNickName(), paint, true));

      items.add(BufferDrawItem.createTextItem(" " + ResourceUtils.getString(R.string.kk_to_top) + " "
          + ResourceUtils.getString(R.string.kk_click_into), paint));
      callback.onItemsReady(items);
      return items;
    }

    /**
     * 加载礼物图片，非内存缓存命中时加载完成后重新构建绘制项
     *
     * @param paint 画笔
     * @param callback 回调
     */
    public final void loadGiftBitmap(final Paint paint, final DrawItemsCallback callback) {
      // The request listener runs before the target and, by returning false, lets the target
      // receive the bitmap. The target keeps a scaled copy and rebuilds the draw items unless the
      // load came from memory cache.
      Glide.with(LibApplication.getSyncInstance())
          .asBitmap()
          .load(imageUrl)
          .listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
              // Records whether this result came from memory cache so the target below can skip a
              // second rebuild.
              loadedFromCache = dataSource == DataSource.MEMORY_CACHE;
              return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Bitmap> target, boolean isFirstResource) {
              return false;
            }
          })
          .into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap,
                @Nullable Transition<? super Bitmap> transition) {
              // Scaled to 17 by 14 dp so the icon fits the text line.
              giftBitmap = Bitmap.createScaledBitmap(bitmap, Util.dpToPx(17.0F), Util.dpToPx(14.0F),
                  true);
              // For memory-cache hits the build that started this load already saw the bitmap, so
              // only slower loads call buildDrawItems and the callback a second time.
              if (!loadedFromCache) {
                buildDrawItems(paint, callback);
              }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
              // Dropping the reference makes the next build start a new load.
              giftBitmap = null;
            }
          });
    }
  }
}
