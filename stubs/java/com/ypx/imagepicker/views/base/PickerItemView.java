// Stand-in for YImagePicker (com.ypx.imagepicker): a picture cell of the picker (this stand-in uses the system picker, so these views only carry the app's styling).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerItemView extends FrameLayout {
    public PickerItemView(Context context) {
        super(context);
    }
}
