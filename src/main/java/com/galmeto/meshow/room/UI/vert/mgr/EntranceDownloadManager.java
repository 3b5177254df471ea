/*
 * Downloads entrance-effect zip archives one at a time, unpacks each into a cache folder named
 * after the URL's hashCode(), and passes the unpacked effect file and an optional .mp3 to a
 * caller's callback. downloadEntrance answers at once when the effect file is already on disk;
 * otherwise it queues a DownloadItem. The queue is guarded by lock and keeps the item in flight at
 * index 0. Its listener removes that item in onComplete or onError and calls downloadNext, so
 * items download one after another until the queue is empty.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.content.Context;
import android.text.TextUtils;

import app.common.AppSetting;
import app.callback.QuadTuple;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ZipUtils;
import app.room.overlay.BaseRoomOverlay;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.shop.Car.NewSpecialEffectType;
import com.galmeto.kkcommon.struct.RoomInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 下载Entrance 文件的管理管理
 *  1. 下载zip文件
 *  2. 解压Zip文件
 *  3. 处理回调
 */
public class EntranceDownloadManager extends BaseRoomOverlay {

    public static final String TAG = EntranceDownloadManager.class.getSimpleName();
    public Context context;
    /**
     * Pending downloads in arrival order; index 0 is the item being downloaded and stays here
     * until its listener removes it. In this class it is read and written only inside synchronized
     * (lock), which is reentrant, so downloadNext can run while a caller already holds it.
     */
    public ArrayList<DownloadItem> downloadQueue = new ArrayList<>();
    public Object lock = new Object();

    public EntranceDownloadManager(Context context) {
        this.context = context;
    }

    @Override
    public void onNewRoom(RoomInfo info) {
        DebugLogger.debug(TAG, "onNewRoom");
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
    }

    @Override
    public void destroy(){
        DebugLogger.debug(TAG, "destroy");
        super.destroy();
        clearQueue();
    }

    /**
     * 下载Entrance资源
     *
     * @param roomId 直播间ID
     * @param effectType 特效类型
     * @param url 特效地址
     * @param callback 回调
     */
    public void downloadEntrance(long roomId,
                                 NewSpecialEffectType effectType, String url,
                                 QuadTuple<Long, NewSpecialEffectType, String, String> callback) {
        // With the effect setting off, a non-positive roomId or an empty url, the callback is
        // never called. When the effect is already unpacked it is called at once on this thread.
        // Otherwise it is called after download and unzip, if the callback is still reachable
        // then.
        DebugLogger.debug(TAG, "downloadEntrance url = " + url + " callback = " + callback);
        if(!AppSetting.getInstance().isRoomEntranceEffects()) {
            return;
        }
        // 缺省设施拦截
        if (roomId <= 0 || TextUtils.isEmpty(url)) {
            return;
        }
        // 文件存在，直接回调解析
        if (hasEffectFile(effectType, url)) {
            if (callback != null) {
                // The fourth argument is the .mp3 path only when sound effects are enabled and the
                // file exists, otherwise an empty string.
                callback.invoke(roomId, effectType, getEffectPath(effectType, url), hasAudioCache(effectType, url) ?
                        getAudioPath(effectType, url) : "");
            }
            return;
        }

        DownloadItem downloadItem = new DownloadItem(roomId, effectType, url, callback);
        addToDownloadQueue(downloadItem);
    }

    /**
     * If an item with the same resUrl is already queued, the new item is discarded together with
     * its roomId and callback. Only the change from an empty queue to one item starts
     * downloadNext. A longer queue already has a download in flight, and its completion chains on
     * to the next item.
     */
    public final void addToDownloadQueue(DownloadItem downloadItem) {
        String TAG_INTERNAL = TAG;
        DebugLogger.debug(TAG_INTERNAL, "addToDownloadQueue downloadItem = " + downloadItem);
        // 入参拦截
        if (downloadItem == null) return;
        // 下载安全拦截
        synchronized (lock) {
            if (isInQueue(downloadItem.resUrl)) {
                return;
            }
            downloadQueue.add(downloadItem);
            if (downloadQueue.size() == 1) {
                DebugLogger.debug(TAG_INTERNAL, "addToDownloadQueue call downloadNext");
                downloadNext();
            }
        }
    }

