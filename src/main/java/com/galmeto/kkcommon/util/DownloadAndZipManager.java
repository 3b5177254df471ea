/*
 * Keeps lists of downloadable resources (cached, recent and follow animations, stickers, props,
 * pending gifts, live gifts, live stickers, gift APNGs), checks which files already exist on disk,
 * fetches the missing zips on background threads and queues their extraction. Each new list
 * reaches the main-looper handler as a message; the handler marks each item's state from the files
 * present, deletes directory entries the list no longer names, saves some lists through AppSetting
 * and starts the matching download. Download listeners then call updateAnimationState or
 * updateResourceState and feed AutoStartTaskQueue subclasses that extract one archive per process
 * call. The list fields and the lazily created queue fields are shared by the handler, the
 * listeners and the queues, and a queue field is set back to null when its queue stops.
 */
package com.galmeto.kkcommon.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.common.AppSetting;
import app.http.parser.AbstractParser;
import app.http.parser.ConfigInfoParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.UrlTask;
import app.resource.ConfigInfo;
import app.resource.ImageResource;
import app.resource.ResourceBase;
import app.resource.ResourcePackage;
import app.resource.ResultResource;
import app.resource.ZipResource;
import app.util3.ApngDownloader;
import app.util3.ApngZipTask;
import app.util3.AutoStartTaskQueue;
import app.util3.FileDownloader;
import app.util3.DebugLogger;
import app.util3.ResourceUnzipTask;
import app.util3.Util;
import app.util3.ZipUtils;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.gift.Gift;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 为了下载礼物
 */
public class DownloadAndZipManager {

    /**
     * Latest sticker list, replaced by handler message 7; updateResourceState with type 7 finds
     * entries here by equals to set progress, retries and stage.
     */
    public List<ResultResource> stickerList;
    /**
     * Latest prop list, replaced by handler message 8 and handed to downloadProps.
     */
    public List<ZipResource> propList;
    /**
     * Gift list stored by setGiftList just before its missing APNG files are fetched.
     */
    public List<Gift> giftList;
    /**
     * Pending gift images, replaced by handler message 6; updateResourceState type 6 searches this
     * list.
     */
    public List<ImageResource> pendingGiftList;
    /**
     * Live gift list, replaced by handler message 16; updateResourceState type 8 searches this
     * list.
     */
    public List<ImageResource> liveGiftList;
    /**
     * Live sticker list, replaced by handler message 17; updateResourceState type 9 searches this
     * list.
     */
    public List<ImageResource> liveStickerList;
    /**
     * Cached animations, first read from AppSetting in the constructor and replaced by handler
     * message 1; updateAnimationState type 1 edits it.
     */
    public List<ResourcePackage> cacheAnimations;
    /**
     * Recent animations, first read through getFollowGiftAnimationInfo, the same record case 4
     * saves with saveFollowGiftAnimationInfo; updateAnimationState type 4 edits it.
     */
    public List<ResourcePackage> recentAnimations;
    /**
     * Follow animations, first read through getEmoticonListInfo, refilled by setFollowAnimations
     * and saved by case 3; updateAnimationState type 3 edits it.
     */
    public List<ResourcePackage> followAnimations;

    /**
     * Prop extraction queue, created by zipListener on first use and cleared by
     * UnzipGiftTask.process once it handles an item marked finished.
     */
    public UnzipGiftTask unzipTask;
    /**
     * Queue of single-animation loaders; created, added to and cleared only under the
     * DownloadAndZipManager.class lock.
     */
    public DownloadTask downloadTask;
    /**
     * Extraction queue for live stickers, created in liveStickerListener and stopped and cleared
     * by startLiveStickerDownload.
     */
    public UnzipTask liveUnzipTask;
    /**
     * Extraction queue for stickers, created in fileListener; cleared by startFileDownload or when
     * UnzipTask.process reaches the last sticker of a batch.
     */
    public UnzipTask fileUnzipTask;
    /**
     * Extraction queue for live gifts, created in liveGiftListener and stopped and cleared by
     * startLiveGiftDownload.
     */
    public UnzipTask liveDownloadTask;
    /**
     * Set on every ApngZipTask built in zipListener; while null, prop extraction reports nothing
     * back.
     */
    public UnzipCallback unzipCallback;
    /**
     * Set on sticker extraction tasks only; receives per-item success or failure and the batch
     * list when the last item is done.
     */
    public ItemListener fileCallback;

    /**
     * Paths are joined by plain string concatenation, as in getTempPath() or getStickerDir() +
     * item.getZipFileName(), so these directory strings must end with a separator for files to
     * land inside them. This one is deleted whole at the start of startDownloadFollow.
     */
    public final String getTempPath() {
        return Global.tempDir;
    }

    /**
     * Compared by equals in downloadAnimationList to decide whether the passed list is saved as
     * the cache list.
     */
    public String getCacheAnimationDir() {
        return Global.animationCacheDir;
    }

    public String getPropDir() {
        return Global.propDir;
    }

    public String getGiftDir() {
        return Global.giftDir;
    }

    public String getStickerDir() {
        return Global.stickerDir;
    }

    public String getPendingGiftDir() {
        return Global.pendingGiftDir;
    }

    /**
     * downloadSingleAnimation compares its save path to this value with equals, and only for a
     * match does it update follow states and save the follow list.
     */
    public String getFollowAnimationDir() {
        return Global.followAnimationDir;
    }

    /** The gifts that play as video, as the gift list names them (versionCode holds the gift id). */
    public List<ResourcePackage> videoGiftPackages = new ArrayList<>();

    /**
     * Replaces the reference, so later changes made by the caller to the same list are seen by
     * downloadVideoGifts; a null list makes that download return at once.
     */
    public void setVideoGiftPackages(List<ResourcePackage> packages) {
        this.videoGiftPackages = packages;
    }

    public List<ResourcePackage> getVideoGiftPackages() {
        return videoGiftPackages;
    }

    public String getVideoGiftDir() {
        return Global.VIDEO_GIFT_DIR;
    }

    /** Fetches the video gifts that are not there yet (hosts keep them all). */
    public void downloadVideoGifts() {
        // The target is not the cache directory, so downloadAnimationList does not save this list,
        // and animationListener updates status only on equal entries of cacheAnimations; the items
        // here get status 0 or 1 only from the existence check inside downloadAnimationList.
        downloadAnimationList(videoGiftPackages, getVideoGiftDir());
    }

    public List<ResourcePackage> getFollowAnimations() {
        return followAnimations;
    }
    /**
     * Returns the largest lastModified, skipping null entries, and 0 for an empty list; e.g.
     * values 5, null, 9, 7 give 9, and a list of only negative values gives 0 because the scan
     * starts at 0. The list itself must not be null, as the for-each loop would throw.
     */
    public final long getAnimationsMaxDtime(List<ResourcePackage> list) {
        long dtime = 0;
        for (ResourcePackage el : list) {
            if (null != el) {
                if (el.lastModified > dtime) {
                    dtime = el.lastModified;
                }
            }
        }
        return dtime;
    }
    public List<ResourcePackage> getRecentAnimations() {
        return recentAnimations;
    }
    public String getRecentAnimationDir() {
        return Global.recentAnimationDir;
    }
    public String getLiveGiftDir() {
        return Global.liveGiftDir;
    }
    public String getLiveStickerDir() {
        return Global.liveStickerDir;
    }

