/*
 * Runs work on RxJava 2 schedulers, either in the background on Schedulers.io() or on the Android
 * main thread. A TransformTask carries an input, computes an output in transform, stores it
 * through setResult and gets it back through onResult. runTransform runs execute on the io
 * scheduler and then hands getResult() to onResult on the main thread. runInBackground and
 * runOnMain wrap one job in Observable.just and use observeOn to pick the thread that calls run().
 * Errors on every path are printed and never reach the caller.
 */
package app.async.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AsyncTasks {

    /**
     * Subclasses supply transform and onResult. transform runs wherever execute is called, which
     * under runTransform is an io thread, so it must not touch the UI.
     */
    public static abstract class TransformTask<I, O> {
        public final I input;

        /**
         * The value set by the last execute call. It stays null until execute runs, and it is what
         * runTransform emits.
         */
        public O result;

        public TransformTask(I input) {
            this.input = input;
        }

        public static <I, O> void executeTask(TransformTask<I, O> task) {
            task.execute();
        }

        /**
         * This is final so that every run passes the transform output through setResult. The
         * emitter then reads it back with getResult.
         */
        public final void execute() {
            setResult(transform(input));
        }

        public abstract O transform(I input);

        public abstract void onResult(O output);

        public O getResult() {
            return result;
        }

        public void setResult(O result) {
            this.result = result;
        }

    }

    /**
     * Job and UiJob have the same shape. Having two types lets the signatures of runInBackground
     * and runOnMain show which thread will call run().
     */
    public interface Job {
        void run();
    }

    public interface UiJob {
        void run();
    }

    /**
     * transform runs on Schedulers.io() and onResult runs on the main thread. If transform throws,
     * or returns null (RxJava 2 rejects null items), onResult is skipped and only the stack trace
     * is printed.
     */
    public static <I, O> void runTransform(final TransformTask<I, O> task) {
        Observable.create((ObservableEmitter<O> emitter) -> {
            TransformTask.executeTask(task);
            // getResult is read on the same io thread right after executeTask, so it sees the
            // value that execute just stored.
            emitter.onNext(task.getResult());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<O>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(O value) {
                        task.onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public static void runInBackground(Job job) {
        // just() emits on the calling thread at subscribe time, so it is observeOn that moves
        // run() onto Schedulers.io(). The Disposable is dropped, so a queued job cannot be
        // cancelled.
        Observable.just(job)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Job>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Job value) {
                        value.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Even when called from the main thread, observeOn queues the item. run() then happens in a
     * later pass of the main looper, not inline.
     */
    public static void runOnMain(UiJob job) {
        Observable.just(job)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UiJob>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UiJob value) {
                        value.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
