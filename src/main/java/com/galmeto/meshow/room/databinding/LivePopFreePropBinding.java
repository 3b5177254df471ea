/*
 * Holds typed references to thirteen child views of a popup whose root is a BLConstraintLayout, so
 * callers use fields instead of repeated lookups. The static bind method is the way to build one:
 * it resolves every required id under the given root and calls the constructor only once all are
 * present. Any missing child ends in an exception, so a half-filled binding is never returned.
 * Every field is final and set once, so an instance keeps the views found at bind time.
 */
package com.galmeto.meshow.room.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.meshow.room.R;
import com.noober.background.view.BLConstraintLayout;

public final class LivePopFreePropBinding implements ViewBinding {
    @NonNull
    public final BLConstraintLayout rootView;

    @NonNull
    public final LinearLayout bgTopLayout;

    @NonNull
    public final TextView freePropActorName;

    @NonNull
    public final CircleImageView freePropHead;

    @NonNull
    public final ImageView freePropSelectIcon;

    @NonNull
    public final TextView freePropTitle;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final ImageView propDetailIcon;

    @NonNull
    public final ImageView redIcon;

    @NonNull
    public final TextView tvPropDetail;

    @NonNull
    public final TextView tvPropJoin;

    @NonNull
    public final TextView tvPropNewPrice;

    @NonNull
    public final TextView tvPropNumber;

    @NonNull
    public final TextView tvPropOldPrice;

    /**
     * Parameters come in a different order from the field declarations, and many share a type
     * (seven TextViews, three ImageViews, two LinearLayouts). Swapping two same-typed positional
     * arguments still compiles but wires the wrong view, so bind below must keep exactly this
     * parameter order.
     */
    public LivePopFreePropBinding(@NonNull BLConstraintLayout rootView,
            @NonNull LinearLayout bgTopLayout, @NonNull TextView freePropActorName,
            @NonNull CircleImageView freePropHead, @NonNull ImageView freePropSelectIcon,
            @NonNull ImageView propDetailIcon, @NonNull ImageView redIcon,
            @NonNull LinearLayout infoLayout, @NonNull TextView freePropTitle,
            @NonNull TextView tvPropDetail, @NonNull TextView tvPropJoin,
            @NonNull TextView tvPropNewPrice, @NonNull TextView tvPropNumber,
            @NonNull TextView tvPropOldPrice) {
        this.rootView = rootView;
        this.bgTopLayout = bgTopLayout;
        this.freePropActorName = freePropActorName;
        this.freePropHead = freePropHead;
        this.freePropSelectIcon = freePropSelectIcon;
        this.propDetailIcon = propDetailIcon;
        this.redIcon = redIcon;
        this.infoLayout = infoLayout;
        this.freePropTitle = freePropTitle;
        this.tvPropDetail = tvPropDetail;
        this.tvPropJoin = tvPropJoin;
        this.tvPropNewPrice = tvPropNewPrice;
        this.tvPropNumber = tvPropNumber;
        this.tvPropOldPrice = tvPropOldPrice;
    }

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivePopFreePropBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        // The labelled block lets each failed lookup jump with break straight past the return.
        // Falling out of the block is the only way to reach the throw, and by then id still holds
        // the id that was not found.
        missingId: {
            id = R.id.bg_top_iv;
            // findViewById searches rootView and its descendants and returns null when nothing has
            // the id. The result is cast to the local's type on assignment, so a view of another
            // class under this id throws ClassCastException rather than taking the break.
            LinearLayout bgTopLayout = rootView.findViewById(id);
            if (bgTopLayout == null) {
                break missingId;
            }

            id = R.id.free_prop_actor_name;
            TextView freePropActorName = rootView.findViewById(id);
            if (freePropActorName == null) {
                break missingId;
            }

            id = R.id.free_prop_head;
            CircleImageView freePropHead = rootView.findViewById(id);
            if (freePropHead == null) {
                break missingId;
            }

            id = R.id.iv_free_prop_select;
            ImageView freePropSelectIcon = rootView.findViewById(id);
            if (freePropSelectIcon == null) {
                break missingId;
            }

            id = R.id.iv_prop_detail;
            ImageView propDetailIcon = rootView.findViewById(id);
            if (propDetailIcon == null) {
                break missingId;
            }

            id = R.id.iv_red;
            ImageView redIcon = rootView.findViewById(id);
            if (redIcon == null) {
                break missingId;
            }

            // The ids do not match the field names here: the view with id linearLayout is kept as
            // infoLayout, and the next one, with id textView, is kept as freePropTitle.
            id = R.id.linearLayout;
            LinearLayout infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView freePropTitle = rootView.findViewById(id);
            if (freePropTitle == null) {
                break missingId;
            }

            id = R.id.tv_prop_detail;
            TextView tvPropDetail = rootView.findViewById(id);
            if (tvPropDetail == null) {
                break missingId;
            }

            id = R.id.tv_prop_join;
            TextView tvPropJoin = rootView.findViewById(id);
            if (tvPropJoin == null) {
                break missingId;
            }

            id = R.id.tv_prop_new_price;
            TextView tvPropNewPrice = rootView.findViewById(id);
            if (tvPropNewPrice == null) {
                break missingId;
            }

            id = R.id.tv_prop_number;
            TextView tvPropNumber = rootView.findViewById(id);
            if (tvPropNumber == null) {
                break missingId;
            }

            id = R.id.tv_prop_old_price;
            TextView tvPropOldPrice = rootView.findViewById(id);
            if (tvPropOldPrice == null) {
                break missingId;
            }

            // The root itself is cast only after all thirteen children are found. A root that is
            // not a BLConstraintLayout therefore fails here with ClassCastException, not with the
            // missing-view message.
            return new LivePopFreePropBinding((BLConstraintLayout) rootView, bgTopLayout,
                    freePropActorName, freePropHead, freePropSelectIcon, propDetailIcon, redIcon,
                    infoLayout, freePropTitle, tvPropDetail, tvPropJoin, tvPropNewPrice,
                    tvPropNumber, tvPropOldPrice);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. For example,
        // if only tv_prop_join is absent, id was last set to R.id.tv_prop_join, and the message
        // ends with the entry name tv_prop_join.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
