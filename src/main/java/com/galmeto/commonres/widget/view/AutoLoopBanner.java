/*
 * A youth Banner with automatic looping switched on.
 */
package com.galmeto.commonres.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * The app's banner: a youth Banner that loops automatically.
 */
@SuppressWarnings("rawtypes")
public class AutoLoopBanner extends Banner {

    public AutoLoopBanner(Context context) {
        this(context, null);
    }

    public AutoLoopBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors, including the one used by XML inflation, chain here, so every
     * instance loops.
     */
    public AutoLoopBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isAutoLoop(true);
    }
}
