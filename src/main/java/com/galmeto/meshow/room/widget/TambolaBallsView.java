/*
 * A FrameLayout that converts a 44dp ball size to pixels at construction. It can also build
 * ImageViews showing the first tambola ball drawable.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.meshow.room.R;

import app.util3.Util;

public class TambolaBallsView extends FrameLayout {
    public static final String TAG = TambolaBallsView.class.getSimpleName();
    public int ballSize;

    public TambolaBallsView(@NonNull Context context) {
        this(context, null);
    }

    public TambolaBallsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TambolaBallsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    public final void initSize() {
        ballSize = Util.dpToPx(44.0F);
    }

    /**
     * Each call builds a new, unattached ImageView with no layout parameters set.
     */
    private ImageView getImageView() {
        ImageView iv = new ImageView(getContext());

        iv.setImageResource(R.drawable.tambola_balls_1);
        return iv;
    }
}
