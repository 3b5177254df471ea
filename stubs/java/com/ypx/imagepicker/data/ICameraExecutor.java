// Stand-in for YImagePicker (com.ypx.imagepicker): lets a presenter that took over the camera button start the camera.
package com.ypx.imagepicker.data;

public interface ICameraExecutor {
    void takePhoto();

    void takeVideo();
}
