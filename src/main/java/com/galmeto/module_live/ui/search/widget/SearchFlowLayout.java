/*
 * Fills a flow layout with clickable text tags, one per string, each given the passed listener
 * wrapped by DotOnclickListener.getDotOnclickListener; setLineNum gets 10 here.
 */
package com.galmeto.module_live.ui.search.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.module_live.R;
import com.galmeto.commonres.widget.view.FlowLayout;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class SearchFlowLayout extends FlowLayout {
    public SearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    public void setCommentTags(List<String> tags, View.OnClickListener listener) {
        // A null or empty list returns before removeAllViews, so any tags already shown stay in
        // place.
        if (tags == null || tags.size() == 0) return;
        setLineNum(10);
        removeAllViews();
        for (String tag : tags
                ) {
            LinearLayout searchLayout = (LinearLayout) inflater.inflate(R.layout.kk_search_comment_text, null);
            TextView t1 = searchLayout.findViewById(R.id.comment_tv);
            t1.setText(tag);
            t1.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
            // The TextView has to be detached from its inflated parent because addView rejects a
            // view that already has a parent.
            searchLayout.removeAllViews();
            addView(t1);
        }
        invalidate();
    }
}
