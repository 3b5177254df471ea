/*
 * Shows a combo counter: a stroked x label and number tinted by a combo level, plus an optional
 * rolling per-count value. The attrs constructor inflates the layout, sets level 0 and hides the
 * view. Callers chain setComboLevel, setNumber and setPerCount and then trigger showAnimation,
 * playAnimation or getAnimator. initAnimator lazily builds one shared pop AnimatorSet whose start
 * listener makes the layout visible, and it configures the rolling text once.
 */
package com.galmeto.meshow.room.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.StrokeTextView;
import com.galmeto.kkcommon.widget.rollingtextview.RollingTextView;
import com.galmeto.kkcommon.widget.rollingtextview.strategy.Direction;
import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;
import com.galmeto.kkcommon.widget.rollingtextview.strategy.StrategyFactory;

/**
 * 连击数字控件
 */
public class ComboNumberLayout extends FrameLayout {
    public static final String TAG = ComboNumberLayout.class.getSimpleName();
    public TextView perCountLabel;
    public RollingTextView rollingPerCount;
    /**
     * Fill colors indexed by combo level; setComboLevel clamps the level to index 5 at most.
     */
    public static int[] colors = {Color.parseColor("#ffd200"), Color.parseColor("#3df7c4"), Color.parseColor("#56eff8"), Color.parseColor("#fe8501"),
            Color.parseColor("#fe1f1b"), Color.parseColor("#ff1b8c")};
    /**
     * Outline colors paired by index with colors, so both arrays must keep the same length.
     */
    public static int[] strokeColors = {Color.parseColor("#564d24"), Color.parseColor("#D7FFF4"), Color.parseColor("#a8fffc"), Color.parseColor("#FFE49C"),
            Color.parseColor("#FFD4BD"), Color.parseColor("#FFEBA7")};

    /**
     * Built lazily by initAnimator and reused for every pop; each entry point may reset its
     * duration before use.
     */
    public AnimatorSet animatorSet;
    public StrokeTextView xLabel;
    public StrokeTextView numView;

    /**
     * level holds the clamped combo level; perCount holds the last value given to setPerCount and
     * starts at 0.
     */
    public int level, perCount;
    public AccelerateDecelerateInterpolator interpolator;
    /**
     * Gates showAnimation only; playAnimation and startAnimation ignore it.
     */
    public boolean canShowAni;
    /**
     * Set on the first initAnimator call so the rolling text's strategy, char sets and listener
     * are added only once.
     */
    public boolean rollingConfigured = false;

    /**
     * Does not inflate the layout, so the child view fields stay null and the methods that use
     * them need the attrs constructor.
     */
    public ComboNumberLayout(Context context) {
        super(context);
    }

