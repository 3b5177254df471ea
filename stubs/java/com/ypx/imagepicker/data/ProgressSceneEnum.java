// Stand-in for YImagePicker (com.ypx.imagepicker): what a progress dialog of the picker is waiting for.
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    loadMediaItem, crop
}
