/*
 * Queues gift animations, downloads their files and plays them one at a time on a background
 * thread, with a second thread and queue for special effects whose files are already on disk. Each
 * gift request becomes a holder that runs on the thread pool, and it either merges into an equal
 * pending holder or enters downloadingQueue. A finished download moves it to playQueue and wakes
 * GiftPlayThread, which polls one holder, starts its player and waits on its lock until the
 * player's end callback notifies it. The shared stopped flag makes both threads wait without
 * polling, and showPlay or showSpecialEffect clears it and wakes them.
 */
package app.gift.play;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.play.GiftPlayType;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.DoodleCoordinate;

import app.callback.ValueCallback;
import app.download.OkDownloadManager;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ThreadPool;
import app.util3.Util;
import com.opensource.svgaplayer.SVGADrawable;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GiftPlayManager {
    private static final String TAG = "GiftPlayManager";

    /**
     * Holders whose files are being fetched; findDownloading searches it so that a repeat request
     * merges instead of downloading twice.
     */
    public ConcurrentLinkedQueue<GiftPlayHolder>    downloadingQueue;
    /**
     * Holders whose files are ready, in arrival order; only GiftPlayThread polls it.
     */
    public ConcurrentLinkedQueue<GiftPlayHolder>   playQueue;

    /**
     * Special-effect holders, played in order by SpecialEffectThread; no duplicate check is made
     * here, so each request plays separately.
     */
    public ConcurrentLinkedQueue<GiftPlayHolder>   specialEffectQueue;

    public GiftPlayerGroup playerGroup;

    public GiftPlayThread  playThread;

    public SpecialEffectThread   specialEffectThread;


    /**
     * While true, both threads leave their queues untouched and wait. stopAndHidePlay and
     * stopAndRelease set it; showPlay and showSpecialEffect clear it.
     */
    public boolean   stopped = false;


    public GiftPlayManager(Context context, RelativeLayout layout) {
        playerGroup = new GiftPlayerGroup(context, layout);
        downloadingQueue = new ConcurrentLinkedQueue<>();
        playQueue = new ConcurrentLinkedQueue<>();
        specialEffectQueue = new ConcurrentLinkedQueue<>();
        playThread = new GiftPlayThread();

        specialEffectThread = new SpecialEffectThread();
        // Both threads start at once and, finding their queues empty, block on their locks until
        // tryPlay wakes them.
        playThread.start();

        specialEffectThread.start();
    }

    /**
     * @param loops 使用次数
     */
    public void playGift( int giftId, long giftVersion, int loops, String resUrl) {
        DebugLogger.debug(TAG,"playSvgaGift giftId = "+giftId +" giftVersion = " + giftVersion+" resUrl = "+resUrl);
        // A null musicUrl means no sound file is fetched, because downloadHolder treats an empty
        // music URL as nothing to download.
        playGiftWithMusic(giftId, giftVersion, loops, resUrl, null);
    }

    public void playDoodleGift(int giftId,List<DoodleCoordinate>coordinates){
        DebugLogger.debug(TAG,"playDoodleGift coordinates = "+coordinates);
        // Doodle holders go through the same dispatch path, and onGiftDownloadFailed still queues
        // them for play when their download fails.
        dispatchHolder(playerGroup.createDoodleHolder(giftId,coordinates));
    }

    /**
     * @param loops 使用次数
     */
    public void playGiftWithMusic(int giftId, long giftVersion,int loops, String resUrl, String musicUrl) {
        DebugLogger.debug(TAG,"playSvgaGift giftId = "+giftId +" giftVersion = " + giftVersion+" resUrl = "+resUrl+" musicUrl = "+musicUrl);
        GiftPlayHolder giftPlayHolder = playerGroup.createHolder(GiftPlayType.svga,giftId, giftVersion, loops, resUrl, musicUrl);
        dispatchHolder(giftPlayHolder);
    }



    /**
     * @param loops 使用次数
     */
    public void playVideoGift(int giftId, long giftVersion, int loops, String resUrl) {
        DebugLogger.debug(TAG,"playVideoGift giftId = "+giftId+" giftVersion = "+ giftVersion+" resUrl = "+resUrl);
        GiftPlayHolder holder =  playerGroup.createHolder(GiftPlayType.video,giftId, giftVersion, loops, resUrl, null);
        dispatchHolder(holder);
    }

    public final void dispatchHolder(GiftPlayHolder giftPlayHolder){
        DebugLogger.debug(TAG,"playGift giftPlayHolder = "+giftPlayHolder);
        // createHolder returns null for types it does not build, so such requests are dropped
        // here. The check and download run on the thread pool so the caller does not wait on
        // playThread.lock, which is held while a gift is being started.
        if (giftPlayHolder == null) return;
        ThreadPool.getInstance().execute(()->checkQueueAndDownload(giftPlayHolder));
    }

    public void playSpecialEffect(ValueCallback playCallback,@NonNull Car.NewSpecialEffectType effectType, @NonNull String resPath, @Nullable String musicPath,
                                  @Nullable ValueCallback<SVGADrawable> svgaSaver){
        DebugLogger.debug(TAG,"playSpecialEffect effectType = "+effectType+ " resPath = "+resPath+" musicPath = "+musicPath +" modifer = "+svgaSaver);
        // A special effect must already exist on disk: a null type, an empty path or a missing
        // file ends the request without queuing anything or invoking playCallback.
        if(effectType == null || TextUtils.isEmpty(resPath) || !Util.fileExists(resPath)) return;
        ThreadPool.getInstance().execute(()->enqueueSpecialEffect(playCallback,effectType,resPath,musicPath,svgaSaver));
    }
    private void enqueueSpecialEffect( ValueCallback playCallback, Car.NewSpecialEffectType effectType, String resPath, String musicPath,
                                   ValueCallback<SVGADrawable> svgaSaver){
        EmptyUtil.ifNotEmpty(specialEffectQueue,q->addSpecialEffectHolder(playCallback,effectType,resPath,musicPath,svgaSaver,q));

    }
    private void addSpecialEffectHolder(ValueCallback playCallback,@NonNull Car.NewSpecialEffectType effectType,@NonNull String resPath, @Nullable String musicPath,
                                        @Nullable ValueCallback<SVGADrawable> svgaSaver,ConcurrentLinkedQueue<GiftPlayHolder> queue){

        // For mp4 effects createSpecialEffectHolder keeps only resPath, so playCallback, musicPath
        // and svgaSaver apply to svga effects only.
        GiftPlayHolder holder =  playerGroup.createSpecialEffectHolder(playCallback,effectType,resPath,musicPath,svgaSaver);
        queue.offer(holder);
        // showSpecialEffect clears stopped and shows the players, so queuing an effect also
        // resumes regular gifts that stopAndHidePlay had paused.
        showSpecialEffect();
    }

    /**
     * 检查队列中是否有holder
     * 如果队列中没有，则开始下载
     * 如果有，则累加使用次数
     */
    private void checkQueueAndDownload(GiftPlayHolder playHolder) {
        // A request equal to one still downloading or waiting in playQueue adds its loops to that
        // holder instead of queuing again. Example: 3 loops are queued, then 2 more arrive for the
        // same giftId and giftVersion, leaving one holder with 5 loops.
        // The play thread polls and starts holders under its lock, so the lookup and the merge
        // take the same lock.
        synchronized (playThread.lock) {
            EmptyUtil.ifEmptyElse(findHolder(playHolder),exist->{
                DebugLogger.debug(TAG,"playGift check result in the queue");
                exist.loops += playHolder.loops;
            },()->startDownload(playHolder));
        }
    }
    private void startDownload(GiftPlayHolder playHolder){
        DebugLogger.debug(TAG,"playGift check result out of queue and start download");

        // The holder is queued before its download starts so that an equal request arriving in the
        // meantime finds it and adds its loops instead of starting a second download.
        downloadingQueue.offer(playHolder);
        downloadHolder(playHolder,
                (okPlayHolder)->onGiftDownloaded(okPlayHolder),
                (failPlayHolder)->onGiftDownloadFailed(failPlayHolder));
    }
    private void onGiftDownloaded(GiftPlayHolder okPlayHolder){
        DebugLogger.debug(TAG,"playGift download playholer success ");
        removeFromDownloading(okPlayHolder);
        // tryPlay wakes the thread only when no regular player is busy; otherwise this holder
        // waits until the current gift's end callback wakes the thread.
        playQueue.offer(okPlayHolder);
        playThread.tryPlay();
    }
    private void onGiftDownloadFailed(GiftPlayHolder failPlayHolder){
        DebugLogger.debug(TAG,"playGift download playholer failed "+failPlayHolder.getPlayType());
        removeFromDownloading(failPlayHolder);
        // Only doodle holders are played after a failed download; svga and video holders are
        // discarded here, together with any loops merged into them.
        if(failPlayHolder.getPlayType() == GiftPlayType.doodle){
            playQueue.offer(failPlayHolder);
            playThread.tryPlay();
        }
    }
    /**
     * 恢复显示礼物动画并尝试播放
     */
    public void showPlay() {
        DebugLogger.debug(TAG,"showPlay");
        // stopped must be cleared before the wake-up, because the run loop checks it under its
        // lock and goes back to waiting while it is set.
        stopped = false;

        EmptyUtil.ifNotEmpty(playerGroup, s -> s.showPlayers());

        EmptyUtil.ifNotEmpty(playThread, s -> s.tryPlay());
    }

    public void showSpecialEffect(){
        DebugLogger.debug(TAG,"showSpecialEffect");
        stopped = false;
        EmptyUtil.ifNotEmpty(playerGroup,s->s.showPlayers());

        EmptyUtil.ifNotEmpty(specialEffectThread,s->s.tryPlay());

    }

    /**
     * The queues are kept, so gifts that arrive or finish downloading while stopped are held in
     * playQueue and play after showPlay.
     */
    public void stopAndHidePlay() {
        DebugLogger.debug(TAG,"stopAndHidePlay");
        stopped = true;

        EmptyUtil.ifNotEmpty(playerGroup, s -> s.stopAndResetPlayers());
    }

    /**
     * Releases the players but keeps the queues and threads; release calls this first and then
     * clears everything else.
     */
    public void stopAndRelease() {
        DebugLogger.debug(TAG,"stopAndRelease");
        stopped = true;
        EmptyUtil.ifNotEmpty(playerGroup, s -> s.releasePlayers());
    }

    /**
     * 全部停止，并清空队列
     */
    public void stopAndClearQueues() {
        // stopped is left unchanged, so running threads just find empty queues and wait. A holder
        // a thread has already polled is in no queue; only the players' stop call affects it.
        if (downloadingQueue != null) {
            downloadingQueue.clear();
        }

        if (playQueue != null) {
            playQueue.clear();
        }

        if(specialEffectQueue!=null){
            specialEffectQueue.clear();
        }

        EmptyUtil.ifNotEmpty(playerGroup, s -> s.stopAndResetPlayers());
    }

    /**
     * 清空状态
     */
    public void release() {
        DebugLogger.debug(TAG,"release");
        stopAndRelease();

        EmptyUtil.ifNotEmpty(downloadingQueue,q->q.clear());
        EmptyUtil.ifNotEmpty(playQueue,q->q.clear());
        EmptyUtil.ifNotEmpty(specialEffectQueue,q->q.clear());
        // stopPlay sets running to false and interrupts, so a waiting thread leaves wait through
        // InterruptedException and ends. A Java thread cannot be started again, so later requests
        // are downloaded and queued but no thread plays them.
        EmptyUtil.ifNotEmpty(playThread,t->t.stopPlay());
        EmptyUtil.ifNotEmpty(specialEffectThread,t->t.stopPlay());
    }


    /**
     * 播放线程，管理播放队列
     */
    public class GiftPlayThread extends Thread {
        public volatile boolean running = true;           // 是否继续执行
        public volatile Object lock = new Object();    // 同步锁

        @Override
        public void run() {
            try {
                // running is checked only between iterations; a thread blocked in wait leaves
                // through the interrupt from stopPlay, not through this check.
                while (running) {
                    // The queue check, poll and player start all happen under lock, the same lock
                    // checkQueueAndDownload takes, so merging loops into a queued holder never
                    // overlaps with that holder being polled and started.
                    synchronized (lock) {
                        if (playQueue != null && playQueue.size() > 0 && !stopped) {
                            GiftPlayHolder holder = playQueue.poll();

                            // poll can still return null if another thread cleared the queue
                            // between the size check and the poll, for example stopAndClearQueues,
                            // which does not take this lock.
                            if (holder != null) {
                                playerGroup.getPlayer(holder.getPlayType()).play(holder, () -> onGiftPlayEnd());
                                // play runs while the lock is held, so an end callback from
                                // another thread cannot notify until this wait has released the
                                // lock; then the loop re-checks the queue, and only one gift plays
                                // at a time.
                                lock.wait();
                            }
                        } else {
                            lock.wait();   //进入阻塞状态，一直等待，直到被唤醒
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt, from stopPlay or any other source, ends the loop for good.
                running = false;
            }
        }

        private void onGiftPlayEnd(){
            DebugLogger.debug(TAG,"GiftPlayThread run GiftPlayCallback");
            notifyNext();
        }

        public final void notifyNext(){
            DebugLogger.debug(TAG,"GiftPlayThread notifyContinue");
            synchronized (lock) {
                // Object.notify requires holding the lock. It wakes the single play thread only
                // after that thread has started its current holder and released the lock in wait.
                lock.notify();
            }
        }


        /**
         * 停止播放
         */
        public void stopPlay() {
            DebugLogger.debug(TAG,"GiftPlayThread stopPlay");
            running = false;
            this.interrupt();
        }

        /**
         * 尝试开始播放
         */
        public void tryPlay() {
            DebugLogger.debug(TAG,"GiftPlayThread tryPlay  isPlaying = " + playerGroup.isPlaying() + " mPlayingQueue.size = "
                    + (playQueue != null ? "" + playQueue.size() : "null"));
            // Waking only when no regular player is playing keeps a newly downloaded gift from
            // starting over one already on screen; the current gift's end callback wakes the
            // thread later.
            if (!playerGroup.isPlaying() && playQueue != null && playQueue.size() > 0) {
                notifyNext();
            }
        }
    }

    /**
     * Runs the same wait and notify cycle as GiftPlayThread, but over specialEffectQueue with its
     * own lock and the special players, so a special effect can play alongside a regular gift.
     */
    public class SpecialEffectThread extends Thread{

        public volatile boolean running = true;           // 是否继续执行
        public volatile Object lock = new Object();    // 同步锁

        @Override
        public void run() {
            try {
                while (running) {
                    synchronized (lock) {
                        DebugLogger.debug(TAG,"SpecialEffectThread run mSpecialEffectPlayingQueue.size() = " + (specialEffectQueue != null ? specialEffectQueue.size() : "null"));
                        if (specialEffectQueue != null && specialEffectQueue.size() > 0 && !stopped) {
                            GiftPlayHolder holder = specialEffectQueue.poll();
                            if(holder!=null) {
                                // The end callback captures the holder so the holder's own
                                // callback can report completion before the next effect is taken.
                                playerGroup.getPlayer(holder.getPlayType()).play(holder, () ->onSpecialEffectEnd(holder));
                                lock.wait();
                            }
                        } else {
                            lock.wait();   //进入阻塞状态，一直等待，直到被唤醒
                        }
                    }
                }
            } catch (InterruptedException e) {
                running = false;
            }
        }
        private void onSpecialEffectEnd(GiftPlayHolder holder){
            DebugLogger.debug(TAG,"GiftPlayThread run GiftPlayCallback");
            DebugLogger.debug("svga", "svga play end");
            ValueCallback callback = holder.callback;
            if(callback!=null){
                // The callback runs before notifyNext, so the caller learns of completion before
                // the thread is woken for the next effect.
                callback.invoke(Boolean.TRUE);
            }
            notifyNext();
        }

        public final void notifyNext(){
            DebugLogger.debug(TAG,"SpecialEffectThread notifyContinue");
            // 唤醒
            synchronized (lock) {
                lock.notifyAll();
            }
        }


        public void stopPlay() {
            DebugLogger.debug(TAG,"SpecialEffectThread stopPlay");
            running = false;
            this.interrupt();
        }

        public void tryPlay() {
            DebugLogger.debug(TAG,"SpecialEffectThread tryPlay  isSpecialEffectPlaying = " + playerGroup.isSpecialEffectPlaying() + " mSpecialEffectPlayingQueue.size = "
                    + (specialEffectQueue != null ? "" + specialEffectQueue.size() : "null"));
            // Works like GiftPlayThread.tryPlay, but is gated on the two special-effect players
            // only.
            if (!playerGroup.isSpecialEffectPlaying() && specialEffectQueue != null && specialEffectQueue.size() > 0) {
                notifyNext();
            }
        }
    }
    /****************** 下载方法区 ----- start *************************/

    /**
     * 下载礼物res，如果有音效，下载音效
     */
    public final void downloadHolder(GiftPlayHolder playHolder,
                                ValueCallback<GiftPlayHolder> successCallback,
                                ValueCallback<GiftPlayHolder> failedCallback) {
        DebugLogger.debug(TAG,"download playHolder = "+playHolder+" successCallback = "+successCallback+ " failedCallback = "+failedCallback);

        // A holder with no remote URL or no local path cannot be fetched, so it goes straight to
        // failedCallback; a null holder is passed to failedCallback as well.
        if (playHolder == null || playHolder.getResUrl() == null || playHolder.getResPath() == null) {
            EmptyUtil.ifNotEmpty(failedCallback,cb->cb.invoke(playHolder));
            return;
        }

        // A file present at getResPath counts as a finished download; its size and content are not
        // checked.
        if (fileExists(playHolder.getResPath())) {
            //已下载
            if (TextUtils.isEmpty(playHolder.getMusicUrl())) {
                // 不需要下载音效
                EmptyUtil.ifNotEmpty(successCallback,cb->cb.invoke(playHolder));
            } else {
                // 需要判断音效是否已下载
                if (fileExists(playHolder.getMusicPath())) {
                    // 音效已下载
                    EmptyUtil.ifNotEmpty(successCallback,cb->cb.invoke(playHolder));
                } else {
                    // 音效未下载
                    OkDownloadManager.getInstance().download(playHolder.getMusicUrl(), playHolder.getMusicPath(), new DownloadCallback(playHolder,successCallback,failedCallback) {

                        @Override
                        public void onSuccess(String downloadUrl, String filePath) {
                            // 下载观察者，可以用这个作为回调返回下载状态
                            EmptyUtil.ifNotEmpty(getSuccessCallback(),cb->cb.invoke(getPlayHolder()));
                        }

                        @Override
                        public void onFailure(String downloadUrl) {
                            // 下载观察者，可以用这个作为回调返回下载状态
                            deleteFile(getPlayHolder().getMusicPath());
                            // A failed sound download deletes the partial file and still reports
                            // success, so the gift plays without sound rather than being dropped.
                            EmptyUtil.ifNotEmpty(getSuccessCallback(),cb->cb.invoke(getPlayHolder()));
                        }



                        @Override
                        public void onProgress(String downloadUrl, int progress) {
                            // 下载观察者，可以用这个作为回调返回下载状态
                            DebugLogger.debug(TAG,"download music onDownloading downloadUrl = "+downloadUrl+" progress = "+progress);
                        }
                    });

                }
            }

        } else {
            // 资源文件未下载，需要下载 playHolder.getResPath()
            OkDownloadManager.getInstance().download(playHolder.resUrl, playHolder.getResPath(), new DownloadCallback(playHolder,successCallback,failedCallback) {

                @Override
                public void onSuccess(String downloadUrl, String filePath) {
                    // 下载观察者，可以用这个作为回调返回下载状态
                    EmptyUtil.ifEmptyElse(getPlayHolder(),holder->{
                        DebugLogger.debug(TAG,"download Res onDownloadSuccess  downloadUrl = "+downloadUrl +"  resSuccessPlayHolder = "+holder);
                        // The sound is fetched only after the animation file succeeds. Success is
                        // reported once both files are present, or at once if no sound is needed.
                        if (TextUtils.isEmpty(holder.getMusicUrl()) || fileExists(holder.getMusicPath())) {
                            // 不需要下载音效或已下载
                            EmptyUtil.ifNotEmpty(getSuccessCallback(),cb->cb.invoke(holder));
                        } else {
                            // 音效文件下载
                            OkDownloadManager.getInstance().download(holder.getMusicUrl(), holder.getMusicPath(), new DownloadCallback(holder, getSuccessCallback(),getFailedCallback()) {

                                @Override
                                public void onSuccess(String downloadUrl, String filePath) {
                                    // 下载观察者，可以用这个作为回调返回下载状态
                                    EmptyUtil.ifNotEmpty(getSuccessCallback(),cb->cb.invoke(getPlayHolder()));
                                }

                                @Override
                                public void onFailure(String downloadUrl) {
                                    // 下载观察者，可以用这个作为回调返回下载状态
                                    deleteFile(getPlayHolder().getMusicPath());
                                    EmptyUtil.ifNotEmpty(getSuccessCallback(),cb->cb.invoke(getPlayHolder()));
                                }


                                @Override
                                public void onProgress(String downloadUrl, int progress) {
                                    DebugLogger.debug(TAG,"download music onDownloading downloadUrl = "+downloadUrl+" progress = "+progress);
                                }
                            });
                        }
                    },()->{
                        DebugLogger.debug(TAG,"download Res onDownloadSuccess  downloadUrl = "+downloadUrl +"  resSuccessPlayHolder is null");
                    });

                }

                @Override
                public void onFailure(String downloadUrl) {
                    // 下载观察者，可以用这个作为回调返回下载状态
                    DebugLogger.debug(TAG,"download Res onDownloadFailed downloadUrl = "+downloadUrl +" getPlayHolder() = "+getPlayHolder());
                    // The partial animation file is deleted so that fileExists does not take it
                    // for a finished download on the next request.
                    deleteFile(getPlayHolder().getResPath());
                    EmptyUtil.ifNotEmpty(getFailedCallback(),cb->cb.invoke(getPlayHolder()));

                }

                @Override
                public void onProgress(String downloadUrl, int progress) {
                    // 下载观察者，可以用这个作为回调返回下载状态
                    DebugLogger.debug(TAG,"download res onDownloading downloadUrl = "+downloadUrl+" progress = "+progress);
                }
            });
        }

    }

    /**
     * 文件是否存在
     */
    public final boolean fileExists(final String path) {
        // A null or empty path counts as missing, without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 从当前队列中找到正在下载或是排队等待下载的元素
     */
    public final GiftPlayHolder findDownloading(GiftPlayHolder compareHolder){
        if(compareHolder==null) return null;
        // The scan uses GiftPlayHolder.equals, so a match means the same giftId and giftVersion,
        // and the first match is returned.
        for (GiftPlayHolder playHolder : downloadingQueue) {
            if (playHolder !=null &&playHolder.equals(compareHolder)) {
                return playHolder;
            }
        }
        return null;
    }

    public final GiftPlayHolder findPlaying(GiftPlayHolder compareHolder){
        if(compareHolder==null) return null;
        for (GiftPlayHolder playHolder : playQueue) {
            if (playHolder !=null &&playHolder.equals(compareHolder)) {
                return playHolder;
            }
        }
        return null;
    }

    /**
     * The downloading queue is searched first. A holder already polled for playback is in neither
     * queue, so a repeat request during playback starts a new holder: while gift 7 version 2
     * plays, another request for it goes through downloadHolder again and is queued separately.
     */
    public final GiftPlayHolder findHolder(GiftPlayHolder holder){
        GiftPlayHolder  downloading = findDownloading(holder);
        return downloading!=null? downloading : findPlaying(holder);
    }

    public final void removeFromDownloading(GiftPlayHolder giftPlayHolder) {
        if (giftPlayHolder == null) return;
        // contains and remove both match by equals. checkQueueAndDownload adds a holder only when
        // no equal one is already downloading, so at most one holder matches here.
        if (downloadingQueue.contains(giftPlayHolder)) {
            downloadingQueue.remove(giftPlayHolder);
        }
    }
    /**
     * 删除路径上的文件
     *
     * @param filePath filePath
     */
    public final void deleteFile(String filePath) {
        DebugLogger.debug(TAG,"deleteFile filePath = "+filePath);
        if (TextUtils.isEmpty(filePath)) return;

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 下载监听类
     */
    public static abstract class DownloadCallback implements OkDownloadManager.OkDownloadListener {
        /**
         * Holds the holder and both result callbacks for the anonymous listeners, so a nested
         * sound download can pass them on.
         */
        public   GiftPlayHolder playHolder;
        public ValueCallback<GiftPlayHolder> successCallback;
        public  ValueCallback<GiftPlayHolder> failedCallback;
        public DownloadCallback(GiftPlayHolder playHolder,
                                ValueCallback<GiftPlayHolder> successCallback,
                                ValueCallback<GiftPlayHolder> failedCallback){
            this.playHolder = playHolder;
            this.successCallback = successCallback;
            this.failedCallback = failedCallback;
        }
        public  ValueCallback<GiftPlayHolder> getFailedCallback() {
            return failedCallback;
        }

        public GiftPlayHolder getPlayHolder() {
            return playHolder;
        }

        public ValueCallback<GiftPlayHolder> getSuccessCallback() {
            return successCallback;
        }
    }

    /****************** 下载方法区 -----end *************************/
}
