package app.room.cydenix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.luckcashbag.DelayCydeNixView;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.RoomEventListener;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues delayed cash bags and shows the current one's countdown in DelayCydeNixView. A worker
 * thread picks which bag is current.
 */
public class DelayCydeNixPresenter extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {

    public static final String TAG = "y";
    public Context context;
    public View rootView;
    public DelayCydeNixView cydeNixView;
    public RoomInfo roomInfo;
    public CydeNixThread cydeNixThread;

    /**
     * Field initializers run before this body, so cydeNixCallback is already set. The thread holds
     * it only weakly; this field keeps it alive.
     */
    public DelayCydeNixPresenter(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        cydeNixThread = new CydeNixThread(cydeNixCallback);
        cydeNixThread.start();
    }

    /**
     * Clears the previous room's bags so their timers stop before the new room starts.
     */
    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        if (cydeNixThread != null) {
            cydeNixThread.removeAllCashBags();
        }
    }

    /**
     * After this, cydeNixThread is null and enqueueCydeNix ignores new bags.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (cydeNixThread != null) {
            cydeNixThread.removeAllCashBags();
            cydeNixThread.stopPlay();
            cydeNixThread = null;
        }
    }

    public final void findCydeNixView() {
        if (rootView == null) {
            return;
        }
        if (cydeNixView == null) {
            cydeNixView = rootView.findViewById(R.id.room_delay_cash_bag_v);
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        super.onNewRoom(roomInfo);
        requestDelayEnvelopes();
        runOnUIThread(this::updateRoomId);
    }

    private void updateRoomId() {
        if (cydeNixView != null && roomInfo != null) {
            cydeNixView.setRoomId(roomInfo.getUserId());
        }
    }

    public final void requestDelayEnvelopes() {
        DebugLogger.d(TAG, "requestDelayEnvelopes");
        if (roomInfo == null || isShow()) {
            return;
        }
    }

    /**
     * May be called off the UI thread. The timer is created on the UI thread, because
     * CountDownTimer posts its ticks to the looper of the thread that creates it.
     */
    public void onDelayCydeNix(DelayRedEnvelopeInfo delayRedEnvelopeInfo) {
        DebugLogger.d(TAG, "onDelayCydeNix delayRedEnvelopeInfo = " + delayRedEnvelopeInfo);
        if (delayRedEnvelopeInfo == null) {
            return;
        }
        runOnUIThread(() -> enqueueCydeNix(delayRedEnvelopeInfo));
    }

    private void enqueueCydeNix(DelayRedEnvelopeInfo delayRedEnvelopeInfo) {
        if (cydeNixThread == null) {
            return;
        }
        DelayCydeNixTimer info = new DelayCydeNixTimer(delayRedEnvelopeInfo);
        cydeNixThread.addCydeNix(info);
    }

    @Override
    public void offline() {

    }

    @Override
    public void online() {

    }
    public CydeNixThread.CydeNixCallback cydeNixCallback = new CydeNixThread.CydeNixCallback() {

        @Override
        public void onTick(String sendId, long leftTime, int bagCount) {
            runOnUIThread(()-> {
                findCydeNixView();
                if (cydeNixView != null) {
                    cydeNixView.setVisibility(View.VISIBLE);
                    cydeNixView.onTick(sendId, leftTime, bagCount);
                }
            });
        }

        @Override
        public void onQueueEmpty() {
            runOnUIThread(()-> {
                findCydeNixView();
                if (cydeNixView != null) {
                    cydeNixView.hide();
                    cydeNixView.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Worker that makes one queued bag current at a time. It waits on lock until that bag's finish
     * callback wakes it.
     */
    public static class CydeNixThread extends Thread {

        public volatile boolean running = true;
        public volatile Object lock = new Object();
        public volatile boolean counting = false;

        public ConcurrentLinkedQueue<DelayCydeNixTimer> cydeNixQueue = new ConcurrentLinkedQueue<>();
        public DelayCydeNixTimer currentCydeNix;

        public WeakReference<CydeNixCallback> callbackRef;

        public CydeNixThread(CydeNixCallback cydeNixCallback) {
            this.callbackRef = new WeakReference<>(cydeNixCallback);
        }

        /**
         * A duplicate sendId is released and dropped. Each bag starts counting as soon as it is
         * added, so queued bags count down together, but only the current one reports ticks.
         */
        public void addCydeNix(DelayCydeNixTimer info) {
            DebugLogger.d(TAG, "CydeNixCountDownThread addCydeNix  cydeNixInfo = " + info
                    + " mDelayCydeNixQueue.size = " + (cydeNixQueue != null ? cydeNixQueue.size() + "" : "null")
                    + " mIsCounting = " + counting);
            if (info == null) {
                return;
            }
            if (cydeNixQueue.contains(info)) {
                info.release();
                return;
            }
            info.setFinishCallback(sendId -> onFinishCallback(sendId));
            cydeNixQueue.offer(info);
            info.startCount();
            if (!counting && cydeNixQueue != null && cydeNixQueue.size() > 0) {
                notifyContinue();
            }
        }

        /**
         * Polls the head of the queue. If its timer is running, the worker attaches the tick
         * callback and waits. A bag that is not counting, for example one with no time left, is
         * dropped and the loop moves on. Interruption ends the loop.
         */
        @Override
        public void run() {
            try {
                while (running) {
                    synchronized (lock) {
                        if (cydeNixQueue != null && cydeNixQueue.size() > 0) {
                            currentCydeNix = cydeNixQueue.poll();
                            if (currentCydeNix != null) {
                                DebugLogger.d(TAG, "mTickCallback mCurrentCountingCydeNix.isCounting() = " + currentCydeNix.isCounting());
                                if (currentCydeNix.isCounting()) {
                                    counting = true;
                                    currentCydeNix.setTickCallback((sendId, leftTime) -> onTick(sendId, leftTime));
                                    // 等待当前红包倒计时结束后被唤醒
                                    lock.wait();
                                } else {
                                    counting = false;
                                    currentCydeNix = null;
                                    notifyContinue();
                                }
                            } else {
                                counting = false;
                                lock.wait();
                            }
                        } else {
                            counting = false;
                            lock.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                running = false;
                counting = false;
            }
        }

        /**
         * Removes a bag whose timer finished while it was still queued. The current bag was
         * already polled out.
         */
        public final void removeCydenixOnFinish(String sendId) {
            DebugLogger.d(TAG, "removeCydenixOnFinish sendId = " + sendId);
            if (TextUtils.isEmpty(sendId) || cydeNixQueue == null || cydeNixQueue.size() == 0) {
                return;
            }
            DelayCydeNixTimer findCydeNixInfo = null;
            for (DelayCydeNixTimer info : cydeNixQueue) {
                if (info != null && sendId == info.sendId) {
                    findCydeNixInfo = info;
                    break;
                }
            }
            DebugLogger.d(TAG, "removeCydenixOnFinish 2 findCydeNixInfo = " + findCydeNixInfo);
            if (findCydeNixInfo != null) {
                cydeNixQueue.remove(findCydeNixInfo);
            }
        }

        /**
         * Runs for every bag that finishes, whether queued or current. For the current bag it wakes
         * the worker, or reports an empty queue when none remain.
         */
        private void onFinishCallback(final String sendId) {
            DebugLogger.d(TAG, "mFinishCallback sendId = " + sendId);
            removeCydenixOnFinish(sendId);
            DelayCydeNixTimer current = currentCydeNix;
            if (current != null && !TextUtils.equals(sendId, current.sendId)) {
                return;
            }
            counting = false;
            tryNotifyContinue();

        }

        private void onTick(final String sendId, final Long leftTime) {
            DebugLogger.d(TAG, "mTickCallback sendId = " + sendId + " leftTime = " + leftTime);
            EmptyUtil.ifNotEmpty(callbackRef, callback ->
                    EmptyUtil.ifNotEmpty(callback.get(), cydeNixCallback ->
                            notifyTick(sendId, leftTime, cydeNixCallback)));
        }

        /**
         * The count adds 1 for the current bag, which is no longer in the queue.
         */
        private void notifyTick(final String sendId, final Long leftTime, CydeNixCallback callback) {
            callback.onTick(sendId, leftTime, cydeNixQueue != null ? cydeNixQueue.size() + 1 : 1);
        }

        public final void tryNotifyContinue() {
            DebugLogger.d(TAG, "tryNotifyContinue mIsCounting = " + counting
                    + " mDelayCydeNixQueue.size = " + (cydeNixQueue != null ? cydeNixQueue.size() + "" : "null"));
            if (cydeNixQueue != null && cydeNixQueue.size() > 0) {
                notifyContinue();
            } else {
                EmptyUtil.ifNotEmpty(callbackRef, callback ->
                        EmptyUtil.ifNotEmpty(callback.get(), cydeNixCallback ->
                                cydeNixCallback.onQueueEmpty()));
            }
        }

        public final void notifyContinue() {
            DebugLogger.d(TAG, "GiftPlayThread notifyContinue");
            synchronized (lock) {
                lock.notify();
            }
        }

        /**
         * The interrupt wakes a waiting run loop through InterruptedException, which ends the
         * thread.
         */
        public void stopPlay() {
            DebugLogger.d(TAG, "GiftPlayThread stopPlay");
            running = false;
            interrupt();
            counting = false;
            callbackRef = null;
        }

        /**
         * Runs under lock and releases each timer, so no finish callbacks fire for the cleared
         * bags.
         */
        public void removeAllCashBags() {
            DebugLogger.d(TAG, "removeAllCashBags");
            synchronized (lock) {
                if (currentCydeNix != null) {
                    currentCydeNix.release();
                }
                if (cydeNixQueue != null && cydeNixQueue.size() > 0) {
                    for (DelayCydeNixTimer item : cydeNixQueue) {
                        item.release();
                    }
                }
                cydeNixQueue.clear();
                counting = false;
            }
        }

        public interface CydeNixCallback {

            void onTick(String sendId, long leftTime, int bagCount);

            void onQueueEmpty();
        }
    }
}
