/*
 * Places paster views, an image with an optional caption, inside the paster_show_area layout from
 * PasterInfo records. Placement needs the area's pixel size, which is known only after layout, so
 * a one-shot pre-draw listener records it. A setPasters call made before then is stored in
 * pendingTask and run by that listener once the size is known. Each paster's dp sizes are
 * converted to pixels, its position comes from fractional posX and posY, and it is then shifted
 * and clamped to stay inside the area before Glide loads its image. Removal finds pasters again by
 * their PasterLayout id.
 */
package app.room.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.PasterDragLayout;
import com.galmeto.meshow.room.widget.PasterLayout;

import app.util3.DebugLogger;
import app.util3.Task;
import app.util3.Util;

import java.util.ArrayList;

public class PasterManager {
    public static final String TAG = "b8";
    public Context context;
    /**
     * Show-area size in pixels, written by the pre-draw listener; while either is 0, setPasters
     * defers its work instead of placing anything.
     */
    public int showAreaWidth;
    public int showAreaHeight;
    public RelativeLayout showArea;
    public ViewTreeObserver treeObserver;
    /**
     * Deferred setPasters work; a newer deferral replaces it, and it is cleared after running or
     * by cancelPendingPasters.
     */
    public Task pendingTask;

    public PasterManager(Context context, View container) {
        this.context = context;
        showArea = (RelativeLayout) container.findViewById(R.id.paster_show_area);
        treeObserver = showArea.getViewTreeObserver();
        // One-shot listener: it records the area size and removes itself on the first pre-draw
        // pass with a non-zero size, then runs any deferred setPasters call. Returning true lets
        // that frame draw.
        treeObserver.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        showAreaWidth = showArea.getWidth();
                        showAreaHeight = showArea.getHeight();
                        // On a zero-sized pass the listener stays registered so a later pass can
                        // capture the real size.
                        if (showAreaWidth == 0 || showAreaHeight == 0) {
                            return true;
                        }
                        showArea.getViewTreeObserver().removeOnPreDrawListener(this);
                        DebugLogger.debug(
                                TAG,
                                "onPreDraw mShowAeraWidth ="
                                        + showAreaWidth
                                        + " mShowAreaHeight="
                                        + showAreaHeight);
                        if (pendingTask != null) {
                            pendingTask.execute();
                            pendingTask = null;
                        }
                        return true;
                    }
                });
    }

    /**
     * Body of the deferred task: the area is cleared before the null or empty check, so such a
     * list still removes the existing pasters.
     */
    private void replaceAllPasters(ArrayList<PasterInfo> pasters) {
        removeAllPasters();
        if (pasters == null || pasters.size() <= 0) {
            return;
        }
        for (PasterInfo item : pasters) {
            addPaster(item);
        }
    }

    /**
     * Type 0 goes to addWordPaster and type 1 to addPicturePaster; any other type, like a null
     * record, adds nothing.
     */
    public final void addPaster(PasterInfo info) {
        if (info == null) {
            return;
        }
        int type = info.type;
        if (type == 0) {
            addWordPaster(info);
        } else if (type == 1) {
            addPicturePaster(info);
        }
    }

    /**
     * Needs everything addPicturePaster needs plus a non-empty defaultText and positive textWidth
     * and textHeight; any failed check returns without adding a view or logging why.
     */
    public void addWordPaster(PasterInfo info) {
        DebugLogger.debug(TAG, "addWordPaster pasterInfo = " + info);

        if (showArea == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (info.pictureWidth <= 0 || info.pictureHeight <= 0) {
            return;
        }
        if (TextUtils.isEmpty(info.url)) {
            return;
        }
        if (TextUtils.isEmpty(info.defaultText)) {
            return;
        }
        if (info.textWidth <= 0 || info.textHeight <= 0) {

            return;
        }

        PasterLayout paster =
                createPasterLayout(context, info.id, info.type, info.defaultText);

        int wd = Util.dpToPx(info.pictureWidth);
        int hd = Util.dpToPx(info.pictureHeight);

        RelativeLayout.LayoutParams parasm = new RelativeLayout.LayoutParams(wd, hd);
        // A posX outside 0 to 1 centres the paster: showAreaWidth 1080 and wd 300 give left (1080
        // - 300) / 2 = 390. Inside that range posX is the fraction of the width for the left edge,
        // so 0.5 gives 540.
        int left;
        // top uses the same rule within the height left below getTopInset, and the inset is added
        // back when topMargin is set.
        int top;

        // left
        if (info.posX < 0 || info.posX > 1) {
            left = (int) ((showAreaWidth - wd) * 1.0f / 2);
        } else {
            left = (int) (showAreaWidth * info.posX);
        }

        //top
        if (info.posY < 0 || info.posY > 1) {
            top = (int) ((showAreaHeight - getTopInset() - hd) * 1.0f / 2);
        } else {
            top = (int) ((showAreaHeight - getTopInset()) * info.posY);
        }

        parasm.leftMargin = left;
        parasm.topMargin = top + getTopInset();

        // An overshooting right edge moves the paster left: leftMargin 900 with wd 300 in a
        // 1080-wide area gives rightLeft 120 and a new leftMargin of 780.
        int rightLeft = (parasm.leftMargin + wd) - showAreaWidth;
        if (rightLeft > 0) {
            parasm.leftMargin = parasm.leftMargin - rightLeft;
        }

        // The inset terms cancel, leaving topMargin + hd - showAreaHeight, which is how far the
        // bottom edge passes the area.
        int bottomLeft = (parasm.topMargin + hd) - (showAreaHeight - getTopInset()) - getTopInset();
        if (bottomLeft > 0) {
            parasm.topMargin = parasm.topMargin - bottomLeft;
        }

        // These clamps run after the overshoot shifts, so a paster larger than the area is pinned
        // to the left edge or the inset and overflows the far side: wd 1200 in a 1080 area centres
        // at -60, shifts to -120, then clamps to 0.
        if (parasm.leftMargin < 0) {
            parasm.leftMargin = 0;
        }

        if (parasm.topMargin < getTopInset()) {
            parasm.topMargin = getTopInset();
        }

        paster.setLayoutParams(parasm);

        // The image fills the paster box, and FIT_CENTER keeps the picture's aspect ratio inside
        // it.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        paster.addView(imageView);

        TextView textView = createPasterTextView(context, info.id);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Util.getColorValue(R.color.kk_text_white));
        textView.setTextSize(10);
        textView.setMaxLines(2);
        textView.setMaxEms(50);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // The caption's size and margins are in dp and are set on a child of the paster, so they
        // are measured from the paster's corner, not the show area's.
        int textWidth = Util.dpToPx(info.textWidth);
        int textHeight = Util.dpToPx(info.textHeight);
        int textLeft = Util.dpToPx(info.textLeft);
        int textTop = Util.dpToPx(info.textTop);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(textWidth, textHeight);
        params.leftMargin = textLeft;
        params.topMargin = textTop;
        textView.setLayoutParams(params);
        textView.setText(info.defaultText);
        paster.addView(textView);

        showArea.addView(paster);

        // Glide is bound to the application context, and override makes it decode at the paster's
        // pixel size instead of the source size.
        Glide.with(context.getApplicationContext())
                .load(info.url)
                .override(wd, hd)
                .into(imageView);

        showArea.invalidate();
        DebugLogger.debug(
                TAG,
                "addWordPaster end leftMargin = "
                        + left
                        + " topmargin = "
                        + top
                        + " layoutParams.leftMargin = "
                        + parasm.leftMargin
                        + " layoutParams.topMargin = "
                        + parasm.topMargin
                        + " rightLeft = "
                        + rightLeft
                        + " bottomLeft = "
                        + bottomLeft);
    }

    /**
     * Space kept free at the top of the area; it is 0 here, so the inset terms in the placement
     * have no effect unless a subclass returns more.
     */
    public int getTopInset() {
        return 0;
    }

    /**
     * Same placement and clamping as addWordPaster, without the caption; only the picture size and
     * url must be valid.
     */
    public void addPicturePaster(PasterInfo info) {
        DebugLogger.debug(TAG, "addPicturePaster pasterInfo = " + info);
        if (showArea == null) {
            return;
        }

        if (context == null) {
            return;
        }
        if (info == null) {
            return;
        }
        if (info.pictureWidth <= 0 || info.pictureHeight <= 0) {

            return;
        }
        if (TextUtils.isEmpty(info.url)) {
            return;
        }
        PasterLayout paster = createPasterLayout(context, info.id, info.type, null);

        int wd = Util.dpToPx(info.pictureWidth);
        int hd = Util.dpToPx(info.pictureHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wd, hd);

        int left;
        int top;
        if (info.posX < 0 || info.posX > 1) {
            left = (int) ((showAreaWidth - wd) * 1.0f / 2);
        } else {
            left = (int) (showAreaWidth * info.posX);
        }
        if (info.posY < 0 || info.posY > 1) {
            top = (int) ((showAreaHeight - getTopInset() - hd) * 1.0f / 2);
        } else {
            top = (int) ((showAreaHeight - getTopInset()) * info.posY);
        }

        params.leftMargin = left;
        params.topMargin = top + getTopInset();

        int rightLeft = (params.leftMargin + wd) - showAreaWidth;
        if (rightLeft > 0) {
            params.leftMargin = params.leftMargin - rightLeft;
        }

        int bottomLeft = (params.topMargin + hd) - (showAreaHeight - getTopInset()) - getTopInset();
        if (bottomLeft > 0) {
            params.topMargin = params.topMargin - bottomLeft;
        }
        if (params.leftMargin < 0) {
            params.leftMargin = 0;
        }

        if (params.topMargin < getTopInset()) {
            params.topMargin = getTopInset();
        }
        paster.setLayoutParams(params);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        paster.addView(imageView);
        showArea.addView(paster);

        Glide.with(context.getApplicationContext())
                .load(info.url)
                .override(wd, hd)
                .into(imageView);
        showArea.invalidate();
        DebugLogger.debug(
                TAG,
                "addPicturePaster end leftMargin = "
                        + left
                        + " topmargin = "
                        + top
                        + " layoutParams.leftMargin = "
                        + params.leftMargin
                        + " layoutParams.topMargin = "
                        + params.topMargin
                        + " rightLeft = "
                        + rightLeft
                        + " bottomLeft = "
                        + bottomLeft);
    }

    /**
     * Once the size is known, the list replaces the current pasters at once; before that it is
     * kept in pendingTask, and only the last list set before the first usable pre-draw is applied.
     */
    public void setPasters(final ArrayList<PasterInfo> tmp) {

        if (showArea == null) {
            return;
        }

        if (showAreaWidth == 0 || showAreaHeight == 0) {
            pendingTask =
                    new Task() {
                        @Override
                        public void execute() {
                            replaceAllPasters(tmp);
                        }
                    };
        } else {
            removeAllPasters();
            if (tmp != null && tmp.size() > 0) {
                for (PasterInfo item : tmp) {
                    addPaster(item);
                }
            }
        }
    }

    /**
     * Only PasterLayout children are searched, and the first with a matching id is removed, so
     * with duplicate ids the others stay; reset runs first when that child is a PasterDragLayout.
     */
    public void removePaster(int pasterId) {
        DebugLogger.debug(TAG, "removePaster pasterId = " + pasterId);
        if (showArea == null || showArea.getChildCount() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < showArea.getChildCount(); i++) {
            View view = showArea.getChildAt(i);
            if (view != null && view instanceof PasterLayout) {
                PasterLayout block = (PasterLayout) view;
                if (block.getPasterId() == pasterId) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            View view = showArea.getChildAt(index);
            if (view != null && view instanceof PasterDragLayout) {
                PasterDragLayout block = (PasterDragLayout) view;
                block.reset();
            }
            showArea.removeViewAt(index);
            showArea.invalidate();
        }
        DebugLogger.debug(TAG, "removePaster end pasterId = " + pasterId);
    }

    /**
     * Dropping the task before clearing stops a later pre-draw from bringing back a list set
     * before the size was known.
     */
    public void cancelPendingPasters() {
        pendingTask = null;
        removeAllPasters();
    }

    /**
     * The new layout is built with the field context; the context argument is not used.
     */
    public PasterLayout createPasterLayout(Context context, int pasterId, int type, String text) {
        return new PasterLayout(this.context, pasterId, type, text);
    }

    /**
     * Every child of the show area goes, whatever its type, while removePaster only matches
     * PasterLayout children.
     */
    public void removeAllPasters() {
        DebugLogger.debug(TAG, "removeAllPasters ");
        if (showArea == null || showArea.getChildCount() == 0) {
            return;
        }
        showArea.removeAllViews();
        showArea.invalidate();
        DebugLogger.debug(TAG, "removeAllPasters end");
    }

    public TextView createPasterTextView(Context context, int pasterId) {
        return new TextView(context);
    }
}
