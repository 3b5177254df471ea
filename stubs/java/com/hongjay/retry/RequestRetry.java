// Stand-in for the hongjay request-retry library: a queue of requests that failed; each is handed, on a worker thread, to the upload class's method marked for its bean class, retried after a pause up to a number of times, and tried again when the network returns.
package com.hongjay.retry;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestRetry implements INetworkListener {

    public static final RequestRetry instance = new RequestRetry();

    private final List<RetryBean<?>> queue = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Class<?> uploadClass;
    private Object uploader;
    private int retryTime = 3;
    private long sleepTime = 10000;
    private Context receiverContext;
    private NetworkBroadcastReceiver receiver;

    public static RequestRetry getInstance() {
        return instance;
    }

    public static RequestRetry a() {
        return instance;
    }

    public RequestRetry setUploadClass(Class<?> uploadClass) {
        if (this.uploadClass != uploadClass) {
            this.uploadClass = uploadClass;
            this.uploader = null;
        }
        return this;
    }

    public RequestRetry setRetryTime(int retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    public RequestRetry setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
        return this;
    }

    public synchronized RequestRetry registerNetworkReceiver(Context context) {
        if (receiver == null) {
            receiverContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            receiver = new NetworkBroadcastReceiver();
            NetworkBroadcastReceiver.setNetworkListener(this);
            receiverContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return this;
    }

    public synchronized void unregisterNetworkReceiver() {
        if (receiver != null) {
            receiverContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** The requests still waiting for a successful upload. */
    public synchronized List<RetryBean<?>> getQueueList() {
        return new ArrayList<>(queue);
    }

    public <T> void addRequest(T request) {
        RetryBean<T> bean = new RetryBean<>(request);
        synchronized (this) {
            queue.add(bean);
        }
        worker.execute(() -> attempt(bean));
    }

    @Override
    public void onNetworkState(boolean available) {
        if (!available) {
            return;
        }
        for (RetryBean<?> bean : getQueueList()) {
            bean.tries = 0;
            worker.execute(() -> attempt(bean));
        }
    }

    void attempt(RetryBean<?> bean) {
        while (true) {
            synchronized (this) {
                if (!queue.contains(bean) || bean.tries >= retryTime) {
                    return;
                }
                bean.tries++;
            }
            if (upload(bean)) {
                synchronized (this) {
                    queue.remove(bean);
                }
                return;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    boolean upload(RetryBean<?> bean) {
        Class<?> type = uploadClass;
        if (type == null || bean.getT() == null) {
            return false;
        }
        String beanName = bean.getT().getClass().getSimpleName();
        try {
            for (Method method : type.getDeclaredMethods()) {
                ClassBean mark = method.getAnnotation(ClassBean.class);
                if (mark != null && mark.BeanClass().equals(beanName)) {
                    if (uploader == null) {
                        uploader = type.getDeclaredConstructor().newInstance();
                    }
                    method.setAccessible(true);
                    return Boolean.TRUE.equals(method.invoke(uploader, bean));
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
