/*
 * A RadioGroup styled as a segmented control. Once its children are inflated, it gives them left,
 * middle and right segment backgrounds and grey text, and marks the first child pink. On every
 * check change it greys all text, turns the checked child pink and then notifies the optional
 * CheckedChangeListener. Every child must be a TextView, since the colour passes cast each one.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;

public class SegmentedRadioGroup extends RadioGroup {

    public int textColor = 0xf0c5c5c5;
    public CheckedChangeListener listener;

    public SegmentedRadioGroup(Context context) {
        super(context);
        init();
    }

    public final void init() {
    }

    public final void updateBackgrounds() {
        int count = super.getChildCount();
        // With one child the whole group hides itself; with none, nothing changes.
        if (count > 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.kk_segment_left);
            for (int i = 1; i < count - 1; i++) {
                super.getChildAt(i).setBackgroundResource(R.drawable.kk_segment_mid);
            }
            super.getChildAt(count - 1).setBackgroundResource(R.drawable.kk_segment_right);
        } else if (count == 1) {
            this.setVisibility(GONE);
        }
    }

    public void updateTextColors() {
        int count = super.getChildCount();
        for (int i = 0; i < count; i++) {
            ((TextView) super.getChildAt(i)).setTextColor(textColor);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        updateBackgrounds();
        updateTextColors();
        // The first child turns pink on inflate whether or not it is checked.
        if(getChildAt(0) != null){
            ((TextView)getChildAt(0)).setTextColor(getResources().getColor(R.color.kk_standard_pink));
        }
        // The check listener is passed through DotGroupRadioOnCheckedChangeListener before being
        // set; the inner listener does the recolouring and the forwarding.
        setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateTextColors();
                ((TextView)group.findViewById(checkedId)).setTextColor(getResources().getColor(R.color.kk_standard_pink));
                if(listener!=null){
                    listener.onSegmentChecked(group, checkedId);
                }
            }
        }));
    }

    public interface CheckedChangeListener{
        void onSegmentChecked(RadioGroup group, int checkedId);
    }

    public void setSegmentedCheckedChangeListener(CheckedChangeListener l){
        listener = l;
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
