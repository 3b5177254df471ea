// Stand-in for YImagePicker (com.ypx.imagepicker): a folder row of the picker (this stand-in uses the system picker, so these views only carry the app's styling).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PickerFolderItemView extends FrameLayout {
    public PickerFolderItemView(Context context) {
        super(context);
    }
}
