/*
 * Builds the live-room beauty panel: seven SeekBars, each with a title and a percentage label,
 * indexed 1 to 7 in the same order across the layout ids, getBeautyTitle and getBeautyValue.
 * Construction inflates the layout and then runs initViews. initViews labels each row, seeds each
 * bar and label from the PushConfigStore singleton, and only then attaches the change listeners.
 * Each slider change updates its label and, if a BeautyChangeCallback has been set, reports the
 * progress with the id from toBeautyId. The first four sliders also send the final progress to
 * StatRemarkReporter when a drag ends.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.room.R;

import app.push.engine.PushConfigStore;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

/**
 * 直播间美颜
 */
public class RoomBeautyChangeLayout extends LinearLayout {

    public static final String TAG = RoomBeautyChangeLayout.class.getSimpleName();
    public Context context;
    /**
     * Bars are assigned from the inflated layout in initViews during construction, so they are set
     * once the constructor returns, provided the layout contains the matching ids.
     */
    public SeekBar reddenBar;
    public SeekBar smoothBar;
    public SeekBar whitenBar;
    public SeekBar enlargeBar;
    public SeekBar shrinkFaceBar;
    public SeekBar shrinkJawBar;//下颚
    public SeekBar arrowFaceBar;//窄脸

    /**
     * Labels mirror their bar's progress as the number followed by a percent sign, and are made
     * visible on a change if they are not shown.
     */
    public TextView reddenProgressText;
    public TextView smoothProgressText;
    public TextView whitenProgressText;
    public TextView enlargeProgressText;
    public TextView shrinkFaceProgressText;
    public TextView shrinkJawProgressText;
    public TextView arrowFaceProgressText;
    /**
     * Receiver of slider changes; it is null until setListener is called, and every change handler
     * checks for null before calling it.
     */
    public BeautyChangeCallback listener;

    // This constructor inflates the layout through the three-argument constructor
    public RoomBeautyChangeLayout(Context context) {
        // On this path the bar and text fields are set by initViews.
        this(context, null, 0);
    }

