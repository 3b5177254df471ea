// Stand-in for LoadSir (com.kingja.loadsir): wraps the target in a frame and swaps state pages over it.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout loadLayout;
    private final View content;
    private final Context context;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Callback current;

    LoadService(Object target, Callback.OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
        if (target instanceof Activity) {
            ViewGroup contentParent = ((Activity) target).findViewById(android.R.id.content);
            content = contentParent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("The target must be an Activity or a View");
        }
        context = content.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, lp);
        } else if (lp != null) {
            loadLayout.setLayoutParams(lp);
        }
        loadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }

    /**
     * After showSuccess this stub returns null, whereas LoadSir reports its success callback class
     * (SuccessCallback) as the current one.
     */
    public Class<? extends Callback> getCurrentCallback() {
        return current == null ? null : current.getClass();
    }

    public void showSuccess() {
        if (current != null) {
            loadLayout.removeView(current.getRootView());
            current.onDetach();
            current = null;
        }
        content.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (callback == null) {
            showSuccess();
            return;
        }
        Callback page = obtain(callback);
        if (page == current) return;
        showSuccess();
        View view = page.getRootView(loadLayout);
        loadLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setVisibility(View.INVISIBLE);
        current = page;
        page.onAttach(context, view);
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        Callback page = obtain(callback);
        transport.order(context, page.getRootView(loadLayout));
        return this;
    }

    /**
     * Any Callback class with a no-argument constructor is created here on first use and cached.
     * LoadSir instead shows only the callbacks added to its builder and throws
     * IllegalArgumentException for any other.
     */
    private Callback obtain(Class<? extends Callback> type) {
        Callback page = callbacks.get(type);
        if (page == null) {
            try {
                page = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
            page.setCallback(context, onReloadListener);
            callbacks.put(type, page);
        }
        return page;
    }
}
