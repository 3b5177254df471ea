/*
 * A callback with one no-argument call() and no result.
 */
package app.util3;

public interface Callback2 {
    void call();
}
