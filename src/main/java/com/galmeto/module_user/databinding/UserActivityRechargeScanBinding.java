/*
 * Holds the views of a scan-to-recharge screen (a camera PreviewView, a ViewfinderView overlay,
 * background and back images and an exit button) and a bindable RechargeModel. The binding
 * behaviour lives in the subclass.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.king.zxing.ViewfinderView;
import com.galmeto.module_user.viewmodel.RechargeModel;
import com.noober.background.view.BLTextView;

public abstract class UserActivityRechargeScanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView imgBg;
    @NonNull
    public final PreviewView previewView;
    @NonNull
    public final BLTextView tvExit;
    @NonNull
    public final ViewfinderView viewfinderView;
    /**
     * Stored by the subclass's setRechargeModel; no view reads it.
     */
    @Bindable
    public RechargeModel mRechargeModel;

    /**
     * Assigns the five views in argument order; the subclass maps each of them from its binding
     * slots.
     */
    public UserActivityRechargeScanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgBack, ImageView imgBg, PreviewView previewView
        , BLTextView tvExit, ViewfinderView viewfinderView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.imgBg = imgBg;
        this.previewView = previewView;
        this.tvExit = tvExit;
        this.viewfinderView = viewfinderView;
    }
}
