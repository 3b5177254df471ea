/*
 * Declares the contract for a chat bubble that is bound to data and later destroyed, along with
 * shared colour and background resource constants, marker interfaces, a listener interface with a
 * forwarding base class, and BubbleStyler, which styles the bubble background and badge row for
 * one user. BubbleStyler's methods return this, so calls can be chained. The background is set
 * either at once from a resource or later, when Glide delivers a nine-patch bitmap. The badge
 * row's width is reported through a callback after the next layout pass rather than returned.
 */
package app.chat.emo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.commonbase.api.response.NobleListRsp;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;

import app.util2.NinePatchUtils;
import app.callback.ValueCallback;
import app.res.AppUtils;
import app.util3.ResourceUtils;
import app.util3.Util;

public interface ChatBubbleStyle<T> {

    int CYAN_COLOR = Color.parseColor("#94FFF9");
    int WHITE_COLOR = Color.parseColor("#FFFFFF");
    int[] TEXT_SIZES = new int[]{25, 35, 45};
    int ORANGE_COLOR = Color.parseColor("#ff5317");

    int ITEM_BG_RES =
            com.galmeto.kkcommon.R.drawable.kk_chat_room_item_bg;
    int LIGHT_CYAN_COLOR = Color.parseColor("#94FFF9");
    // 金色
    int GOLD_COLOR = Color.parseColor("#FFC700");
    int PALE_CYAN_COLOR = Color.parseColor("#94FFF9");

    int ITEM_BG_BLUE_RES =
            com.galmeto.kkcommon.R.drawable.kk_room_chat_item_00a9fc_bg;
    //渐变色
    int ITEM_BG_GRADIENT_RES =
            com.galmeto.kkcommon.R.drawable.kk_room_chat_item_ffbb00_to_ff9700_to_ff005d_bg;
    //渐变色紫色
    int ITEM_BG_PURPLE_RES =
            com.galmeto.kkcommon.R.drawable.kk_room_chat_item_0e008f_to_cc00ff_to_ff00c7_bg;

    void destroy();

    void bind(T data);

    /**
     * Empty marker that ItemPresenter extends.
     */
    interface BaseMarker {
    }

    /**
     * Empty root extended by the data-side interfaces below. Some of them add getters, and the
     * others add nothing.
     */
    interface RootMarker {
    }

    interface DisplayMarker extends RootMarker {
    }

    interface ExtraMarker extends RootMarker {
    }

    interface UserSource extends RootMarker {
        UserProfile getUser();
    }

    interface PairSource extends RootMarker {
        UserPair getUserPair();
    }

    interface JoinMarker extends RootMarker {
    }

    interface CountMarker extends RootMarker {
    }

    interface LabeledItem extends RootMarker {
        int getLevel();

        String getLabel();
    }

    /**
     * Plain holder for the two profiles a PairSource returns. It has no constructor logic, so both
     * fields start null.
     */
    class UserPair {
        public UserProfile left, right;
    }

    /**
     * Passes four ItemEventListener callbacks straight to delegate. It is abstract because
     * onRefreshRequested, onLabelChanged, onUserAction and onRemoved are left to subclasses.
     * delegate is not checked, so a null delegate fails on the first forwarded call.
     */
    abstract class ForwardingListener implements ItemEventListener {
        public final ItemEventListener delegate;

        public ForwardingListener(ItemEventListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onHolderUpdated(ChatBubbleStyle holder) {
            delegate.onHolderUpdated(holder);
        }

        @Override
        public void onProfileClick(UserProfile user) {
            delegate.onProfileClick(user);
        }

        @Override
        public void onCountChanged(int count, String label) {
            delegate.onCountChanged(count, label);
        }

        @Override
        public void onIndexChanged(long index) {
            delegate.onIndexChanged(index);
        }
    }

    interface ItemEventListener {
        void onRefreshRequested();

        void onHolderUpdated(ChatBubbleStyle holder);

        void onProfileClick(UserProfile user);

        void onLabelChanged(String label);

        void onUserAction(UserProfile user);

        void onIndexChanged(long index);

        void onCountChanged(int count, String label);

        void onRemoved();
    }

    interface ItemPresenter extends BaseMarker {
        void register(ItemEventListener listener);
    }

    /**
     * Styles views for one member. member is public and may be null, in which case
     * applyBubbleBackground changes nothing.
     */
    class BubbleStyler {
        public UserProfile member;

        public BubbleStyler(UserProfile member) {
            this.member = member;
        }

        public void setErrorImage(ImageView imageView) {
            imageView.setImageResource(com.galmeto.kkcommon.R.drawable.icon_head_error);
        }

