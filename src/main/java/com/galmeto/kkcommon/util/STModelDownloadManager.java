/*
 * Keeps a license file and a zipped model on local storage in step with server-described versions,
 * and reports readiness to one weakly held listener. checkDownload moves work to a background
 * thread, where runCheck picks the file descriptions: cached ones from an earlier server reply, a
 * fresh server reply, or the ones saved on disk. The license is checked first, by MD5 against its
 * description, and downloaded if absent or different; only when it is ready is the model zip
 * checked the same way and then unpacked into a directory. Each outcome is saved as JSON beside
 * the files so the next run can tell whether the unpacked directory is current.
 */
package com.galmeto.kkcommon.util;

import android.text.TextUtils;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.okhttp.bean.StModelFileBean;

import app.callback.ValueCallback;
import app.download.OkDownloadManager;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.util3.EmptyUtil;
import app.util3.JsonUtil;
import app.util3.DebugLogger;
import app.util3.Util;
import app.async.rx.AsyncTasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.List;

public class STModelDownloadManager {
    private static final String TAG = "STModelDownloadManager";
    /**
     * Both saved descriptions are read from disk when the singleton is built; null means no file,
     * an empty file or unreadable JSON. They record what was last fetched and how far it got.
     */
    private StModelFileBean.ValueBean localModelBean = loadLocalModelBean();
    private StModelFileBean.ValueBean localLicenseBean = loadLocalLicenseBean();
    /**
     * Descriptions from the most recent server reply, kept across calls so a later checkDownload
     * can skip the request when both are valid.
     */
    private StModelFileBean.ValueBean checkModelBean;
    private StModelFileBean.ValueBean checkLicenseBean;
    /**
     * Weak, so this process-wide singleton does not keep the listener alive; see getDownloadListener.
     */
    private WeakReference<DownloadListener> callbackRef;

    public enum StateCode {
        success, failed
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onStateChanged(StateCode code);
    }

    /**
     * A description is usable only with both a URL and an MD5; its type is not checked here.
     */
    private boolean isBeanValid(StModelFileBean.ValueBean valueBean) {
        return valueBean != null && !TextUtils.isEmpty(valueBean.url) && !TextUtils.isEmpty(valueBean.md5sum);
    }

    /**
     * Streams the file in 8 KB chunks so large zips are not loaded whole. A null or missing path,
     * a directory, an empty expected value or any read error all count as a mismatch.
     */
    private static boolean isFileMd5Matched(File file, String expectedMd5) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so 0x0a prints as "0a"; the expected
                // value is trimmed and compared ignoring case, so an upper-case MD5 from the
                // server still matches.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Holder idiom: the instance, and with it the disk reads of the two saved descriptions, is
     * created on the first getInstance call, and class initialization guarantees a single
     * construction.
     */
    private static class SingletonHolder {
        private static STModelDownloadManager instance = new STModelDownloadManager();
    }


    public static STModelDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    private STModelDownloadManager() {
        DebugLogger.debug(TAG, "STModelDownloadManager() mLocalModelBean = " + localModelBean + " mLocalLicenseBean = " + localLicenseBean);
    }

    /**
     * Dropping the reference stops later onProgress and onStateChanged calls; a download already
     * running is not cancelled by this.
     */
    public void clearCallback() {
        callbackRef = null;
    }

    /**
     * The name is appended directly, so the file lands inside senseTimeDir only if that string
     * ends with a separator.
     */
    public String getLicenseFilePath() {
        return Global.senseTimeDir + "SenseME.lic";
    }

    private String getModelDirPath() {
        return Global.senseTimeDir + "STSenseME";
    }

    /**
     * Model downloads are written here, and the unzip step in startDownload reads this same path,
     * so a model download must target it.
     */
    private String getModelZipPath() {
        return Global.senseTimeDir + "STSenseME.zip";
    }

