package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar image of the shop screens; the drawing is kkcommon's CircleImageView.
 */
public class CircleImageView extends com.galmeto.kkcommon.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
