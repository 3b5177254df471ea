/*
 * Builds a chat line for a member entering the room as a SpannableStringBuilder of image spans and
 * a clickable name, and shows it in a SpanHolder. The constructor reads the member's levels and
 * identity, then calls buildUserIn, which fills messageBuilder. If a car is given, buildUserIn
 * starts downloadCar. The image callback fills carSpan, then calls buildUserIn and bindHolder
 * again, so the line is rebuilt with the car image appended. destroy clears the text and sets
 * carSpan to null, which stops a pending image from being added.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import core.app.common.data.RichLevelConfig;
import core.app.common.util.DisplayUtil;
import app.util3.Logger;
import core.app.common.util.Releaser;
import core.app.common.util.ResourceUtil;
import core.app.common.util.StringUtil;
import core.app.common.widget.SpanClickListener;
import core.app.main.UserInfoManager;
import core.app.main.ui.util.LevelIconUtil;
import core.app.room.chat.span.CenteredImageSpan;
import core.app.room.chat.span.SpanHolder;
import core.app.room.chat.span.SpanHolderCallback;

import java.util.ArrayList;

/**
 * 贵族进入信息
 */
public class MessageTuHaoIn implements SpanHolderCallback<SpanHolder>
{
    public static final String TAG = MessageTuHaoIn.class.getSimpleName();
    public SpannableStringBuilder messageText = new SpannableStringBuilder();
    /**
     * Set by bindHolder only when the text is non-empty; the car callback rebinds to it, and
     * bindHolder ignores null.
     */
    public SpanHolder holder;

    public SpanHolderCallback.OnUserClickListener listener;

    public final RoomMember member;
    public Car car;
    public boolean isMystery = false;
    /**
     * Picks the identity badge in buildUserIn; the value 3 also switches the level icon from the
     * rich level to the actor level.
     */
    public int identity = 0;
    /**
     * Compared with 100001 and 100004 to choose the admin badge variant, the vip icon and the name
     * color.
     */
    public int vipLevel;
    public int richLevel;

    public int actorLevel;

    public SpannableStringBuilder messageBuilder = new SpannableStringBuilder();

    public Context appContext;
    /**
     * Null until downloadCar runs, then an empty builder that receives the car image once it has
     * loaded. buildUserIn treats null as "start a download", and destroy sets it back to null.
     */
    public SpannableStringBuilder carSpan;

    /**
     * The application context is kept for resources, the main looper and Glide, so the
     * asynchronous load does not hold the given context. With a car, the first build has no car
     * image and starts the download.
     */
    public MessageTuHaoIn(Context context, RoomMember member, Car car) {
        appContext = context.getApplicationContext();
        String portrait = member.getPortraitUrl();
        richLevel = member.getRicheLv();
        actorLevel = member.actorLevel;
        this.member = member;
        vipLevel = member.getVip();

        isMystery = member.isMys();

        long userId = UserInfoManager.getInstance().getUserId();

        final int lv = richLevel;
        long memberUserId = member.getUserId();
        int compare = userId < memberUserId ? -1 : (userId == memberUserId) ? 0 : 1;
        LvStair.init(lv, isMystery, member.isPotential());
        int luckNewIdType = member.luckNewIdType;
        int luckNewIdIslight = member.luckidIslight;
        int iconType = member.iconType;
        identity = member.identity;
        member.getMedalList();
        boolean issponsor = member.isSponsorUser();
        this.car = car;
        buildUserIn();
    }

    /**
     * After this, carSpan is null, so a car image that arrives later is dropped; a later
     * buildUserIn with a car would start a new download.
     */
    @Override
    public void destroy() {
        if (messageText != null)
            messageText.clear();
        if (carSpan != null) {
            carSpan.clear();
            carSpan = null;
        }

        Releaser.release();
    }

