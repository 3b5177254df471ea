/*
 * Holds typed references to every view of the mine tab's layout and to the MineViewModel bound to
 * it. The concrete subclass finds the views and hands them to the constructor, which only stores
 * them in final fields. MineFragment then uses these fields instead of looking views up, and gives
 * its model through setModel. Adding, removing or retyping a view in the layout changes this
 * constructor's signature, so the field set and parameter order must stay in step with the layout.
 */
package com.galmeto.module_live.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmeto.module_live.ui.mine.MineViewModel;

/**
 * The mine tab's binding (user_fragment_mine); UserFragmentMineBindingImpl passes the views in this
 * order. Each field is named for what MineFragment does with it (layout id in the comment).
 */
public abstract class UserFragmentMineBinding extends ViewDataBinding {
    @Bindable
    public MineViewModel mModel;

    /** img_bg */
    @NonNull
    public final android.widget.ImageView backgroundImage;

    /** img_edit */
    @NonNull
    public final android.widget.ImageView profileSettingView;

    /** img_poster */
    @NonNull
    public final com.galmeto.kkcommon.widget.CommonAvatarView avatarView;

    /** img_setting */
    @NonNull
    public final android.widget.ImageView settingsView;

    /** img_sexy */
    @NonNull
    public final android.widget.ImageView genderImage;

    /** kk_profile_video_show */
    @NonNull
    public final com.galmeto.module_live.ui.view.ProfileVideoShowView videoShowView;

    /** layout_anchor_center */
    @NonNull
    public final android.widget.LinearLayout anchorView;

    /** layout_bag */
    @NonNull
    public final android.widget.LinearLayout myBagView;

    /** layout_fans */
    @NonNull
    public final android.widget.LinearLayout followersView;

    /** layout_follow */
    @NonNull
    public final android.widget.LinearLayout followingView;

    /** layout_market */
    @NonNull
    public final android.widget.LinearLayout minePageView;

    /** layout_message */
    @NonNull
    public final android.widget.LinearLayout messageCenterView;

    /** layout_money */
    @NonNull
    public final android.widget.LinearLayout moneyView;

    /** layout_redpacket */
    @NonNull
    public final android.widget.RelativeLayout redPackageView;

    /** layout_room_manager */
    @NonNull
    public final android.widget.LinearLayout roomManagerView;

    /** layout_sect */
    @NonNull
    public final android.widget.LinearLayout sectView;

    /** layout_service */
    @NonNull
    public final android.widget.LinearLayout pageEntryView;

    /** layout_share */
    @NonNull
    public final com.noober.background.view.BLRelativeLayout shareView;

    /** layout_spell_props */
    @NonNull
    public final android.widget.LinearLayout fightPropsView;

    /** scrollView */
    @NonNull
    public final com.galmeto.module_live.ui.view.CustomScrollView scrollView;

    /** sect_notice_flag */
    @NonNull
    public final android.view.View sectApplyDot;

    /** (root) */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    /** tv_charge */
    @NonNull
    public final com.noober.background.view.BLTextView topUpView;

    /** tv_fans_num */
    @NonNull
    public final android.widget.TextView fansCountText;

    /** tv_follow_num */
    @NonNull
    public final android.widget.TextView followsCountText;

    /** tv_gold_num */
    @NonNull
    public final android.widget.TextView moneyText;

    /** tv_Id */
    @NonNull
    public final com.galmeto.meshow.room.widget.SpecialIdTextView userIdView;

    /** tv_income_num */
    @NonNull
    public final android.widget.TextView yarnValueText;

    /** tv_money */
    @NonNull
    public final android.widget.TextView balanceText;

    /** tv_nickName */
    @NonNull
    public final android.widget.TextView nicknameText;

    /** tv_red_packet_num */
    @NonNull
    public final android.widget.TextView yarnTitleText;

    /** tv_share_content */
    @NonNull
    public final android.widget.TextView shareContentText;

    /** user_normal_flag */
    @NonNull
    public final android.view.View messageDot;

    /** user_normal_num_text */
    @NonNull
    public final com.noober.background.view.BLTextView messageCountText;

    /** user_special_id */
    @NonNull
    public final com.galmeto.commonres.widget.view.SpecialIdView specialIdView;

