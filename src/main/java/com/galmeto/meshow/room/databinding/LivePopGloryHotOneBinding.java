/*
 * Holds typed references to twelve child views of a popup rooted in a BLConstraintLayout, among
 * them two CommonAvatarViews with name labels, gift images and two BLTextView buttons. bind is the
 * way to build one: it resolves each required id under the given root and calls the constructor
 * only when all are found, and otherwise throws with the missing id's name. Every field is final
 * and set once, so an instance keeps the views found at bind time.
 */
package com.galmeto.meshow.room.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.room.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class LivePopGloryHotOneBinding implements ViewBinding {
    @NonNull
    public final BLConstraintLayout rootView;

    @NonNull
    public final ImageView bgTopIcon;

    @NonNull
    public final CommonAvatarView anchorAvatar;

    @NonNull
    public final TextView anchorNameText;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final BLTextView gotoRoomButton;

    @NonNull
    public final ImageView hotGiftImage;

    @NonNull
    public final ImageView hotGiftImage2;

    @NonNull
    public final TextView giftNameText;

    @NonNull
    public final LinearLayout noticeLayout;

    @NonNull
    public final BLTextView sendGiftButton;

    @NonNull
    public final CommonAvatarView userAvatar;

    @NonNull
    public final TextView userNameText;

    /**
     * The parameter order differs from the field order. Several parameters share a type: four
     * ImageViews, three TextViews, two CommonAvatarViews and two BLTextViews. A swap among these
     * compiles silently, so callers must follow this exact order, as bind does.
     */
    public LivePopGloryHotOneBinding(@NonNull BLConstraintLayout rootView,
            @NonNull ImageView bgTopIcon, @NonNull ImageView closeIcon, @NonNull TextView giftNameText,
            @NonNull CommonAvatarView anchorAvatar, @NonNull CommonAvatarView userAvatar,
            @NonNull ImageView hotGiftImage, @NonNull ImageView hotGiftImage2,
            @NonNull LinearLayout noticeLayout, @NonNull TextView anchorNameText,
            @NonNull BLTextView gotoRoomButton, @NonNull BLTextView sendGiftButton,
            @NonNull TextView userNameText) {
        this.rootView = rootView;
        this.bgTopIcon = bgTopIcon;
        this.closeIcon = closeIcon;
        this.giftNameText = giftNameText;
        this.anchorAvatar = anchorAvatar;
        this.userAvatar = userAvatar;
        this.hotGiftImage = hotGiftImage;
        this.hotGiftImage2 = hotGiftImage2;
        this.noticeLayout = noticeLayout;
        this.anchorNameText = anchorNameText;
        this.gotoRoomButton = gotoRoomButton;
        this.sendGiftButton = sendGiftButton;
        this.userNameText = userNameText;
    }

    @Override
    @NonNull
    public BLConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivePopGloryHotOneBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one ends in the exception below.
        int id;
        // A break from any lookup skips the return and lands on the throw. id is left holding the
        // id that failed, which is the one the message reports.
        missingId: {
            id = R.id.bg_top_iv;
            // Under the same id name bg_top_iv, this layout expects an ImageView, while other
            // bindings in this package expect a LinearLayout or a BLConstraintLayout. bind must
            // get the root of this popup's own layout: a view of another class under the id throws
            // ClassCastException on assignment.
            ImageView bgTopIcon = rootView.findViewById(id);
            if (bgTopIcon == null) {
                break missingId;
            }

            id = R.id.close_img;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.gift_name_tv;
            TextView giftNameText = rootView.findViewById(id);
            if (giftNameText == null) {
                break missingId;
            }

            id = R.id.iv_anchor;
            // iv_anchor and iv_user are both bound as CommonAvatarView. Only the id tells
            // anchorAvatar from userAvatar, so exchanging the two ids would bind without any
            // error.
            CommonAvatarView anchorAvatar = rootView.findViewById(id);
            if (anchorAvatar == null) {
                break missingId;
            }

            id = R.id.iv_user;
            CommonAvatarView userAvatar = rootView.findViewById(id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.live_hot_gift;
            ImageView hotGiftImage = rootView.findViewById(id);
            if (hotGiftImage == null) {
                break missingId;
            }

            id = R.id.live_imageview2;
            // The view with id live_imageview2 becomes hotGiftImage2, which is separate from
            // hotGiftImage found under live_hot_gift.
            ImageView hotGiftImage2 = rootView.findViewById(id);
            if (hotGiftImage2 == null) {
                break missingId;
            }

            id = R.id.ll_notice;
            LinearLayout noticeLayout = rootView.findViewById(id);
            if (noticeLayout == null) {
                break missingId;
            }

            id = R.id.tv_anchor_name;
            TextView anchorNameText = rootView.findViewById(id);
            if (anchorNameText == null) {
                break missingId;
            }

            id = R.id.tv_goto_room;
            BLTextView gotoRoomButton = rootView.findViewById(id);
            if (gotoRoomButton == null) {
                break missingId;
            }

            id = R.id.tv_send_gift;
            BLTextView sendGiftButton = rootView.findViewById(id);
            if (sendGiftButton == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView userNameText = rootView.findViewById(id);
            if (userNameText == null) {
                break missingId;
            }

            // The root is cast only after every child lookup has succeeded, so a root of the wrong
            // class raises ClassCastException here instead of the missing-view exception.
            return new LivePopGloryHotOneBinding((BLConstraintLayout) rootView, bgTopIcon,
                    closeIcon, giftNameText, anchorAvatar, userAvatar, hotGiftImage, hotGiftImage2,
                    noticeLayout, anchorNameText, gotoRoomButton, sendGiftButton, userNameText);
        }
        // The numeric id becomes its package:type/entry resource name for the message. For
        // example, if only tv_send_gift is absent, id was last set to R.id.tv_send_gift, and that
        // entry name ends the text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
