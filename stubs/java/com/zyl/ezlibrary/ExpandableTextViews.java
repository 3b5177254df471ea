// Stand-in for ExpandableTextViews (com.zyl.ezlibrary): a text that shows a few lines and opens to all on a tap.
package com.zyl.ezlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextViews extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextViews(Context context) {
        this(context, null);
    }

    public ExpandableTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> setExpanded(!expanded));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the text, folded. */
    public void setContent(CharSequence content) {
        setText(content);
        setExpanded(false);
    }
}
