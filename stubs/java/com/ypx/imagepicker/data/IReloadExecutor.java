// Stand-in for YImagePicker (com.ypx.imagepicker): lets a presenter that took over an item click refresh the picker.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface IReloadExecutor {
    void reloadPickerWithList(ArrayList<ImageItem> selectedList);
}