        /**
         * With no view or no member, nothing changes. A member with noble info whose level is in
         * the loaded noble table gets a nine-patch bubble loaded by Glide. Everyone else gets
         * ITEM_BG_RES.
         */
        public BubbleStyler applyBubbleBackground(View itemBg) {
            if (itemBg == null) {
                return this;
            }

            if (member == null) {
                return this;
            }

            // An empty noble table sends the member to the plain ITEM_BG_RES branch below, even
            // when noble info is present.
            if (member.getNobleInfo() != null && CommonSetting.getInstance().nobleListMap.size() != 0) {
                NobleListRsp.Level level = CommonSetting.getInstance().nobleListMap.get(member.getNobleInfo().getLevel());
                if (level == null) {
                    itemBg.setBackgroundResource(ITEM_BG_RES);
                    return this;
                }

                String chatBubbleFormat = level.getChatBubbleFormat();
                // The format is split on underscores, and the stretch numbers are read counting
                // from the end. For "x_10_20_30_40" there are 5 pieces, so padLeft reads index 1
                // (10), padTop is 11, padRight reads index 2 (20) and padBottom is 21. With four
                // or fewer pieces no load starts and the view keeps its current background. A
                // non-numeric piece makes parseInt throw.
                String[] paddingNums = chatBubbleFormat.split("_");
                if (paddingNums.length > 4) {
                    int padLeft = Integer.parseInt(paddingNums[paddingNums.length - 4]);
                    int padTop = Integer.parseInt(paddingNums[paddingNums.length - 4]) + 1;
                    int padRight = Integer.parseInt(paddingNums[paddingNums.length - 3]);
                    int padBottom = Integer.parseInt(paddingNums[paddingNums.length - 3]) + 1;

                    // Glide is given the application instance, so the request follows the
                    // application's lifecycle rather than the view's. The target holds itemBg and
                    // sets the bubble whenever the bitmap arrives.
                    Glide.with(LibApplication.getSyncInstance())
                            .asBitmap()
                            .load(level.getChatBubbleUrl())
                            .into(new CustomTarget<Bitmap>() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onResourceReady(@NonNull Bitmap chatBitmap, @Nullable Transition<? super Bitmap> transition) {
                                    itemBg.setBackground(NinePatchUtils.createNinePatchDrawable(chatBitmap, padLeft, padTop, padRight, padBottom));
                                    // Padding is set after the background because setting a
                                    // nine-patch background can replace the view's padding with
                                    // the drawable's own.
                                    itemBg.setPadding(Util.dpToPx(5.0f), Util.dpToPx(4.0f), Util.dpToPx(4.0f), Util.dpToPx(4.0f));
                                }

                                // Clearing the request undoes nothing, so the view keeps the last
                                // bubble it was given.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }

            } else {
                itemBg.setBackgroundResource(ITEM_BG_RES);
            }

            return this;
        }

        /**
         * Rebuilds the badge row from scratch. A room-role icon is added when the identity maps to
         * a positive resource id, then a special-id view when that id is positive. If either
         * argument is null, the callback gets 0 at once. Otherwise it gets the row's measured
         * width from a posted runnable, after layout has run. callback must be non-null on both
         * paths.
         */
        public BubbleStyler layoutSpecialBadges(LinearLayout badgeContainer, RoomMember roomMember, ValueCallback<Integer> callback) {
            if (badgeContainer == null || roomMember == null) {
                // 回调宽度
                callback.invoke(0);

                return this;
            }

            badgeContainer.removeAllViews();
            badgeContainer.setGravity(Gravity.CENTER);

            int res = ResourceUtils.getRoomRoleIconRes(roomMember.identity);
            if(res > 0) {
                ImageView channelRoleIv = new ImageView(badgeContainer.getContext());
                channelRoleIv.setImageResource(res);
                badgeContainer.addView(channelRoleIv);
            }

            if (roomMember.getSpecialId() > 0) {
                SpecialIdView specialIdView = new SpecialIdView(badgeContainer.getContext());
                specialIdView.bind(roomMember.getSpecialId(), SpecialIdView.SIZE.HEIGHT_13);
                badgeContainer.addView(specialIdView);
            }

            // Children added with plain addView receive the container's default
            // LinearLayout.LayoutParams, so each of them gets the right margin here.
            int childCount = badgeContainer.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = badgeContainer.getChildAt(i);
                    applyRightMargin(child);
                }
            }

            // 回调宽度
            badgeContainer.post(() -> callback.invoke(badgeContainer.getMeasuredWidth()));

            return this;
        }


        /**
         * Writes the dp_3 dimension as the right margin for LinearLayout, FrameLayout or
         * RelativeLayout params. Views without params, or with another params type, are left
         * alone. The params object is changed in place without requestLayout, so the margin shows
         * on the next layout pass.
         */
        public final void applyRightMargin(View child) {
            if (child == null || child.getLayoutParams() == null) {
                return;
            }

            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) child.getLayoutParams()).rightMargin =
                        AppUtils.getDimensionPixelSize(com.galmeto.kkcommon.R.dimen.dp_3);
            }

            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) child.getLayoutParams()).rightMargin =
                        AppUtils.getDimensionPixelSize(com.galmeto.kkcommon.R.dimen.dp_3);

            }

            if (child.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                ((RelativeLayout.LayoutParams) child.getLayoutParams()).rightMargin =
                        AppUtils.getDimensionPixelSize(com.galmeto.kkcommon.R.dimen.dp_3);

            }
        }
    }
}
