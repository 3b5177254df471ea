/*
 * Records the screen with microphone audio into an MP4 file and reports the result through a
 * ScreenRecordManager.RecordCallback. start checks the output folder and free space, picks a video
 * size, configures a MediaRecorder, mirrors the display into the recorder's surface and starts
 * recording. stop ends recording, frees the display and recorder, then either deletes the file or
 * reports its path and size. onRecordFinished gets 0 for a saved file, 1 or 2 from prepareOutput,
 * 3 for a recording under five seconds, and -1 for failed setup or a recorder error.
 */
package app.screen.capture;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.room.R;

import app.room.overlay.ScreenRecordManager;
import app.util3.DebugLogger;
import app.util3.Util;
import app.util3.storage.CacheDirProvider;

import java.io.File;
import java.io.IOException;

/**
 * ScreenRecorder 类，负责管理屏幕录制功能。
 * 本类使用MediaRecorder进行屏幕录制，并通过回调将录制结果通知调用者。
 */
public class ScreenRecorder {

    /**
     * 屏幕录制管理回调接口
     */
    public ScreenRecordManager.RecordCallback callback;
    /**
     * 屏幕录制器
     *
     */
    public MediaRecorder recorder;
    /**
     * 虚拟显示设备
     *
     */
    public VirtualDisplay virtualDisplay;
    /**
     * 是否正在录制
     *
     */
    public boolean recording;
    /**
     * 屏幕录制的宽度和高度
     *
     */
    public int width, height;

    /**
     * 存储录制视频的路径
     *
     */
    public String outputPath;

    /**
     * 构造方法
     *
     * @param callback 屏幕录制管理回调接口
     */
    public ScreenRecorder(ScreenRecordManager.RecordCallback callback) {
        this.callback = callback;
    }

    /**
     * 错误监听器，当录制过程中发生错误时调用
     *
     * @param mr    录制器
     * @param what  错误类型
     * @param extra 附加信息
     */
    private void onRecorderError(MediaRecorder mr, int what, int extra) {
        DebugLogger.verbose("mediaRecorder", "what=" + what);
        // Stopping with cancel set deletes the partial file and sends no callback of its own, so
        // the -1 below is the only report. If recording had not started, stop returns at once.
        stop(true, 0);
        if (callback != null) {
            callback.onRecordFinished(null, -1, 0, 0);
        }
    }

