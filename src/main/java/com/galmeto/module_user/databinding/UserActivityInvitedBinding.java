/*
 * Abstract binding base for the invitation screen. It holds the direct and indirect invite layouts
 * with their texts, a header image, the title bar container, the ViewPager and the included title
 * bar's own binding. It also holds the bindable InvitedViewModel.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.commonres.databinding.TitlebarLayoutBinding;
import com.galmeto.module_user.viewmodel.InvitedViewModel;

public abstract class UserActivityInvitedBinding extends ViewDataBinding {
    @Bindable
    public InvitedViewModel mInvitedViewModel;
    @NonNull
    public final LinearLayout directInviteLayout;
    @NonNull
    public final TextView directInviteText;
    @NonNull
    public final ImageView headerLeftImage;
    @NonNull
    public final LinearLayout indirectInviteLayout;
    @NonNull
    public final TextView indirectInviteText;
    @NonNull
    public final RelativeLayout titleBarLayout;
    /**
     * Nested binding for the included title bar layout; the subclass registers it as a contained
     * binding and forwards invalidation, pending checks and lifecycle calls to it.
     */
    @NonNull
    public final TitlebarLayoutBinding titleBarBinding;
    @NonNull
    public final ViewPager viewPager;

  /**
   * Parameter names differ from the fields they fill (directInviteLl goes into directInviteLayout,
   * titlebarLayout into titleBarLayout), so follow the assignments below rather than the names
   * when changing the order.
   */
  public UserActivityInvitedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout directInviteLl
        , android.widget.TextView directInviteTv
        , android.widget.ImageView headerLeftImage
        , android.widget.LinearLayout indirectInviteLl
        , android.widget.TextView indirectInviteTv
        , android.widget.RelativeLayout titlebarLayout
        , com.galmeto.commonres.databinding.TitlebarLayoutBinding TitleBarBinding
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.directInviteLayout = directInviteLl;
        this.directInviteText = directInviteTv;
        this.headerLeftImage = headerLeftImage;
        this.indirectInviteLayout = indirectInviteLl;
        this.indirectInviteText = indirectInviteTv;
        this.titleBarLayout = titlebarLayout;
        this.titleBarBinding = TitleBarBinding;
        this.viewPager = viewPager;
    }
}
