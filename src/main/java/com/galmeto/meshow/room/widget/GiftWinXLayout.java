/*
 * Shows a gift win multiplier badge and fades it out. setWinAmount picks an image for exactly 500,
 * 1000 or 1500 and a text label for any other value, and showAndFade shows the badge, holds it
 * 1200 ms, fades it over 300 ms, then hides it and restores opacity. Both return this so calls can
 * be chained.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.room.R;

import app.util3.ResourceUtils;

public class GiftWinXLayout extends FrameLayout {
    //礼物中奖的区域
    public TextView levelLow;
    public ImageView levelHigh;
    public ObjectAnimator fadeAnimator;

    public GiftWinXLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the children; setWinAmount needs levelLow and levelHigh from
     * it.
     */
    public GiftWinXLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kk_gift_win_x_layout, this);
        levelLow = findViewById(R.id.level_low);
        levelHigh = findViewById(R.id.level_high);
    }

    public GiftWinXLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //设置中奖倍数的显示
    public GiftWinXLayout setWinAmount(int coin) {
        if (coin == 500) {
            levelLow.setVisibility(INVISIBLE);
            levelHigh.setVisibility(VISIBLE);
            levelHigh.setImageResource(R.drawable.kk_gift_win_500);
        } else if (coin == 1000) {
            levelLow.setVisibility(INVISIBLE);
            levelHigh.setVisibility(VISIBLE);
            levelHigh.setImageResource(R.drawable.kk_gift_win_1000);
        } else if (coin == 1500) {
            levelLow.setVisibility(INVISIBLE);
            levelHigh.setVisibility(VISIBLE);
            levelHigh.setImageResource(R.drawable.kk_gift_win_1500);
        } else {
            // The tag alternates the text background on each call: no tag or tag 2 uses
            // kk_gift_win_x_2 and stores 1, tag 1 uses kk_gift_win_x_1 and stores 2.
            if (levelLow.getTag() != null && 1 == (int) levelLow.getTag()) {
                levelLow.setTag(2);
                levelLow.setBackgroundResource(R.drawable.kk_gift_win_x_1);
            } else {
                levelLow.setBackgroundResource(R.drawable.kk_gift_win_x_2);
                levelLow.setTag(1);
            }
            levelLow.setVisibility(VISIBLE);
            // The label is the number followed by the kk_times_red string, so 3 shows as 3 plus
            // that suffix.
            levelLow.setText(coin + ResourceUtils.getString(R.string.kk_times_red));
            levelHigh.setVisibility(INVISIBLE);
        }
        return this;
    }

    //显示并渐退
    public GiftWinXLayout showAndFade() {
        if (fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            fadeAnimator.setDuration(300);
            fadeAnimator.setStartDelay(1200);
            fadeAnimator.addListener(new GiftComboLayout.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha goes back to 1 so the next showAndFade starts fully opaque; this also
                    // runs after a cancel.
                    setVisibility(INVISIBLE);
                    setAlpha(1f);
                }
            });
        }
        // Cancelling makes Android run onAnimationEnd, which hides the badge and resets alpha;
        // setting VISIBLE afterwards undoes the hide, and start restarts the full 1200 ms hold.
        if (fadeAnimator.isRunning()) fadeAnimator.cancel();
        setVisibility(VISIBLE);
        fadeAnimator.start();
        return this;
    }
}
