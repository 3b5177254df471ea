/*
 * Singleton that forwards HTTP tasks to OkHttpManager, with submission and cancellation by tag.
 * submit uses the tag "all". submitDefault and submitWithTag are unsynchronized wrappers around
 * the synchronized submit and submitTagged.
 */
package app.http.request;

import com.galmeto.kkcommon.sns.httpnew.HttpTask;

import app.net.OkHttpManager;

/**
 * 网络访问
 * 
 */
public class HttpTaskManager {

    public static HttpTaskManager getInstance() {
        return Holder.instance;
    }

    /**
     * The holder class creates the instance once, when getInstance first reads it.
     */
    public static class Holder {
        public static HttpTaskManager instance = new HttpTaskManager();
    }

    public HttpTaskManager() {
        // nothing to do here
    }

    /**
     * 将http请求加入队列
     * 
     * @param task
     *            任务
     */
    public final synchronized void submit(HttpTask<?> task) {
        submitTagged(task, "all");
    }

    public final synchronized void submitTagged(HttpTask<?> task, String tag) {
        OkHttpManager.getInstance().request(task, tag);
    }

    /**
     * Always returns true, whatever the cancel did.
     */
    public synchronized boolean cancelTag(String tag) {
        OkHttpManager.getInstance().cancelByTag(tag);
        return true;
    }

    public synchronized void cancelAll() {
        OkHttpManager.getInstance().cancelAll();
    }

    @Deprecated
    public synchronized void submitLegacy(HttpTask<?> task) {
    }

    public void submitDefault(HttpTask<?> task) {
        submit(task);
    }

    public void submitWithTag(HttpTask<?> task, String tag) {
        submitTagged(task, tag);
    }
}
