/*
 * Activity base that, when the concrete class carries RuntimeMarker, builds its presenter by
 * reflection from the second generic argument, wires the presenter to this activity in onCreate,
 * and releases it in onDestroy.
 */
package com.galmeto.kkcommon.activity;

import android.os.Bundle;

import com.galmeto.kkcommon.ui.BasePresenter;

import e.w.m.marker.Marker;
import e.w.m.marker.RuntimeMarker;
import app.shared.common.lifecycle.impl.DefaultActivityCallback;

import java.lang.reflect.ParameterizedType;

public class BaseMvpActivity<V extends  Marker, P extends BasePresenter<V>> extends BaseActivity {

    private static final String TYPE_NAME_PREFIX = "class ";
    public P mPresenter;

    @Override
    public DefaultActivityCallback initCallback() {
        return super.initCallback();
    }

    public boolean isMvp() {
        // True when getAnnotation finds RuntimeMarker on the runtime class.
        return !(getClass().getAnnotation(RuntimeMarker.class) ==null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isMvp()) {
            try {
                Class<?> mTClass = null;
                // The runtime class's direct superclass must be this type with concrete arguments;
                // a raw parent such as FromWhereActivity yields a plain Class, and this cast
                // throws.
                ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
                String typeStr = type.getActualTypeArguments()[1].toString();
                // The toString of a class type reads "class a.b.P", so stripping the prefix gives
                // "a.b.P"; P needs an accessible no-argument constructor for newInstance.
                String typeName = typeStr.substring(TYPE_NAME_PREFIX.length());
                mTClass = Class.forName(typeName);
                mPresenter =
                    (P) mTClass
                        .newInstance();
                mPresenter.setContext(this);
                mPresenter.onCreate();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            // Attached after setContext and the presenter's onCreate, so that onCreate runs
            // without a view.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and then destroyed, after the activity's own teardown.
        if (isMvp()) {
            mPresenter.detachView();
            mPresenter.onDestroy();
        }
    }

}
