/*
 * Holds typed references to the child views of an invite list item whose root is a `CardView`. The
 * static `bind` looks up each required child by id under the given root in a fixed order and
 * passes all of them to the constructor, which only stores them in final fields; `getRoot` hands
 * back the card. If any lookup returns null, `bind` stops at that id and throws
 * `NullPointerException` naming the resource. A layout that drops or renames one of these 28 ids
 * therefore fails when it is bound, not later when a field is used.
 */
package com.galmeto.module_user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.galmeto.commonres.widget.view.CircleImageView;
import com.galmeto.module_user.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

/**
 * This class contains a reference to the root view.
 */
public final class UserItemInviteBinding implements ViewBinding {
    /**
     * The view given to `bind`, cast to `CardView`; it is also what `getRoot` returns. It is set
     * once and never replaced.
     */
    @NonNull
    public final CardView rootView;

    /**
     * A ConstraintLayout `Group`, so visibility set on it applies to all the views it references;
     * the same holds for `orderGroup`, `selfconsumeGroup` and `totalGroup`.
     */
    @NonNull
    public final Group activityGroup;

    @NonNull
    public final BLConstraintLayout blConstraintLayout;

    @NonNull
    public final TextView inviteDesc;

    @NonNull
    public final CircleImageView inviteHead;

    @NonNull
    public final BLTextView inviteMember;

    @NonNull
    public final TextView inviteName;

    @NonNull
    public final CircleImageView invitePeopleHead;

    @NonNull
    public final BLRelativeLayout inviteePeopleRl;

    @NonNull
    public final TextView inviteePeopleTitle;

    @NonNull
    public final TextView inviteePeopleTv;

    @NonNull
    public final BLRelativeLayout inviteeRl;

    @NonNull
    public final TextView inviteeTv;

    @NonNull
    public final Group orderGroup;

    /**
     * Typed as plain `View`, so any view kind found under this id is accepted and only `View`
     * methods are available without a cast; `vLine` is the same.
     */
    @NonNull
    public final View rightLine;

    @NonNull
    public final Group selfconsumeGroup;

    @NonNull
    public final Group totalGroup;

    @NonNull
    public final TextView tvActivityAmount;

    @NonNull
    public final TextView tvActivityCount;

    @NonNull
    public final TextView tvOrderAmount;

    @NonNull
    public final TextView tvOrderCount;

    @NonNull
    public final TextView tvSelfconsumeAmount;

    @NonNull
    public final TextView tvSelfconsumeCount;

    @NonNull
    public final TextView tvTotalAmount;

    @NonNull
    public final TextView userTextview2;

    @NonNull
    public final TextView userTextview3;

    @NonNull
    public final TextView userTextview4;

    @NonNull
    public final TextView userTextview5;

    @NonNull
    public final View vLine;

