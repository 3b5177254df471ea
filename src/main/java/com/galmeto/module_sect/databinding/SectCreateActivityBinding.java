/*
 * Holds typed references to the views of a create form: an image upload card, name and description
 * inputs with their counters, an error text, a notice and a next button, plus the bindable
 * SectCreateViewModel. The class is abstract: a subclass finds each view and passes it into the
 * constructor. Every view field is final and set once, so each keeps pointing at the same view for
 * the binding's whole life.
 */
package com.galmeto.module_sect.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.TpTitleLayout;
import com.galmeto.module_sect.viewmodel.SectCreateViewModel;
import com.noober.background.view.BLRelativeLayout;

public abstract class SectCreateActivityBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final CustomButton nextButton;
    @NonNull
    public final EditText descEditText;
    @NonNull
    public final EditText nameEditText;
    /**
     * plusImage and urlImage both sit in the upload card the subclass maps to cardView.
     */
    @NonNull
    public final ImageView plusImage;
    @NonNull
    public final ImageView urlImage;
    @NonNull
    public final BLRelativeLayout descLayout;
    @NonNull
    public final BLRelativeLayout nameLayout;
    @NonNull
    public final TpTitleLayout titleLayout;
    @NonNull
    public final ImageView sectImage;
    @NonNull
    public final TextView sectTextView;
    @NonNull
    public final TextView sectTextView1;
    @NonNull
    public final TextView descNumText;
    /**
     * A separate text view, so an error can be shown without changing the name input itself.
     */
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView nameNumText;
    @NonNull
    public final TextView sectNoticeText;
    /**
     * Set through the subclass's setViewModel, or through setVariable with BR.viewModel.
     */
    @Bindable
    public SectCreateViewModel mViewModel;

    /**
     * Callers must keep this parameter order; the subclass fills it from slots that are not in
     * sequence, for example 2 for cardView and 16 for nextButton.
     */
    public SectCreateActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView, CustomButton nextButton, EditText descEditText, EditText nameEditText
        , ImageView plusImage, ImageView urlImage, BLRelativeLayout descLayout
        , BLRelativeLayout nameLayout, TpTitleLayout titleLayout, ImageView sectImage
        , TextView sectTextView, TextView sectTextView1, TextView descNumText, TextView errorText
        , TextView nameNumText, TextView sectNoticeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.nextButton = nextButton;
        this.descEditText = descEditText;
        this.nameEditText = nameEditText;
        this.plusImage = plusImage;
        this.urlImage = urlImage;
        this.descLayout = descLayout;
        this.nameLayout = nameLayout;
        this.titleLayout = titleLayout;
        this.sectImage = sectImage;
        this.sectTextView = sectTextView;
        this.sectTextView1 = sectTextView1;
        this.descNumText = descNumText;
        this.errorText = errorText;
        this.nameNumText = nameNumText;
        this.sectNoticeText = sectNoticeText;
    }
}
