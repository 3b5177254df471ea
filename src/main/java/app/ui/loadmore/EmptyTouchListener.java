/*
 * Returns true for every touch, marking it consumed so the view's own onTouchEvent is skipped.
 */
package app.ui.loadmore;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截触摸事件
 */
public class EmptyTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
