/*
 * Fills a flow layout with one text view per interest comment, each given the passed listener
 * wrapped by DotOnclickListener.getDotOnclickListener; setLineNum gets 1 here.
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

public class SearchInterestFlowLayout extends FlowLayout {
    public SearchInterestFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    public void setInterestComments(List<String> tags, View.OnClickListener listener) {
        // Clearing happens before the empty check, so a null or empty list leaves the layout empty
        // instead of keeping older comments.
        removeAllViews();
        if (tags == null || tags.size() == 0) return;
        setLineNum(1);
        for (String tag : tags
                ) {
            LinearLayout searchLayout = (LinearLayout) inflater.inflate(R.layout.search_word_interest_actor_comment, null);
            TextView t1 = searchLayout.findViewById(R.id.search_word_actor_short_comment);
            t1.setText(tag);
            t1.setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
            // The TextView has to leave its inflated parent first, since addView rejects a view
            // that already has a parent.
            searchLayout.removeAllViews();
            addView(t1);
        }
        invalidate();
    }
}
