package com.galmeto.module_live.ui.dynamic.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context) {
        super(context);
    }


    /**
     * Scales the video to fit inside the view, keeping its aspect ratio.
     *
     * @param videoWidth 视频原始宽
     * @param videoHeight 视频原始高
     * @param degrees rotation of the video in degrees
     */
    public void transformFitInside(int videoWidth, int videoHeight, int degrees)
    {
        // Normalises degrees from -360 upward into 0..359, e.g. -90 → 270 and 450 → 90.
        int rotation = (degrees + 360) % 360;

        int measureW = getWidth();
        int measureH = getHeight();
        // At 90 or 270 degrees the video's width lies along the view's height, so the available
        // sizes are swapped.
        if(rotation == 90 || rotation == 270)
        {
            measureW = getHeight();
            measureH = getWidth();
        }
        float widthRatio = measureW / (float)videoWidth;
        float heightRatio = measureH / (float)videoHeight;
        Matrix matrix = new Matrix();
        //translate the center of the video to the center of the view.
        matrix.preTranslate((getWidth() - videoWidth)/ 2 , (getHeight() - videoHeight)/ 2);

        // TextureView stretches the frame to the view's size, and this pre-scale undoes that so
        // fitting starts from native video pixels. The view must be laid out first: a zero width
        // or height divides by zero.
        matrix.preScale(videoWidth / (float)getWidth(), videoHeight / (float)getHeight());

        // The smaller ratio keeps the whole frame visible. Example: a 1080×1920 view and a
        // 1920×1080 video, no rotation, give widthRatio 0.5625 and heightRatio 1.78. Scaling by
        // 0.5625 shows 1080×607.5 with bars above and below.
        if(widthRatio >= heightRatio)
        {
            matrix.postScale(heightRatio, heightRatio, getWidth()/2, getHeight()/2);
        }
        else
        {
            matrix.postScale(widthRatio, widthRatio, getWidth()/2, getHeight()/2);
        }

        if(rotation > 0)
        {
            //the center of the video is anchored to the center of the view.
            matrix.postRotate(rotation, getWidth()/2, getHeight()/2);
        }
        this.setTransform(matrix);
        this.postInvalidate();
    }


    public void transformCenterCrop(int videoWidth, int videoHeight, int degrees)
    {
        int rotation = (degrees + 360) % 360;
        int measureW = getWidth();
        int measureH = getHeight();
        if(rotation == 90 || rotation == 270)
        {
            measureW = getHeight();
            measureH = getWidth();
        }
        float widthRatio = measureW / (float)videoWidth;
        float heightRatio = measureH / (float)videoHeight;
        Matrix matrix = new Matrix();

        // The larger ratio fills the view and crops the overflow. For the same 1080×1920 view and
        // 1920×1080 video, 1.78 gives about 3413×1920 with the sides cut off.
        float finalRatio = Math.max(widthRatio, heightRatio);

        //translate the center of the video to the center of the view.
        matrix.preTranslate((getWidth() - videoWidth)/ 2 , (getHeight() - videoHeight)/ 2);

        matrix.preScale(videoWidth / (float)getWidth(), videoHeight / (float)getHeight());

        matrix.postScale(finalRatio, finalRatio, getWidth()/2, getHeight()/2);

        if(rotation > 0)
        {
            //the center of the video is anchored to the center of the view.
            matrix.postRotate(rotation, getWidth()/2, getHeight()/2);
        }
        this.setTransform(matrix);
        this.postInvalidate();
    }
}