    public boolean isInQueue(String resUrl) { // 是否存在于列表数据中
        if (TextUtils.isEmpty(resUrl)) return false;
        boolean exist = false;
        synchronized (lock) {
            for (DownloadItem item : downloadQueue) {
                if (resUrl.equals(item.resUrl)) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * Starts the head item's download without removing it; an empty queue ends the chain.
     */
    public final void downloadNext() {
        DebugLogger.debug(TAG, "downloadNext downloadNext");
        synchronized (lock) {
            if (downloadQueue.size() == 0) {
                return;
            }
            // 单元素处理
            DownloadItem downloadItem = downloadQueue.get(0);
            // 预下载清理，防止重复下载
            File zipFile = new File(getZipFilePath(downloadItem.resUrl));
            if(zipFile.exists()){
                zipFile.delete();
            }
            File unZipDir = new File(getUnzipDir(downloadItem.resUrl));
            if(unZipDir.exists()){
                unZipDir.delete();
            }
            DebugLogger.debug(TAG, "downloadNext downloadNext downloadItem.resUrl = " + downloadItem.resUrl + " " +
                    "downloadItem.roomId = " + downloadItem.roomId + " downloadItem.callback = " + downloadItem.callback + " " +
                    "zipFile.getAbsolutePath() = " + zipFile.getAbsolutePath() +
                    " unZipDir.getAbsolutePath() = " + unZipDir.getAbsolutePath());
            // The zip is saved through getZipFilePath, which lies inside the unpack folder, so the
            // archive and its extracted files share one directory.
            DownloadTask downloadTask = new DownloadTask(context,
                    downloadItem.resUrl, getZipFilePath(downloadItem.resUrl),
                    new DownloadTask.TaskListener() {
                @Override
                public void onStart() {
                    DebugLogger.debug(TAG, "DownloadTask.TaskListener onStart()");
                }

                @Override
                public void onProgress(int percent) {
                    DebugLogger.debug(TAG, "DownloadTask.TaskListener onProgress()  progress = " + percent);
                }

                @Override
                public void onComplete(String resId, String downloadFilepath) {
                    // The effect is reported only when unzip returns true, the weakly held
                    // callback has not been collected, and a file of the requested type is found
                    // after extraction; otherwise the item ends silently.
                    File zipFile = new File(downloadFilepath);
                    DebugLogger.debug(TAG, "DownloadTask.TaskListener onComplete call downloadFilepath = " + downloadFilepath +
                            " zipFile.exists() = " + zipFile.exists());
                    // 文件下载成功
                    if (zipFile.exists()) {
                        // 直接解压到文件同级目录
                        boolean unzipTo = ZipUtils.unzip(zipFile.getParent() + File.separator,
                                getUnzipDir(downloadItem.resUrl), zipFile.getName());
                        if (unzipTo && downloadItem.callback != null && downloadItem.callback.get() != null
                                && hasEffectFile(downloadItem.effectType, downloadItem.resUrl)) {
                            downloadItem.callback.get().invoke(downloadItem.roomId,
                                    downloadItem.effectType, getEffectPath(downloadItem.effectType,
                                            downloadItem.resUrl),
                                    hasAudioCache(downloadItem.effectType, downloadItem.resUrl) ?
                                            getAudioPath(downloadItem.effectType, downloadItem.resUrl) :
                                            "");
                        }
                    }
                    // 下载解析结束之后，无论成功与否， 都要移除队列
                    synchronized (lock) {
                        downloadQueue.remove(downloadItem);
                        DebugLogger.debug(TAG, "DownloadTask.TaskListener onComplete call downloadNext");
                        downloadNext();
                    }
                }

                @Override
                public void onError(String resId, long errorCode) {
                    // 下载失败之后，无论成功与否， 都要移除队列
                    synchronized (lock) {
                        // A failed download is dropped without a callback or a retry.
                        downloadQueue.remove(downloadItem);
                        DebugLogger.debug(TAG, "DownloadTask.TaskListener onError call downloadNext");
                        downloadNext();
                    }
                }

            });
            // Started while lock is held; the listeners take the same lock, so on another thread
            // they wait until this method returns.
            DownloadManager.getInstance().startDownload(downloadTask);
        }
    }

    /**
     * 获取Zip 文件的解压路径
     * @param url url
     * @return 解压路径
     */
    public String getUnzipDir(String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }
        // Worked example: a url whose hashCode() is -42 gives EFFECT_CACHE_DIR + "-42/" and a zip
        // at EFFECT_CACHE_DIR + "-42/-42.zip". Hash codes can be negative, and different URLs with
        // equal hash codes share one folder.
        return Global.EFFECT_CACHE_DIR + url.hashCode() + File.separator;
    }

    /**
     * 获取zip文件存储路径
     *
     * @param url 资源链接
     * @return zip存储路径
     */
    public String getZipFilePath(String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }
        return getUnzipDir(url) + url.hashCode() + ".zip";
    }

    /**
     * 获取语音的存储路径
     *
     * @return 语音的存储路径
     */
    public String getAudioPath(NewSpecialEffectType effectType, String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }
        if(effectType == null){
            return "";
        }
        // An mp4 effect never reports separate audio; other types look for an .mp3 in the unpack
        // folder.
        if(effectType == NewSpecialEffectType.mp4){
            return "";
        }
        File unZipDir = new File(getUnzipDir(url));
        if (unZipDir.exists()) {
            File[] mp3Files = unZipDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".mp3");
                }
            });
            // With several .mp3 files, whichever listFiles returns first is used; File does not
            // specify that order.
            return mp3Files != null && mp3Files.length > 0 ? mp3Files[0].getPath() : "";
        }
        return "";
    }

    /**
     * False whenever the entrance sound setting is off, even if an .mp3 is on disk.
     */
    public boolean hasAudioCache(NewSpecialEffectType effectType, String url){
        if(!AppSetting.getInstance().isRoomEntranceSoundEffects()){
            return false;
        }
        if(TextUtils.isEmpty(url)){
            return false;
        }
        File audioFile = new File(getAudioPath(effectType, url));
        return audioFile.exists();
    }

    /**
     * 直播间是否已经下载过该特效文件
     *
     * @param effectType 特效类型
     * @param url        url
     * @return 直播间是否已经下载过该特效文件
     */
    public boolean hasEffectFile(NewSpecialEffectType effectType, String url) {
        if(TextUtils.isEmpty(url)){
            return false;
        }
        File effectFile = new File(getEffectPath(effectType, url));
        return effectFile.exists();
    }

    /**
     * 获取进场特效的路径
     *
     * @param effectType 特效类型 NewSpecialEffectType.svga/NewSpecialEffectType.mp4
     * @param url        下载地址
     * @return 获取进场特效的路径
     */
    public String getEffectPath(NewSpecialEffectType effectType, String url) {
        if(effectType == null || TextUtils.isEmpty(url)){
            return "";
        }
        // Only svga and mp4 map to an extension; any other type yields an empty path, so
        // hasEffectFile is false for it.
        String extension = "";
        if(effectType == NewSpecialEffectType.svga){
            extension = ".svga";
        } else if(effectType == NewSpecialEffectType.mp4){
            extension = ".mp4";
        }
        if(TextUtils.isEmpty(extension)){
            return "";
        }
        File unZipDir = new File(getUnzipDir(url));
        if(unZipDir.exists()){
            String finalExtension = extension;
            File[] effectFiles = unZipDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(finalExtension);
                }
            });
            return effectFiles != null && effectFiles.length > 0 ? effectFiles[0].getPath() : "";
        }
        return "";
    }

    /**
     * Cancels each queued URL's task through DownloadManager, then empties the queue under lock; a
     * listener that fires later finds its item gone, and downloadNext sees an empty queue and
     * stops.
     */
    public final void clearQueue() {
        DebugLogger.debug(TAG, "clear");
        synchronized (lock) {
            EmptyUtil.ifNotEmpty(downloadQueue, arrayList -> {
                cancelDownloads(arrayList);
            });
            downloadQueue.clear();
        }
    }

    private void cancelDownloads(ArrayList<DownloadItem> arrayList) {
        for (DownloadItem item : downloadQueue) {
            DownloadManager.getInstance().cancelDownloadTask(item.resUrl);
        }
    }

    public static class DownloadItem {

        public long roomId;
        public NewSpecialEffectType effectType; // 特效类型
        public String resUrl; // 原始链接
        /**
         * Held weakly, so the caller must keep its own strong reference until the download ends;
         * if the callback is collected first, download and unzip still happen but nothing is
         * reported.
         */
        public WeakReference<QuadTuple<Long, NewSpecialEffectType, String, String>> callback; // 回调对象

        public DownloadItem(long roomId,
                            NewSpecialEffectType effectType,
                            String resUrl,
                            QuadTuple<Long, NewSpecialEffectType, String, String> callback) {
            this.roomId = roomId;
            this.effectType = effectType;
            this.resUrl = resUrl;
            this.callback = new WeakReference<>(callback);
        }
    }
}
