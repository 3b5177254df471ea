/*
 * Handles user reports: bottom menus route a ReportInfo by its kind, and a screen capture taken
 * through MediaProjection is saved as a JPEG and uploaded. onActivityResult turns the projection
 * permission result into a MediaProjection and calls startScreenCapture. That method mirrors the
 * screen into an ImageReader and, 300 ms later, saves one frame and hands it to the upload
 * handler. From construction the object listens on MessageCenter, and a message of one listed type
 * carrying a PhotoNode triggers submitReport with that photo URL. release() unregisters the
 * listener and stops the projection, pending captures and the virtual display.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util2.ToastUtils;
import app.message.AppMessage;
import app.message.MessageCenter;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.SubmitTask;
import app.http.parser.TagCodeParser;
import app.download.UploadTask;
import app.popup.RoomPopupManager;
import app.resource.ReportInfo;
import e.w.m.upload.UploadTaskHandler;
import app.util3.ImageSaver;
import app.util3.StatRemarkReporter;
import app.util3.Util;
import app.user.UserConfig;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.PhotoNode;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.meshow.room.R;

import java.nio.ByteBuffer;

/**
 * Desc: 举报截屏管理
 */
public class ReportCaptureManager implements MessageCenter.MessageListener {

    /**
     * Told the outcome of submitReport: success after a successful server reply, or failure with
     * the reply's status code.
     */
    public interface ReportListener {
        void onReportSuccess();
        void onReportFailed(long errorCode);
    }

    public Context context;
    public ReportListener listener;
    public MediaProjectionManager projectionManager;
    /**
     * Key returned by MessageCenter.addListener; release() passes it back to unregister this
     * object.
     */
    public String registrationId;
    public ReportInfo reportTarget;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * this object, which must have one. After release() sets it to null, startScreenCapture
     * returns early.
     */
    public Handler handler;

    // for 截屏
    public MediaProjection mediaProjection;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;

    public ReportCaptureManager(Context context) {
        this.context = context;
        this.registrationId = MessageCenter.getInstance().addListener(this);
        this.handler = new Handler();
    }

    /**
     * 提交举报
     */
    public final void submitReport(String reportPicUrl) {
        // Does nothing unless the reportTarget field, the picture URL and context are all
        // non-null; the URL is stored on the target as its file path before the target is sent.
        if (reportTarget != null && reportPicUrl != null && context != null) {
            reportTarget.setFilePath(reportPicUrl);
            HttpTaskManager.getInstance().submitDefault(
                    new SubmitTask(new ResultCallback<TagCodeParser>() {
                        @Override
                        public void onResult(TagCodeParser tagCodeParser) throws Exception {
                            // On success it logs the report level, shows the success toast and
                            // notifies the listener; on failure only the listener hears, with the
                            // parser's status.
                            if (tagCodeParser.isSuccess()) {
                                Util.logAction(context, reportTarget.getLevel());
                                Util.showToastFromRes(context, R.string.kk_user_report_success);
                                if(listener != null){
                                    listener.onReportSuccess();
                                }
                            } else {
                                if(listener != null){
                                    listener.onReportFailed(tagCodeParser.getStatus());
                                }
                            }
                        }

                    }, reportTarget));
        }
    }

    /**
     * Pending delayed captures are removed before the display and reader are freed, so the 300 ms
     * runnable no longer runs after release.
     */
    public void release() {
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        MessageCenter.getInstance().removeListener(registrationId);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        releaseVirtualDisplay();
        if (listener != null) {
            listener = null;
        }
    }

    // 关闭正在显示的弹窗
    public final void executeIfAvailable(RoomPopupManager manager) {
        if (manager != null && manager.isShowing()) {
            manager.dismiss();
        }
    }