    public UserItemInviteBinding(@NonNull CardView rootView, @NonNull Group activityGroup,
        @NonNull BLConstraintLayout blConstraintLayout, @NonNull TextView inviteDesc,
        @NonNull CircleImageView inviteHead, @NonNull BLTextView inviteMember,
        @NonNull TextView inviteName, @NonNull CircleImageView invitePeopleHead,
        @NonNull BLRelativeLayout inviteePeopleRl, @NonNull TextView inviteePeopleTitle,
        @NonNull TextView inviteePeopleTv, @NonNull BLRelativeLayout inviteeRl,
        @NonNull TextView inviteeTv, @NonNull Group orderGroup, @NonNull View rightLine,
        @NonNull Group selfconsumeGroup, @NonNull Group totalGroup,
        @NonNull TextView tvActivityAmount, @NonNull TextView tvActivityCount,
        @NonNull TextView tvOrderAmount, @NonNull TextView tvOrderCount,
        @NonNull TextView tvSelfconsumeAmount, @NonNull TextView tvSelfconsumeCount,
        @NonNull TextView tvTotalAmount, @NonNull TextView userTextview2,
        @NonNull TextView userTextview3, @NonNull TextView userTextview4,
        @NonNull TextView userTextview5, @NonNull View vLine) {
        this.rootView = rootView;
        this.activityGroup = activityGroup;
        this.blConstraintLayout = blConstraintLayout;
        this.inviteDesc = inviteDesc;
        this.inviteHead = inviteHead;
        this.inviteMember = inviteMember;
        this.inviteName = inviteName;
        this.invitePeopleHead = invitePeopleHead;
        this.inviteePeopleRl = inviteePeopleRl;
        this.inviteePeopleTitle = inviteePeopleTitle;
        this.inviteePeopleTv = inviteePeopleTv;
        this.inviteeRl = inviteeRl;
        this.inviteeTv = inviteeTv;
        this.orderGroup = orderGroup;
        this.rightLine = rightLine;
        this.selfconsumeGroup = selfconsumeGroup;
        this.totalGroup = totalGroup;
        this.tvActivityAmount = tvActivityAmount;
        this.tvActivityCount = tvActivityCount;
        this.tvOrderAmount = tvOrderAmount;
        this.tvOrderCount = tvOrderCount;
        this.tvSelfconsumeAmount = tvSelfconsumeAmount;
        this.tvSelfconsumeCount = tvSelfconsumeCount;
        this.tvTotalAmount = tvTotalAmount;
        this.userTextview2 = userTextview2;
        this.userTextview3 = userTextview3;
        this.userTextview4 = userTextview4;
        this.userTextview5 = userTextview5;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Searches `rootView` and its descendants for each required id. It returns a fully filled
     * binding or throws; it never returns a partly filled one.
     */
    @NonNull
    public static UserItemInviteBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing id is reported below.
        int id;
        // `break missingId` jumps past the return to the error code below, with `id` still holding
        // the id that failed. For example, if `invite_desc` is absent, the first two lookups
        // succeed, `id` is left at `R.id.invite_desc`, and the message names that resource.
        missingId: {
            id = R.id.activity_group;
            // The result is cast to the declared local type on assignment, so a view under this id
            // of another class throws `ClassCastException` instead of breaking out. If an id
            // occurs more than once in the tree, `findViewById` returns only one match.
            Group activityGroup = rootView.findViewById(id);
            if (activityGroup == null) {
                break missingId;
            }

            id = R.id.bl_cl;
            BLConstraintLayout blConstraintLayout = rootView.findViewById(id);
            if (blConstraintLayout == null) {
                break missingId;
            }

            id = R.id.invite_desc;
            TextView inviteDesc = rootView.findViewById(id);
            if (inviteDesc == null) {
                break missingId;
            }

            id = R.id.invite_head;
            CircleImageView inviteHead = rootView.findViewById(id);
            if (inviteHead == null) {
                break missingId;
            }

            id = R.id.invite_member;
            BLTextView inviteMember = rootView.findViewById(id);
            if (inviteMember == null) {
                break missingId;
            }

            id = R.id.invite_name;
            TextView inviteName = rootView.findViewById(id);
            if (inviteName == null) {
                break missingId;
            }

            id = R.id.invite_people_head;
            CircleImageView invitePeopleHead = rootView.findViewById(id);
            if (invitePeopleHead == null) {
                break missingId;
            }

            id = R.id.invitee_people_rl;
            BLRelativeLayout inviteePeopleRl = rootView.findViewById(id);
            if (inviteePeopleRl == null) {
                break missingId;
            }

            id = R.id.invitee_people_title;
            TextView inviteePeopleTitle = rootView.findViewById(id);
            if (inviteePeopleTitle == null) {
                break missingId;
            }

            id = R.id.invitee_people_tv;
            TextView inviteePeopleTv = rootView.findViewById(id);
            if (inviteePeopleTv == null) {
                break missingId;
            }

            id = R.id.invitee_rl;
            BLRelativeLayout inviteeRl = rootView.findViewById(id);
            if (inviteeRl == null) {
                break missingId;
            }

            id = R.id.invitee_tv;
            TextView inviteeTv = rootView.findViewById(id);
            if (inviteeTv == null) {
                break missingId;
            }

            id = R.id.order_group;
            Group orderGroup = rootView.findViewById(id);
            if (orderGroup == null) {
                break missingId;
            }

            // No type check can fail here, because the local is a plain `View`; only absence of
            // the id stops the bind.
            id = R.id.right_line;
            View rightLine = rootView.findViewById(id);
            if (rightLine == null) {
                break missingId;
            }

            id = R.id.selfconsume_group;
            Group selfconsumeGroup = rootView.findViewById(id);
            if (selfconsumeGroup == null) {
                break missingId;
            }

            id = R.id.total_group;
            Group totalGroup = rootView.findViewById(id);
            if (totalGroup == null) {
                break missingId;
            }

            id = R.id.tv_activity_amount;
            TextView tvActivityAmount = rootView.findViewById(id);
            if (tvActivityAmount == null) {
                break missingId;
            }

            id = R.id.tv_activity_count;
            TextView tvActivityCount = rootView.findViewById(id);
            if (tvActivityCount == null) {
                break missingId;
            }

            id = R.id.tv_order_amount;
            TextView tvOrderAmount = rootView.findViewById(id);
            if (tvOrderAmount == null) {
                break missingId;
            }

            id = R.id.tv_order_count;
            TextView tvOrderCount = rootView.findViewById(id);
            if (tvOrderCount == null) {
                break missingId;
            }

            id = R.id.tv_selfconsume_amount;
            TextView tvSelfconsumeAmount = rootView.findViewById(id);
            if (tvSelfconsumeAmount == null) {
                break missingId;
            }

            id = R.id.tv_selfconsume_count;
            TextView tvSelfconsumeCount = rootView.findViewById(id);
            if (tvSelfconsumeCount == null) {
                break missingId;
            }

            id = R.id.tv_total_amount;
            TextView tvTotalAmount = rootView.findViewById(id);
            if (tvTotalAmount == null) {
                break missingId;
            }

            id = R.id.user_textview2;
            TextView userTextview2 = rootView.findViewById(id);
            if (userTextview2 == null) {
                break missingId;
            }

            id = R.id.user_textview3;
            TextView userTextview3 = rootView.findViewById(id);
            if (userTextview3 == null) {
                break missingId;
            }

            id = R.id.user_textview4;
            TextView userTextview4 = rootView.findViewById(id);
            if (userTextview4 == null) {
                break missingId;
            }

            id = R.id.user_textview5;
            TextView userTextview5 = rootView.findViewById(id);
            if (userTextview5 == null) {
                break missingId;
            }

            // This is the last of the 28 lookups, so reaching the return means every required
            // child was found.
            id = R.id.v_line;
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            // The root is cast to `CardView` only after all lookups succeed, so a root of another
            // type throws `ClassCastException` even when every child exists.
            return new UserItemInviteBinding((CardView) rootView, activityGroup, blConstraintLayout,
                inviteDesc, inviteHead, inviteMember, inviteName, invitePeopleHead, inviteePeopleRl,
                inviteePeopleTitle, inviteePeopleTv, inviteeRl, inviteeTv, orderGroup, rightLine,
                selfconsumeGroup, totalGroup, tvActivityAmount, tvActivityCount, tvOrderAmount,
                tvOrderCount, tvSelfconsumeAmount, tvSelfconsumeCount, tvTotalAmount, userTextview2,
                userTextview3, userTextview4, userTextview5, vLine);
        }
        // Converts the numeric id into its full resource name, in the `package:type/entry` form,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as `NullPointerException` and not returned as null, so callers never have to
        // check the result of `bind` for null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