    /**
     * Used when the view is inflated from XML; the attributes are passed on with a default style
     * attribute of 0.
     */
    public RoomBeautyChangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBeautyChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // initViews find them with findViewById; initViews must run after this line, or every
        // lookup returns null.
        LayoutInflater.from(context).inflate(R.layout.kk_meshow_room_beauty_change_layout, this);
        initViews();
    }

    /**
     * Returns the localized row title for slider index 1 to 7; any other index matches no case and
     * yields an empty string.
     */
    public final String getBeautyTitle(int beautyId) {
        String title = "";
        switch (beautyId) {
            case 1:
                title = Util.getStringRes(R.string.kk_st_beauty_redden_strength);//红润
                break;
            case 2:
                title = Util.getStringRes(R.string.kk_st_beauty_smooth_strength);//磨皮
                break;
            case 3:
                title = Util.getStringRes(R.string.kk_st_beauty_whiten_strength);//美白
                break;
            case 4:
                title = Util.getStringRes(R.string.kk_st_beauty_enlarge_strength);//大眼
                break;
            case 5:
                title = Util.getStringRes(R.string.kk_st_beauty_shrink_face_ratio);//瘦脸
                break;
            case 6:
                title = Util.getStringRes(R.string.kk_st_beauty_shrink_jaw_ratio);//下颚
                break;
            case 7:
                title = Util.getStringRes(R.string.kk_st_beauty_arrow_face_strength);//窄脸
                break;
        }
        return title;
    }
    /**
     * Reads the stored value for slider index 1 to 7 from the PushConfigStore singleton; any other
     * index returns 0. Index 4 reads the eye ratio and index 7 the narrow-face strength, matching
     * the rows titled by getBeautyTitle.
     */
    public final int getBeautyValue(int beautyId) {
        int value = 0;
        switch (beautyId) {
            case 1:
                value = PushConfigStore.getInstance().getReddenStrength();
                break;
            case 2:
                value = PushConfigStore.getInstance().getSmoothStrength();
                break;
            case 3:
                value = PushConfigStore.getInstance().getWhitenStrength();
                break;
            case 4:
                value = PushConfigStore.getInstance().getEnlargeEyeRatio();
                break;
            case 5:
                value = PushConfigStore.getInstance().getShrinkFaceRatio();
                break;
            case 6:
                value = PushConfigStore.getInstance().getShrinkJawRatio();
                break;
            case 7:
                value = PushConfigStore.getInstance().getNarrowFaceStrength();
                break;
        }
        return value;
    }

    /**
     * Public and final, but also called from the constructor. Calling it again re-seeds every bar
     * while the old listeners are still attached, so a changed value reaches the callback before
     * the listeners are replaced.
     */
    public final void initViews() {
        ((TextView) findViewById(R.id.kk_beauty_1_title)).setText(getBeautyTitle(1));
        ((TextView) findViewById(R.id.kk_beauty_2_title)).setText(getBeautyTitle(2));
        ((TextView) findViewById(R.id.kk_beauty_3_title)).setText(getBeautyTitle(3));
        ((TextView) findViewById(R.id.kk_beauty_4_title)).setText(getBeautyTitle(4));
        ((TextView) findViewById(R.id.kk_beauty_5_title)).setText(getBeautyTitle(5));
        ((TextView) findViewById(R.id.kk_beauty_6_title)).setText(getBeautyTitle(6));
        ((TextView) findViewById(R.id.kk_beauty_7_title)).setText(getBeautyTitle(7));

        // Bars and labels use the same index as the titles, so bar N, label N and title N describe
        // one effect.
        reddenBar = findViewById(R.id.kk_beauty_1_bar);
        smoothBar = findViewById(R.id.kk_beauty_2_bar);
        whitenBar = findViewById(R.id.kk_beauty_3_bar);
        enlargeBar = findViewById(R.id.kk_beauty_4_bar);
        shrinkFaceBar = findViewById(R.id.kk_beauty_5_bar);
        shrinkJawBar = findViewById(R.id.kk_beauty_6_bar);
        arrowFaceBar = findViewById(R.id.kk_beauty_7_bar);

        reddenProgressText = findViewById(R.id.beauty_1_progress_text);
        smoothProgressText = findViewById(R.id.beauty_2_progress_text);
        whitenProgressText = findViewById(R.id.beauty_3_progress_text);
        enlargeProgressText = findViewById(R.id.beauty_4_progress_text);
        shrinkFaceProgressText = findViewById(R.id.beauty_5_progress_text);
        shrinkJawProgressText = findViewById(R.id.beauty_6_progress_text);
        arrowFaceProgressText = findViewById(R.id.beauty_7_progress_text);

        //初始化滑动条
        reddenBar.setProgress(getBeautyValue(1));
        smoothBar.setProgress(getBeautyValue(2));
        whitenBar.setProgress(getBeautyValue(3));
        enlargeBar.setProgress(getBeautyValue(4));
        shrinkFaceBar.setProgress(getBeautyValue(5));
        shrinkJawBar.setProgress(getBeautyValue(6));
        arrowFaceBar.setProgress(getBeautyValue(7));

        // The labels are filled here from the same store getters used by getBeautyValue, because
        // the setProgress calls above run before any listener exists and so did not update them. A
        // stored 30 shows as "30%".
        reddenProgressText.setText(PushConfigStore.getInstance().getReddenStrength() + "%");
        smoothProgressText.setText(PushConfigStore.getInstance().getSmoothStrength() + "%");
        whitenProgressText.setText(PushConfigStore.getInstance().getWhitenStrength() + "%");
        enlargeProgressText.setText(PushConfigStore.getInstance().getEnlargeEyeRatio() + "%");
        shrinkFaceProgressText.setText(PushConfigStore.getInstance().getShrinkFaceRatio() + "%");
        shrinkJawProgressText.setText(PushConfigStore.getInstance().getShrinkJawRatio() + "%");
        arrowFaceProgressText.setText(PushConfigStore.getInstance().getNarrowFaceStrength() + "%");

        //滑动条监听
        reddenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the redden bar logs each progress value, at verbose level.
                DebugLogger.verbose(TAG, "llll mBeautyMagicBar progress = " + progress);
                // isShown also returns false when an ancestor is hidden; in that case this branch
                // runs on each change, but only the label's own visibility is changed.
                if (!reddenProgressText.isShown()) {
                    reddenProgressText.setVisibility(VISIBLE);
                }
                reddenProgressText.setText(progress + "%");
                // fromUser is not checked, so progress set from code after construction is
                // forwarded as well. Slider 1 maps to id 1, so a move to 45 calls
                // onBeautyChanged(45, 1).
                if (listener != null) {
                    listener.onBeautyChanged(progress, toBeautyId(1));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This runs once when the finger lifts, so the counter gets the final value rather
                // than every intermediate one.
                StatRemarkReporter.insertCounter40301(seekBar.getProgress());
            }
        });
        smoothBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!smoothProgressText.isShown()) {
                    smoothProgressText.setVisibility(VISIBLE);
                }
                smoothProgressText.setText(progress + "%");
                if (listener != null) {
                    // Slider 2 is reported as beauty id 3, not 2, per toBeautyId; dragging it to
                    // 60 sends onBeautyChanged(60, 3).
                    listener.onBeautyChanged(progress, toBeautyId(2));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                StatRemarkReporter.insertCounter40302(seekBar.getProgress());
            }
        });
        whitenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!whitenProgressText.isShown()) {
                    whitenProgressText.setVisibility(VISIBLE);
                }
                whitenProgressText.setText(progress + "%");
                if (listener != null) {
                    listener.onBeautyChanged(progress, toBeautyId(3));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                StatRemarkReporter.insertCounter40303(seekBar.getProgress());
            }
        });
        enlargeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!enlargeProgressText.isShown()) {
                    enlargeProgressText.setVisibility(VISIBLE);
                }
                enlargeProgressText.setText(progress + "%");
                if (listener != null) {
                    listener.onBeautyChanged(progress, toBeautyId(4));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                StatRemarkReporter.insertCounter40304(seekBar.getProgress());
            }
        });
        shrinkFaceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!shrinkFaceProgressText.isShown()) {
                    shrinkFaceProgressText.setVisibility(VISIBLE);
                }
                shrinkFaceProgressText.setText(progress + "%");
                if (listener != null) {
                    // Slider 5 is reported as id 6, so the callback's id is always one above the
                    // row index for rows 2 to 6.
                    listener.onBeautyChanged(progress, toBeautyId(5));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The shrink-face, jaw and narrow-face sliders end a drag without any stat report.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shrinkJawBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!shrinkJawProgressText.isShown()) {
                    shrinkJawProgressText.setVisibility(VISIBLE);
                }
                shrinkJawProgressText.setText(progress + "%");
                if (listener != null) {
                    listener.onBeautyChanged(progress, toBeautyId(6));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        arrowFaceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!arrowFaceProgressText.isShown()) {
                    arrowFaceProgressText.setVisibility(VISIBLE);
                }
                arrowFaceProgressText.setText(progress + "%");
                if (listener != null) {
                    // The last row is reported as id 11, so the ids this panel sends skip 2 and 8
                    // to 10.
                    listener.onBeautyChanged(progress, toBeautyId(7));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    // Maps a slider index to the beauty type id passed to the listener
    public final int toBeautyId(int beautyId) {
        // Any index outside 1 to 7 keeps -1. The mapping is not the identity: 1 stays 1, 2 to 6
        // become 3 to 7, and 7 becomes 11.
        int id = -1;
        switch (beautyId) {
            case 1:
                id = 1;
                break;
            case 2:
                id = 3;
                break;
            case 3:
                id = 4;
                break;
            case 4:
                id = 5;
                break;
            case 5:
                id = 6;
                break;
            case 6:
                id = 7;
                break;
            case 7:
                id = 11;
                break;
        }
        return id;
    }

    /**
     * The receiver can be replaced, or cleared with null, at any time. Handlers read the field on
     * each change, so a new receiver gets the next change.
     */
    public void setListener(BeautyChangeCallback listener) {
        this.listener = listener;
    }

    /**
     * value is the raw SeekBar progress, and beauty is the translated id from toBeautyId rather
     * than the row index.
     */
    public interface BeautyChangeCallback {
        void onBeautyChanged(int value, int beauty);
    }
}
