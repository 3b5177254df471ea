// Stand-in for the hongjay request-retry library: one queued request and how often it was tried.
package com.hongjay.retry;

public class RetryBean<T> {
    private final T t;
    int tries;

    public RetryBean(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }
}
