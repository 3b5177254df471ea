/*
 * Declares the views of the sect member screen as final, non-null references fixed by the
 * constructor. They include a collapsing app bar with a toolbar, avatar, back and share images,
 * header images and info layouts. There are also a leader list, four tab layouts with a
 * MagicIndicator, value text views, a member list and a ViewPager. No view logic lives here: the
 * constructor hands the binding component, root and observed-field count to ViewDataBinding and
 * stores each view. The view model is a public bindable field with no setter in this class.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySectMemberBinding extends ViewDataBinding {

    /**
     * Each view field is final and annotated non-null, so every reference is set once in the
     * constructor and is expected to exist for the life of the binding.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.galmeto.commonres.widget.view.CircleImageView avatarImage;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final android.widget.ImageView shareImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView bgImage;
    @NonNull
    public final android.widget.ImageView bgLineImage;
    @NonNull
    public final android.widget.ImageView countIconImage;
    @NonNull
    public final android.widget.ImageView dateIconImage;
    @NonNull
    public final android.widget.ImageView posterImage;
    @NonNull
    public final com.noober.background.view.BLRelativeLayout infoLayout;
    @NonNull
    public final RelativeLayout memberCountLayout;
    @NonNull
    public final RelativeLayout custInfoLayout;
    @NonNull
    public final RelativeLayout leaderInfoLayout;
    @NonNull
    public final RelativeLayout receiveInfoLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView leaderRecyclerView;
    /**
     * There are four tab containers, tabLayout1 to tabLayout4, while only tabText1 and tabText2
     * are held as separate label views.
     */
    @NonNull
    public final LinearLayout tabLayout1;
    @NonNull
    public final LinearLayout tabLayout2;
    @NonNull
    public final LinearLayout tabLayout3;
    @NonNull
    public final LinearLayout tabLayout4;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final RelativeLayout bottomLayout1;
    @NonNull
    public final RelativeLayout bottomLayout2;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView memberRecyclerView;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView idText;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The two tab labels are BLTextView, while valueText1 to valueText8 are plain TextView.
     */
    @NonNull
    public final com.noober.background.view.BLTextView tabText1;
    @NonNull
    public final android.widget.TextView valueText1;
    @NonNull
    public final com.noober.background.view.BLTextView tabText2;
    @NonNull
    public final android.widget.TextView valueText2;
    @NonNull
    public final android.widget.TextView valueText3;
    @NonNull
    public final android.widget.TextView valueText4;
    @NonNull
    public final android.widget.TextView valueText5;
    @NonNull
    public final android.widget.TextView valueText6;
    @NonNull
    public final android.widget.TextView valueText7;
    @NonNull
    public final android.widget.TextView valueText8;
    /**
     * divider1 to divider3 are typed only as View, so only base View methods apply to them without
     * a cast.
     */
    @NonNull
    public final View divider3;
    @NonNull
    public final androidx.viewpager.widget.ViewPager contentPager;

    /**
     * This field is public and not final, and no setter is declared here, so assigning it directly
     * neither marks the binding dirty nor requests a rebind.
     */
    @Bindable
    public com.galmeto.module_sect.viewmodel.SectMemberViewModel viewModel;

    /**
     * The parameter order decides which view lands in each field. Swapping two views of the same
     * type, such as any of the eight value text views, would compile and silently exchange their
     * references.
     */
    public ActivitySectMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, com.galmeto.commonres.widget.view.CircleImageView avatarImage, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, android.widget.ImageView backImage, android.widget.ImageView shareImage, android.widget.TextView titleText, android.widget.ImageView bgImage, android.widget.ImageView bgLineImage, android.widget.ImageView countIconImage, android.widget.ImageView dateIconImage, android.widget.ImageView posterImage, com.noober.background.view.BLRelativeLayout infoLayout, RelativeLayout memberCountLayout, RelativeLayout custInfoLayout, RelativeLayout leaderInfoLayout, RelativeLayout receiveInfoLayout, androidx.recyclerview.widget.RecyclerView leaderRecyclerView, LinearLayout tabLayout1, LinearLayout tabLayout2, LinearLayout tabLayout3, LinearLayout tabLayout4, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, RelativeLayout bottomLayout1, RelativeLayout bottomLayout2, androidx.recyclerview.widget.RecyclerView memberRecyclerView, android.widget.TextView nameText, android.widget.TextView idText, View divider1, View divider2, androidx.appcompat.widget.Toolbar toolbar, com.noober.background.view.BLTextView tabText1, android.widget.TextView valueText1, com.noober.background.view.BLTextView tabText2, android.widget.TextView valueText2, android.widget.TextView valueText3, android.widget.TextView valueText4, android.widget.TextView valueText5, android.widget.TextView valueText6, android.widget.TextView valueText7, android.widget.TextView valueText8, View divider3, androidx.viewpager.widget.ViewPager contentPager
    ) {
        // The observed-field count sizes the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.avatarImage = avatarImage;
        this.collapsingToolbar = collapsingToolbar;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.titleText = titleText;
        this.bgImage = bgImage;
        this.bgLineImage = bgLineImage;
        this.countIconImage = countIconImage;
        this.dateIconImage = dateIconImage;
        this.posterImage = posterImage;
        this.infoLayout = infoLayout;
        this.memberCountLayout = memberCountLayout;
        this.custInfoLayout = custInfoLayout;
        this.leaderInfoLayout = leaderInfoLayout;
        this.receiveInfoLayout = receiveInfoLayout;
        this.leaderRecyclerView = leaderRecyclerView;
        this.tabLayout1 = tabLayout1;
        this.tabLayout2 = tabLayout2;
        this.tabLayout3 = tabLayout3;
        this.tabLayout4 = tabLayout4;
        this.magicIndicator = magicIndicator;
        this.bottomLayout1 = bottomLayout1;
        this.bottomLayout2 = bottomLayout2;
        this.memberRecyclerView = memberRecyclerView;
        this.nameText = nameText;
        this.idText = idText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.toolbar = toolbar;
        this.tabText1 = tabText1;
        this.valueText1 = valueText1;
        this.tabText2 = tabText2;
        this.valueText2 = valueText2;
        this.valueText3 = valueText3;
        this.valueText4 = valueText4;
        this.valueText5 = valueText5;
        this.valueText6 = valueText6;
        this.valueText7 = valueText7;
        this.valueText8 = valueText8;
        this.divider3 = divider3;
        this.contentPager = contentPager;
    }
}
