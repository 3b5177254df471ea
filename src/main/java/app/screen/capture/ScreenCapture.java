/*
 * Takes one screenshot through a MediaProjection and hands the saved JPEG path, or null, to a
 * ScreenRecordManager.RecordCallback. startCapture mirrors the display into an ImageReader through
 * a virtual display and calls captureFrame. captureFrame posts a read 200 ms later on the given
 * Handler and tries once more if no image is ready. A frame becomes a Bitmap, which saveCapture
 * trims and writes to disk before release tears down the display and reader. The capturing flag
 * blocks a second start until release clears it.
 */
package app.screen.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.Global;

import app.room.overlay.ScreenRecordManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 屏幕截图管理类
 * @see ScreenRecordManager
 */
public class ScreenCapture {

    public ScreenRecordManager.RecordCallback callback;
    public Handler handler;
    public VirtualDisplay virtualDisplay;
    public boolean capturing = false;
    public int retryCount = 0;
    public ImageReader imageReader;
    public String savePath;

    /**
     * 构造函数
     * @param callback 回调函数，用于截屏完成后的处理
     * @param handler 用于延迟执行截图任务的Handler
     */
    public ScreenCapture(ScreenRecordManager.RecordCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * 开始截屏
     * @param context 上下文
     * @param mMediaProjection MediaProjection实例
     */
    public void startCapture(Context context, MediaProjection mMediaProjection) {
        if (context == null || mMediaProjection == null) {
            return;
        }

        // While a capture runs, later calls return with no effect until release resets the flag.
        if (capturing) {
            return;
        }
        capturing = true;

        //创建图像读取器并获取屏幕参数
        imageReader = ImageReader.newInstance(Global.screenWidth, Global.getScreenHeight(), PixelFormat.RGBA_8888, 2);
        DisplayMetrics manager = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(manager);

        //创建虚拟显示设备
        virtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                Global.screenWidth, Global.getScreenHeight(), manager.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.getSurface(), null, null);
        // Reset before the first attempt so captureFrame gets its full two tries.
        retryCount = 0;

        //自动进入截图
        captureFrame();
    }

    /**
     * 进行屏幕截图，使用Handler来处理截图并保存
     */
    public final void captureFrame() {
        //失败2次后停止截屏
        if (retryCount >= 2) {
            // Reached on the third call: the first two calls raise retryCount to 1 and 2, so after
            // two empty reads the capture frees the display and reports null.
            retryCount = 0;
            release();
            if (callback != null) {
                callback.onScreenshotFinished(null);
            }
            return;
        }

        //延迟200ms后截图，最多尝试2次
        retryCount++;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The Image API needs API 21 or later; below it the posted task does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Image image = imageReader.acquireLatestImage();

                    //重取
                    if (image == null) {
                        captureFrame();//重试
                        return;
                    }
                    // A frame was read, so the attempt count goes back to zero.
                    retryCount = 0;

                    //获取Image的属性
                    final int width = image.getWidth();
                    final int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Buffer rows can be longer than width pixels. Example: width 1080,
                    // pixelStride 4 and rowStride 4352 give rowPadding 4352 - 4320 = 32 bytes.
                    int rowPadding = rowStride - pixelStride * width;

                    //创建位图
                    int bitmapWidth = width + rowPadding / pixelStride;
                    // The bitmap is widened to the stride so copyPixelsFromBuffer reads each row
                    // in step: 1080 + 32 / 4 = 1088 pixels. The crop below then cuts the padding
                    // columns off.
                    Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);//将Image的缓冲区拷贝到Bitmap

                    //裁剪位图
                    Bitmap realBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

                    //保存图片
                    try {
                        // The callback receives null if saving threw.
                        saveCapture(realBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        savePath = null;
                    }

                    //回调图片保存路径
                    if (callback != null) {
                        callback.onScreenshotFinished(savePath);
                    }

                    //关闭图片流
                    image.close();

                    //释放资源
                    release();
                }
            }
        }, 200);
    }

    /**
     * 保存截屏图片到本地
     * @param bitmap 需要保存的位图
     * @throws IOException 处理IO异常
     */
    public final void saveCapture(Bitmap bitmap) throws IOException {
        // The path is stored in the field before writing so captureFrame can read it after this
        // returns; the name carries the current time in milliseconds.
        savePath = Global.IMAGE_PATH + "KK_Sharebase_" + System.currentTimeMillis() + ".jpg";

        //裁剪
        int height = bitmap.getHeight() - Global.statusBarHeight;
        // The status bar is always cut from the top, and the navigation bar from the bottom when
        // there is one. Example: a 2340-pixel bitmap with an 80-pixel status bar and a 130-pixel
        // navigation bar gives 2340 - 80 - 130 = 2130.
        if(Global.hasNavigationBar()) {
            height = bitmap.getHeight() - Global.statusBarHeight - Global.navigationBarHeight;
        }
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The source band starts below the status bar and is exactly as tall as the target, so it
        // is copied without scaling: rows 80 to 2210 in the example.
        Rect src = new Rect(0, Global.statusBarHeight, bitmap.getWidth(), Global.statusBarHeight+target.getHeight());
        RectF dst = new RectF(0, 0, target.getWidth(), target.getHeight());
        canvas.drawBitmap(bitmap, src, dst, null);
        canvas.save();
        canvas.restore();
        // The input is recycled here and cannot be drawn or read after this call.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        //保存
        FileOutputStream fos = new FileOutputStream(savePath);
        try {
            // JPEG at quality 70; finally closes the stream even if compress or flush throws.
            target.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        if (!target.isRecycled()) {
            target.recycle();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The flag is cleared on every API level, while the display and reader are closed only
        // from API 21 up.
        capturing = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        }
    }
}
