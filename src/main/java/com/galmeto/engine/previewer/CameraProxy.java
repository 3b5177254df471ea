/*
 * Wraps the legacy android.hardware.Camera API for one camera at a time. openCamera releases any
 * previous camera, opens the requested index, caches its CameraInfo and applies default focus,
 * flash and preview frame-rate settings. After that, the preview, focus, metering, flash, exposure
 * and zoom methods each read the current Camera.Parameters, change them and write them back. The
 * open camera, cached info, open and failed flags, target fps and exposure bounds are state shared
 * by these methods. Call setPreviewFps before openCamera; releaseCamera ends the session.
 */
package com.galmeto.engine.previewer;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.galmeto.engine.common.KkLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera proxy
 */
public class CameraProxy {

    private Camera mCamera;

    /**
     * Allocated once and refilled by each openCamera, so the orientation and facing getters keep
     * reporting the last opened camera even after releaseCamera.
     */
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    
    /**
     * 摄像头是否已打开
     * */
    private boolean isCameraOpen=false;

    /**
     * open camera failed
     * */
    private boolean mCameraOpenFailed = false;

    /**
     *  帧率
     */
    private int mFps = 15;
    
    /**
     * Exposure-compensation bounds cached at open time and used by setExposureCompensation to
     * scale its 0 to 100 input; both are 0 before the first successful open.
     */
    private int maxExposureCompensation; 
    
    private int minExposureCompensation;

    public CameraProxy(){
    }

    /**
     * Reflects only the latest openCamera call: true after it threw, reset to false by the next
     * successful open.
     */
    public boolean cameraOpenFailed() {
        return mCameraOpenFailed;
    }

    /**
     * Picks the supported range whose upper bound is the smallest one still reaching the target;
     * fps is multiplied by 1000 because Camera fps ranges use that scale. Example: 15 gives 15000,
     * and ranges [15000,15000], [7000,30000] and [30000,30000] score 0, 15000 and 15000, so the
     * first wins.
     */
    private int[] getFpsRange(int fps, List<int[]> fpsRanges) {
        final int fpsi = fps * 1000;
        return Collections.min(fpsRanges, new Comparator<int[]>() {

            private int diff(int[] fpsRange) {
                // Ranges whose maximum falls below the target score Integer.MAX_VALUE; if all do,
                // Collections.min keeps the first of them.
                return fpsi <= fpsRange[1] ? (fpsRange[1] - fpsi) : Integer.MAX_VALUE;
            }

            @Override
            public int compare(int[] lhs, int[] rhs) {
                // Scores are never negative, so this subtraction cannot overflow even when one
                // side is Integer.MAX_VALUE.
                return diff(lhs) - diff(rhs);
            }
        });
    }

