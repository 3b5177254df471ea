// Stand-in for YImagePicker (com.ypx.imagepicker): the bar over the crop screen (this stand-in uses the system picker, so these views only carry the app's styling).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class SingleCropControllerView extends FrameLayout {
    public SingleCropControllerView(Context context) {
        super(context);
    }
}
