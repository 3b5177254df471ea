// Stand-in for YImagePicker (com.ypx.imagepicker): the title or bottom bar of the picker (this stand-in uses the system picker, so these views only carry the app's styling).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerControllerView extends FrameLayout {
    public PickerControllerView(Context context) {
        super(context);
    }
}
