/*
 * A chat text view that can post a redraw to its own message queue, immediate or delayed, which is
 * skipped while the view is not shown. It holds one bubble-style callback: setItemCallback cancels
 * any pending redraw and calls bind(null) on the previous callback before storing the new one.
 */
package com.galmeto.kkroom.room.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.chat.emo.ChatBubbleStyle;

public class ChatItemView extends AppCompatTextView {
    public static final String TAG = ChatItemView.class.getSimpleName();

    public long lastTime = -1;

    public ChatBubbleStyle itemCallback;

    public ChatItemView(Context context) {
        // Every constructor passes the caller's context to the superclass, so the view resolves
        // styled attributes against that screen's theme.
        super(context);
    }

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void invalidateNow() {
        invalidateDelayed(0);
    }

    public void invalidateDelayed(int delayTime) {
        postDelayed(invalidateRunnable, delayTime);
    }

    /**
     * One shared final instance, so removeCallbacks in setItemCallback can cancel a redraw posted
     * by invalidateDelayed; a fresh Runnable per post could not be removed this way.
     */
    public final Runnable invalidateRunnable = new Runnable() {
        public void run() {
            if (isShown()) {
                invalidate();
            }
        }
    };

    public void setItemCallback(ChatBubbleStyle itemCallback) {
        removeCallbacks(invalidateRunnable);
        if (this.itemCallback != null) {
            this.itemCallback.bind(null);
        }

        this.itemCallback = itemCallback;
    }
}
