/*
 * Computes the size a video view should take from the video's pixel size, sample aspect ratio,
 * rotation and a resize mode. Callers set those values, call measure with the measure specs they
 * received, then read getMeasuredWidth and getMeasuredHeight. When both specs are AT_MOST, the
 * resize mode chooses fit, fill or wrap behaviour. Other spec combinations keep the video's own
 * ratio against whichever side is fixed. The view is held only through a weak reference.
 */
package video.ui;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {
    /**
     * Weak, so the measurer never keeps the view alive.
     */
    public WeakReference<View> viewRef;
    public int videoWidth;
    public int videoHeight;
    public int sarNum;
    public int sarDen;
    public int measuredWidth;
    public int measuredHeight;
    // 0 fit parent, 1 fill parent, 3 match parent, 4 16:9 fit parent, 5 4:3 fit parent, others wrap content
    public int resizeMode = 0;
    public int videoRotation;


    public VideoSizeMeasurer(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 90 or 270 degrees the specs are swapped, so the unrotated video is measured against
        // transposed bounds; a 1080x1920 box is treated as 1920x1080.
        if (this.videoRotation == 90 || this.videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // Used only when the video size is unknown. getDefaultSize gives the spec size for AT_MOST
        // and EXACTLY, and the video dimension for UNSPECIFIED.
        int defaultWidth = View.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int defaultHeight = View.getDefaultSize(this.videoHeight, heightMeasureSpec);
        // match parent keeps the raw measure specs
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        if (resizeMode != 3) {
            // Until setVideoSize gives two positive dimensions, the default sizes apply, which
            // also keeps the integer divisions below off a zero denominator.
            if (this.videoWidth > 0 && this.videoHeight > 0) {

                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
                width = widthSpecSize;
                height = heightSpecSize;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {

                    float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                    float displayAspectRatio;
                    switch (resizeMode) {
                        case 4:
                            // Modes 4 and 5 force 16:9 or 4:3, flipped to 9:16 or 3:4 when
                            // rotated; every other mode uses the video's own ratio.
                            displayAspectRatio = videoRotation == 90 || videoRotation == 270 ? 9.0f / 16.0f : 16.0f / 9.0f;
                            break;
                        case 5:
                            displayAspectRatio = videoRotation == 90 || videoRotation == 270 ? 3.0f / 4.0f : 4.0f / 3.0f;
                            break;
                        default:
                            displayAspectRatio = (float) this.videoWidth / (float) this.videoHeight;
                            // Non-square pixels scale the ratio. A 720x576 video with SAR 16:15
                            // gives 1.25 × 16/15 ≈ 1.333.
                            if (this.sarNum > 0 && this.sarDen > 0) {
                                displayAspectRatio = displayAspectRatio * this.sarNum / this.sarDen;
                            }
                            break;
                    }
                    // True when the video is proportionally wider than the available box.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (resizeMode) {
                        // Fit modes keep the whole video inside the box. With a 1080x1920 box and
                        // a 16:9 ratio, 1.778 > 0.5625, so width is 1080 and height is (int)(1080
                        // / 1.778) = 607.
                        case 0:
                        case 4:
                        case 5:
                            if (shouldBeWider) {
                                // too wide, fix width
                                width = widthSpecSize;
                                height = (int) (width / displayAspectRatio);
                            } else {
                                // too high, fix height
                                height = heightSpecSize;
                                width = (int) (height * displayAspectRatio);
                            }
                            break;
                        // Fill covers the whole box and lets one side overflow. The same 1080x1920
                        // box at 16:9 gives height 1920 and width (int)(1920 × 1.778) = 3413.
                        case 1:
                            if (shouldBeWider) {
                                // too wide, fill by height
                                height = heightSpecSize;
                                width = (int) (height * displayAspectRatio);
                            } else {
                                // too high, fill by width
                                width = widthSpecSize;
                                height = (int) (width / displayAspectRatio);
                            }
                            break;
                        default:
                            // Any other mode wraps: like fit, but capped at the video's pixel
                            // size, so a 640x360 video in a 1080x1920 box stays 640x360.
                            if (shouldBeWider) {
                                // too wide, fix width
                                width = Math.min(this.videoWidth, widthSpecSize);
                                height = (int) (width / displayAspectRatio);
                            } else {
                                // too high, fix height
                                height = Math.min(this.videoHeight, heightSpecSize);
                                width = (int) (height * displayAspectRatio);
                            }
                            break;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {

                    // Both exact: the box is kept and one side shrinks to the video ratio. The
                    // comparison uses integer cross-multiplication, and resize mode and SAR are
                    // ignored. For a 1280x720 video in a 1000x1000 box, 1280000 > 720000, so
                    // height becomes 1000 × 720 / 1280 = 562.
                    if (this.videoWidth * heightSpecSize < widthSpecSize * this.videoHeight) {

                        width = heightSpecSize * this.videoWidth / this.videoHeight;
                    } else if (this.videoWidth * heightSpecSize > widthSpecSize * this.videoHeight) {

                        height = widthSpecSize * this.videoHeight / this.videoWidth;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {

                    // Width is fixed; height follows the video ratio and is capped by an AT_MOST
                    // height limit.
                    height = widthSpecSize * this.videoHeight / this.videoWidth;
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {

                    // Height is fixed; width follows the video ratio and is capped by an AT_MOST
                    // width limit.
                    width = heightSpecSize * this.videoWidth / this.videoHeight;
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                    }
                } else {

                    // Reached when neither side is exact and the specs are not both AT_MOST, so at
                    // least one is UNSPECIFIED. The size starts at the video's own, scales down to
                    // fit the height limit, then the width limit. The width step runs last and can
                    // shrink the height again.
                    width = this.videoWidth;
                    height = this.videoHeight;

                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                        width = height * this.videoWidth / this.videoHeight;
                    }

                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                        height = width * this.videoHeight / this.videoWidth;
                    }
                }
            } else {
                width = defaultWidth;
                height = defaultHeight;
            }
        }
        // Stored for the getters, which return 0 until measure has run once.
        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }


    /**
     * Setters only store values and trigger no remeasure; they take effect on the next measure
     * call.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }
}
