/*
 * Runs one file upload per UploadOption. startUpload asks the server for upload settings and
 * copies them into the option, and uploadToCloud then hands the file to the shared ObsUploader.
 * Results reach the option's updateListener as progress, as success carrying the fields that
 * onUploadConfirmed adds, or as failure, mostly with null arguments. The RxJava work and callbacks
 * run on the io scheduler.
 */
package app.upload;

import android.text.TextUtils;

import com.galmeto.commonbase.api.service.BaseService;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.UploadCfgRsp;
import com.galmeto.commonbase.upload.UploadOption;

import app.upload.obs.ObsUploader;
import app.util2.GsonUtils;

import app.util3.DebugLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传管理器，单例模式实现。
 * 负责管理文件上传过程，包括获取上传配置、选择上传路由、处理上传回调等。
 */
public class UploadManager {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public volatile static UploadManager instance;

    /**
     * Builds the ObsUploader that this manager uses for all its uploads, and a BaseService on the
     * application's API client.
     */
    public UploadManager() {
        this.uploader = new ObsUploader();
        this.api = new BaseService(LibApplication.getSyncInstance().getApiServiceManager().getClient());
    }

    /**
     * 获取单例实例。
     * @return 返回UploadManager的实例。
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public ObsUploader uploader;
    public BaseService api;

    /**
     * 启动上传流程，首先获取上传配置，然后根据配置上传文件。
     * @param option UploadOption 对象，包含上传选项。
     */
    public void startUpload(final UploadOption option) {
        DebugLogger.log("post lll uploadmanager start upload url:" + option.filePath + "" + option.resType);
        // The option is turned into the request's map by GsonUtils.toMap. Both subscribing and
        // observing use the io scheduler, so onNext and everything it calls run off the main
        // thread.
        api.fetchUploadConfig(GsonUtils.toMap(option))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<UploadCfgRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UploadCfgRsp uploadCfgRsp) {
                        // Only errorCode 0 counts as success; the server's settings, such as
                        // token, bucket, keys, endpoint and cloud type, are copied onto the option
                        // that the later steps read.
                        if (uploadCfgRsp.errorCode == 0) {
                            UploadCfgRsp.DataBean config = uploadCfgRsp.data;
                            option.upToken = config.upToken;   // token
                            option.policy = config.policy;
                            option.domain = config.domain;
                            option.signature = config.signature;
                            option.fileUrl = config.fileUrl;
                            option.bucket = config.bucket;
                            option.eCloudType = config.ecloudType;
                            option.accessKeyID = config.accessKeyID;
                            option.accessKeySecret = config.accessKeySecret;
                            option.requestId = config.requestId;
                            option.videoId = config.videoId;
                            option.title = config.title;
                            option.fileName = config.fileName;
                            option.endPoint = config.endPoint;
                            option.resUpload = config.resUpload;
                        } else {
                            // The listener gets null for both the error and the data, release runs
                            // only when a listener exists, and return skips routing.
                            if (option.updateListener != null) {
                                option.updateListener.onUploadFailed(null, null);
                                option.release();
                            }
                            return;
                        }
                        routeByCloudType(option);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse error takes the same path as a non-zero errorCode.
                        if (option.updateListener != null) {
                            option.updateListener.onUploadFailed(null, null);
                            option.release();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 根据云服务类型选择上传路由。
     * @param option UploadOption 对象，包含上传选项。
     */
    public final void routeByCloudType(UploadOption option) {
        // Cloud type 5 or 6 goes on to upload; any other value ends the flow here with no listener
        // call and no release.
        switch (option.eCloudType) {
            case 5:
            case 6:
                uploadToCloud(option);
                break;
            default:
                break;
        }
    }

    /**
     * 按获取到的配置上传文件到云存储。
     * @param option UploadOption 对象，包含上传选项。
     */
    public final void uploadToCloud(UploadOption option) {
        // The object path, the token and the local file path must all be non-empty; if any is
        // empty, the listener fails with nulls and the option is released even when there is no
        // listener.
        if ((TextUtils.isEmpty(option.fileUrl))
                || (TextUtils.isEmpty(option.upToken)) || (TextUtils.isEmpty(option.filePath))) {
            if (option.updateListener != null) {
                option.updateListener.onUploadFailed(null, null);
            }
            option.release();
            return;
        }
        ObsUploader.UploadCallback updatecallback = new ObsUploader.UploadCallback() {
            @Override
            public void onProgress(int position, int length) {
                DebugLogger.e("position=" + position + " length=" + length);
                JSONObject data = new JSONObject();
                try {
                    // url joins domain and fileUrl with no separator added, so domain "d/" and
                    // fileUrl "x.jpg" give "d/x.jpg"; a new object is built for each progress
                    // event.
                    data.put("url", option.domain + option.fileUrl);
                    data.put("fileName", option.filePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (option.updateListener != null) {
                    option.updateListener.onProgress(position, length, data);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                // With no listener the uploader's data is dropped and only release runs.
                if (option.updateListener != null) {
                    onUploadConfirmed(option, data);
                }
                option.release();
            }

            @Override
            public void onFailure(JSONObject error) {
                // Unlike the other failure paths, this one passes the uploader's error JSON on to
                // the listener.
                if (option.updateListener != null) {
                    option.updateListener.onUploadFailed(null, error);
                }
                option.release();
            }
        };
        // The one uploader keeps each upload's file and callback in its fields, so uploads take it in turn.
        synchronized (uploader) {
            // setCallback returns the uploader, so configure is called on it next, after the
            // callback is in place, with this upload's file path, bucket, token, object path, key
            // pair and endpoint.
            uploader.setCallback(updatecallback)
                    .configure(option.filePath, option.bucket, option.upToken, option.fileUrl, option.accessKeyID, option.accessKeySecret, option.endPoint);
        }
    }

    /**
     * 处理上传确认的回调。
     * @param option UploadOption 对象，包含上传选项。
     * @param data 上传结果的JSON数据。
     */
    public final void onUploadConfirmed(UploadOption option, JSONObject data) {
        DebugLogger.e("updateCommon ConfirmUpload onSuccess ");
        try {
            // These keys are written into the uploader's own data object, which then goes to
            // onUploadSuccess; the whole option is added as a JSON string under "option".
            data.put("url", option.domain + option.fileUrl);
            data.put("shortUrl", option.fileUrl);
            data.put("domain", option.domain);
            data.put("picWidth", option.width);
            data.put("picHeight", option.height);
            data.put("option", GsonUtils.toJson(option));
        } catch (JSONException e) {
            if (option.updateListener != null) {
                option.updateListener.onUploadFailed(null, null);
            }
            e.printStackTrace();
        }
        if (option.updateListener != null) {
            option.updateListener.onUploadSuccess(data);
        }
        option.release();
    }
}
