/*
 * Checked exception that carries a message and an optional nested cause; the cause is kept in a
 * transient field read through getNestedException and is never passed to the superclass.
 */
package com.galmeto.multidex.framework;

/**
 * A Bundle exception
 */
public class BundleException extends Exception {
    /**
     * non serializable
     */
    private transient Throwable throwable = null;

    public BundleException(String message, Throwable th) {
        super(message);
        throwable = th;
    }

    public BundleException(String message) {
        super(message);
    }

    public Throwable getNestedException() {
        return throwable;
    }
}
