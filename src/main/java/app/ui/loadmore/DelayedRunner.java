/*
 * Runs a Runnable about 16 ms later by posting a message tagged 1000 to one shared static handler,
 * which runs the Runnable carried in msg.obj.
 */
package app.ui.loadmore;

import android.os.Handler;
import android.os.Message;

/**
 * 延时调度器
 */
public class DelayedRunner {
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * Runnables run on that thread.
     */
    public static final Handler handler = new RunnableHandler();
    // 实现Handler的子类
    public static class RunnableHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1000) {
                if(msg.obj != null)
                    ((Runnable)(msg.obj)).run();
            }
        }
    }

    /**
     * 延时执行
     */
    public static void postDelayed(Runnable runnable) {
        // 延迟16ms后执行
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, 16);
    }
}
