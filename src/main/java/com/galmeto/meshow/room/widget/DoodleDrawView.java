/*
 * Canvas for a gift doodle, where each point placed by a finger drag or by a timed replay becomes
 * a copy of the gift bitmap centered there. All placed points live in doodles. The points of the
 * stroke or replay in progress go into currentDoodles, and that list is pushed onto history when
 * it ends so undo can remove it as a unit. Replay multiplies stored coordinates by the measured
 * width and getGiftDoodle divides by it, so exported points are relative to that width. While a
 * replay runs the drawing flag makes touches ignored, and touch stops adding points once 100 are
 * placed.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.struct.DoodleCoordinate;
import com.galmeto.kkcommon.struct.GiftDoodle;
import com.galmeto.meshow.room.R;

import app.callback.VoidCallback;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoodleDrawView extends View {

    /**
     * Source of the id, price and bitmap for every new point; set by setGiftData.
     */
    private GiftDoodle gift;
    private Bitmap bitmap;
    private List<GiftDoodle> doodles;
    private int viewWidth;
    private int viewHeight;
    /**
     * Size of the gift bitmap, cached for centering in onDraw and for the spacing rule in
     * onTouchEvent.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Measured width in pixels, the factor between stored and on-screen coordinates.
     */
    private int scale;
    /**
     * True while replay emissions are arriving; onTouchEvent refuses input during that time.
     */
    private boolean drawing;
    private DoodleChangeListener listener;
    //撤销的base
    private List<List<GiftDoodle>> history;
    /**
     * Points of the stroke or replay in progress. The same list object becomes the history entry,
     * so points added after it is pushed still belong to that entry.
     */
    private List<GiftDoodle> currentDoodles;
    private volatile Disposable disposable;

    public interface DoodleChangeListener {
        void onDoodlesChanged(List<GiftDoodle> doodles);
    }

    private float lastX = 0;
    private float lastY = 0;

    public DoodleDrawView(Context context) {
        this(context, null);
    }

    public DoodleDrawView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoodleDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLists();
    }


    /**
     * Gift and bitmap must be non-null here. Until this is called, onTouchEvent returns false and
     * startDrawing schedules nothing.
     */
    public void setGiftData(GiftDoodle gift) {
        this.gift = gift;
        bitmap = gift.getBitmap();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void setListener(DoodleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels any running replay without invoking its callback and empties the point lists in
     * place, so later calls keep adding to the same list objects.
     */
    public void clear() {
        if (disposable != null) {
            disposable.dispose();
        }
        drawing = false;

        if (doodles != null) {
            doodles.clear();
        }

        if (history != null) {
            history.clear();
        }

        if (currentDoodles != null) {
            currentDoodles.clear();
        }
        invalidate();
    }

    private void initLists() {
        doodles = new ArrayList<>();
        history = new ArrayList<>();
    }


    /**
     * Returns new GiftDoodle objects with coordinates divided by the measured width; on a view
     * 1080 wide, a point at x 540 exports as 540 / 1080.
     */
    public List<GiftDoodle> getGiftDoodle() {
        List<GiftDoodle> copies = new ArrayList<>();
        for (GiftDoodle doodle : doodles) {
            //生成原始坐标
            GiftDoodle copy = new GiftDoodle(doodle.getGiftId(), doodle.getPrice(),
                    doodle.getCurrentX() / scale,
                    doodle.getCurrentY() / scale,
                    doodle.getBitmap());
            copies.add(copy);
        }
        return copies;
    }

    /**
     * 撤销上一次操作
     */
    public void undo() {
        // Removes the newest stroke's doodles. The history entry is always dropped, so an empty
        // entry does not stay on top.
        if (!history.isEmpty()) {
            // The newest entry is the last one, matching the order in which strokes are pushed.
            int index = history.size() - 1;
            List<GiftDoodle> undoAction = history.get(index);
            //判断撤销集合是否存在并移除
            if (undoAction != null && doodles.removeAll(undoAction)) {
                invalidate();
            }
            history.remove(index);
        }
    }

    /**
     * Every analytics event from this view is reported under one page key with the given action
     * and label pairs.
     */
    private void logEvent(String action, String... labels) {
        String key = "gift_graffiti_page";
        StatRemarkReporter.insertRemarkPairs(key, action, labels);
    }

    /**
     * Clearing first means a replay always starts from an empty canvas. Emissions are indices 0 to
     * size - 1, the first at once and then one every 30 ms, handled on the main thread so view
     * updates stay on the UI thread; 10 coordinates take about 270 ms. With no bitmap or no
     * coordinates nothing is scheduled and the callback is not invoked.
     */
    public void startDrawing(List<DoodleCoordinate> coordinates, final VoidCallback callback) {
        clear();
        if (bitmap != null && coordinates != null && !coordinates.isEmpty()) {
            currentDoodles = new ArrayList<>();
            disposable = Observable.intervalRange(0, coordinates.size(), 0, 30, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(l -> drawDoodleAt(coordinates, l), e -> onDrawError(callback, e), () -> onDrawComplete(callback));
        }
    }

    private void onDrawComplete(VoidCallback voidCallback) throws Exception {
        // The whole replay becomes one history entry, so one undo removes all of it; clearing the
        // flag lets touch input resume.
        history.add(currentDoodles);
        drawing = false;
        disposable = null;
        if (voidCallback != null) {
            voidCallback.invoke();
        }
    }

    private void onDrawError(VoidCallback voidCallback, Throwable throwable) throws Exception {
        // Fields are reset before clear, so clear finds nothing to dispose and only erases the
        // partial replay; the callback still runs so the caller is not left waiting.
        drawing = false;
        disposable = null;
        clear();
        if (voidCallback != null) {
            voidCallback.invoke();
        }
    }

    private void drawDoodleAt(List<DoodleCoordinate> coordinates, Long aLong) throws Exception {
        // Setting the flag on each emission is what blocks touch input for the length of the
        // replay.
        drawing = true;
        DoodleCoordinate coordinate = coordinates.get(aLong.intValue());
        // A null coordinate places nothing, but the view is still redrawn.
        if (coordinate != null) {
            //还原坐标
            GiftDoodle doodle = new GiftDoodle(gift.getGiftId(), gift.getPrice(), coordinate.x * scale, coordinate.y * scale, bitmap);
            doodles.add(doodle);
            currentDoodles.add(doodle);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops the replay without onDrawComplete, so neither history nor the callback
        // is updated.
        if (disposable != null) {
            disposable.dispose();
        }
        drawing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (doodles == null || doodles.isEmpty()) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            for (GiftDoodle doodle : doodles) {
                Bitmap bitmap = doodle.getBitmap();
                // Centering uses the cached gift bitmap size rather than each doodle's own bitmap;
                // a 60x60 bitmap at (100, 200) is drawn with its top-left at (70, 170).
                if (bitmap != null && !bitmap.isRecycled()) {
                    //居中显示
                    canvas.drawBitmap(bitmap, (float) (doodle.getCurrentX() - bitmapWidth / 2), (float) (doodle.getCurrentY() - bitmapHeight / 2), null);
                }
            }
        }
        // The listener receives the live doodles list on every draw, including draws with no
        // points.
        if (listener != null) {
            listener.onDoodlesChanged(doodles);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These bounds decide which touch positions may place points.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width from the measure spec becomes the coordinate scale used by replay and export.
        scale = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a bitmap is set and no replay runs, every event is consumed; points are placed only
        // inside the view and spaced by the rule below.
        if (bitmap == null) {
            return false;
        }

        //禁止绘制
        if (drawing) {
            return false;
        }

        //达到100个限制
        if (doodles != null && doodles.size() >= 100) {
            //抬起后允许撤销
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // At the limit events are still consumed, and each one logs and shows a toast. A
                // stroke that hit the limit is recorded once on lift so it can still be undone.
                if (currentDoodles != null && !history.contains(currentDoodles)) {
                    history.add(currentDoodles);
                }
            }
            logEvent("graffiti_draw_upperlimit");
            Util.showToastById(R.string.kk_doodle_gift_max);
            return true;
        }


        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Zeroing the last position marks that this stroke has no point yet, so its first
                // in-bounds position is placed unconditionally.
                lastX = 0;
                lastY = 0;
                currentDoodles = new ArrayList<>();
                DebugLogger.verbose("DoodleDrawView", "MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLogger.verbose("DoodleDrawView", "MotionEvent.ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                DebugLogger.verbose("DoodleDrawView", "MotionEvent.ACTION_UP");
                // Pushed by reference, so a point the lift event itself places below still joins
                // this entry.
                history.add(currentDoodles);
                if (currentDoodles != null) {
                    logEvent("graffiti_draw", "count", String.valueOf(currentDoodles.size()));
                }
                break;
        }

        // Built with the last position and given the current one only if it is kept; otherwise it
        // is discarded.
        GiftDoodle doodle = new GiftDoodle(gift.getGiftId(), gift.getPrice(), lastX, lastY, bitmap);
        // Bounds are exclusive, so positions at 0 or on the far edges place nothing, though the
        // event is still consumed.
        if ((currentX > 0 && currentX < viewWidth)
                && (currentY > 0 && currentY < viewHeight)) {

            //判断是否在当前view内，不存在拖动到边界的情况
            //初始化添加绘画对象
            if (lastX <= 0 && lastY <= 0) {
                lastX = currentX;
                lastY = currentY;
                //设置当前坐标
                doodle.setCurrentX(currentX);
                doodle.setCurrentY(currentY);
                //添加到全局
                doodles.add(doodle);
                //添加到本次集合
                currentDoodles.add(doodle);
            } else if (Math.abs(lastX - currentX) >= Math.abs(lastY - currentY)) {
                //以横向为主的滑动
                if (Math.abs(lastX - currentX) - bitmapWidth / 3 * 2 > 0) {
                    // Spacing rule: along the dominant axis the move must exceed two thirds of the
                    // bitmap size, in integer math. For a 60-pixel bitmap that is 40, so a move
                    // from x 100 to 141 places a point and a move to 140 does not.
                    lastX = currentX;
                    lastY = currentY;
                    //设置当前坐标
                    doodle.setCurrentX(currentX);
                    doodle.setCurrentY(currentY);
                    //添加到全局
                    doodles.add(doodle);
                    //添加到本次集合
                    currentDoodles.add(doodle);
                }
            } else {
                //以竖向为主的滑动
                if (Math.abs(lastY - currentY) - bitmapHeight / 3 * 2 > 0) {
                    // Same rule on the vertical axis, using the bitmap height.
                    lastX = currentX;
                    lastY = currentY;
                    //设置当前坐标
                    doodle.setCurrentX(currentX);
                    doodle.setCurrentY(currentY);
                    //添加到全局
                    doodles.add(doodle);
                    //添加到本次集合
                    currentDoodles.add(doodle);
                }
            }

            // Redraws for any in-bounds event, whether or not a point was placed.
            invalidate();
        }
        return true;
    }

}
