/*
 * Generic presenter base that holds a Context and a view of type T. attachView sets the view,
 * detachView clears it, and isViewAttached reports whether one is held; onCreate and onDestroy are
 * empty hooks for subclasses.
 */
package com.galmeto.kkcommon.ui;

import android.content.Context;

import e.w.m.marker.Marker;

public class BasePresenter<T extends Marker> {

    public Context context;
    public T view;

    public BasePresenter() {
    }

    public void attachView(T view) {
        this.view = view;
    }
    public void detachView() {
        this.view = null;
    }

    public void onCreate() {

    }

    public void onDestroy() {

    }

    public Context getContext() {
        return context;
    }

    public <V extends Marker, P extends BasePresenter<V>> void setContext(Context context) {
        this.context = context;
    }

    public T getView() {
        return view;
    }

    /**
     * True from attachView with a non-null view until the next detachView.
     */
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Carries a fixed message telling the caller to attach a view first.
     */
    public static class MvpViewNotAttachedException extends RuntimeException {
        public MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
        }
    }
}
