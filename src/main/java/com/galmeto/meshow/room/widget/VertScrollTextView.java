/*
 * Cycles a list of strings upward in a TextSwitcher, one string every still time. The view starts
 * hidden with two default warning strings. setAnimTime installs this class as the view factory and
 * sets the slide animations. setTextStillTime creates the handler whose message 0 shows the next
 * string, advances textIndex and showCount, and posts itself again until showCount passes
 * maxShowCount. Then reset clears the text, hides the view and drops the pending message. The
 * cycle starts only when message 0 is sent to handler, so setTextStillTime must be called first.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 向上滚动的文本
 */
public class VertScrollTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

    public Context context;
    public float textSize = 16f;
    public int padding = 5;
    public int textColor = 0xFF000000;
    public List<String> textList;
    public static final String warnText1 = Util
            .getStringRes(R.string.kk_one2one_warn1);
    public static final String warnText2 = Util
            .getStringRes(R.string.kk_one2one_warn2);
    /**
     * Index of the next string to show, so the string on screen is at textIndex - 1, taken modulo
     * the list size.
     */
    public int textIndex;
    public int showCount;
    /**
     * Integer.MAX_VALUE means no limit until setRepeatCount is called.
     */
    public int maxShowCount = Integer.MAX_VALUE;
    public int repeatCount;
    /**
     * 文本停留的时间(ms)
     */
    public long stillTime;

    public Handler handler;

    public ItemClickListener itemClickListener;

    public VertScrollTextView(Context context) {
        this(context, null);
        this.context = context;

    }

    public VertScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<String>();
        textList.add(warnText1);
        textList.add(warnText2);
        this.setVisibility(GONE);

    }

    /**
     * handler exists only after setTextStillTime; before that there are no messages to remove.
     */
    public void reset() {
        showCount = 0;
        this.setVisibility(View.GONE);
        textIndex = 0;
        setText("");
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public View makeView() {
        // Padding, colour and size are read when the view is created, so changing those fields
        // afterwards does not affect views that already exist.
        TextView t = new TextView(context);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (itemClickListener != null && textList.size() > 0 && textIndex != -1) {
                    // Maps back to the string on screen. For example, with two strings after three
                    // ticks textIndex is 3, so (3 - 1) % 2 = 0, the same slot that 2 % 2 picked.
                    // max with 0 covers a click before the first tick.
                    itemClickListener.onItemClick(Math.max(textIndex - 1, 0) % textList.size());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        return t;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting loop when the view leaves the window.
        reset();
    }

    /**
     * 设置动画时间
     */
    public void setAnimTime(long animTime) {
        this.setFactory(this);
        // The same number is used as the pixel distance and the duration. With 500, text rises 500
        // px from below over 500 ms, and the old text leaves 500 px upward.
        Animation in = new TranslateAnimation(0, 0, animTime, 0);
        in.setDuration(animTime);
        in.setInterpolator(new AccelerateInterpolator());

        Animation out = new TranslateAnimation(0, 0, 0, -animTime);
        out.setDuration(animTime);
        out.setInterpolator(new AccelerateInterpolator());

        this.setInAnimation(in);
        this.setOutAnimation(out);

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRepeatCount(int maxRepeatCount) {
        if (textList != null) {
            // Uses the list size at call time, so it should follow setTextList. With 2 strings and
            // a repeat count of 3 this gives 6: the seventh tick passes the limit and resets, so
            // six strings stay on screen for a full still time.
            maxShowCount = textList.size() * maxRepeatCount;
        } else {
            maxShowCount = maxRepeatCount;
        }
        this.repeatCount = maxRepeatCount;
    }

    /**
     * Copies into the existing list and restarts from the first string. showCount is not reset, so
     * strings already shown still count toward the limit.
     */
    public void setTextList(List<String> list) {
        textList.clear();
        textList.addAll(list);
        textIndex = 0;
    }

    public void setTextStillTime(long time) {
        stillTime = time;
        // The handler is built once, and its repost delay is the time captured on that first call;
        // later calls only update the stillTime field.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        // isShown is also false when an ancestor is hidden; only this view's own
                        // visibility is changed.
                        if (!VertScrollTextView.this.isShown()) {
                            VertScrollTextView.this
                                    .setVisibility(View.VISIBLE);
                        }
                        // With an empty list nothing is shown or counted, so the loop reposts
                        // without reaching the limit.
                        if (textList.size() > 0) {
                            VertScrollTextView.this.setText(textList
                                    .get(textIndex % textList.size()));
                            textIndex++;
                            showCount++;
                        }

                        if (showCount > maxShowCount) {
                            reset();
                            showCount = 0;
                            VertScrollTextView.this
                                    .setVisibility(View.GONE);
                        } else {
                            handler.sendEmptyMessageDelayed(0, time);
                        }
                    }
                }
            };

        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }


}