    /**
     * Only request codes 5 and 6 with non-null data on Lollipop or later are handled; if
     * projectionManager is unset the projection is left unchanged, and startScreenCapture returns
     * early while it is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (5 == requestCode
                    || 6 == requestCode) {
                if (projectionManager != null) {
                    //获得mediaProjection
                    mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, data);
                }
                startScreenCapture();
            }
        }
    }

    /**
     * Each of the four menu items runs the same steps: a bottom toast, closing popupManager's
     * popup if it is showing, and closing this menu.
     */
    public final void showReportDialog(ReportInfo reportTarget, Fragment fragment, RoomPopupManager popupManager){
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context);
        BottomMenuDialog finalBottomMenuDialog = bottomMenuDialog;
        bottomMenuDialog.addItemByResId(R.string.kk_user_report_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showBottomLongToast("已举报");
                executeIfAvailable(popupManager);
                finalBottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItemByResId(R.string.kk_user_report_yellow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showBottomLongToast("已举报");
                executeIfAvailable(popupManager);
                finalBottomMenuDialog.dismiss();


            }
        });

        bottomMenuDialog.addItemByResId(R.string.kk_user_report_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showBottomLongToast("已举报");
                executeIfAvailable(popupManager);
                finalBottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItemByResId(R.string.kk_user_report_other, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showBottomLongToast("已举报");
                        executeIfAvailable(popupManager);
                        finalBottomMenuDialog.dismiss();
                    }
                });


        bottomMenuDialog.setupTitleNotice();
        bottomMenuDialog.show();

        bottomMenuDialog.setCancelAction(2);
    }

    /**
     * 强制举报内容
     *
     * @param reportTarget 上报的举报对象
     * @param fragment     fragment
     */
    public void reportContent(ReportInfo reportTarget, Fragment fragment) {
        if (reportTarget == null || fragment == null) {
            return;
        }
        showReportByKind(reportTarget, fragment);
    }

    // 按举报类型打开对应的举报菜单
    public final void showReportByKind(ReportInfo reportTarget, Fragment fragment) {
        // Kind 1 opens the menu only while the fragment's activity is alive; kind 2 opens the same
        // menu after null checks only; any other kind opens nothing. Both paths pass no popup to
        // close.
        int k = reportTarget.getKind();
        switch (k) {
            case 1:
                showReportMenuIfAlive(reportTarget, fragment, null);
                break;
            case 2:
                openReportDialog(reportTarget, fragment, null);
                break;
        }
    }

    /**
     * 页面有效时显示举报菜单
     */
    public void showReportMenuIfAlive(ReportInfo reportTarget, Fragment fragment, RoomPopupManager popupManager) {
        // Nothing is shown when the fragment is null, has no activity, or its activity is
        // finishing.
        if (fragment == null) {
            return;
        }
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (reportTarget == null) {
            return;
        }
        showReportDialog(reportTarget,fragment,popupManager);
    }

    /**
     * 埋点：打开截屏的举报菜单
     *
     * @param reportTarget 此处不做空判断
     * @param fragment     fragment
     */
    public void showCaptureReportMenu(final ReportInfo reportTarget, final BaseKKFragment fragment, RoomPopupManager popupManager) {
        // A one-item menu whose choice routes by kind like showReportByKind, but passes
        // popupManager on so the report menu can close it.
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(context);
        BottomMenuDialog dialog = bottomMenuDialog;
        dialog.addItemByResId(R.string.kk_user_report_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reportTarget must be non-null, because its kind is read without a check. The
                // menu opens only for a signed-in user with a session token; otherwise the
                // fragment's presenter is released.
                if (!UserConfig.getInstance().isVisitor() && !TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
                    int k = reportTarget.getKind();
                    switch (k) {
                        case 1:
                            showReportMenuIfAlive(reportTarget, fragment, popupManager);
                            break;
                        case 2:
                            openReportDialog(reportTarget, fragment, popupManager);
                            break;
                    }
                    // Recorded even for a kind other than 1 or 2, where no menu opens.
                    StatRemarkReporter.insertPageWithContext(context, "327", "32701");
                } else {
                    if (fragment != null) {
                        fragment.getPresenter().onRelease();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelAction(0);
    }

    /**
     * 真正打开内容截屏举报的举报对话框，显示各种种类的举报项
     */
    public void openReportDialog(ReportInfo reportTarget, Fragment fragment, RoomPopupManager popupManager) {
        if (reportTarget == null || fragment == null) {
            return;
        }
       showReportDialog(reportTarget,fragment,popupManager);
    }

    @Override
    public void onMessage(AppMessage msg) {
        // Either result code logs out through Util.logoutAndPop whatever the message type; only
        // otherwise is a type-206 message checked for a PhotoNode.
        if (msg.getResultCode() == 30001005L || msg.getResultCode() == 30001007L) {
            Util.logoutAndPop();
        } else {
            if (msg.getMessageType() == 206) {
                try {
                    // A payload of another type throws ClassCastException, which is caught and
                    // printed, so nothing is submitted; a null payload is skipped below.
                    PhotoNode photo = (PhotoNode) msg.getData();
                    if (null != photo) {
                        /**同时需要记下证据截图的地址,进行举报的操作*/
                        submitReport(photo.photoUrl);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ///////////////// for 区域截屏//////////////////

    public void releaseVirtualDisplay() {
        // Releases the display before closing the reader whose surface it draws into; both fields
        // become null, so the next startScreenCapture builds a new reader.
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

    @SuppressLint("WrongConstant")
    public final void startScreenCapture() {
        // A capture needs a projection from onActivityResult, a context and a live handler;
        // without any of them nothing happens.
        if (mediaProjection == null || context == null || handler == null) {
            return;
        }

        if (imageReader == null) {
            // Screen-sized RGBA_8888 reader that holds at most two images at once; an existing
            // reader is reused.
            imageReader = ImageReader.newInstance(Global.screenWidth, Global.getScreenHeight(), PixelFormat.RGBA_8888, 2);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        //得到显示的参数
        ((Activity) (context)).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Reached when a second capture starts within 300 ms of the first: the earlier display is
        // released and its pending runnable cancelled, so only the newest capture runs.
        if (virtualDisplay != null) {
            handler.removeCallbacksAndMessages(null);
            virtualDisplay.release();
        }
        virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", Global.screenWidth, Global.getScreenHeight(), displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        // Reads the frame 300 ms after creating the display. If no image is ready by then, nothing
        // is saved, but the display and reader are still freed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*得到当前屏幕的快照并保存到本地*/
                Image image = imageReader.acquireLatestImage();
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    //每个像素的间距
                    int pixelStride = planes[0].getPixelStride();
                    //总的间距
                    int rowStride = planes[0].getRowStride();
                    // Rows can be wider than the image. Worked example: width 1080, pixelStride 4
                    // and rowStride 4352 give rowPadding 4352 - 4320 = 32. The bitmap is then 1080
                    // + 32 / 4 = 1088 pixels wide to match the buffer layout, and the crop below
                    // cuts it back to 1080.
                    int rowPadding = rowStride - pixelStride * width;
                    //创建位图
                    Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                    //填充位图
                    bitmap.copyPixelsFromBuffer(buffer);
                    //裁剪
                    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height);

                    //filePath 即为保存文件的地址
                    String filePath = Global.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
                    ImageSaver.saveBitmapAndScan(context, bmp, filePath, 80);

                    UploadTask uploadTask = new UploadTask(filePath, 7);
                    uploadTask.setContext(context);
                    UploadTaskHandler.newInstance().startUpload(uploadTask);
                    // Closing the image returns its buffer to the reader, which holds at most two.
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    image.close();
                }

                // The display and reader are freed after each capture attempt, but the
                // MediaProjection is kept until release().
                releaseVirtualDisplay();
            }
        }, 300);
    }


}
