/*
 * An abstract data binding for the title bar layout that holds its four header views and the root
 * RelativeLayout as final fields. The constructor passes the binding component, root view and
 * local field count to ViewDataBinding. It then stores views the subclass has already resolved, so
 * the fields are fixed once construction ends.
 */
package com.galmeto.commonres.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitlebarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerLeftBtn;

  @NonNull
  public final ImageView headerLeftImage;

  @NonNull
  public final TextView headerRightBtn;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final RelativeLayout rootLayout;

  public TitlebarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerLeftBtn, ImageView headerLeftImage, TextView headerRightBtn,
      TextView headerTitle, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLeftBtn = headerLeftBtn;
    this.headerLeftImage = headerLeftImage;
    this.headerRightBtn = headerRightBtn;
    this.headerTitle = headerTitle;
    this.rootLayout = rootLayout;
  }
}
