/*
 * An AppCompatImageView with just the two constructors needed to create it in code or inflate it
 * from XML. It adds no behaviour of its own.
 */
package com.galmeto.module_live.ui.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The single picture of a post (DynamicImageFrameView's one_image).
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