    /**
     * The holder is initialized, and the instance built, when instance is first read, normally on
     * the first getInstance call; the JVM runs class initialization once even with several
     * threads.
     */
    public static class SingletonHolder {
        public static DownloadAndZipManager instance = new DownloadAndZipManager();
    }

    public static DownloadAndZipManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Field initializers, including handler and all listeners, run before this body, and the three
     * lists start null, so each is loaded from its AppSetting record here.
     */
    public DownloadAndZipManager() {
        if (cacheAnimations == null) {
            cacheAnimations = AppSetting.getInstance().getAnimationsInfo();
        }
        if (followAnimations == null) {
            followAnimations = AppSetting.getInstance().getEmoticonListInfo();
        }

        if (recentAnimations == null) {
            recentAnimations = AppSetting.getInstance().getFollowGiftAnimationInfo();
        }
    }

    /**
     * Re-sends the current recent list to the main thread as message 4, where it is checked
     * against disk, pruned, saved and downloaded; nothing is sent while the field is null.
     */
    public void notifyRecentAnimations() {
        if (recentAnimations != null) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = recentAnimations;
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main looper, so lists are swapped and directories pruned on the main thread.
     * Every case follows the same order: take the list (from msg.obj, or the field for case 3),
     * mark each item from the files present, return on a null item or an empty list, delete
     * directory entries not in the keep list, save where applicable, then start the download.
     * Codes 2, 5 and anything else unknown fall to default and do nothing.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 下载缓存
                    cacheAnimations = (List<ResourcePackage>) msg.obj;
                    // Holds only zip file names, so any other entry in the cache directory,
                    // folders included, is deleted below.
                    List<String> paths1 = new ArrayList<>();

                    for (ResourcePackage item : cacheAnimations) {
                        // A null item returns from handleMessage entirely: nothing is pruned,
                        // saved or downloaded for this message, while items before it keep the
                        // state just written.
                        if (item == null) return;
                        paths1.add(item.getZipFileName());
                        // 初始状态
                        File zip = new File(getCacheAnimationDir() + item.getZipFileName());
                        if (!zip.exists()) {
                            item.status = 0;
                        } else {
                            item.status = 1;
                        }
                    }
                    // An empty list ends the case here, so an empty message never clears the
                    // directory.
                    if (cacheAnimations == null || cacheAnimations.isEmpty()) {
                        return;
                    }

                    File cacheFolder1 = new File(getCacheAnimationDir());
                    // Names are compared exactly; with keep list [a.zip], entries a.zip and b.zip
                    // leave only a.zip.
                    if (cacheFolder1.isDirectory() && cacheFolder1.listFiles() != null &&
                            cacheFolder1.listFiles().length > 0) {
                        for (File file : cacheFolder1.listFiles()) {
                            if (!paths1.contains(file.getName())) {
                                Util.deleteRecursive(file);
                            }
                        }
                    }

                    // Saved before the download starts; downloadAnimationList saves the same list
                    // again because its path is the cache directory, and animationListener saves
                    // it once progress equals total.
                    AppSetting.getInstance().saveAnimationsInfo(cacheAnimations);
                    downloadAnimationList(cacheAnimations, getCacheAnimationDir());
                    break;

                // Reads the field that setFollowAnimations just refilled, since message 3 is sent
                // empty; nothing is downloaded here, only marked, pruned and saved.
                case 3:
                    // 关注
                    List<Object> paths = new ArrayList<>();
                    for (ResourcePackage item : followAnimations) {
                        if (item == null) return;
                        // Both the zip name and the extracted name are kept, so zip and folder
                        // survive pruning; the keep list is of Object but contains still matches
                        // strings by equals.
                        paths.add(item.getZipFileName());
                        paths.add(item.getNameFromPath());
                        // 初始状态
                        File zip = new File(getFollowAnimationDir() + item.getZipFileName());
                        if (!zip.exists()) {
                            item.status = 0;
                        } else {
                            item.status = 1;
                        }
                    }
                    if (followAnimations == null || followAnimations.isEmpty()) {
                        return;
                    }
                    // follow
                    File cacheFolder2 = new File(getFollowAnimationDir());
                    if (cacheFolder2.isDirectory() && cacheFolder2.listFiles() != null &&
                            cacheFolder2.listFiles().length > 0) {
                        for (File file : cacheFolder2.listFiles()) {
                            if (!paths.contains(file.getName())) {
                                Util.deleteRecursive(file);
                            }
                        }
                    }
                    // The newest lastModified across the follow list is stored before the list
                    // itself is saved.
                    AppSetting.getInstance().setAnimationsMaxDtime(getAnimationsMaxDtime(followAnimations));
                    AppSetting.getInstance().saveEmoticonListInfo(followAnimations);
                    break;

                case 4:
                    // Any exception in marking, pruning, saving or starting the download is
                    // printed and ends this message; returns inside the try skip the rest of the
                    // case as well.
                    try {

                    // 最新
                    recentAnimations = (List<ResourcePackage>) msg.obj;
                    List<String> paths3 = new ArrayList<>();
                    for (ResourcePackage item : recentAnimations) {
                        if (item == null) return;
                        paths3.add(item.getZipFileName());
                        // Appending "" turns the name into a String for the keep list; a null name
                        // becomes the text "null".
                        paths3.add(item.getNameFromPath() + "");
                        // 初始状态
                        if (!new File(getRecentAnimationDir() + item.getZipFileName()).exists()) {
                            item.status = 0;
                        } else {
                            item.status = 1;
                        }
                    }
                    if (recentAnimations == null || recentAnimations.isEmpty()) {
                        return;
                    }

                    File cacheFolder3 = new File(getRecentAnimationDir());
                    if (cacheFolder3.isDirectory() && cacheFolder3.listFiles() != null && cacheFolder3.listFiles().length > 0) {
                        for (File file : cacheFolder3.listFiles()) {
                            if (!paths3.contains(file.getName())) {
                                Util.deleteRecursive(file);
                            }
                        }
                    }

                    // Saved here and again in startDownloadFollow, which saves the same list
                    // reference it gets back from downloadAnimationsWithListener.
                    AppSetting.getInstance().saveFollowGiftAnimationInfo(recentAnimations);
                    startDownloadFollow(recentAnimations);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Pending gifts are single PNG files: progress is 1 when the file exists and 0
                // when not, and only those file names are kept.
                case 6:
                    pendingGiftList = (List<ImageResource>) msg.obj;
                    List<String> paths4 = new ArrayList<>();
                    for (ImageResource item : pendingGiftList) {
                        if (item == null) return;
                        paths4.add(item.getPngFileName());
                        // 初始状态
                        File pngGift = new File(getPendingGiftDir() + item.getPngFileName());
                        if (pngGift.exists()) {
                            item.progress = 1;
                        } else {
                            item.progress = 0;
                        }
                    }
                    if (pendingGiftList == null || pendingGiftList.isEmpty()) {
                        return;
                    }

                    File cacheFolder4 = new File(getPendingGiftDir());
                    if (cacheFolder4.isDirectory() && cacheFolder4.listFiles() != null &&
                            cacheFolder4.listFiles().length > 0) {
                        for (File file : cacheFolder4.listFiles()) {
                            if (!paths4.contains(file.getName())) {
                                Util.deleteRecursive(file);
                            }
                        }
                    }
                    // downloadPendingGifts checks existence again and sets the same progress
                    // values through updateResourceState type 6.
                    startPendingGiftDownload(pendingGiftList);
                    break;

                case 7:
                    // 贴图
                    stickerList = (List<ResultResource>) msg.obj;
                    // Keeps each zip name and each folder named by item.id.
                    List<String> paths5 = new ArrayList<>();
                    for (ResultResource item : stickerList) {
                        if (item == null) return;
                        paths5.add(item.getZipFileName());
                        paths5.add(item.id + "");
                        // 初始状态
                        File resultZip = new File(getStickerDir() + item.getZipFileName());
                        File resultFolder = new File(getStickerDir() + item.id);
                        boolean isZip = resultZip.exists();
                        File[] files = resultFolder.listFiles();
                        // A folder counts as extracted only if it exists and holds at least one
                        // entry; an empty folder counts as missing.
                        boolean isfile = resultFolder.exists()
                                && files != null && files.length > 0;

                        // progress tracks the zip and retries tracks the extracted folder; e.g.
                        // zip present and folder with 12 entries give progress 1, retries 1 and
                        // stage from countFilesInDir.
                        if (!isZip) {
                            item.progress = 0;
                        } else {
                            item.progress = 1;
                        }

                        if (!isfile) {
                            item.retries = 0;
                        } else {
                            item.retries = 1;
                            item.stage = Util.countFilesInDir(item.getResultDir());
                        }


                    }
                    if (stickerList == null || stickerList.isEmpty()) {
                        return;
                    }

                    File cacheFolder5 = new File(getStickerDir());
                    if (cacheFolder5.isDirectory() && cacheFolder5.listFiles() != null
                            && cacheFolder5.listFiles().length > 0) {
                        for (File file : cacheFolder5.listFiles()) {
                            if (!paths5.contains(file.getName())) {
                                Util.deleteRecursive(file);
                            }
                        }
                    }

                    // startFileDownload stops any running sticker extraction queue before checking
                    // and downloading again.
                    startFileDownload(stickerList);
                    break;

                case 8:
                    // 道具
                    propList = (List<ZipResource>) msg.obj;
                    List<String> paths6 = new ArrayList<>();
                    for (ZipResource item : propList) {
                        if (item == null) return;
                        paths6.add(item.getZipFileName());
                        // Props extract into savePath plus item.url (see zipListener), which is
                        // why the url value is kept as a folder name.
                        paths6.add(item.url + "");
                        // 初始状态
                        File propZip = new File(getPropDir() + item.getZipFileName());
                        // Here fileSize is set to 1 when the zip exists and progress to 1 when the
                        // item.url folder is non-empty. The keep list holds zip names and item.url folders.
                        File propFolder = new File(getPropDir() + item.url);
                        boolean isZip = propZip.exists();
                        File[] files = propFolder.listFiles();
                        boolean isfile = propFolder.exists()
                                && files != null && files.length > 0;

                        if (!isZip) {
                            item.fileSize = 0;
                        } else {
                            item.fileSize = 1;
                        }

                        if (!isfile) {
                            item.progress = 0;
                        } else {
                            item.progress = 1;
                        }
                    }

                    if (propList == null || propList.isEmpty()) {
                        return;
                    }

                    File cacheFolder6 = new File(getPropDir());
                    if (cacheFolder6.isDirectory() && cacheFolder6.listFiles() != null
                            && cacheFolder6.listFiles().length > 0) {
                        for (File file : cacheFolder6.listFiles()) {
                            if (!paths6.contains(file.getName())) {
                                Util.deleteRecursive(file);
                            }
                        }
                    }

                    // downloadProps repeats the zip and folder checks to split items into
                    // downloads and extraction-only work.
                    downloadProps(propList, getPropDir());
                    break;

                // No state is marked here; downloadResources sets progress and retries through
                // updateResourceState type 8.
                case 16:
                    liveGiftList = (List<ImageResource>) msg.obj;
                    List<String> pathList = new ArrayList<>();
                    for (ImageResource item : liveGiftList) {
                        if (item == null) return;
                        pathList.add(item.getZipFileName());
                        // Folder key is the id when positive and the hash key otherwise, matching
                        // downloadResources and liveGiftListener; e.g. id 42 keeps "42", id 0
                        // keeps getHashKey().
                        pathList.add((item.id <= 0L ? item.getHashKey() : Long.valueOf(item.id)) + "");
                    }
                    if (liveGiftList == null || liveGiftList.isEmpty()) {
                        return;
                    }

                    File file = new File(getLiveGiftDir());
                    if (file.isDirectory() && file.listFiles() != null
                            && file.listFiles().length > 0) {
                        for (File item : file.listFiles()) {
                            if (!pathList.contains(item.getName())) {
                                Util.deleteRecursive(item);
                            }
                        }
                    }

                    startLiveGiftDownload(liveGiftList);
                    break;

                // Same steps as case 16, for the live sticker directory, with state later written
                // through updateResourceState type 9.
                case 17:
                    liveStickerList = (List<ImageResource>) msg.obj;
                    List<String> pathList2 = new ArrayList<>();
                    for (ImageResource item : liveStickerList) {
                        if (item == null) return;
                        pathList2.add(item.getZipFileName());
                        pathList2.add((item.id <= 0L ? item.getHashKey() : Long.valueOf(item.id)) + "");
                    }
                    if (liveStickerList == null || liveStickerList.isEmpty()) {
                        return;
                    }

                    File file2 = new File(getLiveStickerDir());
                    if (file2.isDirectory() && file2.listFiles() != null
                            && file2.listFiles().length > 0) {
                        for (File item : file2.listFiles()) {
                            if (!pathList2.contains(item.getName())) {
                                Util.deleteRecursive(item);
                            }
                        }
                    }

                    startLiveStickerDownload(liveStickerList);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests a config list under one of two tags chosen by isVisibleFlag; on a successful
     * ConfigInfoParser result with a non-null configInfo, its items are posted as message 16, so
     * pruning and downloading run on the main thread whatever thread the callback uses.
     */
    public void loadHappyPkVideo() {
        boolean support = LibApplication.getSyncInstance().isVisibleFlag();
        String cmd = support ? "BaseKKPushRoom" : "BaseKKRoom";

        HttpTaskManager.getInstance().submitWithTag(
                new UrlTask("happyPKVideo", new ResultCallback<AbstractParser>() {
                    @Override
                    public void onResult(AbstractParser parser) throws Exception {
                        if ((parser instanceof ConfigInfoParser) && parser.isSuccess()) {
                            ConfigInfo response = ((ConfigInfoParser) parser).configInfo;
                            if (response != null) {
                                // This local hides the field of the same name; the field is
                                // assigned only when the handler processes message 16.
                                ArrayList<ImageResource> liveGiftList = response.items;
                                Message msg = new Message();
                                msg.what = 16;
                                msg.obj = liveGiftList;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }), cmd);
    }

    /**
     * Null or empty input is ignored and the stored list is kept. Otherwise the items are copied
     * into the existing list object, so holders of that reference see the new contents, and
     * message 3 then marks, prunes and saves it.
     */
    public void setFollowAnimations(List<ResourcePackage> followAnimations) {

        if (followAnimations != null && followAnimations.size() > 0) {
            if (this.followAnimations == null) {
                this.followAnimations = new ArrayList<>();
            }
            this.followAnimations.clear();
            this.followAnimations.addAll(followAnimations);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The argument must not be null, as addAll would throw; an empty list clears the stored one.
     * Nothing is sent to the handler here; notifyRecentAnimations does that.
     */
    public void setRecentAnimations(List<ResourcePackage> recentAnimations) {
        if (this.recentAnimations == null) {
            this.recentAnimations = new ArrayList<>();
        }
        this.recentAnimations.clear();
        this.recentAnimations.addAll(recentAnimations);
    }

    /**
     * Stores the list and fetches only the APNG files not yet in the gift directory.
     */
    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
        downloadGiftApngs(giftList, getGiftDir());
    }

    /**
     * 下载贴图列表
     */
    public final void startFileDownload(List<ResultResource> stickerList) {
        // The running sticker queue is stopped before the empty check, so even an empty or null
        // list ends pending sticker extraction.
        if (fileUnzipTask != null) {
            fileUnzipTask.stop();
            fileUnzipTask = null;
        }
        if (stickerList == null || stickerList.size() == 0) {
            return;
        }

        // The items are copied into a ResourceBase list to fit downloadResources; listIndex 7
        // makes updateResourceState search stickerList.
        List<ResourceBase> downloads = new ArrayList<>();
        for (ResultResource res : stickerList) {
            downloads.add(res);
        }
        downloadResources(downloads, getStickerDir(), fileListener, 7);
    }

    /**
     * Pending gifts are single PNG files and use no extraction queue.
     */
    public final void startPendingGiftDownload(List<ImageResource> pendingGiftList) {
        if (pendingGiftList == null || pendingGiftList.size() == 0) {
            return;
        }
        downloadPendingGifts(pendingGiftList, getPendingGiftDir());
    }

    public final void startLiveGiftDownload(List<ImageResource> liveGiftList) {
        // Stops and clears the live gift extraction queue first, so liveGiftListener builds a
        // fresh one for this batch.
        if (liveDownloadTask != null) {
            liveDownloadTask.stop();
            liveDownloadTask = null;
        }
        if (liveGiftList == null || liveGiftList.size() == 0) {
            return;
        }

        List<ResourceBase> downloads = new ArrayList<>();
        for (ImageResource res : liveGiftList) {
            downloads.add(res);
        }
        // listIndex 8 selects liveGiftList in updateResourceState.
        downloadResources(downloads, getLiveGiftDir(), liveGiftListener, 8);
    }

    public final void startLiveStickerDownload(List<ImageResource> liveGiftList) {
        // Stops and clears the live sticker extraction queue first, so liveStickerListener builds
        // a fresh one for this batch.
        if (liveUnzipTask != null) {
            liveUnzipTask.stop();
            liveUnzipTask = null;
        }
        if (liveGiftList == null || liveGiftList.size() == 0) {
            return;
        }

        List<ResourceBase> downloads = new ArrayList<>();
        for (ImageResource res : liveGiftList) {
            downloads.add(res);
        }
        // listIndex 9 selects liveStickerList in updateResourceState.
        downloadResources(downloads, getLiveStickerDir(), liveStickerListener, 9);
    }

    public final void startDownloadFollow(List<ResourcePackage> followAnimations) {
        // Logs the list size, or nothing after the text when the list is null.
        DebugLogger.verbose("DownloadManager", "startDownloadFollow" + (followAnimations != null ? followAnimations.size() : ""));
        // The whole temp directory is deleted before any recent animation is fetched.
        File tempFolder = new File(getTempPath());
        if (tempFolder.exists()) {
            Util.deleteRecursive(tempFolder);
        }
        // Downloads into the recent directory with animationUnzipListener, whose updates use type
        // 4 against recentAnimations.
        List<ResourcePackage> results = downloadAnimationsWithListener(followAnimations, getRecentAnimationDir(), animationUnzipListener);
        AppSetting.getInstance().saveFollowGiftAnimationInfo(results);
    }

    /**
     * Queues one animation only when its zip is missing; if the zip is there or nothing is queued,
     * callback.onComplete runs at once. For the follow directory, the item's status becomes 0 now
     * and 1 after download. On download the callback gets onComplete, while a failure reports
     * through onSuccess and resets status to 0.
     */
    public final void downloadSingleAnimation(final ResourcePackage item, final DownloadCallback callback, final String savePath) {
        if (item == null) {
            return;
        }
        List<ResourcePackage> downloads = new ArrayList<>();
        // 初始状态
        File zipFile = new File(savePath + item.getZipFileName());
        if (!zipFile.exists()) {
            downloads.add(item);
            if (getFollowAnimationDir().equals(savePath)) {
                updateAnimationState(item, 0, -1, 3);
            }
        }
        DebugLogger.verbose("DownloadManager", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            final GiftAnimationDownLoader loader = new GiftAnimationDownLoader(Util.getAppContext());
            loader.setListener(new GiftAnimationDownLoader.DownloadListener() {
                @Override
                public void onProgress(int progress, int total) {
                    // Each progress step saves the whole follow list when this loader targets the
                    // follow directory.
                    if (getFollowAnimationDir().equals(loader.savePath)) {

                        AppSetting.getInstance().saveEmoticonListInfo(followAnimations);
                    }
                }

                @Override
                public void onDownloaded(ResourcePackage item, String savePath, boolean lastOne) {
                    if (getFollowAnimationDir().equals(savePath)) {

                        updateAnimationState(item, 1, -1, 3);
                    }
                    if (loader.getCallback() != null) {
                        loader.getCallback().onComplete();
                    }
                }

                @Override
                public void onFailed(ResourcePackage item) {
                    if (loader.getCallback() != null) {
                        loader.getCallback().onSuccess();
                    }
                    if (getFollowAnimationDir().equals(loader.savePath)) {
                        updateAnimationState(item, 0, -1, 3);
                    }
                }
            });

            // Download data is handed to the loader only when the target is the follow directory,
            // with mode 1.
            if (getFollowAnimationDir().equals(savePath)) {
                loader.setDownloadData(downloads, getFollowAnimationDir(), 1);
            }
            loader.setCallback(callback);

            // The class lock is shared with DownloadTask.process, so an add here cannot fall
            // between that queue's empty check and its stop: the loader either joins a live queue
            // or a new queue is made after the field was cleared.
            synchronized (DownloadAndZipManager.class) {
                if (downloadTask == null) {
                    downloadTask = new DownloadTask();
                    downloadTask.start();
                }
                downloadTask.add(loader);
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * 下载道具
     */
    public final void downloadProps(List<ZipResource> props, String savePath) {
        // Splits props into downloads (zip missing) and extraction-only work (zip present, folder
        // missing or empty); props with both zip and non-empty folder are left alone.
        if (props == null || props.size() == 0) {
            return;
        }
        List<ZipResource> downloads = new ArrayList<>();
        List<ZipResource> unzips = new ArrayList<>();
        for (ZipResource item : props) {
            // 初始状态
            File zipFile = new File(savePath + item.getZipFileName());
            File propFolder = new File(savePath + item.url);
            if (!zipFile.exists()) {
                downloads.add(item);
            } else {
                File[] files = propFolder.listFiles();
                if (!propFolder.exists() || files == null || files.length == 0) {
                    unzips.add(item);
                }
            }
        }
        DebugLogger.verbose("PropDownload", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            // When downloads also exist, extraction-only items are queued with lastOne false, so
            // only the downloader's final callback can mark an item finished and stop the
            // extraction queue.
            if (!unzips.isEmpty()) {
                for (ZipResource item : unzips) {
                    zipListener.onDownloaded(item, savePath, false);
                }
            }

            // The downloader runs on its own thread and reports each zip to zipListener, which
            // queues its extraction.
            ApngDownloader zipLoader = new ApngDownloader();
            zipLoader.setListener(zipListener);
            zipLoader.setTasks(downloads, savePath);
            new ZipLoaderThread().withDownloader(zipLoader).start();
        } else if (!unzips.isEmpty()) {
            // With nothing to download, only the last extraction item gets lastOne true; e.g.
            // three items pass false, false, true.
            for (int i = 0; i < unzips.size(); i++) {
                ZipResource item = unzips.get(i);
                if (i == unzips.size() - 1) {
                    zipListener.onDownloaded(item, savePath, true);
                } else {
                    zipListener.onDownloaded(item, savePath, false);
                }
            }
        }
    }

    /**
     * 下载缓存动画列表
     */
    public final void downloadAnimationList(List<ResourcePackage> items, String savePath) {

        // Null or empty input returns without saving anything.
        if (items == null || items.size() == 0) {
            return;
        }
        List<ResourcePackage> downloads = new ArrayList<>();
        for (ResourcePackage item : items) {
            // 初始状态
            File zipFile = new File(savePath + item.getZipFileName());
            // status 0 marks a missing zip and 1 a present one; only the missing ones go to the
            // loader.
            if (!zipFile.exists()) {
                downloads.add(item);
                item.status = 0;
            } else {
                item.status = 1;
            }
        }
        DebugLogger.verbose("DownloadManager", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            GiftAnimationDownLoader task = new GiftAnimationDownLoader(Util.getAppContext());
            task.setListener(animationListener);
            task.setDownloadData(downloads, savePath, 2);
            // The loader runs on a new AnimationLoadThread, which calls downloadFrom(0).
            new AnimationLoadThread().withLoader(task).start();
        }

        // Only the cache list is saved here, after the loader thread has been started.
        if (getCacheAnimationDir().equals(savePath)) {
            AppSetting.getInstance().saveAnimationsInfo(items);
        }
    }

    /**
     * 下载普通列表资源
     *
     * @param items    列表
     * @param savePath 下载地址
     */
    public final List<ResourceBase> downloadResources(List<ResourceBase> items, String savePath,
                                                      FileDownloader.FileDownloadListener listener, int listIndex) {

        // Null or empty input is returned as it came; otherwise the same list reference is
        // returned after the work is started.
        if (items == null || items.size() == 0) {
            return items;
        }

        List<ResourceBase> downloads = new ArrayList<>();
        List<ResourceBase> unzipItems = new ArrayList<>();
        for (ResourceBase item : items) {
            // Folder key is the id when positive, otherwise the hash key; e.g. id 5 checks folder
            // "5".
            File resultFile = new File(savePath + (item.id <= 0L ? item.getHashKey() : Long.valueOf(item.id)));
            File zipFile = new File(savePath + item.getZipFileName());

            // actions sets progress for the zip and stages sets retries for the folder; a missing
            // zip gets progress 0 and skips the folder check.
            if (!zipFile.exists()) {
                downloads.add(item);
                updateResourceState(item, 0, -1, listIndex);
                continue;
            } else {
                updateResourceState(item, 1, -1, listIndex);
            }

            File[] files = resultFile.listFiles();
            // e.g. id 5 with zip present and folder "5" empty gives progress 1, retries 0 and a
            // place in unzipItems.
            if (!resultFile.exists() || files == null || files.length == 0) {
                unzipItems.add(item);
                updateResourceState(item, -1, 0, listIndex);
            } else {
                updateResourceState(item, -1, 1, listIndex);
            }
        }
        DebugLogger.verbose("DownloadManager", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            // Extraction-only items go to the listener first with lastOne false, so the last flag
            // can only come from the downloader's own final callback.
            if (!unzipItems.isEmpty()) {
                for (ResourceBase item : unzipItems) {
                    if (listener != null) {
                        listener.onDownloaded(item, savePath, false);
                    }
                }
            }
            FileDownloader downloader = new FileDownloader();
            downloader.setListener(listener);
            downloader.downloadFiles(downloads, savePath);
            // GiftUnzipThread calls startUnzip(0) on the downloader, not startDownload.
            new GiftUnzipThread().withDownloader(downloader).start();
        } else if (!unzipItems.isEmpty()) {
            // With nothing to download, only the final item passes lastOne true, which the
            // listeners store as item.active; a null listener skips every item.
            for (int i = 0; i < unzipItems.size(); i++) {
                ResourceBase item = unzipItems.get(i);
                if (listener != null) {
                    if (i == (unzipItems.size() - 1)) {
                        listener.onDownloaded(item, savePath, true);
                    } else {
                        listener.onDownloaded(item, savePath, false);
                    }
                }
            }
        }
        return items;
    }

    /**
     * 使用指定监听下载动画列表
     */
    public final List<ResourcePackage> downloadAnimationsWithListener(List<ResourcePackage> items,
                                                                      String savePath,
                                                                      GiftAnimationDownLoader.DownloadListener listener) {
        // Null or empty input is returned unchanged; otherwise the same list is returned with
        // status 0 or 1 set on each item from its zip.
        if (items == null || items.size() == 0) {
            return items;
        }
        List<ResourcePackage> downloads = new ArrayList<>();
        for (ResourcePackage item : items) {
            // 初始状态
            File zipFile = new File(savePath + item.getZipFileName());
            if (!zipFile.exists()) {
                downloads.add(item);
                item.status = 0;
            } else {
                item.status = 1;
            }
        }
        DebugLogger.verbose("DownloadManager", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            final GiftAnimationDownLoader loader = new GiftAnimationDownLoader(Util.getAppContext());
            loader.setListener(listener);
            // Mode 1 here, the same as downloadSingleAnimation uses for the follow directory.
            loader.setDownloadData(downloads, savePath, 1);
            new AnimationLoadThread().withLoader(loader).start();
        }
        return items;
    }

    /**
     * 下载礼物的APNG文件
     */
    public final void downloadGiftApngs(List<Gift> gifts, String savePath) {

        // Only checks whether each APNG file exists; no state field is written and apngListener
        // handles completions.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        List<Gift> downloads = new ArrayList<>();
        for (Gift gift : gifts) {
            // 初始状态
            File giftFile = new File(savePath + gift.getAPNGName());
            if (!giftFile.exists()) {
                downloads.add(gift);
            }
        }
        DebugLogger.verbose("DownloadManager", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            FileDownloader downloader = new FileDownloader();
            downloader.setGiftFiles(downloads, savePath);
            downloader.setGiftListener(apngListener);
            // GiftFetchThread calls startFetch(0) on the downloader.
            new GiftFetchThread().withDownloader(downloader).start();
        }
    }

    /**
     * 下载礼物图片
     */
    public final void downloadPendingGifts(List<ImageResource> gifts, String savePath) {

        // Each gift's progress becomes 1 if its PNG exists and 0 if not, through
        // updateResourceState type 6.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        List<ImageResource> downloads = new ArrayList<>();
        for (ImageResource gift : gifts) {
            // 礼物
            File giftFile = new File(savePath + gift.getPngFileName());
            if (!giftFile.exists()) {
                downloads.add(gift);
                updateResourceState(gift, 0, -1, 6);
            } else {
                updateResourceState(gift, 1, -1, 6);
            }
        }
        DebugLogger.verbose("DownloadManager", "downloads size:" + downloads.size());
        if (!downloads.isEmpty()) {
            FileDownloader downloader = new FileDownloader();
            downloader.setListener(giftListListener);
            downloader.setPropFiles(downloads, savePath);
            // GiftDownloadThread calls startDownload(0); giftListListener then records progress
            // and the active flag without extraction.
            new GiftDownloadThread().withDownloader(downloader).start();
        }
    }

    public void downloadFollowAnimation(ResourcePackage item, final DownloadCallback callback) {
        // Uses the follow directory, so downloadSingleAnimation updates follow states and saves
        // the follow list.
        downloadSingleAnimation(item, callback, getFollowAnimationDir());
    }
    /**
     * 更新动画列表中对应项的下载状态
     *
     * @param model    模型
     * @param actions  下载状态，-1 表示不更新
     * @param stages   未使用
     * @param type     类型 1-缓存, 3-关注, 4-最新
     */
    public void updateAnimationState(ResourcePackage model, int actions, int stages, int type) {
        // Entries are matched by equals, so model need not be the same instance, and every equal
        // entry is updated, duplicates included; a type other than 1, 3 or 4, or a null target
        // list, changes nothing.
        if (model == null) {
            return;
        }
        if (type == 1 && cacheAnimations != null) {
            for (ResourcePackage item : cacheAnimations) {
                if (item != null && item.equals(model)) {
                    if (actions != -1) {
                        item.status = actions;
                    }
                }
            }
        } else if (type == 3 && followAnimations != null) {
            for (ResourcePackage item : followAnimations) {
                if (item != null && item.equals(model)) {
                    if (actions != -1) {
                        item.status = actions;
                    }
                }
            }
        } else if (type == 4 && recentAnimations != null) {
            for (ResourcePackage item : recentAnimations) {
                if (item != null && item.equals(model)) {
                    if (actions != -1) {
                        item.status = actions;
                    }
                }
            }
        }
    }

    /**
     * actions writes progress and stages writes retries, -1 skipping either; type 6 searches
     * pendingGiftList, 7 stickerList, 8 liveGiftList and 9 liveStickerList, and other types change
     * nothing. For stickers, stages 1 also recounts stage; e.g. (item, -1, 1, 7) keeps progress,
     * sets retries 1 and stage to the file count of getResultDir().
     */
    public void updateResourceState(ResourceBase model, int actions, int stages, int type) {
        if (model == null) {
            return;
        }
        if (type == 6 && pendingGiftList != null) {
            for (ImageResource item : pendingGiftList) {
                if (item != null && item.equals(model)) {

                    if (actions != -1) {
                        item.progress = actions;
                    }

                    if (stages != -1) {
                        item.retries = stages;
                    }
                }
            }
        } else if (type == 7 && stickerList != null) {
            for (ResultResource item : stickerList) {
                if (item != null && item.equals(model)) {

                    if (actions != -1) {
                        item.progress = actions;
                    }

                    if (stages != -1) {
                        item.retries = stages;
                        if (stages == 1) {
                            item.stage = Util.countFilesInDir(item.getResultDir());
                        }
                    }
                }
            }
        } else if (type == 8 && liveGiftList != null) {
            for (ImageResource item : liveGiftList) {
                if (item != null && item.equals(model)) {
                    if (actions != -1) {
                        item.progress = actions;
                    }

                    if (stages != -1) {
                        item.retries = stages;
                    }
                }
            }
        } else if (type == 9 && liveStickerList != null) {
            for (ImageResource item : liveStickerList) {
                if (item != null && item.equals(model)) {
                    if (actions != -1) {
                        item.progress = actions;
                    }

                    if (stages != -1) {
                        item.retries = stages;
                    }
                }
            }
        }
    }

    /**
     * Reports each prop extraction result from UnzipGiftTask.
     */
    public interface UnzipCallback {
        void onFailure(ZipResource model);

        void onSuccess(ZipResource model);
    }

    /**
     * Extracts prop zips queued by zipListener; the queue stops itself after the item flagged
     * finished.
     */
    public class UnzipGiftTask extends AutoStartTaskQueue<ApngZipTask> {

        @Override
        public void process(ApngZipTask task) {
            if (task == null) {
                return;
            }
            ZipResource model = task.getTask();
            String url = task.getName();
            String savePath = task.getUrl();
            UnzipCallback callback = task.getListener();

            if (model == null) {
                return;
            }
            // The folder to clear is getName() plus model.url, and ZipUtils.unzip gets getName(),
            // getUrl() and the zip name.
            File giftFolder = new File(url + model.url);

            // 如果存在就删掉，防止脏数据
            File[] files = giftFolder.listFiles();
            // A non-empty folder is deleted before extraction so files from an earlier extraction
            // cannot mix with the new ones.
            if (giftFolder.exists() && files != null && files.length > 0) {
                Util.deleteRecursive(giftFolder);
            }

            boolean isSuccess = ZipUtils.unzip(url, savePath, model.getZipFileName());
            if (isSuccess) {
                DebugLogger.verbose("DownloadManager", "unzip success");
                // progress 1 marks a good extraction and 0 a failed one, on the model object
                // itself.
                model.progress = 1;
                if (callback != null) {
                    callback.onSuccess(model);
                }
            } else {
                DebugLogger.verbose("DownloadManager", "unzip fail");
                model.progress = 0;
                if (callback != null) {
                    callback.onFailure(model);
                }
            }

            // finished is set by zipListener on the last item; clearing the field lets the next
            // zipListener call start a new queue.
            if (model.finished) {
                stop();
                unzipTask = null;
            }
        }
    }

    /**
     * Callback of downloadSingleAnimation: onComplete follows a download or an already present
     * zip, and onSuccess follows a failure.
     */
    public interface DownloadCallback {
        void onSuccess();

        void onComplete();
    }

    /**
     * onSuccess or onFailure follows each extraction; onBatch gets the list of all items processed
     * so far once the active item is reached.
     */
    public interface ItemListener {
        void onSuccess(ResourceBase item);

        void onBatch(List<ResourceBase> items);

        void onFailure(ResourceBase item);
    }

    public enum DownOrUzipAction {
        ACTION_DO_NOTHING,
        ACTION_NEED_DOWNLOAD,
        ACTION_NEED_UNZIP
    }

    /**
     * One queue class serves stickers (mode 7), live gifts (mode 8) and live stickers (mode 9);
     * the mode from each task picks the list updateResourceState edits.
     */
    public class UnzipTask extends AutoStartTaskQueue<ResourceUnzipTask> {

        /**
         * Grows for the life of this queue object; a new queue starts with a fresh list.
         */
        public List<ResourceBase> processed = null;

        @Override
        public void process(ResourceUnzipTask task) {
            if (task == null) {
                return;
            }
            ResourceBase item = task.getConfig();
            String savePath = task.getName();
            String url = task.getUrl();
            int mode = task.getMode();
            ItemListener listener = task.getListener();

            if (item == null) {
                return;
            }
            // Same folder key as downloadResources: the id when positive, else the hash key.
            File resultFile = new File(savePath + (item.id <= 0L ? item.getHashKey() : Long.valueOf(item.id)));

            // 如果存在就删掉，防止脏数据
            File[] files = resultFile.listFiles();
            // A non-empty folder is removed first so the new extraction does not mix with older
            // files.
            if (resultFile.exists() && files != null && files.length > 0) {
                Util.deleteRecursive(resultFile);
            }

            // getName() is passed as the base directory and getUrl() as the target folder given to
            // the task.
            boolean isSuccess = ZipUtils.unzip(savePath, url, item.getZipFileName());
            if (processed == null) {
                processed = new ArrayList<>();
            }

            if (isSuccess) {
                DebugLogger.verbose("DownloadManager", "unzip success");
                // retries 1 records a good extraction for the item's list; for stickers this also
                // recounts stage.
                updateResourceState(item, -1, 1, mode);

                if (listener != null) {
                    listener.onSuccess(item);
                }
            } else {

                // A partial folder from a failed extraction is deleted so later checks count it as
                // missing.
                if (resultFile.exists()) {
                    // 没解压好，删掉
                    Util.deleteRecursive(resultFile);
                }

                DebugLogger.verbose("DownloadManager", "unzip failed");
                updateResourceState(item, -1, 0, mode);

                if (listener != null) {
                    listener.onFailure(item);
                }
            }

            processed.add(item);
            // active marks the last item of a batch; the listener gets the processed list, and
            // only the sticker queue stops and clears itself, while live queues stay running.
            if (item.active) {
                if (listener != null) {
                    listener.onBatch(processed);
                }
                if (getStickerDir().equals(savePath)) {
                    stop();
                    fileUnzipTask = null;
                }
            }
        }
    }

    /**
     * Runs each loader's downloadFirst in turn, then stops and clears itself under the class lock
     * once its queue is empty.
     */
    public class DownloadTask extends AutoStartTaskQueue<GiftAnimationDownLoader> {

        @Override
        public void process(GiftAnimationDownLoader task) {
            if (task != null) {
                task.downloadFirst();
            }
            synchronized (DownloadAndZipManager.class) {
                if (getQueue() == null || getQueue().size() == 0) {
                    stop();
                    downloadTask = null;
                }
            }
        }
    }

    /**
     * Runs downloadTasks on its own thread; a null downloader makes run do nothing.
     */
    public class ZipLoaderThread extends Thread {

        public ApngDownloader downloader;

        public ZipLoaderThread withDownloader(ApngDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        @Override
        public void run() {
            super.run();

            if (downloader != null) {
                downloader.downloadTasks();
            }
        }
    }

    /**
     * Runs startDownload(0) on its own thread; a null downloader makes run do nothing.
     */
    public class GiftDownloadThread extends Thread {

        public FileDownloader downloader;

        public GiftDownloadThread withDownloader(FileDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        @Override
        public void run() {
            super.run();

            if (downloader != null) {
                downloader.startDownload(0);
            }
        }
    }

    /**
     * Runs startUnzip(0) on its own thread; a null downloader makes run do nothing.
     */
    public class GiftUnzipThread extends Thread {

        public FileDownloader downloader;

        public GiftUnzipThread withDownloader(FileDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        @Override
        public void run() {
            super.run();

            if (downloader != null) {
                downloader.startUnzip(0);
            }
        }
    }

    /**
     * Runs startFetch(0) on its own thread; a null downloader makes run do nothing.
     */
    public class GiftFetchThread extends Thread {

        public FileDownloader downloader;

        public GiftFetchThread withDownloader(FileDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        @Override
        public void run() {
            super.run();

            if (downloader != null) {
                downloader.startFetch(0);
            }
        }
    }


    /**
     * Runs downloadFrom(0) on its own thread; a null loader makes run do nothing.
     */
    public class AnimationLoadThread extends Thread {

        public GiftAnimationDownLoader loader;

        public AnimationLoadThread withLoader(GiftAnimationDownLoader loader) {
            this.loader = loader;
            return this;
        }

        @Override
        public void run() {
            super.run();

            if (loader != null) {
                loader.downloadFrom(0);
            }
        }
    }
    /**
     * Used by downloadAnimationList for both cache and video gift downloads, but its updates
     * always use type 1, so only equal entries of cacheAnimations change.
     */
    public GiftAnimationDownLoader.DownloadListener animationListener = new GiftAnimationDownLoader.DownloadListener() {

        @Override
        public void onProgress(int progress, int total) {
            // The cache list is saved once, when progress reaches total, e.g. at 4 of 4.
            if (progress == total) {
                AppSetting.getInstance().saveAnimationsInfo(cacheAnimations);
            }
        }

        @Override
        public void onDownloaded(ResourcePackage item, String savePath, boolean lastOne) {
            updateAnimationState(item, 1, -1, 1);
        }

        @Override
        public void onFailed(ResourcePackage item) {
            DebugLogger.verbose("DownloadManager", "download fail..........");
            updateAnimationState(item, 0, -1, 1);
        }
    };

    /**
     * Listener for recent animations: status follows each result through type 4.
     */
    public GiftAnimationDownLoader.DownloadListener animationUnzipListener = new GiftAnimationDownLoader.DownloadListener() {

        @Override
        public void onProgress(int progress, int total) {
        }

        @Override
        public void onDownloaded(ResourcePackage item, String savePath, boolean lastOne) {

            updateAnimationState(item, 1, -1, 4);
            // deleted is true only on the loader's last item and false on every other one.
            if (lastOne) {
                item.deleted = true;
            } else {
                item.deleted = false;
            }
        }

        @Override
        public void onFailed(ResourcePackage item) {
            DebugLogger.verbose("DownloadManager", "download fail..........");
            updateAnimationState(item, 0, -1, 4);
        }
    };

    /**
     * Turns each finished prop zip into an extraction task for UnzipGiftTask.
     */
    public ApngDownloader.DownloadListener zipListener = new ApngDownloader.DownloadListener() {

        @Override
        public void onProgress(int progress, int total) {
        }

        @Override
        public void onDownloaded(ZipResource item, String savePath, boolean lastOne) {
            // The queue is made on first use and again after UnzipGiftTask clears the field on a
            // finished item.
            if (unzipTask == null) {
                unzipTask = new UnzipGiftTask();
                unzipTask.start();
            }

            // finished on the last item is what later stops the extraction queue.
            if (lastOne) {
                item.finished = true;
            } else {
                item.finished = false;
            }

            // The task gets the save directory and the prop folder savePath + item.url + "/", and
            // carries unzipCallback.
            ApngZipTask task = new ApngZipTask(savePath, savePath + item.url + "/", item);
            task.setListener(unzipCallback);
            if (unzipTask != null) {
                unzipTask.add(task);
            }
        }

        @Override
        public void onError(ZipResource item) {

        }

    };

    /**
     * Records the download through type 8 and queues extraction into the folder named by id or
     * hash key.
     */
    public FileDownloader.FileDownloadListener liveGiftListener = new FileDownloader.FileDownloadListener() {
        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onDownloaded(ResourceBase item, String savePath, boolean lastOne) {

            updateResourceState(item, 1, -1, 8);

            // The queue is created and the task added only when savePath equals the live gift
            // directory.
            if (getLiveGiftDir().equals(savePath)) {
                if (liveDownloadTask == null) {
                    liveDownloadTask = new UnzipTask();
                    liveDownloadTask.start();
                }
            }

            if (lastOne) {
                // 标志位，但不代表下载完成
                item.active = true;
            } else {
                item.active = false;
            }

            // Mode 8 makes the extraction queue update liveGiftList; no item listener is set.
            ResourceUnzipTask task = new ResourceUnzipTask(savePath,
                    savePath + (item.id <= 0L ? item.getHashKey() : Long.valueOf(item.id)) + "/", item, 8);
            if (getLiveGiftDir().equals(savePath)) {
                liveDownloadTask.add(task);
            }
        }

        @Override
        public void onFailed(ResourceBase item, String savePath) {
            updateResourceState(item, 0, -1, 8);
        }
    };

    /**
     * Same steps as liveGiftListener for live stickers, using liveUnzipTask and type 9.
     */
    public FileDownloader.FileDownloadListener liveStickerListener = new FileDownloader.FileDownloadListener() {
        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onDownloaded(ResourceBase item, String savePath, boolean lastOne) {

            updateResourceState(item, 1, -1, 9);

            if (getLiveStickerDir().equals(savePath)) {
                if (liveUnzipTask == null) {
                    liveUnzipTask = new UnzipTask();
                    liveUnzipTask.start();
                }
            }

            if (lastOne) {
                // 标志位，但不代表下载完成
                item.active = true;
            } else {
                item.active = false;
            }

            // Mode 9 makes the extraction queue update liveStickerList; no item listener is set.
            ResourceUnzipTask task = new ResourceUnzipTask(savePath,
                    savePath + (item.id <= 0L ? item.getHashKey() : Long.valueOf(item.id)) + "/", item, 9);
            if (getLiveStickerDir().equals(savePath)) {
                liveUnzipTask.add(task);
            }
        }

        @Override
        public void onFailed(ResourceBase item, String savePath) {
            updateResourceState(item, 0, -1, 9);
        }
    };

    /**
     * Records the sticker download through type 7 and queues extraction with fileCallback as the
     * item listener.
     */
    public FileDownloader.FileDownloadListener fileListener = new FileDownloader.FileDownloadListener() {
        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onDownloaded(ResourceBase item, String savePath, boolean lastOne) {

            updateResourceState(item, 1, -1, 7);

            // The sticker queue is created and the task added only when savePath equals the
            // sticker directory.
            if (getStickerDir().equals(savePath)) {
                if (fileUnzipTask == null) {
                    fileUnzipTask = new UnzipTask();
                    fileUnzipTask.start();
                }
            }

            if (lastOne) {
                // 标志位，但不代表下载完成
                item.active = true;
            } else {
                item.active = false;
            }

            // The folder here is always savePath + item.id + "/", unlike the id or hash key rule
            // used by the live listeners.
            ResourceUnzipTask task = new ResourceUnzipTask(savePath, savePath + item.id + "/", item, 7);
            if (getStickerDir().equals(savePath)) {
                task.setListener(fileCallback);
                fileUnzipTask.add(task);
            }
        }

        @Override
        public void onFailed(ResourceBase item, String savePath) {
            updateResourceState(item, 0, -1, 7);
        }
    };

    /**
     * Pending gift PNGs need no extraction, so only progress and the active flag are recorded.
     */
    public FileDownloader.FileDownloadListener giftListListener = new FileDownloader.FileDownloadListener() {
        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onDownloaded(ResourceBase item, String savePath, boolean lastOne) {

            updateResourceState(item, 1, -1, 6);

            if (lastOne) {
                // 标志位，但不代表下载完成
                item.active = true;
            } else {
                item.active = false;
            }
        }

        @Override
        public void onFailed(ResourceBase item, String savePath) {
            updateResourceState(item, 0, -1, 6);
        }
    };

    /**
     * Each downloaded APNG refreshes the stored version for its file name; failures change
     * nothing.
     */
    public FileDownloader.GiftDownloadListener apngListener = new FileDownloader.GiftDownloadListener() {

        @Override
        public void onProgress(int progress, int total) {

        }

        @Override
        public void onDownloaded(Gift item, String savePath, boolean lastone) {

            // The APNG file name is the key passed to Util.updateGiftVersion.
            Util.updateGiftVersion(item.getAPNGName());
        }

        @Override
        public void onFailed(Gift item, String savePath) {

        }
    };
}
