/*
 * Builds the chat-list entry that announces a room member's arrival, from a RoomMember snapshot
 * and an optional car. The constructor copies the member fields and sorts the member into an
 * LvStair tier by wealth level and server thresholds. initState then works out the identity icon,
 * the truncated name with its entry phrase, the first in-room medal and a level colour. bind
 * pushes that prepared state onto a UserInLayout, picking either the sponsor layout or a normal
 * layout styled by tier, and installs a click handler that reports the member to the listener
 * given through setListener.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.UserInLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.chat.emo.ChatBubbleStyle;
import app.config2.ServerSettings;
import app.util3.CacheUtil;
import app.util3.ResourceUtils;
import app.util3.TextTruncator;
import app.util3.Util;
import app.user.UserConfig;

import java.util.ArrayList;

public class MessageUserIn implements ChatBubbleStyle<UserInLayout> {

    public static final int GOLD_COLOR2 = Color.parseColor("#FFC240");

    private final RoomMember member;
    private Context context;
    private ChatBubbleStyle.ItemEventListener listener;

    /**
     * Only destroy touches this builder, and destroy clears it.
     */
    private SpannableStringBuilder spannable = new SpannableStringBuilder();

    private String portraitUrl;

    private int richeLv;
    private int vip;
    private int actorLevel;
    private boolean mys = false;
    public boolean self;
    private Car car;
    private int identity;

    private UserInLayout layout;
    private int luckIdType = 0;
    private int luckIdLight = 0;

    private int levelIcon;
    private int identityIcon;
    /**
     * Starts at 4, but the constructor always overwrites it with the member's iconType.
     */
    private int iconType = 4;

    private UserMedal medal;
    private ArrayList<UserMedal> medalList;

    private SpannableStringBuilder nameBuilder = new SpannableStringBuilder();

    /**
     * Public so callers can read the tier. It is set once in the constructor, before initState,
     * which reads it to decide whether the entry phrase is appended.
     */
    public LvStair stair = LvStair.none;

    private boolean sponsor = false;

    private boolean guard = false;

    public MessageUserIn(Context context, RoomMember member, Car car, boolean medicalOpen, int level) {
        // Holding the application context instead of an activity context keeps this message from
        // holding a screen in memory.
        this.context = context.getApplicationContext();

        portraitUrl = member.getPortraitUrl();
        richeLv = member.getRicheLv();
        actorLevel = member.actorLevel;
        this.member = member;
        vip = member.getVip();
        mys = member.isMys();
        // Compares the logged-in user's id with the member's id, so self is true only for the
        // viewer's own entry.
        self = UserConfig.getInstance().getUserId() == member.getUserId();
        // Must run before initState, because the name text depends on whether the tier is
        // potential.
        stair = LvStair.init(richeLv, mys, member.isPotential());

        luckIdType = member.luckNewIdType;
        luckIdLight = member.luckidIslight;
        iconType = member.iconType;
        identity = member.identity;
        medalList = member.getMedalList();
        sponsor = member.isSponsorUser();

        this.car = car;

        // initState reads identity, car, stair, medalList, richeLv, actorLevel and mys, so every
        // one of these must be assigned above first.
        initState();
    }

    private void initState() {
        // Maps identity codes to drawables. Codes 1 and 6 and any unlisted value get 0, meaning no
        // icon, and code 10 also sets guard.
        switch (identity) {
            case 1:
                identityIcon = 0;
                break;
            case 2:
                identityIcon = R.drawable.icon_room_admin;
                break;
            case 3:
                identityIcon = R.drawable.icon_room_owner;
                break;
            case 4:
                identityIcon = R.drawable.kk_room_offical_icon;
                break;
            case 5:
                identityIcon = R.drawable.kk_room_agency_icon;
                break;
            case 6:
                identityIcon = 0;
                break;
            case 7:
                identityIcon = R.drawable.kk_room_offical_icon;
                break;
            case 8:
                identityIcon = R.drawable.kk_room_offical_icon;
                break;
            case 9:
                identityIcon = R.drawable.kk_room_offical_icon;
                break;
            case 10:
                identityIcon = R.drawable.kk_room_guard_icon;
                guard = true;
                break;
            case 11:
                identityIcon = R.drawable.kk_agency_assistant_icon;
                break;
            default:
                identityIcon = 0;
                break;
        }
        // A car adds its name to the entry phrase, so the nickname is cut much shorter: 3
        // characters with a car, 10 without, both passed to truncateWithEllipsis.
        int maxLen = car != null ? 3 : 10;
        String userName = TextTruncator.truncateWithEllipsis(member.getNickName(), maxLen);
        member.getEnterFrom();

        // The name goes first so the colour span below can cover exactly its first
        // userName.length() characters. Potential-tier members get no entry phrase after it.
        nameBuilder.append(userName);
        // 用户进入直播间
        if (stair != LvStair.potential){
            nameBuilder.append(" ");
            // With a car the phrase is formatted with car.name; without one the plain come-in
            // string is used.
            String enterRoom = car != null ? ResourceUtils.getFormattedString(R.string.kk_come_in_by_car, car.name)
                    : ResourceUtils.getString(R.string.kk_come_in);
            nameBuilder.append(enterRoom);
        }

        if (member.getVip() == 100004) { //超前vip
            ForegroundColorSpan fcs = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.kk_ff0084));
            // The span runs from 0 to userName.length(), so only the truncated name is coloured
            // and the appended entry phrase keeps the default colour.
            nameBuilder.setSpan(fcs, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Reset first, so a null list or a list with no type-2 medal leaves medal null and bind
        // shows no medal icon.
        medal = null;
        if (medalList != null) {
            //暂时处理多徽章，只显示最靠前的直播场内有效徽章
            for (int i = 0; i < medalList.size(); i++) {
                if (medalList.get(i).getMedalType() == 2) {
                    medal = medalList.get(i);
                    break;
                }
            }
        }

        // Both lookups give -1 when the level has no colour. Identity 3 uses the actor colour.
        // Otherwise the wealth colour is used unless the member is mys, and every other case gives
        // 0.
        int richeColor = Util.getResourceColor(richeLv);
        int actorColor = Util.getColorByRes(actorLevel);
        if (identity == 3) {
            levelIcon = actorColor != -1 ? actorColor : 0;
        } else if (richeColor != -1 && !mys) {
            levelIcon = richeColor;
        } else {
            levelIcon = 0;
        }
    }

    /**
     * Can be set after bind, because the click handler reads this field at click time.
     */
    public void setListener(ChatBubbleStyle.ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Frees Glide memory, empties the spannable and clears CacheUtil's cache. nameBuilder is
        // left as it is, so a later bind still has its text.
        Glide.with(context.getApplicationContext()).onLowMemory();
        if (spannable != null) {
            spannable.clear();
        }
        CacheUtil.clearCache();
    }

    @Override
    public void bind(UserInLayout layout) {
        this.layout = layout;

        // Sponsor members use the potential-style layout with the normal layout hidden. The
        // nickname is rebuilt with no entry phrase, at up to 10 characters even when a car is
        // present.
        if (sponsor) {
            // 冠名数据
            nameBuilder.clear();
            nameBuilder.append(TextTruncator.truncateWithEllipsis(member.getNickName(), 10));
            layout.normalLayout.setVisibility(View.GONE);
            layout.potentialLayout.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.drawable.kk_user_in_bg_shape_potential);
            layout.identifyText.setText(R.string.kk_sponsor_title);
            layout.nicknameText.setText("");
            layout.nicknameText.setText(nameBuilder);
            // Hidden first and shown only when there is a car, so a layout bound earlier to a car
            // owner shows no stale car image.
            layout.potentialCarIcon.setVisibility(View.GONE);
            if (car != null) {
                layout.potentialCarIcon.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext()).load(car.thumb).into(layout.potentialCarIcon);
            }
        } else {
            layout.potentialLayout.setVisibility(View.GONE);
            layout.normalLayout.setVisibility(View.VISIBLE);
            // Clears any sponsor background left by an earlier bind of this layout.
            layout.setBackgroundResource(0);
            // The star stays hidden unless the tier is high, normal or top.
            layout.starIcon.setVisibility(View.GONE);
            // 背景
            if (stair == LvStair.high) {
                layout.userInBg.setBackgroundResource(R.drawable.kk_user_in_bg_shape_high);
                layout.starIcon.setImageResource(R.drawable.kk_user_in_star_high);
                layout.starIcon.setVisibility(View.VISIBLE);
            } else if (stair == LvStair.low) {
                layout.userInBg.setBackgroundResource(R.drawable.kk_user_in_bg_shape_low);
            } else if (stair == LvStair.normal) {
                layout.userInBg.setBackgroundResource(R.drawable.kk_user_in_bg_shape_normal);
                layout.starIcon.setImageResource(R.drawable.kk_user_in_star_normal);
                layout.starIcon.setVisibility(View.VISIBLE);
            } else if (stair == LvStair.top) {
                layout.userInBg.setBackgroundResource(R.drawable.kk_user_in_top);
                layout.starIcon.setImageResource(R.drawable.kk_user_in_star_high);
                layout.starIcon.setVisibility(View.VISIBLE);
            } else {
                // The none and potential tiers end up here, and the background depends on whether
                // a car is shown.
                layout.userInBg.setBackgroundResource(car != null ? R.drawable.kk_user_in_bg_shape_none : R.drawable.kk_user_in_bg_shape_def);
            }

            // Every icon is hidden before the checks below show the ones that apply, so nothing
            // from a previous bind stays visible.
            layout.contentText.setText(null);
            layout.identifyIcon0.setVisibility(View.GONE);
            layout.identifyIcon1.setVisibility(View.GONE);
            layout.identifyIcon2.setVisibility(View.GONE);
            layout.identifyIcon3.setVisibility(View.GONE);
            layout.carIcon.setVisibility(View.GONE);
            layout.contentText.setText(nameBuilder);
            if (vip == 100004) { //超前vip
                layout.identifyIcon0.setVisibility(View.VISIBLE);
                layout.identifyIcon0.setImageResource(R.drawable.kk_super_vip_icon);
            } else if (vip == 100001) { //普通vip
                layout.identifyIcon0.setVisibility(View.VISIBLE);
                layout.identifyIcon0.setImageResource(R.drawable.kk_nomal_vip_icon);
            } else {
                layout.identifyIcon0.setVisibility(View.GONE);
            }
            //神秘人或身份信息
            if (member.isMys()) {
                // A mys member shows only the stealth icon, and the identity and medal icons are
                // skipped.
                layout.identifyIcon1.setVisibility(View.VISIBLE);
                layout.identifyIcon1.setImageResource(R.drawable.kk_room_stealth_v_icon);
            } else {
                // identityIcon is 0 when initState found no drawable, which leaves identifyIcon1
                // hidden.
                if (identityIcon > 0) {
                    layout.identifyIcon1.setVisibility(View.VISIBLE);
                    layout.identifyIcon1.setImageResource(identityIcon);
                }
                //直播场内徽章
                if (medal != null) {
                    layout.identifyIcon3.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext()).load(medal.getMedalUrlSmall()).into(layout.identifyIcon3);
                }
            }
            if (car != null) {
                layout.carIcon.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext()).load(car.thumb).into(layout.carIcon);
            }
        }

        // Bound in both branches, so sponsor and normal entries both show the special id.
        layout.specialIdView.bind(member.getSpecialId(), SpecialIdView.SIZE.HEIGHT_13);

        // The listener field is read at click time, so a null listener makes the click do nothing.
        // The instrumentation enter and exit calls wrap the handler.
        layout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onProfileClick(member);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
    }

    /**
     * Tier that drives the entry styling, with lv holding each tier's rank from 0 to 5.
     */
    public enum LvStair {
        none(0),
        low(1),
        normal(2),
        high(3),
        potential(4),
        top(5);

        public int lv;

        LvStair(int lv) {
            this.lv = lv;
        }

        /**
         * A mys member is always high, whatever the level. Otherwise richLv is compared with the
         * first four portList entries, which must exist and rise in order for the bands to make
         * sense. Below the first is potential or none, then low, normal and high follow, and top
         * applies at or above the fourth. With thresholds 5, 10, 15, 20, richLv 12 falls in [10,
         * 15) and gives normal, while 3 gives none unless isPotential is set.
         */
        public static LvStair init(int richLv, boolean mys, boolean isPotential) {
            if (mys) {
                return high;
            }
            final int firstLv = ServerSettings.portList[0];
            final int secondLv = ServerSettings.portList[1];
            final int thirdLv = ServerSettings.portList[2];
            final int fourthLv = ServerSettings.portList[3];
            if (richLv < firstLv) {
                return isPotential ? potential : none;
            } else if (richLv >= firstLv && richLv < secondLv) {
                return  low;
            } else if (richLv >= secondLv && richLv < thirdLv) {
                return  normal;
            } else if (richLv >= thirdLv && richLv < fourthLv) {
                return  high;
            } else {
                return top;
            }
        }
    }
}
