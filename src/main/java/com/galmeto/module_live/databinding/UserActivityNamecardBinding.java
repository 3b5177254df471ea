/*
 * Abstract ViewDataBinding that holds twenty-five typed child views and a bindable
 * NameCardViewModel reference for a subclass to fill. The constructor forwards the binding
 * component, root and observable-field count to ViewDataBinding, then stores each view in a final
 * field. A constructed binding therefore keeps the same views for its whole lifetime.
 */
package com.galmeto.module_live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.room.widget.SpecialIdTextView;
import com.galmeto.module_live.ui.activity.namecard.NameCardViewModel;
import com.galmeto.module_live.ui.view.ProfileVideoShowView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

/**
 * Bindable properties:
 * <pre>
 *     viewModel (NameCardViewModel)
 * </pre>
 */
public abstract class UserActivityNamecardBinding extends ViewDataBinding {
    /**
     * Public and non-final, so it holds whatever a subclass or caller last assigned; nothing in
     * this class reads it.
     */
    @Bindable
    public NameCardViewModel mViewModel;

    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final ImageView frameImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView vipImage;
    /**
     * Typed as CommonAvatarView, so the view passed here must be that class or a subclass.
     */
    @NonNull
    public final CommonAvatarView avatarView;
    @NonNull
    public final ImageView iconImage1;
    @NonNull
    public final ImageView iconImage2;
    @NonNull
    public final ImageView iconImage3;
    @NonNull
    public final ImageView iconImage4;
    /**
     * Typed as ProfileVideoShowView, so the view passed for it must be that class or a subclass.
     */
    @NonNull
    public final ProfileVideoShowView videoShowView;
    @NonNull
    public final LinearLayout infoLayout1;
    @NonNull
    public final LinearLayout infoLayout2;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final BLRelativeLayout bannerLayout;
    @NonNull
    public final BLLinearLayout tagLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final BLTextView levelText;
    @NonNull
    public final TextView infoText1;
    @NonNull
    public final TextView infoText2;
    @NonNull
    public final SpecialIdTextView idText;
    @NonNull
    public final TextView countText1;
    @NonNull
    public final TextView countText2;
    @NonNull
    public final SpecialIdView specialIdView;

    /**
     * All twenty-five view arguments are positional, and several share a type: nine are ImageView,
     * so swapping two of them still compiles but binds the wrong fields.
     */
    public UserActivityNamecardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView coverImage, ImageView bgImage, ImageView frameImage, ImageView badgeImage,
        ImageView vipImage, CommonAvatarView avatarView, ImageView iconImage1, ImageView iconImage2,
        ImageView iconImage3, ImageView iconImage4, ProfileVideoShowView videoShowView,
        LinearLayout infoLayout1, LinearLayout infoLayout2, RelativeLayout relativeLayout1,
        RelativeLayout relativeLayout2, BLRelativeLayout bannerLayout, BLLinearLayout tagLayout,
        TextView nameText, BLTextView levelText, TextView infoText1, TextView infoText2,
        SpecialIdTextView idText, TextView countText1, TextView countText2,
        SpecialIdView specialIdView) {
        // Runs first as Java requires; ViewDataBinding receives the component, root and local
        // field count before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        // No null checks are made, so the @NonNull on the fields holds only if the caller passes
        // non-null views.
        this.coverImage = coverImage;
        this.bgImage = bgImage;
        this.frameImage = frameImage;
        this.badgeImage = badgeImage;
        this.vipImage = vipImage;
        this.avatarView = avatarView;
        this.iconImage1 = iconImage1;
        this.iconImage2 = iconImage2;
        this.iconImage3 = iconImage3;
        this.iconImage4 = iconImage4;
        this.videoShowView = videoShowView;
        this.infoLayout1 = infoLayout1;
        this.infoLayout2 = infoLayout2;
        this.relativeLayout1 = relativeLayout1;
        this.relativeLayout2 = relativeLayout2;
        this.bannerLayout = bannerLayout;
        this.tagLayout = tagLayout;
        this.nameText = nameText;
        this.levelText = levelText;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.idText = idText;
        this.countText1 = countText1;
        this.countText2 = countText2;
        this.specialIdView = specialIdView;
    }
}