    /**
     * Returns 4608x3456 if that exact size is listed, otherwise the first size seen at the
     * greatest width, with that size's own height; null with no camera, 0x0 for an empty list.
     */
    private Point getSuitablePictureSize() {
        Point ret = new Point(4608, 3456);

        if (mCamera == null) {
            return null;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> supportedPicSize = params.getSupportedPictureSizes();

        Point largest = new Point(0, 0);
        for (Camera.Size size : supportedPicSize) {
            if (size.width == ret.x && size.height == ret.y) {
                return ret;
            }

            if (largest.x < size.width) {
                largest.x = size.width;
                largest.y = size.height;
            }
        }

        return largest;
    }

    /**
     * Requires mCamera to be open. All changes go into one setParameters call, and the exposure
     * bounds are read only after that call succeeds.
     */
    private void setDefaultParameters() {
        Camera.Parameters params = mCamera.getParameters();

        KkLog.debug("parameters : " + params.flatten());
        if (params.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }


        List<int[]> fpsList = params.getSupportedPreviewFpsRange();
        if (fpsList != null) {
            for (int[] range : fpsList)
            {
                KkLog.debug("Preview Fps Range=" + Arrays.toString(range));
            }

            // Uses mFps as it stands at open time; later setPreviewFps calls take effect only on
            // reopen.
            int[] bestFps = getFpsRange(mFps, fpsList);
            KkLog.debug("set Preview Fps Range=" +
                    Arrays.toString(bestFps));

            params.setPreviewFpsRange(bestFps[0], bestFps[1]);
        }

        mCamera.setParameters(params);
        
        maxExposureCompensation=params.getMaxExposureCompensation();
        minExposureCompensation= params.getMinExposureCompensation();
    }

    /**
     * Scores each size that is at least the request in both dimensions by the summed width and
     * height difference, among widths that are multiples of 32; a requested dimension of 0 or less
     * adds nothing. Example: for 1280x720, sizes 1280x720, 1920x1080 and 640x480 score 0, 1000 and
     * MAX, so 1280x720 wins. Ties keep the earlier size, and null comes back when nothing
     * qualifies.
     */
    public Camera.Size findClosestSizeInArray(List<Camera.Size> sizes, int requestedWidth, int requestedHeight) {

        //   在系统的Camera中选择一个不小于指定width与height、且最接近的采集分辨率(宽度必须是32的倍数)
        if (sizes == null) {
            return null;
        }
        int diffFinal = Integer.MAX_VALUE;
        Camera.Size result = null;
        for (Camera.Size size : sizes) {
            int diff;
            if ((size.width >= requestedWidth) && (size.height >= requestedHeight)) {
                int diffWidth = (requestedWidth > 0) ? Math.abs(size.width - requestedWidth) : 0;
                int diffHeight = (requestedHeight > 0) ? Math.abs(size.height - requestedHeight) : 0;
                diff = diffWidth + diffHeight;
            }
            else {
                diff = Integer.MAX_VALUE;
            }
            if (diff < diffFinal && size.width % 32 == 0) {
                diffFinal = diff;
                result = size;
            }
        }

        if(diffFinal == Integer.MAX_VALUE) {
            KkLog.error("Couldn't find resolution close to (" + requestedWidth + "x" + requestedHeight + ")");
            return null;
        }

        return result;
    }

    /**
     * Keeps, in input order, the caller's "WIDTHxHEIGHT" strings that exactly match a supported
     * preview size, splitting at the first 'x'. Entries without 'x' are skipped, but a non-numeric
     * part throws NumberFormatException out of this method. Returns an empty list with no camera
     * open.
     */
    public ArrayList<String> getSupportedPreviewSize(String[] sizes){
        ArrayList<String> supportSize = new ArrayList<>();
        if(mCamera == null) return supportSize;
        List<Camera.Size> previewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        for(Camera.Size size : previewSizes) {
            KkLog.debug("support preview size : " + size.width + " * " + size.height);
        }
        for (String size : sizes) {
            int index = size.indexOf('x');
            if(index == -1){
                continue;
            }
            int width = Integer.parseInt(size.substring(0, index));
            int height = Integer.parseInt(size.substring(index + 1));

            for (Camera.Size s : previewSizes) {
                if (s.width == width && s.height == height) {
                    supportSize.add(size);
                }
            }
        }
        return supportSize;
    }

    /**
     * Filters by width only, inclusive at both ends, in the camera's own order.
     */
    public ArrayList<Camera.Size> getSupportedPreviewSize(int minWidth, int maxWidth){
        ArrayList<Camera.Size> supportSize = new ArrayList<>();
        if(mCamera == null) return supportSize;
        List<Camera.Size> previewSizes = mCamera.getParameters().getSupportedPreviewSizes();

        for (Camera.Size size : previewSizes) {
            if(size.width >= minWidth && size.width <= maxWidth) {
                supportSize.add(size);
            }
        }
        return supportSize;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Releasing first means only one camera is held. On any exception the partly opened camera is
     * released, mCamera is nulled, the failed flag is set and false is returned; isCameraOpen
     * stays false because the preceding release cleared it.
     */
    public boolean openCamera(int index) {
        try {
            releaseCamera();
            mCamera = Camera.open(index);
            // The result is discarded; any exception this throws is caught below.
            mCamera.getParameters();

            Camera.getCameraInfo(index, mCameraInfo);
            KkLog.debug("Camera orientation=" + mCameraInfo.orientation);

            setDefaultParameters();

            isCameraOpen = true;
            mCameraOpenFailed = false;
            return true;
        } catch ( Exception e) {
            mCameraOpenFailed = true;
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            KkLog.error("openCamera fail msg = "+e.getMessage());
        }
        return false;
    }

    /**
     * Clearing the preview callback before stopping stops frame delivery first; once mCamera is
     * null, further calls do nothing.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            isCameraOpen=false;
        }
    }

    public boolean isCameraOpen(){
        return isCameraOpen;
    }

    /**
     * @param progress 0~100，50 对应曝光补偿 0
     */
    public void setExposureCompensation(int progress) {
        // Requires an open camera, since mCamera is used without a check.
        Camera.Parameters parameters=mCamera.getParameters();
        // Maps progress linearly with 50 as 0. Example with bounds -12..12: 75 gives 25*12/50 = 6,
        // 0 gives -12*50/50 = -12, and 52 gives 24/50, which truncates to 0.
        int exposureValue = progress >= 50
                ? (progress - 50) * maxExposureCompensation / 50
                : minExposureCompensation * (50 - progress) / 50;
        parameters.setExposureCompensation(exposureValue);
        mCamera.setParameters(parameters);
    }
    
    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public int getOrientation() {
        return mCameraInfo == null ? -1 : mCameraInfo.orientation;
    }

    public int getCameraFacing() {
        return mCameraInfo == null ? -1 : mCameraInfo.facing;
    }

    public boolean isFlipHorizontal() {
        // Front-facing cameras count as horizontally flipped; the back camera does not.
        return mCameraInfo == null ? false : mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isFlipVertical() {
        return mCameraInfo == null ? false : mCameraInfo.orientation == 90 || mCameraInfo.orientation == 270;
    }

    /**
     * Only stores the target, which openCamera applies through setDefaultParameters.
     */
    public void setPreviewFps(int range) {
        this.mFps = range;
    }

    /**
     * The size is not checked against the supported list; pick one with findClosestSizeInArray or
     * getSupportedPreviewSize, because a rejected size makes setParameters throw out of this
     * method.
     */
    public void setPreviewSize(int width, int height){

        Camera camera = getCamera();
        if(camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height); //   设置预览分辨率
        KkLog.debug("set preview size : " + width + " * " + height);

        Camera camera1 = getCamera();
        if(camera1 == null) {

            return;
        }
        camera1.setParameters(parameters);
    }

    public Camera.Size getPreviewSize(){
        Camera.Size size = null;
        if (isCameraOpen && mCamera != null && mCamera.getParameters() != null) {
            size = mCamera.getParameters().getPreviewSize();
        }
        return size;
    }

    /**
     * Either argument may be null to keep the texture or callback already set. An IOException from
     * attaching the texture is only printed, and startPreview is then skipped.
     */
    public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback callback) {
        try {
            if(mCamera == null) return;
            if(surfaceTexture != null)
                mCamera.setPreviewTexture(surfaceTexture);
            if(callback != null)
                mCamera.setPreviewCallback(callback);
            KkLog.debug("===========================");
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Changes the flash only when the current mode differs from the target and the target is
     * supported. Returns false only when the camera, parameters or flash-mode list is missing; an
     * unsupported mode or a caught exception still returns true, so true does not confirm that the
     * light changed.
     */
    public boolean turnLightOnOff(boolean on) {
        if (mCamera == null) {
            return false;
        }
        
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters == null) {
                return false;
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            String flashMode = parameters.getFlashMode();
            if (flashModes == null) {
                return false;
            }
            if (on) {
                // Turn on the flash
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                    } else {
                        KkLog.error("FLASH_MODE_TORCH not supported");
                    }
                }
            } else {
                // Turn off the flash
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(parameters);
                    } else {
                        KkLog.error( "FLASH_MODE_OFF not supported");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    
    /**
     * Does nothing without an open camera. rect uses the Camera API's -1000..1000 coordinates and
     * becomes the single focus area at the maximum weight of 1000, set only when the camera
     * accepts focus areas; exceptions are printed and swallowed.
     */
    public void setFocus(Rect rect) {

        if (mCamera == null || isCameraOpen == false) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();

            List<String> listAF = parameters.getSupportedFocusModes();
            if (listAF != null && listAF.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(rect, 1000));

                parameters.setFocusAreas(focusAreas);
            }
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * rect becomes the only metering area, so its weight of 1 has no other area to be compared
     * with; failures are logged, not thrown.
     */
    public void setMeteringArea(Rect rect) {
        List<Camera.Area> meteringAreas = new ArrayList<>();
        meteringAreas.add(new Camera.Area(rect, 1));


        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();

                parameters.setMeteringAreas(meteringAreas);

                mCamera.setParameters(parameters);
            } catch (Exception e) {
                KkLog.error("onFaceDetection exception: " + e.getMessage());
            }
        }
    }

    /**
     * Steps the zoom index by one, clamped at 0 and maxZoom, so a step at a limit writes the same
     * value back; requires an open camera.
     */
    public void handleZoom(boolean isZoomIn) {
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            int curZoom = parameters.getZoom();
            if (isZoomIn) {
                if (curZoom < maxZoom) {
                    curZoom++;
                }
            } else if (curZoom > 0) {
                curZoom--;
            }

            parameters.setZoom(curZoom);
            mCamera.setParameters(parameters);
        } else {
            KkLog.error("zoom not supported");
        }
    }

    /**
     * 实现摄像头 zoom
     *
     * @param zoom 取值范围 0~getCameraZoom(int type)
     * */
    public void setCameraZoom(int zoom){
        // zoom is an index into the camera's zoom steps; values above the maximum are ignored
        // without notice.
        if(mCamera == null) {
            KkLog.error("setCameraZoom mCamera is null ");
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if(parameters.isZoomSupported()) {
                int maxZoom = getCameraZoom(Previewer.CamZoomType.MaxZoom.ordinal());
                if(zoom <= maxZoom) {
                    parameters.setZoom(zoom);
                    mCamera.setParameters(parameters);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取摄像头 zoom 能力值
     * @param type {@link com.galmeto.engine.previewer.Previewer.CamZoomType}
     * */
    public int getCameraZoom(int type){
        // Returns -1 with no camera, without zoom support, after an exception, or when type
        // matches neither CamZoomType ordinal.
        if(mCamera == null) {
            KkLog.error("getCameraZoom mCamera is null ");
            return -1;
        }
        int zoom = -1;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if(!parameters.isZoomSupported()) {
                KkLog.error("getCameraZoom is not Support Zoom");
                return -1;
            }

            if(type == Previewer.CamZoomType.CurrentZoom.ordinal()) {
                zoom = parameters.getZoom();
            }else if(type == Previewer.CamZoomType.MaxZoom.ordinal()) {
                zoom = parameters.getMaxZoom();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  zoom;
    }

}
