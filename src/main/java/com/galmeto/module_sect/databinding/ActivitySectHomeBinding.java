/*
 * Holds one final reference to each view of the sect home layout, handed in by the constructor and
 * assigned once, plus the bindable viewModel the layout's expressions read. The class is abstract,
 * so a subclass supplies the bind logic and passes the views in. Code that fills the page reaches
 * views through these fields rather than by looking them up by id.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.module_sect.viewmodel.SectHomeViewModel;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;
import com.zyl.ezlibrary.ExpandableTextViews;

/**
 * Data-binding base for a sect's public home: header images, name, member count, creation date,
 * notice, rank, leaders, monthly income and the apply button.
 */
public abstract class ActivitySectHomeBinding extends ViewDataBinding {
    /**
     * The only CustomButton in the layout.
     */
    @NonNull public final CustomButton applyButton;
    @NonNull public final ImageView backButton;
    /**
     * Six ImageViews follow in a row, so their order matters when they are passed to the
     * constructor.
     */
    @NonNull public final ImageView identifyImage;
    @NonNull public final ImageView bgLineImage;
    @NonNull public final ImageView countIcon;
    @NonNull public final ImageView rankImage;
    @NonNull public final ImageView dateIcon;
    @NonNull public final ImageView sectImageView;
    /**
     * BL layouts from the noober background library; the four relative layouts share one type.
     */
    @NonNull public final BLRelativeLayout memberCountLayout;
    @NonNull public final BLRelativeLayout rankLayout;
    @NonNull public final BLRelativeLayout infoLayout;
    @NonNull public final BLRelativeLayout leaderLayout;
    @NonNull public final BLLinearLayout incomeLayout;
    /**
     * Shows items only once a layout manager and an adapter are set on it.
     */
    @NonNull public final RecyclerView leaderList;
    /**
     * Seven TextViews, all of one type, apart from introView.
     */
    @NonNull public final TextView rankText;
    @NonNull public final TextView createTimeText;
    @NonNull public final TextView memberCountText;
    @NonNull public final TextView monthIncomeText;
    @NonNull public final TextView topIncomeText;
    @NonNull public final TextView sectNameText;
    /**
     * ExpandableTextViews from the ezlibrary package; it is not a plain TextView.
     */
    @NonNull public final ExpandableTextViews introView;
    @NonNull public final TextView yesterdayConsumeText;

    @Bindable
    public SectHomeViewModel viewModel;

    /**
     * Many parameters share a type, such as six ImageViews and several TextViews. Swapping two in
     * the subclass's call still compiles but puts the wrong view in a field, so the order must
     * match the field list.
     */
    public ActivitySectHomeBinding(Object bindingComponent, View root, int localFieldCount,
            CustomButton applyButton, ImageView backButton, ImageView identifyImage, ImageView bgLineImage,
            ImageView countIcon, ImageView rankImage, ImageView dateIcon, ImageView sectImageView,
            BLRelativeLayout memberCountLayout, BLRelativeLayout rankLayout, BLRelativeLayout infoLayout,
            BLRelativeLayout leaderLayout, BLLinearLayout incomeLayout, RecyclerView leaderList, TextView rankText,
            TextView createTimeText, TextView memberCountText, TextView monthIncomeText, TextView topIncomeText,
            TextView sectNameText, ExpandableTextViews introView, TextView yesterdayConsumeText) {
        // localFieldCount goes to ViewDataBinding as the number of observable fields this binding
        // tracks.
        super(bindingComponent, root, localFieldCount);
        // The fields are final, so these assignments are the only place each view can be set.
        this.applyButton = applyButton;
        this.backButton = backButton;
        this.identifyImage = identifyImage;
        this.bgLineImage = bgLineImage;
        this.countIcon = countIcon;
        this.rankImage = rankImage;
        this.dateIcon = dateIcon;
        this.sectImageView = sectImageView;
        this.memberCountLayout = memberCountLayout;
        this.rankLayout = rankLayout;
        this.infoLayout = infoLayout;
        this.leaderLayout = leaderLayout;
        this.incomeLayout = incomeLayout;
        this.leaderList = leaderList;
        this.rankText = rankText;
        this.createTimeText = createTimeText;
        this.memberCountText = memberCountText;
        this.monthIncomeText = monthIncomeText;
        this.topIncomeText = topIncomeText;
        this.sectNameText = sectNameText;
        this.introView = introView;
        this.yesterdayConsumeText = yesterdayConsumeText;
    }
}