    /**
     * Starts at level 0, hidden, with an empty rolling count; the layout becomes visible only when
     * a pop starts.
     */
    public ComboNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kk_combo_number_layout, this);
        xLabel = findViewById(R.id.x);
        numView = findViewById(R.id.num);
        perCountLabel = findViewById(R.id.x_per_count);
        interpolator = new AccelerateDecelerateInterpolator();
        rollingPerCount = findViewById(R.id.x_per_rollingTv);
        rollingPerCount.setText("");
        perCountLabel.setText("x");
        setComboLevel(0);
        setVisibility(GONE);
    }

    public ComboNumberLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Safe to call repeatedly, which is why every entry point calls it first.
     */
    public final void initAnimator() {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Scales numView from double size back to normal on both axes; with the bounce
            // interpolator this gives the pop.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(numView, "scaleX", 2.0f, 1);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(numView, "scaleY", 2.0f, 1);
            // playAnimation and getAnimator overwrite this 250 ms; a lone startAnimation keeps
            // whichever duration was set last.
            animatorSet.setDuration(250);
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                // Reset on each start, so onAnimationEnd can tell a cancelled run from a finished
                // one.
                private boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator arg0) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // A cancelled run can stop mid-scale, so the scale is forced back to 1.
                    if (cancelled) {
                        numView.setScaleX(1);
                        numView.setScaleY(1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                    cancelled = false;
                    // Starting the pop is what reveals the layout that the constructor hid.
                    setVisibility(VISIBLE);
                }

            });
        }

        if (!rollingConfigured) {
            rollingConfigured = true;
            // Uses perCount as it stands now: 0 before any setPerCount, which gives a duration of
            // 0. refreshPerCount sets the duration again before each change.
            rollingPerCount.setAnimationDuration(getAnimationDuration(perCount));
            rollingPerCount.setCharStrategy(StrategyFactory.createStrategy(Direction.SCROLL_UP));
            rollingPerCount.addCharSet("0123456789");
            rollingPerCount.addCharSet("abcdefghijklmnopqrstuvwxyz");
            rollingPerCount.setAnimationInterpolator(interpolator);
            rollingPerCount.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                }
            });
        }
    }

    /**
     * Clamps only the upper end. For example, level 9 becomes 5, while a negative level is kept
     * and would index outside both arrays. Returns this for chaining.
     */
    public ComboNumberLayout setComboLevel(int level) {
        DebugLogger.verbose("hsw", "number color level+" + level);
        this.level = level;
        if (this.level >= colors.length) {
            this.level = colors.length - 1;
        }
        xLabel.setColors(colors[this.level], strokeColors[this.level]);
        numView.setColors(colors[this.level], strokeColors[this.level]);
        return this;
    }

    /**
     * Appends a space, so 12 is shown as "12 ".
     */
    public ComboNumberLayout setNumber(int num) {
        DebugLogger.verbose("hsw", "set number +" + num);
        numView.setText(num + " ");
        return this;
    }

    /**
     * A new value only resets and hides the count; refreshPerCount is what shows it again.
     * Repeating the same value leaves the display as it is.
     */
    public ComboNumberLayout setPerCount(int perCount) {
        DebugLogger.verbose(TAG, "setPerCount");
        if (perCount != this.perCount) {//个数变化时隐藏计数
            rollingPerCount.setText("0", false);
            perCountLabel.setVisibility(View.INVISIBLE);
            rollingPerCount.setVisibility(View.INVISIBLE);
        }
        this.perCount = perCount;
        return this;
    }

    /**
     * Does nothing until setCanShowAni(true) has been called; otherwise it plays the pop at once.
     */
    public void showAnimation() {
        if (!canShowAni) return;
        playAnimation(0);
    }

    /**
     * Forces a 200 ms duration, undoing any 300 ms set by getAnimator.
     */
    public final void playAnimation(int startDelay) {
        initAnimator();
        animatorSet.setDuration(200);
        startAnimation(startDelay);
    }

    public final void startAnimation(int startDelay) {
        initAnimator();
        // A pop already running is left alone, so a new request during it is dropped and its
        // startDelay is not applied.
        if (animatorSet.isRunning()) {
            return;
        }
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
    }

    /**
     * Hands out the shared set at 300 ms for the caller to compose or start. The next
     * playAnimation sets it back to 200 ms.
     */
    public AnimatorSet getAnimator() {
        initAnimator();
        animatorSet.setDuration(300);
        return animatorSet;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * 获取数字右侧的空隙
     */
    public int getNumRight() {
        return getWidth() - getNumWidth() - xLabel.getWidth();
    }

    public int getNumWidth() {
        return numView.getWidth();
    }

    /**
     * Maps a count to a rolling duration in ms: 2 to 9 gives 500, 10 to 99 gives 1000, 100 to 520
     * gives 1500, 521 to 999 gives 2000, and 1000 or more gives 3000. Counts of 1 or less give 0.
     * For example, 520 gives 1500 and 521 gives 2000.
     */
    public static long getAnimationDuration(int number) {
        if (number > 1 && number <= 9) {
            return 500;
        } else if (number > 9 && number <= 99) {
            return 1000;
        } else if (number > 99 && number <= 520) {
            return 1500;
        } else if (number > 520 && number <= 999) {
            return 2000;
        } else if (number > 999) {
            return 3000;
        } else return 0;
    }

    /**
     * Shows the count only when it exceeds 1. For example, perCount 66 sets a 1000 ms duration and
     * the text "66". A count of 1 or less hides both parts.
     */
    public void refreshPerCount() {
        initAnimator();
        if (perCount > 1) {
            perCountLabel.setVisibility(View.VISIBLE);
            rollingPerCount.setVisibility(View.VISIBLE);
            rollingPerCount.setAnimationDuration(getAnimationDuration(perCount));
            rollingPerCount.setText(perCount + "");
        } else {
            perCountLabel.setVisibility(View.INVISIBLE);
            rollingPerCount.setVisibility(View.INVISIBLE);
        }
    }

    public void setCanShowAni(boolean canShowAni) {
        this.canShowAni = canShowAni;
    }

    /**
     * INVISIBLE keeps the number and label in the layout, so their widths and getNumRight stay
     * unchanged. The null check covers the constructors that do not inflate.
     */
    public void setComboNumberVisible(boolean visible) {
        if (numView == null || xLabel == null) {
            return;
        }
        if (visible) {
            numView.setVisibility(VISIBLE);
            xLabel.setVisibility(VISIBLE);
        } else {
            numView.setVisibility(INVISIBLE);
            xLabel.setVisibility(INVISIBLE);
        }

    }
}
