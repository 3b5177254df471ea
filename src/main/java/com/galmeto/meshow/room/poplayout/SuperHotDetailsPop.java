/*
 * Shows a fixed-size details popup for one event fetched with requestRoomSuperPopular. The caller
 * first inflates it with getView, then calls loadDetails with an id, which shows a loading view
 * and sends the request. A successful result goes to bindData, which fills the gift icon, both
 * names and avatars, the combo count and an optional room rank. bindData then hides the loading
 * view, rebinds the visit button and starts a one-second countdown. A zero id, a failed request or
 * a finished countdown each call the listener's onDismiss; close, rank and visit taps are
 * forwarded to the listener too.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.RoomSuperPopularStateV2;
import com.galmeto.commonbase.util.SpanUtils;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import app.gift.cache.GiftStore;
import app.net.ApiRequests;
import app.net.ResultCallback;
import app.popup.PopupHost;
import app.util3.CountdownTimer;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.Util;

public class SuperHotDetailsPop implements PopupHost {

    private Context context;

    private View rootView;

    private ImageView giftImage;
    private TextView comboCountView;
    private TextView countdownView;

    private CircleImageView talentAvatar; // 主播头像
    private CircleImageView userAvatar; // 用户头像

    private TextView talentNameView; // 主播昵称
    private TextView userNameView;

    private View visitButton;
    private View rankButton;
    private View closeButton;

    private TextView roomRankView; // 房间排名榜单，可能没有数据
    private View loadingView;

    /**
     * Created lazily by startCountdown and set back to null by release. It is non-null only when a
     * countdown has started since the last release.
     */
    private @Nullable CountdownTimer countDownTimer;

    /**
     * Optional. All dismiss, rank and visit notifications go out only through this listener.
     */
    private @Nullable OnDetailsActionListener listener;

    public SuperHotDetailsPop(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        // Cancelling keeps further ticks and the finish callback from touching the views or the
        // listener after release. Nulling the field lets the next startCountdown build a fresh
        // timer.
        EmptyUtil.ifNotEmpty(countDownTimer,
                cdTimer -> {
                    countDownTimer.cancel();
                    countDownTimer = null;
                });
    }

    @Override
    public View getView() {
        // The views are looked up only here, so getView must run before bindData, which writes to
        // these fields directly.
        if (rootView != null) {
            return rootView;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.kk_pop_super_hot_details, null);

        giftImage = rootView.findViewById(R.id.kk_super_hot_details_gift_image);
        comboCountView = rootView.findViewById(R.id.kk_super_hot_details_combo_count);

        countdownView = rootView.findViewById(R.id.kk_super_hot_details_count_time);
        talentAvatar = rootView.findViewById(R.id.kk_super_hot_details_talent_avatar);
        userAvatar = rootView.findViewById(R.id.kk_super_hot_details_user_avatar);

        talentNameView = rootView.findViewById(R.id.kk_super_hot_details_talent_name);
        userNameView = rootView.findViewById(R.id.kk_super_hot_details_user_name);

        visitButton = rootView.findViewById(R.id.kk_super_hot_details_visit);

        rankButton = rootView.findViewById(R.id.kk_super_hot_details_rank);
        closeButton = rootView.findViewById(R.id.kk_super_hot_details_close);

        roomRankView = rootView.findViewById(R.id.kk_super_hot_details_room_rank);
        loadingView = rootView.findViewById(R.id.kk_super_hot_details_loading);

        closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));
        rankButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onRankClick));

        return rootView;
    }

    private void onCloseClick(View v) {
        EmptyUtil.ifNotEmpty(listener, this::dismissOnClose);
    }

    private void onRankClick(View v) {
        EmptyUtil.ifNotEmpty(listener, this::notifyRankClick);
    }

    private void dismissOnClose(@NonNull OnDetailsActionListener listener) {
        this.listener.onDismiss();
    }

    private void notifyRankClick(@NonNull OnDetailsActionListener listener) {
        this.listener.onRank();
    }

    public void loadDetails(long hotId) {
        // An id of zero is treated as no event: the popup asks to be dismissed and no request is
        // sent.
        if (hotId == 0) {
            EmptyUtil.ifNotEmpty(listener, this::dismissOnNoData);
            return;
        }

        // If getView has not run yet, loadingView is null and this step is skipped.
        EmptyUtil.ifNotEmpty(loadingView, this::showLoading);

        ApiRequests.getInstance().requestRoomSuperPopular(hotId, new ResultCallback<RoomSuperPopularStateV2>() {

            @Override
            public void onError(long code, String msg) {
                EmptyUtil.ifNotEmpty(listener, SuperHotDetailsPop.this::dismissOnError);
            }

            @Override
            public void onResult(RoomSuperPopularStateV2 result) {
                // A null result makes bindData return at once, so the loading view stays shown and
                // no countdown starts.
                bindData(result);
            }
        });
    }

    private void dismissOnError(@NonNull OnDetailsActionListener listener) {
        this.listener.onDismiss();
    }

    private void dismissOnNoData(@NonNull OnDetailsActionListener listener) {
        this.listener.onDismiss();
    }

    private void showLoading(View view) {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading(View view) {
        loadingView.setVisibility(View.GONE);
    }

    public void bindData(RoomSuperPopularStateV2 bean) {
        if (bean == null) {
            return;
        }

        // Hide loading view now
        EmptyUtil.ifNotEmpty(loadingView, this::hideLoading);

        Gift gift = GiftStore.getInstance().getGift(bean.giftId);
        // A gift missing from GiftStore leaves the image view unchanged.
        if (gift != null) {
            String iconUrl = GiftStore.getInstance().getIconUrl(gift.getId());
            ImageLoader.loadObjectWithPlaceholder(context, iconUrl, R.drawable.kk_combo_default_gift, giftImage);
        }

        RoomSuperPopularStateV2.ActorInfo talent = bean.actorInfo;
        if (talent != null) {
            talentNameView.setText(talent.nickname);
            ImageLoader.loadImageSized(context, talent.gender, 0, talent.portrait, talentAvatar);
        }

        RoomSuperPopularStateV2.UserInfo user = bean.userInfo;
        if (user != null) {
            userNameView.setText(user.nickname);
            ImageLoader.loadImageSized(context, user.gender, 0, user.portrait, userAvatar);
        }

        comboCountView.setText(context.getString(R.string.kk_x_, String.valueOf(bean.comboNumber)));

        long rank = bean.rank;
        // Rank 0 hides the line. Ranks 1 to 5 show as the number, and higher ranks collapse to
        // "5+": rank 3 shows 3, rank 8 shows 5+. The label and the value get separate colours,
        // with a 5dp gap between them.
        if (rank == 0L) {
            roomRankView.setVisibility(View.GONE);
        } else {
            roomRankView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpanUtils()
                    .append(context.getString(R.string.kk_Current_room_ranking_))
                    .setForegroundColor(ResourceUtils.getColor(R.color.kk_white_60))
                    .appendSpace(Util.dpToPx(5.0F))
                    .append(context.getString(R.string.kk_super_hot_rank_, rank > 5 ? "5+" : String.valueOf(bean.rank)))
                    .setForegroundColor(ResourceUtils.getColor(R.color.kk_FFE600))
                    .create();
            roomRankView.setText(builder);
        }

        startCountdown(bean.remainTime);

        // Bound here rather than in getView so the click captures the latest bean. Each bind
        // replaces the previous click listener.
        visitButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(v -> onVisitClick(bean, v)));
    }

    private void onVisitClick(RoomSuperPopularStateV2 bean, View v) {
        EmptyUtil.ifNotEmpty(listener, it -> notifyVisit(bean, it));
    }

    private void notifyVisit(RoomSuperPopularStateV2 bean, @NonNull OnDetailsActionListener listener) {
        this.listener.onVisit(bean);
    }

    public final void startCountdown(long remainTime) {
        // One timer is reused, and any running countdown is cancelled before it is reconfigured. A
        // second bindData therefore restarts the countdown instead of running two.
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer();
        }

        countDownTimer.cancel();

        // remainTime is taken as milliseconds, and ticks arrive every 1000 ms.
        countDownTimer.setMillisInFuture(remainTime);

        countDownTimer.setCountdownInterval(1000L);
        countDownTimer.setListener(new CountdownTimer.CountdownListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates before Math.round sees the value, so 2999 ms shows as
                // 2 seconds.
                int seconds = Math.round(millisUntilFinished / 1000L);
                // A negative reading is handled the same way as the countdown finishing.
                if (seconds < 0) {
                    onFinish();
                    return;
                }

                countdownView.setText(context.getString(R.string.kk_super_hot_time_, String.valueOf(seconds)));
            }

            @Override
            public void onFinish() {
                // When the countdown finishes, the listener is asked to dismiss the popup.
                EmptyUtil.ifNotEmpty(listener, SuperHotDetailsPop.this::dismissOnFinish);
            }
        });
        countDownTimer.start();
    }

    private void dismissOnFinish(@NonNull OnDetailsActionListener listener) {
        this.listener.onDismiss();
    }

    public void setListener(@Nullable OnDetailsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getWidth() {
        return Util.dpToPx(310.0F);
    }

    @Override
    public int getHeight() {
        // Fixed at 310 by 376dp, with no background drawable, and not dismissable through
        // PopupHost. Closing comes from the close button, a failed request, a zero id or the
        // countdown finishing.
        return Util.dpToPx(376.0F);
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    public interface OnDetailsActionListener {

        void onVisit(RoomSuperPopularStateV2 bean);

        void onRank();

        void onDismiss();
    }
}
