// Stand-in for YImagePicker (com.ypx.imagepicker): makes the views of the picker; a presenter may override any of them.
package com.ypx.imagepicker.views;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

public class PickerUiProvider {
    public PickerControllerView createControllerView(Context context) {
        return new PickerControllerView(context);
    }

    public PickerFolderItemView createFolderItemView(Context context) {
        return new PickerFolderItemView(context);
    }

    public PickerItemView createItemView(Context context) {
        return new WXItemView(context);
    }

    public PreviewControllerView createPreviewView(Context context) {
        return new PreviewControllerView(context);
    }

    public SingleCropControllerView createCropView(Context context) {
        return new SingleCropControllerView(context);
    }

    public PickerControllerView createPickerControllerView(Context context) {
        return new PickerControllerView(context);
    }
}
