// Stand-in for BackgroundLibrary (com.noober.background): a Button whose background comes from its bl_* attributes.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.noober.background.BackgroundFactory;

public class BLButton extends AppCompatButton {
    public BLButton(Context context) {
        super(context);
    }

    public BLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        BackgroundFactory.setViewBackground(context, attrs, this);
    }

    public BLButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BackgroundFactory.setViewBackground(context, attrs, this);
    }
}