    /**
     * Fields are copied into the held bean instead of replacing it, and copying is skipped when
     * the caller passes that same bean. A null status keeps the old one. The whole bean is then
     * rewritten to STSenseLicense.txt; a write failure is only printed, leaving memory and disk
     * out of step.
     */
    private void setLocalLicenseBean(StModelFileBean.ValueBean newValueBean, StModelFileBean.DownloadStatus downloadStatus) {
        DebugLogger.debug(TAG, "setLocalLicenseBean newValueBean = " + newValueBean + " downloadStatus = " + downloadStatus + " mLocalLicenseBean = " + localLicenseBean);
        if (localLicenseBean == null) {
            localLicenseBean = new StModelFileBean.ValueBean();
        }
        if (newValueBean != null && localLicenseBean != newValueBean) {
            localLicenseBean.type = newValueBean.type;
            localLicenseBean.url = newValueBean.url;
            localLicenseBean.md5sum = newValueBean.md5sum;
        }
        if (downloadStatus != null) {
            localLicenseBean.status = downloadStatus;
        }
        try {
            Util.writeObjectToFile(JsonUtil.toJson(localLicenseBean), Global.senseTimeDir, "STSenseLicense.txt", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same merge-and-save as the license setter, for the model record in STSenseME.txt; its
     * unZipSuccess status is what getFaceVideoModelPath and checkModelFile rely on.
     */
    private void setLocalModelBean(StModelFileBean.ValueBean newValueBean, StModelFileBean.DownloadStatus downloadStatus) {
        DebugLogger.debug(TAG, "setLocalModelBean newValueBean = " + newValueBean + " downloadStatus = " + downloadStatus + " mLocalModelBean = " + localModelBean);
        if (localModelBean == null) {
            localModelBean = new StModelFileBean.ValueBean();
        }
        if (newValueBean != null && localModelBean != newValueBean) {
            localModelBean.type = newValueBean.type;
            localModelBean.url = newValueBean.url;
            localModelBean.md5sum = newValueBean.md5sum;
        }
        if (downloadStatus != null) {
            localModelBean.status = downloadStatus;
        }
        try {
            Util.writeObjectToFile(JsonUtil.toJson(localModelBean), Global.senseTimeDir, "STSenseME.txt", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A missing or empty file and JSON that fails to parse all give null, so callers treat them
     * alike as no saved license.
     */
    private StModelFileBean.ValueBean loadLocalLicenseBean() {
        String json = Util.readSerialString(Global.senseTimeDir, "STSenseLicense.txt");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtil.fromJson(json, StModelFileBean.ValueBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private StModelFileBean.ValueBean loadLocalModelBean() {
        String json = Util.readSerialString(Global.senseTimeDir, "STSenseME.txt");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtil.fromJson(json, StModelFileBean.ValueBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The license goes first; the model is only looked at after the license callback reports
     * ready.
     */
    private void startCheck(StModelFileBean.ValueBean licenseBean, StModelFileBean.ValueBean modelBean) {
        DebugLogger.debug(TAG, "startCheck licenseBean = " + licenseBean + " modelBean = " + modelBean);
        checkLicenseFile(licenseBean, true, (valid) -> {
            onLicenseChecked(modelBean, valid);
        });
    }

    /**
     * Chooses which descriptions to check. Example: on a first call with nothing cached, the
     * server list is requested; on an error or an empty list the saved local beans are used
     * instead, so files already on disk can still be validated without the server.
     */
    private void runCheck() {
        if (isBeanValid(checkLicenseBean) && isBeanValid(checkModelBean)) {
            DebugLogger.debug(TAG, "checkDownload mCheckValueBean is valid ");
            startCheck(checkLicenseBean, checkModelBean);
        } else {
            DebugLogger.debug(TAG, "checkDownload mCheckValueBean not valid and getStModelConfig");
            ApiRequests.getInstance().requestModelFiles(new ResultCallback<StModelFileBean>() {
                @Override
                public void onError(long code, String msg) {
                    DebugLogger.debug(TAG, "checkDownload  getStModelConfig onError code = " + code + "  mLocalLicenseBean = " + localLicenseBean + " mLocalModelBean = " + localModelBean);
                    startCheck(localLicenseBean, localModelBean);
                }

                @Override
                public void onResult(StModelFileBean bean) {
                    List<StModelFileBean.ValueBean> values = bean.value;
                    if (values != null && values.size() > 0) {
                        for (StModelFileBean.ValueBean valueBean : bean.value) {
                            // Type 1 is the model and type 2 the license; other types are ignored
                            // and a later entry of the same type overwrites an earlier one. A type
                            // absent from the reply leaves the previous check bean, possibly null,
                            // which then fails isBeanValid.
                            if (valueBean.type == 1) {
                                checkModelBean = valueBean;
                            } else if (valueBean.type == 2) {
                                checkLicenseBean = valueBean;
                            }
                        }
                        DebugLogger.debug(TAG, "checkDownload  getStModelConfig response  mCheckModelBean = " + checkModelBean + " mCheckLicenseBean = " + checkLicenseBean);
                        startCheck(checkLicenseBean, checkModelBean);
                    } else {
                        DebugLogger.debug(TAG, "checkDownload  getStModelConfig response empty and mLocalLicenseBean = " + localLicenseBean + " mLocalModelBean = " + localModelBean);
                        startCheck(localLicenseBean, localModelBean);
                    }
                }
            });
        }
    }

    /**
     * Carries the description and the caller's result callback into the download listener, so the
     * anonymous subclass in startDownload reads them from its own fields.
     */
    private abstract static class ModelDownloadCallback implements OkDownloadManager.OkDownloadListener {
        ValueCallback<Boolean> callback;
        StModelFileBean.ValueBean valueBean;

        public ModelDownloadCallback(StModelFileBean.ValueBean valueBean, ValueCallback<Boolean> callback) {
            this.valueBean = valueBean;
            this.callback = callback;
        }

        public ValueCallback<Boolean> getCallback() {
            return callback;
        }

        public StModelFileBean.ValueBean getValueBean() {
            return valueBean;
        }
    }

    /**
     * Synchronized only across deleting the old file and starting the download; the result arrives
     * later through the listener.
     */
    private synchronized void startDownload(StModelFileBean.ValueBean valueBean, final String downloadFileName, ValueCallback<Boolean> callback) {
        DebugLogger.debug(TAG, "startDownload valueBean = " + valueBean + " valueBean.url = " + (valueBean != null ? valueBean.url : ""));
        if (valueBean == null || TextUtils.isEmpty(valueBean.url)) {
            EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(false));
            return;
        }

        // 删除旧文件
        File oldFile = new File(downloadFileName);
        if (oldFile.exists()) {
            oldFile.delete();
        }

        // Result flow: onSuccess verifies the MD5, then a model zip is unpacked and a license is
        // recorded; onFailure and an MD5 mismatch both report false through the caller's callback.
        OkDownloadManager.getInstance().download(valueBean.url, downloadFileName, new ModelDownloadCallback(valueBean, callback) {

            private void onUnzipSuccess(StModelFileBean.ValueBean newValueBean) {
                DebugLogger.debug(TAG, "checkFileMd5AndDownload unzip success ");
                //这里新旧值比较，保存新值
                setLocalModelBean(newValueBean, StModelFileBean.DownloadStatus.unZipSuccess);
                EmptyUtil.ifNotEmpty(getCallback(), callback -> {
                    callback.invoke(true);
                });
            }

            // Second unzip outcome: the directory is removed and the status stays downloadSuccess,
            // so getFaceVideoModelPath keeps returning null and the next checkModelFile finds the
            // good zip without a directory and unpacks again.
            private void onDownloadSuccess(File modelDirFile, StModelFileBean.ValueBean newValueBean) {
                Util.deleteRecursive(modelDirFile);
                setLocalModelBean(newValueBean, StModelFileBean.DownloadStatus.downloadSuccess);
                EmptyUtil.ifNotEmpty(getCallback(), callback -> {
                    callback.invoke(false);
                });
            }

            private void onDownloadComplete(StModelFileBean.ValueBean valueBean) {
                File downloadedFile = new File(downloadFileName);
                // A mismatched file is deleted and false is reported, so the next check finds no
                // file and downloads again.
                if (!isFileMd5Matched(downloadedFile, valueBean.md5sum)) {
                    DebugLogger.debug(TAG, "startDownload md5 mismatch downloadFileName = " + downloadFileName);
                    if (downloadedFile.exists()) {
                        downloadedFile.delete();
                    }
                    EmptyUtil.ifNotEmpty(getCallback(), callback -> {
                        callback.invoke(false);
                    });
                    return;
                }
                switch (valueBean.type) {
                    case 1:
                        // The previous directory is removed first so files from an older model
                        // cannot mix with the new ones.
                        File modelDirFile = new File(getModelDirPath());
                        if (modelDirFile.exists()) {
                            Util.deleteRecursive(modelDirFile);
                        }
                        // Unpacks from getModelZipPath, not downloadFileName, which works because
                        // checkModelFile downloads the model to that same path.
                        Util.unzipFile(getModelZipPath(), getModelDirPath(), () -> {
                            onUnzipSuccess(valueBean);
                        }, () -> {
                            onDownloadSuccess(modelDirFile, valueBean);
                        });
                        break;
                    case 2:
                        // The license needs no unpacking, so downloadSuccess is its final status
                        // and the result is true.
                        setLocalLicenseBean(valueBean, StModelFileBean.DownloadStatus.downloadSuccess);
                        EmptyUtil.ifNotEmpty(getCallback(), callback -> {
                            callback.invoke(true);
                        });
                        break;
                }
            }

            private void onProgressUpdate(int progress, StModelFileBean.ValueBean newValueBean) {
                // Only model progress reaches the listener; the license download reports none, so
                // the values seen there reflect the model alone.
                if (newValueBean.type == 1) {
                    EmptyUtil.ifNotEmpty(getDownloadListener(), callback -> {
                        callback.onProgress(progress);
                    });
                }
            }

            @Override
            public void onFailure(final String downloadUrl) {
                DebugLogger.debug(TAG, "startDownload download onFailed downloadUrl = " + downloadUrl);
                EmptyUtil.ifNotEmpty(getCallback(), callback -> {
                    callback.invoke(false);
                });
            }

            @Override
            public void onSuccess(String downloadUrl, String downloadFilepath) {
                DebugLogger.debug(TAG, "startDownload download onSuccess downloadUrl = " + downloadUrl + " downloadFilepath = " + downloadFilepath);
                EmptyUtil.ifNotEmpty(getValueBean(), valueBean -> {
                    onDownloadComplete(valueBean);
                });
            }

            @Override
            public void onProgress(final String downloadUrl, final int progress) {
                DebugLogger.debug(TAG, "startDownload onDownloading onProgress progress = " + progress + "  getCallback() = " + getCallback());
                EmptyUtil.ifNotEmpty(getValueBean(), valueBean -> {
                    onProgressUpdate(progress, valueBean);
                });

            }
        });
    }

    /**
     * Used when the zip is already on disk with a matching MD5; mirrors the download listener's
     * two unzip outcomes.
     */
    private void onUnzipSuccess(StModelFileBean.ValueBean modelBean, ValueCallback<Boolean> callback) {
        DebugLogger.debug(TAG, "checkFileMd5AndDownload unzip success ");
        setLocalModelBean(modelBean, StModelFileBean.DownloadStatus.unZipSuccess);
        EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(true));
    }

    private void onDownloadSuccess(File modelDirFile, StModelFileBean.ValueBean modelBean, ValueCallback<Boolean> callback) {
        Util.deleteRecursive(modelDirFile);
        setLocalModelBean(modelBean, StModelFileBean.DownloadStatus.downloadSuccess);
        EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(false));
    }

    /**
     * A license that is not ready ends the check with failed, and the model is then neither
     * checked nor downloaded.
     */
    private void onLicenseChecked(StModelFileBean.ValueBean modelBean, Boolean licenseReady) {
        if (licenseReady) {
            checkModelFile(modelBean, true, modelReady -> {
                notifyResult(modelReady);
            });

        } else {
            EmptyUtil.ifNotEmpty(getDownloadListener(), callback -> {
                callback.onStateChanged(StateCode.failed);
            });
        }
    }

    private void notifyResult(Boolean modelReady) {
        if (modelReady) {
            EmptyUtil.ifNotEmpty(getDownloadListener(), callback -> {
                callback.onStateChanged(StateCode.success);
            });
        } else {
            EmptyUtil.ifNotEmpty(getDownloadListener(), callback -> {
                callback.onStateChanged(StateCode.failed);
            });
        }
    }

    /**
     * Gives null both when no listener was registered and when it has been garbage-collected, so
     * every notify site guards with ifNotEmpty.
     */
    private DownloadListener getDownloadListener() {
        if (callbackRef != null && callbackRef.get() != null)
            return callbackRef.get();
        else
            return null;
    }

    /**
     * Both the server and the saved URLs are cancelled because runCheck may have started downloads
     * from either set.
     */
    private void cancelDownload() {
        DebugLogger.debug(TAG, "cancelDoload");
        if (checkModelBean != null && !TextUtils.isEmpty(checkModelBean.url)) {
            OkDownloadManager.getInstance().cancelByUrl(checkModelBean.url);
        }

        if (localModelBean != null && !TextUtils.isEmpty(localModelBean.url)) {
            OkDownloadManager.getInstance().cancelByUrl(localModelBean.url);
        }

        if (checkLicenseBean != null && !TextUtils.isEmpty(checkLicenseBean.url)) {
            OkDownloadManager.getInstance().cancelByUrl(checkLicenseBean.url);
        }

        if (localLicenseBean != null && !TextUtils.isEmpty(localLicenseBean.url)) {
            OkDownloadManager.getInstance().cancelByUrl(localLicenseBean.url);
        }
    }

    /**
     * A null listener keeps whatever listener was registered before. The check runs off the
     * calling thread and reports only through the listener.
     */
    public void checkDownload(final DownloadListener callback) {
        DebugLogger.debug(TAG, "checkDownload callback = " + callback);
        if (callback != null) {
            callbackRef = new WeakReference<DownloadListener>(callback);
        }
        AsyncTasks.runInBackground(this::runCheck);
    }

    /**
     * An existing file with the right MD5 is accepted without a download and its description saved
     * as downloadSuccess. With isDownload false a missing or stale file just reports false; the
     * startCheck path always passes true.
     */
    private void checkLicenseFile(StModelFileBean.ValueBean licenseBean, boolean isDownload, ValueCallback<Boolean> callback) {
        if (!isBeanValid(licenseBean)) {
            DebugLogger.debug(TAG, "checkLicenseFile licenseBean not valid");
            EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(false));
            return;
        }

        File modelFile = new File(getLicenseFilePath());
        if (modelFile.exists()) {
            if (isFileMd5Matched(modelFile, licenseBean.md5sum)) {
                setLocalLicenseBean(licenseBean, StModelFileBean.DownloadStatus.downloadSuccess);
                EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(true));
                return;
            }
        }

        if (isDownload) {
            startDownload(licenseBean, getLicenseFilePath(), callback);
        } else {
            EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(false));
        }
    }

    private void checkModelFile(StModelFileBean.ValueBean modelBean, boolean isDownload, ValueCallback<Boolean> callback) {
        if (!isBeanValid(modelBean)) {
            DebugLogger.debug(TAG, "checkModelFile modelBean not valid");
            EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(false));
            return;

        }

        // A missing zip, or one whose MD5 differs, falls through to a fresh download below.
        File modelFile = new File(getModelZipPath());
        if (modelFile.exists()) {
            if (isFileMd5Matched(modelFile, modelBean.md5sum)) {

                // The directory is trusted only when the saved localModelBean has the same md5 and
                // its status is unZipSuccess. Otherwise it is deleted and unpacked again from
                // the zip.
                File modelDirFile = new File(getModelDirPath());
                if (modelDirFile.exists()) {
                    if (localModelBean != null && localModelBean.status == StModelFileBean.DownloadStatus.unZipSuccess
                            && TextUtils.equals(localModelBean.md5sum, modelBean.md5sum)) {
                        DebugLogger.debug(TAG, "checkModelFile had unziped ");
                        EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(true));
                        return;
                    } else {
                        Util.deleteRecursive(modelDirFile);
                    }
                }

                Util.unzipFile(getModelZipPath(), getModelDirPath(), () -> {
                    onUnzipSuccess(modelBean, callback);
                }, () -> {
                    onDownloadSuccess(modelDirFile, modelBean, callback);
                });
                // Returning here keeps an existing good zip from being downloaded again.
                return;
            }
        }

        if (isDownload) {
            startDownload(modelBean, getModelZipPath(), callback);
        } else {
            EmptyUtil.ifNotEmpty(callback, callback1 -> callback1.invoke(false));
        }
    }


    /**
     * The listener is cleared before cancelling, so any failure that the cancelled downloads go on
     * to report finds no listener.
     */
    public void release() {
        clearCallback();
        cancelDownload();
    }

    public String getFaceVideoModelPath() {
        DebugLogger.debug(TAG, "getFaceVideoModelPath mLocalModelBean = " + localModelBean + " mLocalValueBean.status = " + (localModelBean != null ? localModelBean.status : "null"));
        // Only a fully unpacked model counts; downloadSuccess alone means the directory may be
        // missing, so null is returned.
        if (localModelBean != null && localModelBean.status == StModelFileBean.DownloadStatus.unZipSuccess) {
            return getModelDirPath() + File.separator + "M_SenseME_Face_Video_5.3.3.model";
        }
        return null;
    }
}
