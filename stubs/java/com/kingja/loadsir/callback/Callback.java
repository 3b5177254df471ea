// Stand-in for LoadSir (com.kingja.loadsir): a state page (loading, empty, error) shown over a target view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    /** Told when the user taps a state page, to load again. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    /** The layout of this state page. */
    protected abstract int onCreateView();

    public Callback setCallback(Context context, OnReloadListener listener) {
        this.context = context;
        this.onReloadListener = listener;
        return this;
    }

    /** The page, inflated once; a tap on it asks for a reload unless onReloadEvent takes it. */
    public View getRootView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(v -> {
                if (onReloadEvent(context, rootView)) return;
                if (onReloadListener != null) onReloadListener.onReload(v);
            });
        }
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }
}
