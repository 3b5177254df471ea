/*
 * Gives typed access to nine child views of a popup rooted in a BLConstraintLayout, among them a
 * MaxHeightRecyclerView, a refund BLTextView and a ticket CustomButton. bind checks each required
 * id under the root in turn and calls the constructor only when all are found; a missing id raises
 * an exception that names it. Fields are final and assigned once in the constructor.
 */
package com.galmeto.meshow.room.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CustomButton;
import com.galmeto.commonres.widget.view.MaxHeightRecyclerView;
import com.galmeto.meshow.room.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class LivePopPinFailBinding implements ViewBinding {
    @NonNull
    public final BLConstraintLayout rootView;

    @NonNull
    public final BLConstraintLayout bgTopLayout;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final BLLinearLayout noticeLayout;

    @NonNull
    public final MaxHeightRecyclerView pinRecyclerView;

    @NonNull
    public final BLTextView refundButton;

    @NonNull
    public final TextView noticeText;

    @NonNull
    public final CustomButton ticketButton;

    @NonNull
    public final TextView titleText;

    /**
     * The parameter order differs from the field order. rootView and bgTopLayout are both
     * BLConstraintLayout, and titleText and noticeText are both TextView, so swapping either pair
     * compiles but misassigns the views.
     */
    public LivePopPinFailBinding(@NonNull BLConstraintLayout rootView,
            @NonNull BLConstraintLayout bgTopLayout, @NonNull BLTextView refundButton,
            @NonNull CustomButton ticketButton, @NonNull ImageView closeIcon,
            @NonNull LinearLayout buttonLayout, @NonNull BLLinearLayout noticeLayout,
            @NonNull MaxHeightRecyclerView pinRecyclerView, @NonNull TextView titleText,
            @NonNull TextView noticeText) {
        this.rootView = rootView;
        this.bgTopLayout = bgTopLayout;
        this.refundButton = refundButton;
        this.ticketButton = ticketButton;
        this.closeIcon = closeIcon;
        this.buttonLayout = buttonLayout;
        this.noticeLayout = noticeLayout;
        this.pinRecyclerView = pinRecyclerView;
        this.titleText = titleText;
        this.noticeText = noticeText;
    }

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivePopPinFailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        // A break from any failed lookup skips the return; id then holds that failed id for the
        // message below.
        missingId: {
            id = R.id.bg_top_iv;
            // bg_top_iv is bound here as a BLConstraintLayout, the same class as the root. Any
            // other class under this id throws ClassCastException on assignment rather than taking
            // the break.
            BLConstraintLayout bgTopLayout = rootView.findViewById(id);
            if (bgTopLayout == null) {
                break missingId;
            }

            id = R.id.btn_refund;
            BLTextView refundButton = rootView.findViewById(id);
            if (refundButton == null) {
                break missingId;
            }

            id = R.id.btn_ticket;
            CustomButton ticketButton = rootView.findViewById(id);
            if (ticketButton == null) {
                break missingId;
            }

            id = R.id.close_img;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.ll_btn;
            LinearLayout buttonLayout = rootView.findViewById(id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.ll_notice;
            BLLinearLayout noticeLayout = rootView.findViewById(id);
            if (noticeLayout == null) {
                break missingId;
            }

            id = R.id.pin_rv;
            // The typed assignment requires a MaxHeightRecyclerView under pin_rv; a view of any
            // other class there fails with ClassCastException.
            MaxHeightRecyclerView pinRecyclerView = rootView.findViewById(id);
            if (pinRecyclerView == null) {
                break missingId;
            }

            id = R.id.textView3;
            // The view with id textView3 is kept as titleText.
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView noticeText = rootView.findViewById(id);
            if (noticeText == null) {
                break missingId;
            }

            // The root is cast only after all nine children are found, so a root that is not a
            // BLConstraintLayout fails here with ClassCastException.
            return new LivePopPinFailBinding((BLConstraintLayout) rootView, bgTopLayout,
                    refundButton, ticketButton, closeIcon, buttonLayout, noticeLayout,
                    pinRecyclerView, titleText, noticeText);
        }
        // For example, if only ll_btn is absent, id was last set to R.id.ll_btn, and
        // getResourceName yields its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
