// Stand-in for the WebRTC fork (org.webrtc): runs a task on a handler's thread and waits for it.
package org.webrtc;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public class ThreadUtils {

    /** Runs the task at the front of the handler's queue and waits, ignoring interrupts, until it is done. */
    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable runner) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runner.run();
            return;
        }
        final RuntimeException[] failure = new RuntimeException[1];
        final CountDownLatch done = new CountDownLatch(1);
        handler.postAtFrontOfQueue(() -> {
            try {
                runner.run();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
            done.countDown();
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        if (failure[0] != null) throw failure[0];
    }
}
