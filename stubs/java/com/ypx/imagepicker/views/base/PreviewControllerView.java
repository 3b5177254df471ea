// Stand-in for YImagePicker (com.ypx.imagepicker): the bar over the preview of a picked picture (this stand-in uses the system picker, so these views only carry the app's styling).
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

public class PreviewControllerView extends FrameLayout {
    public PreviewControllerView(Context context) {
        super(context);
    }
}
