/*
 * Wraps a fling animator behind one API so callers work the same on every platform level. create()
 * picks the plain Scroller before Gingerbread and OverScroller from then on. A caller starts with
 * fling(), then on each frame calls isScrolling(), which advances the animation, and reads
 * getCurrentX/getCurrentY. forceFinished() stops it early.
 */
package com.galmeto.kkcommon.util.imageviewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Does a split of Scroller and OverScroller by API level.
 */

public abstract class ScrollerProxy {
    public static ScrollerProxy create(Context context) {
        // Gingerbread is API level 9, the level OverScroller needs, which matches the
        // @TargetApi(9) on GingerScroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new PreGingerScroller(context);
        } else {
            return new GingerScroller(context);
        }
    }

    /**
     * Implementations call computeScrollOffset, which both steps the animation and reports whether
     * it is still running, so this must be called before reading the current position.
     */
    public abstract boolean isScrolling();

    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrentX();

    public abstract int getCurrentY();

    public static class PreGingerScroller extends ScrollerProxy {

        public Scroller mScroller;

        public PreGingerScroller(Context context) {
            mScroller = new Scroller(context);
        }

        @Override
        public boolean isScrolling() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling takes no over-scroll distances, so overX and overY are dropped here
            // and flings stop hard at the min/max bounds.
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }

        @Override
        public int getCurrentX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrentY() {
            return mScroller.getCurrY();
        }
    }

    @TargetApi(9)
    public static class GingerScroller extends ScrollerProxy {

        public OverScroller mScroller;

        public GingerScroller(Context context) {
            mScroller = new OverScroller(context);
        }

        @Override
        public boolean isScrolling() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // OverScroller may carry the position up to overX/overY past the bounds before
            // springing back.
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }

        @Override
        public int getCurrentX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrentY() {
            return mScroller.getCurrY();
        }
    }
}
