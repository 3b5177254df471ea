// Stand-in for YImagePicker (com.ypx.imagepicker): why a pick ended without items.
package com.ypx.imagepicker.bean;

public enum PickerError {
    CANCEL(-26883, "picking was cancelled"),
    MEDIA_NOT_FOUND(-26886, "no media found"),
    CROP_ERROR(-26887, "the picture could not be cropped"),
    TAKE_PHOTO_FAILED(-26888, "no photo was taken"),
    OTHER(-26890, "the picker failed");

    private final int code;
    private final String message;

    PickerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
