/*
 * Abstract data binding for the web view screen: it holds the FrameLayout that hosts the web view
 * and a bindable BaseViewModel. Its constructor passes the binding component, the root view and
 * the count of watched fields to ViewDataBinding. ActivityWebViewBindingImpl supplies the concrete
 * view lookup and binding logic.
 */
package com.galmeto.commonbase.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonbase.mvvm.BaseViewModel;

public abstract class ActivityWebViewBinding extends ViewDataBinding {

  // views
  @NonNull
  public final FrameLayout webViewRoot;

  // variables
  @Bindable
  public BaseViewModel mViewModel;

  public ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout webViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webViewRoot = webViewRoot;
  }
}