    /**
     * carSpan is created at once, so a buildUserIn that runs during loading sees it non-null and
     * starts no second download. It only appends the still empty builder.
     */
    public final void downloadCar() {
        Logger.debug(TAG, "downLoadCar");
        carSpan = new SpannableStringBuilder();
        // The handler uses the main looper, so the Glide load starts on the main thread whatever
        // thread called this.
        Handler handler = new Handler(appContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(appContext).asBitmap();
                requestBuilder.load(car.iconUrl);
                requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bm, @Nullable Transition<? super Bitmap> transition) {
                        Logger.debug(TAG, "onResourceReady url = " + car.iconUrl);
                        // Scales the icon to 17dp tall and keeps its aspect ratio with integer
                        // math. For example, with h = 51 px a 120x60 bitmap becomes 102x51.
                        final int h = DisplayUtil.dpToPx(17.0F);
                        final int w = h * bm.getWidth() / bm.getHeight();
                        if (bm != null && !bm.isRecycled()) {
                            Bitmap resizedBmp = Bitmap.createScaledBitmap(bm, w, h, true);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(appContext.getResources(), resizedBmp);
                            bitmapDrawable.setGravity(Gravity.CENTER);
                            bitmapDrawable.setBounds(0, 0, w, h);
                            // carSpan is null if destroy() ran during loading. Then no image is
                            // added and the text is neither rebuilt nor bound.
                            if (carSpan == null)
                                return;
                            // The placeholder word car takes indices 0 to 3 of the fresh builder
                            // and is drawn as the image. The whole line is then rebuilt, so the
                            // car follows the hint, and bound again to the last holder.
                            carSpan.append("car").setSpan(new CenteredImageSpan(bitmapDrawable), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buildUserIn();
                            bindHolder(holder);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the target, the holder's iconView image is removed;
                        // the image span already in the text is not touched.
                        if (holder != null && holder.iconView != null) {
                            holder.iconView.setImageDrawable(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears messageBuilder and rebuilds it in this order: the isMys icon or the identity and vip
     * icons, the level icon, the name with its entry source, the entry hint, and the car image
     * once loaded. Each icon is a short placeholder word covered by an image span.
     */
    public final void buildUserIn() {
        Logger.debug(TAG, "initUserIn");
        messageBuilder.clear();
        if (member.isMys()) {
            SpannableStringBuilder mys = messageBuilder;
            String mysDesc = "isMys ";
            mys.append(mysDesc);
            Drawable vDr = appContext.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
            BitmapDrawable drawable = (BitmapDrawable) vDr;
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, (int) (14 * Global.density), (int) (14 * Global.density));
            // The builder was just cleared, so the span runs from 0 to the end of isMys. The image
            // replaces the word and the trailing space stays as text.
            messageBuilder.setSpan(new CenteredImageSpan(drawable), 0, mysDesc.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!member.isMys()) {
            int userIdent = 0;

            // Identity codes map to badge resources, and for code 2 the variant depends on
            // vipLevel. Codes not listed leave userIdent at 0, so no badge is added.
            switch (identity) {
                case 4:
                case 7:
                case 8:
                case 9:
                    userIdent = R.drawable.kk_room_offical_icon;
                    break;
                case 10:
                    userIdent = R.drawable.kk_room_guard_icon;
                    break;
                case 3:
                    userIdent = R.drawable.kk_room_owner_icon;
                    break;
                case 5:
                    userIdent = R.drawable.kk_room_agency_icon;
                    break;
                case 2:
                    userIdent = 0;
                    if (vipLevel == 100001) {
                        userIdent = R.drawable.kk_room_admin2_icon;
                    } else if (vipLevel == 100004) {
                        userIdent = R.drawable.kk_room_admin3_icon;
                    } else {
                        userIdent = R.drawable.kk_room_admin1_icon;
                    }
                    break;
                case 11:
                    userIdent = R.drawable.kk_agency_assistant_icon;
                    break;
                default:
                    break;
            }
            //会员
            int vipDrawable = 0;
            if (vipLevel == 100001) {
                vipDrawable = R.drawable.kk_nomal_vip_icon;
            } else if (vipLevel == 100004) {
                vipDrawable = R.drawable.kk_super_vip_icon;
            }
            //用户身份
            if (userIdent > 0) {
                final int width = (int) (Global.density * 14);
                final int height = (int) (Global.density * 14);
                // If loading or scaling the bitmap throws, the exception is printed and the rest
                // of the line is still built, but the ident placeholder stays as plain text
                // without its image.
                try {
                    final String identDesc = "ident ";
                    messageBuilder.append(identDesc);
                    Bitmap userIdentBitMap = DisplayUtil.getBitmap(userIdent);
                    userIdentBitMap = DisplayUtil.scaleBitmap(userIdentBitMap, width, height);
                    BitmapDrawable identDrawable = new BitmapDrawable(appContext.getResources(), userIdentBitMap);
                    identDrawable.setGravity(Gravity.CENTER);
                    identDrawable.setBounds(0, 0, (int) (14 * Global.density), (int) (14 * Global.density));
                    // Offsets count back from the end. With 10 characters already present, "ident
                    // " takes 10 to 16, and the image covers 10 to 15, leaving the space.
                    messageBuilder.setSpan(new CenteredImageSpan(identDrawable), messageBuilder.length() - identDesc.length(), messageBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //vip身份
            if (vipDrawable > 0) {
                SpannableStringBuilder vipBuilder = messageBuilder;
                // The text has two trailing spaces and the span stops one character before the
                // end, so the image covers vip and the first space, and one space stays as text.
                String vipBuilderDesc = "vip  ";
                vipBuilder.append(vipBuilderDesc);
                Drawable vDr = appContext.getResources().getDrawable(vipDrawable);
                BitmapDrawable drawable = (BitmapDrawable) vDr;
                drawable.setGravity(Gravity.CENTER);
                drawable.setBounds(0, 0, (int) (14 * Global.density), (int) (14 * Global.density));
                messageBuilder.setSpan(new CenteredImageSpan(drawable), messageBuilder.length() - vipBuilderDesc.length(), messageBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        int imgRes = -1;
        int imgWidth = 0;
        if (!member.isMys()) {

            // Identity 3 shows the actor level icon at 27dp wide, and only when actorLevel is
            // above 0. Every other identity shows the rich level icon for any level of 0 or more.
            // isMys members get no level icon, so imgRes stays -1.
            if (identity == 3) {
                if (actorLevel > 0) {
                    imgRes = ResourceUtil.getActorLevelIcon(actorLevel);
                    imgWidth = (int)(27*Global.density);
                }
            } else if (richLevel >= 0 ) {
                imgRes = ResourceUtil.getRichLevelIcon(richLevel);
                imgWidth = LevelIconUtil.getRichLevelIconWidth(richLevel);
            }
        }

        if (imgRes != -1) {
            Drawable richDr = appContext.getResources().getDrawable(imgRes);
            BitmapDrawable drawable = (BitmapDrawable) richDr;
            drawable.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, imgWidth, (int) (14 * Global.density));
            String richLvDesc = "richLv ";
            messageBuilder.append(richLvDesc);
            messageBuilder.setSpan(new CenteredImageSpan(drawable), messageBuilder.length() - richLvDesc.length(), messageBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Recorded before the name is appended, so the click span can cover exactly the shortened
        // nickname.
        final int nameStart = messageBuilder.length();

        String nickName = StringUtil.limitLength(member.getNickName(),10) ;
        String enterFrom = member.getEnterFrom();
        // enterFrom is searched for DongTai, Bulletin and H5 in that order. The first match
        // appends its source text directly after the name; a null or unmatched value appends the
        // name alone.
        if (enterFrom != null && enterFrom.indexOf("DongTai") != -1) {
            messageBuilder.append(nickName + ResourceUtil.getString(R.string.kk_enterfrom_video));
        } else if (enterFrom != null && enterFrom.indexOf("Bulletin") != -1) {
            messageBuilder.append(nickName + ResourceUtil.getString(R.string.kk_enterfrom_bulletin));
        } else if (enterFrom != null && enterFrom.indexOf("H5") != -1) {
            messageBuilder.append(nickName + ResourceUtil.getString(R.string.kk_enterfrom_h5_share));
        } else {
            messageBuilder.append(nickName);
        }


        messageBuilder.append(" ");

        // Without a car the plain entry hint is used; with one, the hint is formatted with the
        // car's name.
        String inRoomHint = car == null ? ResourceUtil.getString(R.string.kk_come_in)
                : ResourceUtil.getFormattedString(R.string.kk_come_in_by_car, car.name);
        messageBuilder.append(inRoomHint);

        // A click reports the member's user id to the listener if one is set; with no listener the
        // click does nothing beyond the NBSActionInstrumentation enter and exit calls.
        SpanClickListener nickClickableSpan = new SpanClickListener() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                if (listener != null) {
                    listener.onUserClick(member.getUserId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // Vip 100004 colors the name with kk_ff0084; every other member gets the normal name
        // color.
        if (member.getVip() == 100004) {
            nickClickableSpan.setColor(appContext.getResources().getColor(R.color.kk_ff0084));
        } else {
            nickClickableSpan.setColor(appContext.getResources().getColor(R.color.kk_message_normal_name));
        }



        // The span ends at nameStart plus the shortened name's length, so the source suffix and
        // the entry hint are not clickable.
        messageBuilder.setSpan(nickClickableSpan, nameStart, nameStart + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The car image is loaded once; the text is rebuilt when it is ready
        if (carSpan == null) {
            if (car != null) {
                downloadCar();
            }
        } else {
            // Three spaces separate the hint from the car image.
            messageBuilder.append("   ").append(carSpan);
        }
    }

    public void setListener(SpanHolderCallback.OnUserClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null holder or empty text. Otherwise it remembers the holder for the car
     * callback and sets the text in contentText, and topIcon is shown when member.topList has
     * entries.
     */
    @Override
    public void bindHolder(SpanHolder holder) {
        if (holder != null && !TextUtils.isEmpty(messageBuilder)) {
            this.holder = holder;
            ArrayList<Integer> topList = member.topList;
            if (topList != null && topList.size() > 0) {
                holder.topIcon.setVisibility(View.VISIBLE);
            }
            holder.contentText.setClickable(false);
            // LinkMovementMethod lets the name's click span receive taps.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentText.setText(messageBuilder);
            holder.contentText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sorts a rich level into a bucket using the three thresholds in RichLevelConfig.stairs; lv is
     * the bucket's order number.
     */
    public enum LvStair {
        none(0), low(1), normal(2), high(3), potential(4);
        public int lv;

        LvStair(int lv) {
            this.lv = lv;
        }

        /**
         * isMystery always gives high. Below stairs[0] the result is potential or none depending
         * on isPotential, then low below stairs[1], normal below stairs[2], and high otherwise.
         * For example, if stairs were 5, 10 and 20, level 12 would give normal.
         */
        public static LvStair init(int lvl, boolean isMystery, boolean isPotential) {
            if (isMystery) return high;
            if (lvl < RichLevelConfig.stairs[0]) return isPotential ? potential : none;
            if (lvl < RichLevelConfig.stairs[1]) return low;
            if (lvl < RichLevelConfig.stairs[2]) return normal;
            return high;
        }
    }
}
