/*
 * Shows one user's card from two view-model loads that initData starts with the userId extra. User
 * info fills the nickname, avatar, gender, id and sect banner. Extra info fills the fan and follow
 * counts, the live or last-live block and the follow button. The followed field holds the button's
 * state. It is set by showFollowed, first from the app's follow list when the card arrives and
 * then from each follow or cancel-follow result. onFollowClick reads it to choose which of the two
 * requests to send.
 */
package com.galmeto.module_live.ui.namecard;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.commonbase.BR;
import com.galmeto.commonbase.mvvm.DataBindingBaseActivity;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonbase.respnose.UserInfo;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.module_live.R;
import com.galmeto.module_live.databinding.UserActivityNamecardBinding;
import com.galmeto.module_live.ui.activity.namecard.NameCardViewModel;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.image2.ImageLoader;
import app.live.news.publish.NewsPublisher;
import app.util3.Util;

/**
 * A user's name card (/live/NameCard, extra userId): avatar, nickname, gender, id, fan and follow
 * counts, live state, sect, video strip, and the follow / unfollow button.
 */
@Route(path = "/live/NameCard")
public class NameCard extends DataBindingBaseActivity<UserActivityNamecardBinding, NameCardViewModel> {

    /**
     * Read once from the intent. Every load, the self check and each follow request use it.
     */
    private long userId;
    /**
     * Mirrors the button text. Only showFollowed writes it, so a click always acts on what the
     * button shows.
     */
    private boolean followed;

    public NameCard() {
        super(R.layout.user_activity_namecard, BR.model);
    }

    @Override
    public void initData() {
        // A missing extra gives 0, and both loads then ask for user 0.
        userId = getIntent().getLongExtra("userId", 0L);
        UserActivityNamecardBinding b = getBinding();
        b.bgImage.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> finish()));
        // levelText serves as the follow button: showFollowed sets its text and hides it on one's
        // own card.
        b.levelText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onFollowClick));
        // the user's video posts in the strip
        new NewsPublisher(this, b.getRoot(), true, userId, "namecard").setVideoVisible(true);

        NameCardViewModel vm = getViewModel();
        vm.userInfoLiveData.observe(this, this::showUser);
        // A null parser becomes a null card, which showCard ignores, so the counts keep the
        // layout's text.
        vm.extraInfoLiveData.observe(this, parser -> showCard(parser == null ? null : parser.nameCardInfo));
        // a follow / unfollow that went through flips the button; the counts come with the reload
        vm.followLiveData.observe(this, result -> {
            // A null result changes nothing, so a failed follow leaves the button as it was.
            if (result != null) showFollowed(true);
        });
        vm.cancelFollowLiveData.observe(this, result -> {
            if (result != null) showFollowed(false);
        });
        // The two loads are independent and may return in either order, because showUser and
        // showCard write different views.
        vm.loadUserInfo(userId);
        vm.loadExtraInfo(userId);
    }

    private void showUser(UserInfo user) {
        if (user == null) return;
        UserActivityNamecardBinding b = getBinding();
        b.countText1.setText(user.getNickname());
        // A null gender is passed as 0, here and for the gender icon below.
        b.avatarView.setAvatarUrl(user.getGender() == null ? 0 : user.getGender(), user.getPortrait());
        ImageLoader.setGenderImage(b.iconImage1, user.getGender() == null ? 0 : user.getGender());
        b.idText.showUserId(user.getSpecialId(), user.getUserId());
        b.specialIdView.bind(user.getSpecialId(), SpecialIdView.SIZE.HEIGHT_16);
        // The banner shows only for a sect with a non-zero id.
        if (user.getSectInfo() == null || user.getSectInfo().getSectId() == 0) {
            b.bannerLayout.setVisibility(View.GONE);
        } else {
            b.bannerLayout.setVisibility(View.VISIBLE);
            b.countText2.setText(user.getSectInfo().getSectName());
            ImageLoader.loadImage(b.iconImage4, user.getSectInfo().getSectUrl());
            // Empty rank or identity URLs skip the load, and the image view is not cleared.
            if (!TextUtils.isEmpty(user.getSectInfo().getSectRankUrl())) ImageLoader.loadImage(b.iconImage3, user.getSectInfo().getSectRankUrl());
            if (!TextUtils.isEmpty(user.getSectInfo().getIdentifyUrl())) ImageLoader.loadImage(b.iconImage2, user.getSectInfo().getIdentifyUrl());
        }
    }

    private void showCard(NameCardInfo card) {
        if (card == null) return;
        UserActivityNamecardBinding b = getBinding();
        b.nameText.setText(String.valueOf(card.getFansCount()));
        b.infoText1.setText(String.valueOf(card.getFollowsCount()));
        // Any non-zero play state counts as live.
        boolean live = card.getPlayState() != 0;
        b.relativeLayout2.setVisibility(live ? View.VISIBLE : View.GONE);
        // With live false and liveEndTime 0, both blocks are hidden. With live false and an end
        // time above 0, relativeLayout1 shows the time since then. With live true, only
        // relativeLayout2 shows.
        b.relativeLayout1.setVisibility(live || card.getLiveEndTime() <= 0 ? View.GONE : View.VISIBLE);
        if (!live && card.getLiveEndTime() > 0) {
            b.infoText2.setText(Util.formatTimeAgo(this, card.getLiveEndTime()));
        }
        // The listener is set even when the block is hidden. It opens the room from the card's own
        // user id and room source.
        b.relativeLayout2.setOnClickListener(DotOnclickListener.getDotOnclickListener(v ->
                Util.openRoomSimple(card.getUserId(), card.getRoomSource(), 0)));
        // The button's state comes from the locally kept follow list, not from the card.
        showFollowed(AppSetting.getInstance().hasInFollows(userId));
    }

    private void showFollowed(boolean followed) {
        this.followed = followed;
        UserActivityNamecardBinding b = getBinding();
        // one's own card has no follow button
        boolean self = CommonSetting.getInstance().getUserInfo() != null
                && CommonSetting.getInstance().getUserInfo().getUserId() == userId;
        b.levelText.setVisibility(self ? View.GONE : View.VISIBLE);
        b.levelText.setText(followed ? R.string.kk_name_card_followed : R.string.kk_name_card_follow);
    }

    private void onFollowClick(View v) {
        // A logged-out user is sent to login, and no request is made.
        if (!CommonSetting.getInstance().isLogin()) {
            Util.openLogin(this);
            return;
        }
        if (followed) {
            getViewModel().cancelFollow(this, userId);
        } else {
            // follow takes the id as a string, while cancelFollow takes the long.
            getViewModel().follow(this, String.valueOf(userId));
        }
    }
}
