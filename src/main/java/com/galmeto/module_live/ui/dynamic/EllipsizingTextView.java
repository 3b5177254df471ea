/*
 * Truncates its text to a line limit and appends "...All", where the "All" is a clickable span
 * that notifies every registered ExpandListener. A topic prefix at the start of the text can also
 * be kept clickable. Whenever the text changes outside this class (for example through setContent)
 * or setMaxLines is called, onTextChanged or setMaxLines stores the trimmed full text and raises a
 * flag. The next onDraw then measures the text with a StaticLayout at the current width and writes
 * the shortened version back. While that happens, isSettingText stops the write from being taken
 * as new full text.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.galmeto.module_live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.resource.LinkSpan;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends AppCompatTextView {

    public interface ExpandListener {
        void onExpandClick(View view);

        void onEllipsizeStateChanged(boolean zEllipsized);
    }

    /**
     * Every listener receives both expand clicks and changes in the ellipsized state, in the order
     * they were added.
     */
    public final List<ExpandListener> expandListeners = new ArrayList<ExpandListener>();

    public boolean isEllipsized;
    /**
     * Set by text or line-limit changes, and cleared after the next truncation pass in onDraw.
     */
    public boolean needsEllipsize;
    public boolean isSettingText;

    // No initializers: the parent constructor may call setMaxLines before field initializers run.
    public int maxLinesLimit;
    private boolean maxLinesSet;
    public float lineSpacingMultiplier = 1f;
    public float lineSpacingExtra = 0f;

    public String fullText;
    public String topicText;
    public String bodyText;

    public LinkSpan topicClickSpan;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Made a no-op so the platform's own ellipsis cannot cut the text before this class measures
     * and truncates it.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        return;
    }

    /**
     * Measures with the same paint, padding-reduced width and line spacing the view itself uses,
     * so the line counts match what will be drawn.
     */
    public final Layout buildLayout(String str) {
        return new StaticLayout(str, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    public final void ellipsizeText() {
        boolean ellipsized = false;

        int maxLines = getMaxLines();

        String workingText = fullText;

        // A value of -1 from getMaxLines means setMaxLines was never called, so the text is shown
        // in full.
        if (maxLines != -1) {
            Layout layout = buildLayout(workingText);

            if (layout.getLineCount() > maxLines) {
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1));
                while (buildLayout(workingText + "...All").getLineCount() > maxLines && workingText.length() > 0) {
                    try {
                        workingText = workingText.substring(0, workingText.length() - 1);
                    } catch (Exception e) {
                        workingText = workingText.substring(0, 0);
                    }
                }
                workingText = workingText + "...All";
                ellipsized = true;
            }
        }

        // Skips setText when the result already matches, which avoids redundant layout passes on
        // later draws.
        if (!workingText.equals(getText())) {
            isSettingText = true;
            try {
                SpannableString spannableStr = new SpannableString(workingText);
                if (!TextUtils.isEmpty(topicText) && topicClickSpan != null) {
                    // The topic span is clamped to the shown length, because truncation may cut
                    // into the topic itself.
                    spannableStr.setSpan(
                            topicClickSpan,
                            0,
                            topicText.length() < spannableStr.length() ? topicText.length() : spannableStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (ellipsized) {
                    LinkSpan allClickSpan = new LinkSpan() {
                        @Override
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            for (ExpandListener listener : expandListeners) {
                                listener.onExpandClick(widget);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    allClickSpan.setColor(getResources().getColor(R.color.kk_447fc2));
                    // The span covers the last three characters, which are the "All" of the
                    // appended suffix.
                    spannableStr.setSpan(allClickSpan,
                            workingText.lastIndexOf("All"),
                            workingText.lastIndexOf("All") + 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                setText(spannableStr);
            } finally {
                isSettingText = false;
            }
        }

        needsEllipsize = false;
        // Listeners hear about ellipsis only when the state flips, not on every pass.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (ExpandListener listener : expandListeners) {
                listener.onEllipsizeStateChanged(ellipsized);
            }
        }
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLinesLimit : -1;
    }

    /**
     * Null parts become empty strings. The topic is placed directly before the body, and the
     * combined text goes through onTextChanged, so the next draw truncates it.
     */
    public void setContent(CharSequence content, CharSequence topic, LinkSpan clickSpan) {
        if (topic != null) {
            topicText = topic.toString();
        } else {
            topicText = "";
        }
        if (content != null) {
            bodyText = content.toString();
        } else {
            bodyText = "";
        }
        topicClickSpan = clickSpan;
        super.setText(topicText + bodyText);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            super.setEllipsize(null);
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!isSettingText) {
            // Only text set from outside becomes the new full text. The truncated text this class
            // writes back is ignored here.
            fullText = text.toString().trim();
            needsEllipsize = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept locally so that buildLayout measures with the same spacing the view draws with.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Records the limit for getMaxLines and forces a new truncation on the next draw.
        super.setMaxLines(maxLines);
        maxLinesLimit = maxLines;
        maxLinesSet = true;
        needsEllipsize = true;
    }
}