    /**
     * The parameters follow the order of the layout ids in the field comments, and the subclass
     * must pass views in exactly this order. Many neighbours share a type, such as the run of
     * LinearLayouts. Swapping two of them still compiles but binds each field to the wrong view,
     * so a click or text meant for one row lands on another.
     */
    public UserFragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView backgroundImage,
            android.widget.ImageView profileSettingView,
            com.galmeto.kkcommon.widget.CommonAvatarView avatarView,
            android.widget.ImageView settingsView,
            android.widget.ImageView genderImage,
            com.galmeto.module_live.ui.view.ProfileVideoShowView videoShowView,
            android.widget.LinearLayout anchorView,
            android.widget.LinearLayout myBagView,
            android.widget.LinearLayout followersView,
            android.widget.LinearLayout followingView,
            android.widget.LinearLayout minePageView,
            android.widget.LinearLayout messageCenterView,
            android.widget.LinearLayout moneyView,
            android.widget.RelativeLayout redPackageView,
            android.widget.LinearLayout roomManagerView,
            android.widget.LinearLayout sectView,
            android.widget.LinearLayout pageEntryView,
            com.noober.background.view.BLRelativeLayout shareView,
            android.widget.LinearLayout fightPropsView,
            com.galmeto.module_live.ui.view.CustomScrollView scrollView,
            android.view.View sectApplyDot,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
            com.noober.background.view.BLTextView topUpView,
            android.widget.TextView fansCountText,
            android.widget.TextView followsCountText,
            android.widget.TextView moneyText,
            com.galmeto.meshow.room.widget.SpecialIdTextView userIdView,
            android.widget.TextView yarnValueText,
            android.widget.TextView balanceText,
            android.widget.TextView nicknameText,
            android.widget.TextView yarnTitleText,
            android.widget.TextView shareContentText,
            android.view.View messageDot,
            com.noober.background.view.BLTextView messageCountText,
            com.galmeto.commonres.widget.view.SpecialIdView specialIdView) {
        // Must run first, as Java requires. ViewDataBinding keeps the binding component, the root
        // view and the count of locally observed fields that the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment only stores the reference handed in; nothing is inflated or looked up
        // here. Whatever view arrives in a slot is what MineFragment will use, and the @NonNull
        // fields let it skip null checks.
        this.backgroundImage = backgroundImage;
        this.profileSettingView = profileSettingView;
        // The avatar is a CommonAvatarView rather than a plain ImageView, so its own methods are
        // usable without a cast.
        this.avatarView = avatarView;
        this.settingsView = settingsView;
        this.genderImage = genderImage;
        this.videoShowView = videoShowView;
        this.anchorView = anchorView;
        this.myBagView = myBagView;
        this.followersView = followersView;
        this.followingView = followingView;
        this.minePageView = minePageView;
        this.messageCenterView = messageCenterView;
        this.moneyView = moneyView;
        this.redPackageView = redPackageView;
        this.roomManagerView = roomManagerView;
        this.sectView = sectView;
        this.pageEntryView = pageEntryView;
        this.shareView = shareView;
        this.fightPropsView = fightPropsView;
        this.scrollView = scrollView;
        // This is typed as a plain View, so callers get only View methods, such as visibility,
        // without casting.
        this.sectApplyDot = sectApplyDot;
        // The refresh layout comes in the middle of the list, following its id's place in the
        // sorted order, not first, even though it is the root.
        this.refreshLayout = refreshLayout;
        this.topUpView = topUpView;
        this.fansCountText = fansCountText;
        this.followsCountText = followsCountText;
        this.moneyText = moneyText;
        // The user id has two fields of different widget classes: this SpecialIdTextView and the
        // SpecialIdView in the last slot.
        this.userIdView = userIdView;
        this.yarnValueText = yarnValueText;
        this.balanceText = balanceText;
        this.nicknameText = nicknameText;
        this.yarnTitleText = yarnTitleText;
        this.shareContentText = shareContentText;
        // This is a plain View like sectApplyDot, so only View methods are available on it without
        // a cast.
        this.messageDot = messageDot;
        this.messageCountText = messageCountText;
        this.specialIdView = specialIdView;
    }

    /**
     * This is abstract here, and the concrete binding supplies it. MineFragment calls it to attach
     * its model to the layout.
     */
    public abstract void setModel(MineViewModel model);
}
