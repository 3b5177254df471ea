/*
 * Shows a countdown for delayed cash bags one at a time. Each incoming DelayRedEnvelopeInfo is
 * wrapped in a DelayCashBagTimer on the UI thread and passed to a worker thread that keeps a queue
 * of them. Every bag's timer starts as soon as it is enqueued, but only the bag the worker has
 * made current gets a tick callback. The presenter turns those ticks into view updates that
 * include the number of bags left. When the current bag finishes, the worker is woken for the next
 * one, or the view is hidden once nothing is queued. Room changes and destroy release all timers,
 * and destroy also stops the worker.
 */
package app.room.cashbag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.okhttp.bean.DelayRedEnvelopeInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.luckcashbag.DelayCashBagView;

import app.room.overlay.BaseRoomOverlay;
import app.room.overlay.RoomEventListener;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DelayCashBagPresenter extends BaseRoomOverlay implements RoomEventListener.OnlineStateListener {

    public static final String TAG = "y";
    public Context context;
    public View rootView;
    public DelayCashBagView cashBagView;
    public RoomInfo roomInfo;
    public CashBagThread cashBagThread;

    public DelayCashBagPresenter(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // The worker starts at construction and runs until destroy. It receives cashBagCallback,
        // the field declared further down, which is already set here because field initializers
        // run before the constructor body.
        cashBagThread = new CashBagThread(cashBagCallback);
        cashBagThread.start();
    }

    @Override
    public void beforeNewRoom(RoomInfo roomInfo) {
        super.beforeNewRoom(roomInfo);
        if (cashBagThread != null) {
            // Drops every pending and current countdown so bags from the previous room never tick
            // in the new one.
            cashBagThread.removeAllCashBags();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (cashBagThread != null) {
            cashBagThread.removeAllCashBags();
            cashBagThread.stopPlay();
            // Nulling the field makes later enqueueCashBag calls return early instead of feeding a
            // stopped thread.
            cashBagThread = null;
        }
    }

    /**
     * Caches the view after the first successful lookup; while rootView has no such view the field
     * stays null and the lookup is retried on the next call.
     */
    public final void findCashBagView() {
        if (rootView == null) {
            return;
        }
        if (cashBagView == null) {
            cashBagView = rootView.findViewById(R.id.room_delay_cash_bag_v);
        }
    }

    @Override
    public void onNewRoom(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        super.onNewRoom(roomInfo);
        requestDelayEnvelopes();
        runOnUIThread(this::updateRoomId);
    }

    /**
     * Takes effect only if an earlier callback already found the view, since it reads the cached
     * field without calling findCashBagView.
     */
    private void updateRoomId() {
        if (cashBagView != null && roomInfo != null) {
            cashBagView.setRoomId(roomInfo.getUserId());
        }
    }

    public final void requestDelayEnvelopes() {
        DebugLogger.d(TAG, "requestDelayEnvelopes");
        if (roomInfo == null || isShow()) {
            return;
        }
    }

    public void onDelayCashBag(DelayRedEnvelopeInfo delayRedEnvelopeInfo) {
        DebugLogger.d(TAG, "onDelayCashBag delayRedEnvelopeInfo = " + delayRedEnvelopeInfo);
        if (delayRedEnvelopeInfo == null) {
            return;
        }
        // Wrapping and enqueueing happen on the UI thread, so each bag's CountDownTimer is created
        // there and delivers its tick and finish callbacks on that thread.
        runOnUIThread(() -> enqueueCashBag(delayRedEnvelopeInfo));
    }

    private void enqueueCashBag(DelayRedEnvelopeInfo delayRedEnvelopeInfo) {
        if (cashBagThread == null) {
            return;
        }
        DelayCashBagTimer info = new DelayCashBagTimer(delayRedEnvelopeInfo);
        cashBagThread.addCashBag(info);
    }

    @Override
    public void offline() {

    }

    @Override
    public void online() {

    }
    /**
     * This field holds the callback strongly, so it lives as long as the presenter; the worker
     * keeps only a weak reference. Both methods post their view work to the UI thread.
     */
    public CashBagThread.CashBagCallback cashBagCallback = new CashBagThread.CashBagCallback() {

        @Override
        public void onTick(String sendId, long leftTime, int bagCount) {
            runOnUIThread(()-> {
                findCashBagView();
                if (cashBagView != null) {
                    cashBagView.setVisibility(View.VISIBLE);
                    cashBagView.onTick(sendId, leftTime, bagCount);
                }
            });
        }

        @Override
        public void onQueueEmpty() {
            runOnUIThread(()-> {
                findCashBagView();
                if (cashBagView != null) {
                    cashBagView.hide();
                    cashBagView.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Shows bags strictly one after another. It takes the queue head and, if that bag's timer is
     * running, makes it current and waits on lock until the bag's finish wakes it. lock guards
     * this wait and notify handshake, and counting tells addCashBag whether the worker is idle and
     * needs a wake-up.
     */
    public static class CashBagThread extends Thread {

        public volatile boolean running = true;
        public volatile Object lock = new Object();
        public volatile boolean counting = false;

        /**
         * Holds bags that are waiting; the current bag is no longer in here because run() has
         * already polled it out.
         */
        public ConcurrentLinkedQueue<DelayCashBagTimer> cashBagQueue = new ConcurrentLinkedQueue<>();
        public DelayCashBagTimer currentCashBag;

        public WeakReference<CashBagCallback> callbackRef;

        public CashBagThread(CashBagCallback cashBagCallback) {
            this.callbackRef = new WeakReference<>(cashBagCallback);
        }

        public void addCashBag(DelayCashBagTimer info) {
            DebugLogger.d(TAG, "CashBagCountDownThread addCashBag  cashBagInfo = " + info
                    + " mDelayCashBagQueue.size = " + (cashBagQueue != null ? cashBagQueue.size() + "" : "null")
                    + " mIsCounting = " + counting);
            if (info == null) {
                return;
            }
            // Duplicates are matched by sendId through DelayCashBagTimer.equals. The new wrapper
            // is released and the first one is kept with its countdown untouched.
            if (cashBagQueue.contains(info)) {
                info.release();
                return;
            }
            info.setFinishCallback(sendId -> onFinishCallback(sendId));
            cashBagQueue.offer(info);
            // The countdown starts on enqueue, not when the bag becomes current, so a queued bag's
            // time keeps running while it waits. A bag whose deadline has already passed never
            // starts counting.
            info.startCount();
            // Wakes the worker only when it is idle; while a bag is current, the new one waits in
            // the queue until that bag finishes.
            if (!counting && cashBagQueue != null && cashBagQueue.size() > 0) {
                notifyContinue();
            }
        }

        @Override
        public void run() {
            try {
                while (running) {
                    synchronized (lock) {
                        if (cashBagQueue != null && cashBagQueue.size() > 0) {
                            currentCashBag = cashBagQueue.poll();
                            if (currentCashBag != null) {
                                DebugLogger.d(TAG, "mTickCallback mCurrentCountingCashBag.isCounting() = " + currentCashBag.isCounting());
                                // A bag that is not counting had no time left or was released. It
                                // is dropped, and the loop moves straight on to the next head
                                // without waiting; the notify in that branch has no waiter because
                                // this thread holds the lock.
                                if (currentCashBag.isCounting()) {
                                    counting = true;
                                    // Only the current bag gets a tick callback, so queued bags
                                    // count down without updating the view.
                                    currentCashBag.setTickCallback((sendId, leftTime) -> onTick(sendId, leftTime));
                                    // 等待当前红包倒计时结束后被唤醒
                                    lock.wait();
                                } else {
                                    counting = false;
                                    currentCashBag = null;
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

        public final void removeCashBagOnFinish(String sendId) {
            DebugLogger.d(TAG, "removeCashBagOnFinish sendId = " + sendId);
            // Removes a bag that finished while still waiting in the queue. The current bag was
            // already polled out, so for it nothing is found.
            if (TextUtils.isEmpty(sendId) || cashBagQueue == null || cashBagQueue.size() == 0) {
                return;
            }
            DelayCashBagTimer findCashBagInfo = null;
            for (DelayCashBagTimer info : cashBagQueue) {
                if (info != null && sendId == info.sendId) {
                    findCashBagInfo = info;
                    break;
                }
            }
            DebugLogger.d(TAG, "removeCashBagOnFinish 2 findCashBagInfo = " + findCashBagInfo);
            if (findCashBagInfo != null) {
                cashBagQueue.remove(findCashBagInfo);
            }
        }

        /**
         * Runs for every bag that finishes, whether queued or current. For the current bag it wakes
         * the worker, or reports an empty queue when none remain.
         */
        private void onFinishCallback(final String sendId) {
            DebugLogger.d(TAG, "mFinishCallback sendId = " + sendId);
            removeCashBagOnFinish(sendId);
            DelayCashBagTimer current = currentCashBag;
            // A queued bag that expires only leaves the queue. The worker is woken only when the
            // finished bag is the current one, or when there is no current bag.
            if (current != null && !TextUtils.equals(sendId, current.sendId)) {
                return;
            }
            counting = false;
            tryNotifyContinue();

        }

        private void onTick(final String sendId, final Long leftTime) {
            DebugLogger.d(TAG, "mTickCallback sendId = " + sendId + " leftTime = " + leftTime);
            EmptyUtil.ifNotEmpty(callbackRef, callback ->
                    EmptyUtil.ifNotEmpty(callback.get(), cashBagCallback ->
                            notifyTick(sendId, leftTime, cashBagCallback)));
        }

        private void notifyTick(final String sendId, final Long leftTime, CashBagCallback callback) {
            // Counts the current bag plus those still queued. Example: one current bag and two
            // waiting give a bagCount of 3.
            callback.onTick(sendId, leftTime, cashBagQueue != null ? cashBagQueue.size() + 1 : 1);
        }

        /**
         * Either the worker moves on to the next queued bag, or, with nothing queued, the view is
         * told to hide through onQueueEmpty.
         */
        public final void tryNotifyContinue() {
            DebugLogger.d(TAG, "tryNotifyContinue mIsCounting = " + counting
                    + " mDelayCashBagQueue.size = " + (cashBagQueue != null ? cashBagQueue.size() + "" : "null"));
            if (cashBagQueue != null && cashBagQueue.size() > 0) {
                notifyContinue();
            } else {
                EmptyUtil.ifNotEmpty(callbackRef, callback ->
                        EmptyUtil.ifNotEmpty(callback.get(), cashBagCallback ->
                                cashBagCallback.onQueueEmpty()));
            }
        }

        public final void notifyContinue() {
            DebugLogger.d(TAG, "GiftPlayThread notifyContinue");
            synchronized (lock) {
                // notify is enough here because the worker is the only thread that waits on lock.
                lock.notify();
            }
        }

        public void stopPlay() {
            DebugLogger.d(TAG, "GiftPlayThread stopPlay");
            // running is cleared before the interrupt, so the loop ends instead of waiting again
            // after it wakes.
            running = false;
            interrupt();
            counting = false;
            callbackRef = null;
        }

        public void removeAllCashBags() {
            DebugLogger.d(TAG, "removeAllCashBags");
            // Runs under lock so the worker cannot poll a bag while the bags are being released.
            // Releasing cancels each timer and drops its callbacks, so no finish fires afterwards.
            // The worker then stays in its wait until the next addCashBag finds counting false and
            // wakes it.
            synchronized (lock) {
                if (currentCashBag != null) {
                    currentCashBag.release();
                }
                if (cashBagQueue != null && cashBagQueue.size() > 0) {
                    for (DelayCashBagTimer item : cashBagQueue) {
                        item.release();
                    }
                }
                cashBagQueue.clear();
                counting = false;
            }
        }

        public interface CashBagCallback {

            void onTick(String sendId, long leftTime, int bagCount);

            void onQueueEmpty();
        }
    }
}
