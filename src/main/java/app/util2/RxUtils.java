/*
 * Wraps RxJava subscriptions for network calls and clicks. subscribeIo moves subscription to the
 * io scheduler and ties disposal to an owner's lifecycle; subscribeWithCallback builds on it to
 * show and hide a progress dialog, run the request and turn each response or failure into a
 * ResultCallback call. setThrottledClickListener uses RxBinding to drop repeated clicks.
 */
package app.util2;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galmeto.commonbase.api.error.ErrorCodeManager;
import com.galmeto.commonbase.mvvm.BaseViewModel;
import com.galmeto.commonservice.base.bean.BaseResponse;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.network.DefaultErrorConsumer;

import java.io.EOFException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public class RxUtils {

    public static RxUtils instance = new RxUtils();

    public static RxUtils getInstance() {
        return instance;
    }

    public static <T> ObservableSubscribeProxy<T> subscribeIo(Observable observable, LifecycleOwner owner) {
        // bound to the owner's lifecycle only when called on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // On the main thread disposal happens at the owner's ON_DESTROY event.
            return (ObservableSubscribeProxy) observable
                    .subscribeOn(Schedulers.io())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)));
        } else {
            // ScopeProvider.UNBOUND means this subscription is never disposed by any lifecycle.
            return (ObservableSubscribeProxy) observable
                    .subscribeOn(Schedulers.io())
                    .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND));
        }
    }

    public void setThrottledClickListener(View view, int throttleActionTime, ThrottleClickListener listener) {
        // throttleFirst passes the first click and drops the rest for throttleActionTime ms: with
        // 500, clicks at 0, 200 and 600 ms fire the listener at 0 and 600. The subscription is not
        // tied to a lifecycle and its errors are ignored.
        RxView.clicks(view)
                .throttleFirst(throttleActionTime, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object t) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface ThrottleClickListener {
        void onClick();
    }

    public static void subscribeWithCallback(Observable retrofitObservable,
                                             LifecycleOwner owner, ResultCallback resultCallback, boolean progress) {
        // The first subscribeOn(io) keeps the request on io, while the later
        // subscribeOn(mainThread) makes doOnSubscribe, and so showPleaseWait, run on the main
        // thread; results and doFinally arrive on the main thread.
        RxUtils.subscribeIo(
                retrofitObservable
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> {
                            if (progress && owner instanceof BaseViewModel) {
                                ((BaseViewModel) owner).showPleaseWait();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            // doFinally runs after success, error or disposal, so the dialog
                            // closes in every case.
                            if (progress && owner instanceof BaseViewModel) {
                                ((BaseViewModel) owner).dismissDialog();
                            }
                        }),
                owner
        ).subscribe(result -> {
            if (resultCallback != null) {
                String jsonData = "";
                BaseResponse baseResponse;
                // A BaseResponse is used as is; a JsonObject is read as trimmed JSON text to get
                // errorCode and msg, and on success that text, not the parsed object, goes to
                // onResult; any other type throws.
                if (result instanceof BaseResponse) {
                    baseResponse = (BaseResponse) result;
                } else if (result instanceof JsonObject) {
                    jsonData = result.toString().trim();
                    baseResponse = new Gson().fromJson(jsonData, BaseResponse.class);
                } else {
                    throw new RuntimeException();
                }
                long errCode = baseResponse.errorCode;
                // Zero means success; any other code goes to onError with the server msg and the
                // string ErrorCodeManager returns for that code.
                if (0L == errCode) {
                    if (jsonData.equals("")) {
                        resultCallback.onResult(((BaseResponse) result));
                    } else {
                        resultCallback.onResult(jsonData);
                    }
                } else {
                    resultCallback.onError(errCode, baseResponse.msg, new Throwable(baseResponse.msg),
                            ErrorCodeManager.getInstance().getHttpErrorStrResId(baseResponse.errorCode, baseResponse.msg));
                }
            }
        }, new DefaultErrorConsumer() {
            @Override
            public void handleError(Throwable e) {
                Long errCode = 0L;
                // SocketTimeoutException is not a SocketException, so it is listed separately;
                // these four network failures map to 105 and all others to 0.
                if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
                        || e instanceof SocketException || e instanceof EOFException) {
                    errCode = 105L;
                }
                String httpErrorStrResId =
                        ErrorCodeManager.getInstance().getHttpErrorStrResId(errCode, e.getMessage());
                if (resultCallback != null) {
                    // The ErrorCodeManager string is passed both as errMsg and as the last
                    // argument.
                    resultCallback.onError(errCode, httpErrorStrResId, e, httpErrorStrResId);
                }
            }
        });
    }

}