    /**
     * 开始屏幕录制
     *
     * @param context 上下文
     * @param mMediaProjection 屏幕录制所需的权限
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void start(Context context, MediaProjection mMediaProjection) {
        if (context != null && mMediaProjection != null) {
            //检查输出文件路径正确性
            int code = prepareOutput();
            // A non-zero code from prepareOutput goes straight to the callback and nothing else is
            // set up.
            if (code != 0) {
                if (callback != null) {
                    callback.onRecordFinished(null, code, 0, 0);
                }
                return;
            }

            //屏幕宽高
            DisplayMetrics manager = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(manager);

            //判断录制配置的方向是否与屏幕方向相反
            boolean landscape = false;
            // Prefers the 720p camcorder profile and falls back to the high-quality one; landscape
            // is set when that profile's frame orientation is the opposite of the screen's. With
            // no profile, or a zero frame width, it stays false.
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P) || CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
                CamcorderProfile profile = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P) ? CamcorderProfile.get(CamcorderProfile.QUALITY_720P) : CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                if (profile != null) {
                    landscape = profile.videoFrameWidth > 0
                            && (profile.videoFrameWidth > profile.videoFrameHeight && manager.widthPixels < manager.heightPixels ||
                            profile.videoFrameWidth < profile.videoFrameHeight && manager.widthPixels > manager.heightPixels);
                }
            }

            //录制宽高，一边为960，另一边按屏幕比例计算
            if (landscape) {
                // When the orientations are opposite, the long side is 960. Example: a 1080 x 2400
                // portrait screen gives width 960 * 1080 / 2400 = 432 and height 960.
                if (manager.widthPixels > manager.heightPixels) {
                    width = 960;
                    height = 960 * manager.heightPixels / manager.widthPixels;
                    // Clearing the two low bits rounds down to a multiple of four.
                    height = height & ~3;
                } else {
                    width = 960 * manager.widthPixels / manager.heightPixels;
                    width = width & ~3;
                    height = 960;
                }
            } else {
                // Otherwise the short side is 960. Example: 1080 x 2400 portrait gives width 960
                // and height 960 * 2400 / 1080 = 2133, rounded down to 2132.
                if (manager.widthPixels < manager.heightPixels) {
                    width = 960;
                    height = 960 * manager.heightPixels / manager.widthPixels;
                    height = height & ~3;
                } else {
                    width = 960 * manager.widthPixels / manager.heightPixels;
                    width = width & ~3;
                    height = 960;
                }
            }
            DebugLogger.verbose("mediaRecorder", "width=" + width + ", height=" + height);

            //录制准备
            if (!prepareRecorder(width, height)) {
                //录制失败
                releaseResources();
                if (callback != null) {
                    callback.onRecordFinished(null, -1, 0, 0);
                }
                return;
            }
            // Created only after prepare, since the recorder's input surface exists only once
            // prepare has succeeded; the display renders at the computed recording size.
            virtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                    width, height, manager.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    recorder.getSurface(), null /*Callbacks*/, null /*Handler*/);
            try {
                recorder.start();

                //录制开始: the manager's onRecordStopped starts the record dialog's clock
                if (callback != null) {
                    callback.onRecordStopped();
                }
                // Set only after start succeeds, so stop and notifyEnded act only on a running
                // recording.
                recording = true;

            } catch (Exception e) {
                e.printStackTrace();
                // If start throws, the display and recorder are released, -1 is reported and
                // recording stays false.
                releaseResources();
                if (callback != null) {
                    callback.onRecordFinished(null, -1, 0, 0);
                }
            }
        }
    }

    /**
     * 检查输出文件路径
     *
     * @return 状态码，0表示成功，1表示路径不可用，2表示剩余空间不足
     */
    public int prepareOutput() {
        String storagePath;
        storagePath = Global.MEDIA_PATH + "ScreenRecord/";
        File file = new File(storagePath);
        if (!file.exists()) {//防止视频文件夹不存在
            if (!file.mkdirs()) {//自动生成视频文件夹
                return 1;
            }
        }
        // The file is named by the current time in milliseconds; outputPath is set even when the
        // space check then fails.
        outputPath = storagePath + System.currentTimeMillis() + ".mp4";
        DebugLogger.verbose("ScreenRecordManager", "freespace=" + CacheDirProvider.freeSpace(new File(storagePath)));
        // Needs at least 100 * 1024 * 1024 = 104,857,600 free bytes where the folder lives.
        if (CacheDirProvider.freeSpace(new File(storagePath)) < 100 * 1024 * 1024) {
            return 2;
        } else {
            return 0;
        }
    }

    public final boolean prepareRecorder(int width, int height) {
        // Setters follow MediaRecorder's required order: sources before the output format, the
        // format before size, encoders and file, and prepare last; calling them out of order
        // throws IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setVideoSize(width, height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            // Stereo is tried first, and mono is used if that setter throws.
            recorder.setAudioChannels(2);
        } catch (Exception e) {
            recorder.setAudioChannels(1);
        }
        // Audio at 64 kbps and 44.1 kHz; video at 5 * 1024 * 1024 = 5,242,880 bps and 30 frames a
        // second.
        recorder.setAudioEncodingBitRate(64 * 1000);
        recorder.setAudioSamplingRate(44100);
        recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        recorder.setVideoFrameRate(30);
        recorder.setOnInfoListener((mediaRecorder, i, i1) -> DebugLogger.verbose("mediaRecorder", "what=" + i));
        // Errors during recording go to onRecorderError, which cancels and reports -1.
        recorder.setOnErrorListener((mr, what, extra) -> onRecorderError(mr, what, extra));

        try {
            // Only an IOException from prepare becomes false for start to handle.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void notifyEnded() {
        // The toast appears only while a recording is running.
        if (recording) {
            Util.showToastOnUi(Util.getStringRes(R.string.kk_Recording_ended));
        }
    }

    /**
     * 释放录制资源
     */
    public void releaseResources() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The virtual display, which feeds the recorder's surface, is released before the
            // recorder; both fields are nulled, so a second call does nothing.
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 停止录制
     *
     * @param cancel 是否取消录制
     * @param duration 录制时长，不足5000时不保存
     */
    public void stop(boolean cancel, int duration) {
        // A second stop, or a stop before start succeeded, returns here with no callback.
        if (!recording) {
            return;
        }

        try {
            // Listeners are removed first so an error raised while stopping cannot reach
            // onRecorderError, which would stop again and report -1.
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            // stop can throw, for example when no data was recorded; the error is only logged and
            // cleanup goes on.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recording = false;
        releaseResources();

        //录制保存
        if (cancel || duration < 5 * 1000) {
            // Example: stop(false, 3200) deletes the file and reports code 3; stop(true, 8000)
            // deletes it and reports nothing; stop(false, 8000) reports the path with the
            // recording width and height.
            try {
                File file = new File(outputPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!cancel && callback != null) {
                callback.onRecordFinished(null, 3, 0, 0);
            }
        } else {
            if (callback != null) {
                callback.onRecordFinished(outputPath, 0, width, height);
            }
        }
    }

}
