/*
 * A BaseFragment that, when needsPresenter finds RuntimeMarker on the runtime class, builds a
 * presenter by reflection in onCreate. It then gives the presenter the context, calls its onCreate
 * and attaches the fragment as its view. In onDestroy it detaches and destroys the same presenter.
 */
package com.galmeto.kkcommon.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.ui.BasePresenter;

import e.w.m.marker.Marker;
import e.w.m.marker.RuntimeMarker;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment 基类
 */
public class BaseMvpFragment<V extends Marker, P extends BasePresenter<V>> extends BaseFragment {

    public P presenter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsPresenter()) {
            // Type.toString gives e.g. "class com.example.P", and substring(6) drops the "class "
            // prefix, leaving "com.example.P". The direct superclass must be parameterized with a
            // concrete class at index 1, and the presenter needs a public no-argument constructor.
            try {
                // the presenter class is the second type argument of the generic superclass
                presenter = (P) Class.forName(((ParameterizedType) getClass().getGenericSuperclass())
                        .getActualTypeArguments()[1].toString().substring(6)).newInstance();
                presenter.setContext(getContext());
                presenter.onCreate();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Skipped after a caught failure, when presenter is still null.
            if (presenter != null) {
                presenter.attachView((V)this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needsPresenter() && presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
    }

    /**
     * Looks the annotation up on the runtime class, not on BaseMvpFragment.
     */
    public boolean needsPresenter() {
        return getClass().getAnnotation(RuntimeMarker.class) != null;
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        // 0 is not a layout id, so subclasses that rely on the inherited onCreateView need to
        // override this.
        return 0;
    }

}
