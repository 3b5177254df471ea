/*
 * Shows queued user-entrance announcements one at a time on a UserInLayout, using a worker loop
 * and a main-thread Handler. The worker reads the queue head into currentMessage, posts message 1
 * and blocks on lock2. The Handler slides the layout in and polls with message 0. It then fades
 * out with message 2, and the end of that fade notifies lock2 so the worker drops the head and
 * continues. Messages whose stair is none skip this queue entirely.
 */
package app.anim;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.meshow.room.chat.MessageUserIn;
import com.galmeto.meshow.room.widget.GiftComboLayout;
import com.galmeto.meshow.room.widget.UserInLayout;

import app.util3.DebugLogger;
import app.util3.TaskQueueThread;

import java.lang.ref.WeakReference;

//这个类负责的是入场公告动画处理
public class UserInManager extends TaskQueueThread<MessageUserIn> {
    public static final String TAG = UserInManager.class.getSimpleName();

    public WeakReference<UserInLayout> layoutRef;
    public boolean showing;
    /**
     * This is stamped when the slide-in ends, so display time counts from the end of the entrance
     * animation.
     */
    public long lastShowTime;
    /**
     * It is written on the worker thread and read on the main thread.
     */
    public MessageUserIn currentMessage;

    /**
     * This monitor is only for the show-and-hide handshake between awaitNotify and notifyWaiters2.
     */
    public Object lock2 = new Object();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 检查显示时长
                case 0:
                    DebugLogger.verbose(TAG, "userin high checkTimeUp =" + (System.currentTimeMillis() - lastShowTime));
                    // The queue head is still the message on screen, so a size above 1 means
                    // another message is waiting. Example: the slide-in ends at T and a check runs
                    // at T+1200. With two queued and a non-self message, it hides now. Otherwise
                    // it keeps polling until T+3000.
                    if (System.currentTimeMillis() - lastShowTime > 1000 && queue.size() > 1 && !currentMessage.self) {
                        //超过1秒,队列里还有下一条且当前不是自己的入场 那就开始消失动画
                        sendEmptyMessage(2);
                    } else {
                        //否则要看有没有显示超过3秒,再消失
                        if (System.currentTimeMillis() - lastShowTime > 3000) {
                            sendEmptyMessage(2);
                        } else {
                            sendEmptyMessageDelayed(0, 500);
                        }
                    }
                    break;
                // 显示入场动画
                case 1:
                    DebugLogger.debug(TAG, "handleMessage showAni mUserInLayout = " + layoutRef.get());
                    if (layoutRef.get() != null) {
                        showing = true;
                        layoutRef.get().displayWithListener(currentMessage, new GiftComboLayout.SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                lastShowTime = System.currentTimeMillis();
                                DebugLogger.verbose(TAG, "userin high  showAni =");
                                handler.sendEmptyMessageDelayed(0, 500);
                                layoutRef.get().removeSlideInListener(this);
                            }
                        });
                    }
                    break;

                // 消失动画
                case 2:
                    DebugLogger.verbose(TAG, "userin high  hide =" + ((System.currentTimeMillis() - lastShowTime) % 10000) + "  mUserInLayout = " + layoutRef.get());
                    if (layoutRef.get() != null) {
                        layoutRef.get().fadeOut(new GiftComboLayout.SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                DebugLogger.debug(TAG, "hideAlphaFast End mUserInLayout = " + layoutRef.get());
                                showing = false;
                                // This releases the worker blocked in awaitNotify so it can remove
                                // this message and take the next.
                                notifyWaiters2();
                                if (layoutRef.get() != null) {
                                    layoutRef.get().removeFadeOutListener(this);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    public UserInManager(UserInLayout userInLayout) {
        super();
        layoutRef = new WeakReference<>(userInLayout);
        userInLayout.setManager(this);
        start();
    }

    /**
     * Clears pending polls and fades, stops the loop, and wakes a worker blocked on lock2 so it
     * can see that running is false.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        running = false;
        notifyWaiters2();
        super.quit();
    }

    public void addMessage(MessageUserIn message) {
        DebugLogger.verbose(TAG, "userin addmessage lv=" + message.stair.lv + " size=" + queue.size() + " isShowing=" + showing + " mUserInLayout.isShowing = " + (layoutRef.get() != null ? layoutRef.get().isShowing() : "null"));
        // A none-stair message is shown directly only when the queue is empty, and is dropped
        // otherwise.
        if (message.stair == MessageUserIn.LvStair.none) {
            if (!queue.isEmpty()) return;
            if (layoutRef.get() != null) layoutRef.get().display(message);
        } else {
            synchronized (this) {
                add(message);
                UserInLayout layout = layoutRef.get();
                // The worker is only poked while the layout is hidden. Otherwise the new message
                // waits until the current one fades.
                if (layout != null && !layout.isShown()) {
                    if (queue.size() < 1) return;
                    notifyWaiters();
                }
            }
        }
    }

    public boolean showNextIfPending() {
        if (queue.size() > 0) {
            notifyWaiters();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void process(MessageUserIn message) {
        this.currentMessage = message;
        handler.sendEmptyMessage(1);
        // The worker blocks here, so process returns only after the entry has been both shown and
        // hidden.
        awaitNotify();
    }

    public void notifyWaiters2() {
        synchronized (lock2) {
            try {
                lock2.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            if (queue.size() == 0) {
                awaitItem();
            }
            // This is re-checked because the wait can end with nothing queued, for example after
            // release.
            if (queue.size() == 0) {
                continue;
            }
            // The head stays in the queue until process returns, so size checks still count the
            // message on screen.
            MessageUserIn message = queue.get(0);
            process(message);
            if (queue.size() > 0)
                queue.remove(0);
        }
    }

    public void awaitNotify() {
        synchronized (lock2) {
            try {
                lock2.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
