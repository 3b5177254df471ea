/*
 * Shows a room member's name card as a full-screen popup and turns taps on it into numbered action
 * calls on a MenuActionListener. The constructors copy a UserProfile into a NameCardInfo and work
 * out whether the card shows the viewer and whether the member is a room admin. getView inflates
 * and wires the layout once, then calls bindData to fill in levels, avatar, IDs, sect, fans and
 * follow state. The "more" icon opens one of several bottom menus, and their mute, boot, report
 * and blacklist dialogs end in listener calls or a report request. Follow state comes back in
 * through updateFollowStatus, and follow taps go out through FollowListener.
 */
package app.room.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.commonres.widget.view.SpecialIdView;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.widget.BottomMenuDialog;
import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.RoomFollowStatusAdapter;
import com.galmeto.meshow.room.badgewall.RoomMemPopBadgeAdapter;
import com.galmeto.meshow.room.badgewall.TotalBadgesDialog;
import com.galmeto.meshow.room.widget.NameCardGroupMarkView;
import com.galmeto.meshow.room.widget.SpecialIdTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.http.parser.TagCodeParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.SubmitTask;
import app.common.AppSetting;
import app.image2.ImageLoader;
import app.popup.RoomPopupManager;
import app.popup.PopupHost;
import app.resource.ReportInfo;
import app.res.AppUtils;
import app.user.UserConfig;
import app.util2.RouterUtils;
import app.util2.ToastUtils;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.Collections;

public class RoomMemberMenuPopup implements PopupHost {

    /**
     * Callback the host implements. onMenuAction receives an integer action code plus the target's
     * id, name, stealth flag, portrait and actor flag. The blacklist callbacks receive a
     * ReportInfo that addToBlacklist has already filled in.
     */
    public interface MenuActionListener {
        void onMenuAction(int what,long userId,String userName,boolean isStealth,String headPhoto,boolean isActor);
        void onBlacklistAdd(ReportInfo info);
        void onBlacklistOther(ReportInfo info);
        void onDismiss();
    }

    /**
     * Declares no bodies, so a subclass must still implement every MenuActionListener method.
     */
    public static abstract class MenuListenerAdapter implements MenuActionListener {
    
    }

    /**
     * Passes each of the four callbacks unchanged to delegate. Subclasses override only the calls
     * they want to intercept. delegate is dereferenced without a check, so it must be non-null
     * before any callback fires.
     */
    public static abstract class ForwardingMenuListener implements MenuActionListener {
        public MenuActionListener delegate;

        public ForwardingMenuListener(MenuActionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onBlacklistAdd(ReportInfo info) {
            delegate.onBlacklistAdd(info);
        }

        @Override
        public void onMenuAction(int what, long userId, String userName, boolean isStealth, String headPhoto, boolean isActor) {
            delegate.onMenuAction(what,userId,userName,isStealth, headPhoto, isActor);
        }

        @Override
        public void onBlacklistOther(ReportInfo info) {
            delegate.onBlacklistOther(info);
        }

        @Override
        public void onDismiss() {
            delegate.onDismiss();
        }
    }

    public MenuActionListener listener;
    public Context context;
    public View rootView;
    public ImageView moreIcon;
    public ImageView closeIcon;
    public RelativeLayout rootBg;
    public NameCardGroupMarkView groupMarkView;
    public ImageView cardBgView;
    public View carView;
    public ImageView carIcon;
    public CommonAvatarView avatarView;
    public TextView nameText;
    public ImageView officialIcon;
    public ImageView sexIcon;
    public SpecialIdTextView luckIdView;
    public TextView fansCountText;
    public LinearLayout levelLayout;
    public ImageView actorLevelIcon;
    public ImageView richLevelIcon;
    public RelativeLayout sectLayout;
    public ImageView sectIcon;
    public TextView sectName;
    public ImageView sectRankIcon;
    public ImageView identifyIcon;
    public RoomFollowStatusAdapter followAdapter;
    public BottomMenuDialog menuDialog;
    public MaterialDialog muteDialog;
    public MaterialDialog kickDialog;
    public CommonAvatarView headAvatarView;
    /**
     * Id of the member on the card. getView overwrites it with the logged-in account id when the
     * card shows the viewer's own stealth identity.
     */
    public long userId;
    public String nickName;
    public boolean showReport;
    public boolean isStealth;
    /**
     * Only set through setFromChat; nothing else in this class reads it.
     */
    public boolean fromChat;
    /**
     * Chooses the "more" menu for non-owners: 2 or 10 opens the mute/report menu, 4 opens mute
     * plus boot, and any other value adds the member to the blacklist.
     */
    public int menuType;
    /**
     * Defaults to 1 in the short constructor. The full constructor replaces it with roomInfo's
     * value. A value of 12 hides the level row and public-chat button.
     */
    public int roomSource;
    public boolean isOwner;
    public boolean isAdmin;
    public UserProfile profile;
    public NameCardInfo cardInfo;
    public RoomInfo roomInfo;
    /**
     * True when the card shows the logged-in user, either by account id or, for a stealth card, by
     * the stored stealth id. It hides the more icon and follow list and selects the shorter card
     * height.
     */
    public boolean isSelf;
    public boolean isSystemUser;

    /**
     * Computed once from dimension resources when the class loads. All instances share these pixel
     * values.
     */
    public static final int SELF_CARD_HEIGHT = Util.getDimenPx(R.dimen.dp_330);
    public static final int CARD_HEIGHT = Util.getDimenPx(R.dimen.dp_540) - Util.getDimenPx(R.dimen.dp_20);
    public static final int CARD_HEIGHT_SHORT = Util.getDimenPx(R.dimen.dp_400) - Util.getDimenPx(R.dimen.dp_10);
    public static final int MENU_HEIGHT = Util.getDimenPx(R.dimen.dp_460);

    /**
     * Full constructor: it runs the short constructor first and then adds room context. With a
     * null roomInfo, roomSource stays at the default of 1.
     */
    public RoomMemberMenuPopup(Context context, String userName, long userId, boolean isStealth, UserProfile profile, RoomInfo roomInfo, int menuType, boolean isOwner,boolean showReport) {
        this(context, userName, userId, isStealth,profile);
        this.roomInfo = roomInfo;
        if (roomInfo != null) {
            roomSource = roomInfo.getRoomSource();
        }
        this.menuType = menuType;
        this.isOwner = isOwner;
        this.showReport = showReport;
    }

    public RoomMemberMenuPopup(Context context, String userName, long userId, boolean isStealth, UserProfile profile) {
        this.context = context;
        this.nickName = userName;
        this.userId = userId;
        this.isStealth = isStealth;
        // Only the exact id -999 marks a system user.
        if (userId == -999L){
            isSystemUser = true;
        }
        roomSource = 1;
        this.profile = profile;
        // Example: with a logged-in id of 100, a non-stealth card for user 100 is self. A stealth
        // card is also self when its userId equals the stored stealth id.
        isSelf = (UserConfig.getInstance().getUserId() == userId) || (isStealth && AppSetting.getInstance().getStealthId() == userId);
        // With a null profile, cardInfo stays null. bindData is then skipped and the listener
        // calls that check cardInfo do nothing.
        if (profile != null) {
            cardInfo = new NameCardInfo();
            cardInfo.setSex(profile.getSex());
            // Prefers the 128-pixel portrait URL and falls back to the plain portrait URL when the
            // smaller one is null or empty.
            if (!TextUtils.isEmpty(profile.getPortrait128Url())) {
                cardInfo.setPortraitUrl(profile.getPortrait128Url());
            } else {
                cardInfo.setPortraitUrl(profile.getPortraitUrl());
            }

            cardInfo.setUserId(profile.getUserId());
            cardInfo.setNickName(profile.getNickName());
            cardInfo.actorLevel = profile.actorLevel;
            cardInfo.setActorTag(profile.getActorTag());
            cardInfo.setRicheLv(profile.getRicheLv());
            cardInfo.setLuckidType(profile.luckidType);
            cardInfo.setLuckNewIdType(profile.luckNewIdType);
            cardInfo.setLuckidIslight(profile.luckidIslight);
            cardInfo.setLuckId(profile.luckId);
            cardInfo.setIconType(profile.iconType);
            cardInfo.setVip(profile.getVip());
            cardInfo.setMedalList(profile.getMedalList());
            cardInfo.setIdentityType(profile.getIdentityType());
            cardInfo.setFansCount(profile.getFansCount());
            cardInfo.setFollowsCount(profile.getFollowsCount());
            cardInfo.setCityId(profile.getCityId());
            cardInfo.setSignStatus(profile.getSignStatus());
            cardInfo.setAvatarBorderType(profile.getAvatarBorderType());
            cardInfo.setLargeAvatarBorder(profile.getLargeAvatarBorder());
            cardInfo.setSmallAvatarBorder(profile.getSmallAvatarBorder());
            cardInfo.lastHandUser = profile.lastHandUser;
            cardInfo.setSpecialId(profile.getSpecialId());
            cardInfo.setNobleInfo(profile.getNobleInfo());
            cardInfo.sectInfo = profile.sectInfo;

            // Only a RoomMember profile can mark the target as admin, through identity 2 or
            // isRoomAdmin 1. A plain UserProfile leaves isAdmin false.
            if (profile instanceof RoomMember && (((RoomMember)profile).identity == 2
                   || ((RoomMember)profile).isRoomAdmin == 1) ){
                isAdmin = true;
            }
        }
    }

    public void setFromChat(boolean fromChat) {
        this.fromChat = fromChat;
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    /**
     * Builds the view on the first call and returns the cached rootView on every later call.
     * Listeners and bound data are therefore set up once per popup instance.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView() {
        if (rootView != null) {
            return rootView;
        }
        // When the viewer opened their own stealth card, the real account id and nickname replace
        // the stealth ones. All later listener calls and bindData then use the real identity.
        if (isStealth && isSelf) {
            userId = UserConfig.getInstance().getUserId();
            nickName = UserConfig.getInstance().getNickName();
            if (cardInfo != null) {
                cardInfo.setUserId(userId);
            }
        }
        DebugLogger.debug("RoomMemMenuPop","getView init");
        rootView = LayoutInflater.from(context).inflate(R.layout.kk_room_mem_pop_new, null);
        rootView.setFocusable(true);
        DebugLogger.debug("RoomMemMenuPop","inflate ok");
        moreIcon = rootView.findViewById(R.id.more_icon);
        moreIcon.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        // A tap on the outer root area sends action 8, the same code the close icon sends. The
        // call is skipped when cardInfo is null.
        rootView.findViewById(R.id.room_mem_pop_root).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null && cardInfo != null) {
                    listener.onMenuAction(8, userId, nickName, isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        avatarView = rootView.findViewById(R.id.room_mem_avatar);
        fansCountText = rootView.findViewById(R.id.kk_room_mem_pop_fans_count);

        moreIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // If the room owner is the logged-in user, the admin menu opens; otherwise the
                // target goes to the blacklist. For everyone else: a card of the room owner goes
                // to the blacklist, menuType 2 or 10 opens the mute menu, 4 opens mute plus boot,
                // and anything else goes to the blacklist. cardInfo and, in the owner branch,
                // roomInfo are read here without null checks.
                if (isOwner) {
                    if (roomInfo.getUserId() == UserConfig.getInstance().getUserId()) {
                        showAdminMenu();
                    } else {
                        addToBlacklist();
                    }
                } else {
                    if (roomInfo != null && roomInfo.getUserId() == cardInfo.getUserId()) {
                        addToBlacklist();
                    } else {
                        if(menuType == 2 || menuType == 10) {
                            showMuteMenu();
                        } else if (menuType == 4){
                            showMuteBootMenu();
                        } else{
                            addToBlacklist();
                        }
                    }
                }
                StatRemarkReporter.insertPageWithContext(context,"303","30314");
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        closeIcon = rootView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));

        nameText = rootView.findViewById(R.id.name);
        // Util.truncateText limits the displayed name to 10 characters. bindData later replaces it
        // with the full nickname for a self card.
        nameText.setText(Util.truncateText(nickName, 10));
        sexIcon = rootView.findViewById(R.id.sex_icon);
        luckIdView = rootView.findViewById(R.id.luck_id);
        specialIdView = rootView.findViewById(R.id.kk_specia_id_view);

        sectLayout = rootView.findViewById(R.id.layout_sect);
        sectIcon = rootView.findViewById(R.id.iv_sect_url);
        sectName = rootView.findViewById(R.id.tv_sect_name);
        sectRankIcon = rootView.findViewById(R.id.iv_sect_rank_url);
        identifyIcon = rootView.findViewById(R.id.iv_identify_url);


        rootBg = rootView.findViewById(R.id.root_bg);
        levelLayout = rootView.findViewById(R.id.level_layout);
        actorLevelIcon = rootView.findViewById(R.id.actor_level_img);
        richLevelIcon = rootView.findViewById(R.id.rich_img);
        officialIcon = rootView.findViewById(R.id.kk_room_mem_pop_official);
        headAvatarView = rootView.findViewById(R.id.user_head);

        cardBgView = rootView.findViewById(R.id.kk_rlv_card_bg);

        // Opens the profile, as action -1, only for non-stealth cards or the viewer's own card,
        // and never when isOwner is set. In this branch the stealth argument !isSelf && isStealth
        // always evaluates to false. cardInfo is read here without a null check.
        avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isStealth || isSelf) {
                    if (listener != null && !isOwner) {
                        StatRemarkReporter.insertProfileRemark(context, "303", "30302", userId);
                        listener.onMenuAction(-1,userId,nickName,!isSelf && isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        groupMarkView = rootView.findViewById(R.id.group_mark_v);

        carView = rootView.findViewById(R.id.car_v);
        carIcon = carView.findViewById(R.id.car_icon_img);

        // The gift, private-chat and public-chat buttons send actions 5, 6 and 7. Unlike the
        // avatar handler, they pass null or false when cardInfo is null.
        rootView.findViewById(R.id.gift_view).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatRemarkReporter.insertPageWithContext(context, "303", "30306");
                if (listener != null) {
                    listener.onMenuAction(5,userId,nickName,isStealth,cardInfo != null?cardInfo.getPortraitUrl():null,cardInfo != null && cardInfo.isActor());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rootView.findViewById(R.id.private_chat_view).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatRemarkReporter.insertPageWithContext(context, "303", "30311");
                if (listener != null) {
                    listener.onMenuAction(6,userId,nickName,isStealth,cardInfo != null?cardInfo.getPortraitUrl():null,cardInfo != null && cardInfo.isActor());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        TextView publicChatView = rootView.findViewById(R.id.public_chat_view);
        // Hides public chat when the card's id equals AppSetting's user id. This comparison uses
        // AppSetting rather than the UserConfig check behind isSelf.
        publicChatView.setVisibility(userId == AppSetting.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        publicChatView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatRemarkReporter.insertPageWithContext(context, "303", "30312");
                if (listener != null) {
                    listener.onMenuAction(7,userId,nickName,isStealth,cardInfo != null?cardInfo.getPortraitUrl():null,cardInfo != null && cardInfo.isActor());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Runs after the visibility set above, so a roomSource of 12 hides public chat even for
        // other users' cards.
        if (roomSource == 12) {
            levelLayout.setVisibility(View.GONE);
            publicChatView.setVisibility(View.GONE);
        }

        badgeView = rootView.findViewById(R.id.kk_room_mem_pop_badge_view);
        badgeCountText = rootView.findViewById(R.id.kk_room_mem_pop_badge_count);
        badgeRecycler = rootView.findViewById(R.id.kk_room_mem_pop_badge_rv);
        // A horizontal LinearLayoutManager shows the badges in one row. Tapping the badge area or
        // any badge item opens the same total-badges dialog.
        badgeLayoutManager = new LinearLayoutManager(context);
        badgeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        badgeRecycler.setLayoutManager(badgeLayoutManager);
        badgeAdapter = new RoomMemPopBadgeAdapter(0);
        badgeRecycler.setAdapter(badgeAdapter);
        badgeView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onLikeClick));
        badgeAdapter.setOnItemClickListener((adapter, view, position) -> {
            onBadgeItemClick(adapter, view, position);
        });

        followRecycler = rootView.findViewById(R.id.kk_room_mem_pop_follow_rv);
        followRecycler.setLayoutManager(new LinearLayoutManager(context));
        // INVISIBLE, not GONE, so the follow list keeps its space in the layout for a self card.
        followRecycler.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
        followAdapter = new RoomFollowStatusAdapter();
        // The ProgressBar empty view shows whenever the adapter holds no data. This is how the
        // loading state appears after a follow tap clears the list.
        followAdapter.setEmptyView(new ProgressBar(context));
        followRecycler.setAdapter(followAdapter);
        followAdapter.setOnItemClickListener((adapter, view, position) -> {
            onFollowItemClick(adapter, view, position);
        });
        // Binding runs only through EmptyUtil.ifNotEmpty on cardInfo. A card built without a
        // profile keeps the inflated layout defaults.
        EmptyUtil.ifNotEmpty(cardInfo, this::onCardInfoChanged);
        return rootView;
    }

    /**
     * Ignores updates meant for another user id. The follow list always holds one item, 1 for
     * followed or 0 for not followed. Before getView has run, followAdapter is null and the update
     * is dropped.
     */
    public void updateFollowStatus(boolean followed, long userId) {
        if (this.userId != userId) {
            return;
        }
        if (followAdapter != null) {
            followAdapter.setNewData(Collections.singletonList(followed ? 1 : 0));
        }
    }

    public interface FollowListener {
        void onFollowRequested(long userId);
    }

    public FollowListener followListener;

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public Drawable getBackground() {
        // A transparent background, so only the inflated card itself is visible inside the
        // full-screen popup.
        return context.getResources().getDrawable(R.color.transparent);
    }

    private void onCardInfoChanged(NameCardInfo cardInfo) {
        bindData();
    }

    public RoomPopupManager badgeSource;
    public RoomMemPopBadgeAdapter badgeAdapter;
    public LinearLayoutManager badgeLayoutManager;
    public View badgeView;
    public TextView badgeCountText;
    public RecyclerView badgeRecycler;
    public TotalBadgesDialog badgesDialog;
    public RecyclerView followRecycler;
    public boolean readOnly;
    public SpecialIdView specialIdView;
    /**
     * Parsed once per instance. Neither color is read in this class.
     */
    public int goldColor = Color.parseColor("#ffaf12");
    public int greyColor = Color.parseColor("#898888");

    /**
     * Static, so every popup instance shares them. The value -1 marks "not set yet" and becomes 0
     * on first read.
     */
    public static int gravity = -1;
    public static int yOffset = -1;

    public void setBadgeSource(RoomPopupManager badgeSource) {
        this.badgeSource = badgeSource;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * The popup fills the whole screen. The card's own size comes from applyCardHeight.
     */
    @Override
    public int getHeight() {
        return Global.screenHeight;
    }

    @Override
    public int getWidth() {
        return Global.screenWidth;
    }

    @Override
    public int getOffsetX() {
        if (gravity == -1) {
            gravity = 0;
        }
        return gravity;
    }

    @Override
    public int getOffsetY() {
        if (yOffset == -1) {
            yOffset = 0;
        }
        return yOffset;
    }


    /**
     * Needs getView to have found all the views and needs cardInfo to be non-null, since most
     * lines dereference both without checks. getView only calls it under those conditions.
     */
    public void bindData() {
        if (isSelf) {
            applyCardHeight(SELF_CARD_HEIGHT);
        } else {
            applyCardHeight(CARD_HEIGHT);
        }

        // The richness level decides the frame. Below the first threshold in
        // Global.richLevelThresholds the card gets a rounded white background with no margins and
        // 15dp icon padding. At or above it the background resource is cleared, a top margin of
        // 30dp (self) or 40dp (others) is added, and padding grows to 25dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootBg.getLayoutParams();
        int level = cardInfo.getRicheLv();
        if (level < Global.richLevelThresholds[0]) {
            rootBg.setBackgroundResource(R.drawable.kk_bg_with_solid_white_corner_8);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            rootBg.setBackgroundResource(0);
            if (isSelf) {
                layoutParams.setMargins(0, Util.dpToPx(30), 0, 0);
            } else {
                layoutParams.setMargins(0, Util.dpToPx(40), 0, 0);
            }
        }
        level = cardInfo.getRicheLv();
        rootBg.setLayoutParams(layoutParams);

        int padding = Util.dpToPx(level < Global.richLevelThresholds[0] ? 15 : 25);
        moreIcon.setPadding(padding, padding, padding, padding);
        closeIcon.setPadding(padding, padding, padding, padding);

        moreIcon.setImageResource(Util.getMoreIconRes(level));
        closeIcon.setImageResource(Util.getCloseIconRes(level));

        String avatarUrl = cardInfo.getPortraitUrl();
        DebugLogger.debug("RoomMemMenuPop","avatarUrl="+avatarUrl);
        // A stealth card seen by someone else shows the stealth icon in the header avatar. The
        // larger avatarView still loads the real portrait URL.
        if (isStealth && !isSelf) {
            headAvatarView.setAvatarDrawable(cardInfo != null ? cardInfo.getSex() : 0, R.drawable.kk_room_stealth_icon);
        } else {
            headAvatarView.setAvatarUrl(cardInfo.getSex(), avatarUrl);
        }
        avatarView.setAvatarUrl(cardInfo.getSex(), avatarUrl);

        //设置贵族边框
        if (null != cardInfo.getNobleInfo() && !TextUtils.isEmpty(cardInfo.getNobleInfo().getName())) {
            // A noble name ending in ".svga" selects border type 2, and any other non-empty name
            // selects type 1. The name itself is passed as the border source.
            avatarView.setAvatarBorder(cardInfo.getSex(), cardInfo.getNobleInfo().getName().endsWith(".svga") ? 2 : 1, cardInfo.getNobleInfo().getName());
        }

        // 设置背景
        app.util3.ImageLoader.loadLevelIcon(context, cardInfo.getRicheLv(), cardBgView);

        if (isSelf) {
            nameText.setText(UserConfig.getInstance().getNickName());
        }
        specialIdView.bind(cardInfo.getSpecialId(), SpecialIdView.SIZE.HEIGHT_16);

        // Only a special id of zero or less shows the plain user id. Any positive special id hides
        // luckIdView and leaves the display to specialIdView.
        if (cardInfo.getSpecialId() <= 0) {
            luckIdView.setVisibility(View.VISIBLE);
            luckIdView.showUserId(cardInfo.getSpecialId(),cardInfo.getUserId());
        } else {
            luckIdView.setVisibility(View.GONE);
        }

        if (cardInfo.sectInfo != null) {
            sectLayout.setVisibility(View.VISIBLE);
            sectLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // When the logged-in user is this room's owner, a sect tap only shows a bottom
                    // toast and returns. Otherwise it opens the sect page for the card's sect id.
                    if (roomInfo != null && CommonSetting.getInstance().getUserInfo().getUserId() == roomInfo.getUserId()) {
                        ToastUtils.showBottomShortToast("直播中暂不支持打开");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    RouterUtils.openSectPage(context, cardInfo.sectInfo.getSectId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            }));
            ImageLoader.loadRoundedImage(sectIcon, cardInfo.sectInfo.getSectUrl(), AppUtils.getDimensionPixelSize(R.dimen.dp_6));
            sectName.setText(cardInfo.sectInfo.getSectName());
            // Hides the rank icon when its URL is null or empty, so no stale image remains from
            // the layout.
            if (TextUtils.isEmpty(cardInfo.sectInfo.getSectRankUrl())) {
                sectRankIcon.setVisibility(View.GONE);
            } else {
                sectRankIcon.setVisibility(View.VISIBLE);
                Glide.with(context).load(cardInfo.sectInfo.getSectRankUrl()).into(sectRankIcon);
            }
            ImageLoader.loadImage(identifyIcon, cardInfo.sectInfo.getIdentifyUrl());
        } else {
            sectLayout.setVisibility(View.GONE);
        }

        fansCountText.setVisibility(View.VISIBLE);
        fansCountText.setText(ResourceUtils.getFormattedString(R.string.kk_v_Fans, String.valueOf(cardInfo.getFansCount())));

        // 性别
        sexIcon.setImageResource(cardInfo.getSex() == 0 ? R.drawable.kk_namecard_man : R.drawable.kk_namecard_woman);
        sexIcon.setVisibility(isStealth ? View.GONE : View.VISIBLE);

        int actorLv = ResourceUtils.getActorLevelResId(cardInfo.actorLevel);
        // The result of Util.getResourceColor is used as a drawable id, with -1 meaning no
        // rich-level icon.
        int richLv = Util.getResourceColor(cardInfo.getRicheLv());

        if (cardInfo.isActor()) {
            actorLevelIcon.setImageResource(actorLv);
            actorLevelIcon.setVisibility(View.VISIBLE);
        } else {
            actorLevelIcon.setVisibility(View.GONE);
        }
        if (richLv != -1) {
            richLevelIcon.setImageResource(richLv);
            richLevelIcon.setVisibility(View.VISIBLE);
        } else {
            richLevelIcon.setVisibility(View.GONE);
        }

        nameText.setTextColor(ResourceUtils.getColor(R.color.kk_474747));
        // The condition reduces to "VIP value 100004 or stealth". Either one turns the name
        // kk_ff0084, and every other card keeps kk_474747.
        if ((cardInfo.getVip() == 100004 && !isStealth) || isStealth) {
            nameText.setTextColor(ResourceUtils.getColor(R.color.kk_ff0084));
        }

        Util.setOfficialIcon(officialIcon, cardInfo.getSignStatus());

        onDataBound();

        // 更新关注状态
        followAdapter.setNewData(Collections.singletonList(AppSetting.getInstance().hasInFollows(cardInfo.getUserId()) ? 1 : 0));

        groupMarkView.setPageName("303");
        // 更新群
        groupMarkView.refreshTime(cardInfo.getUserId());
        onUserIdBound(cardInfo.getUserId());
    }

    private void onLikeClick(View v) {
        showBadgesDialog();
    }

    private void onBadgeItemClick(BaseQuickAdapter adapter, View view, int position) {
        showBadgesDialog();
    }

    /**
     * Does nothing for a self card or when no FollowListener is set. Otherwise it clears the list,
     * so the ProgressBar empty view shows, and asks the host to follow. The host is expected to
     * call updateFollowStatus with the result.
     */
    private void onFollowItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (followListener != null && cardInfo != null && !isSelf) {
            followAdapter.setNewData(null);
            followListener.onFollowRequested(cardInfo.getUserId());
        }
    }

    public final void onDataBound() {

    }

    public final void onUserIdBound(long userId) {

    }

    /**
     * Creates the dialog on first use and reuses it afterwards. badgeSource must be set through
     * setBadgeSource before the first badge tap, because its anchor view is read at that point.
     */
    public final void showBadgesDialog() {
        if (badgesDialog == null) {
            badgesDialog = new TotalBadgesDialog(context, badgeSource.getAnchorView());
        }
        badgesDialog.showAndLoadMedals(userId);
    }

    /**
     * Sends action 8. The popup does not close itself here, so closing is left to the listener.
     */
    private void onCloseClick(View view) {
        if (listener != null) {
            listener.onMenuAction(8,userId,nickName,isStealth,cardInfo != null?cardInfo.getPortraitUrl():null,cardInfo != null && cardInfo.isActor());
        }
    }
    /**
     * Does nothing without both roomInfo and cardInfo. Kind is 1 when the card belongs to the room
     * owner and 2 otherwise. The owner id goes into setStartTime, and the card's id goes into
     * setTotalSize only when it is positive. The four items reuse one ReportInfo, with levels 1 to
     * 4.
     */
    public final void showReportDialog() {
        if (roomInfo == null || cardInfo == null) {
            return;
        }
        ReportInfo info = new ReportInfo();
        if (roomInfo.getUserId() == cardInfo.getUserId()) {
            info.setKind(1);
        } else {
            info.setKind(2);
        }

        info.setStartTime(roomInfo.getUserId());
        if (cardInfo.getUserId() > 0) {
            info.setTotalSize(cardInfo.getUserId());
        }
        if (!TextUtils.isEmpty(cardInfo.getNickName())) {
            info.setTitle(cardInfo.getNickName());
        }
        BottomMenuDialog d = new BottomMenuDialog(context);
        d.addItemByResId(R.string.kk_user_report_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendReport(1, info);
                d.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        d.addItemByResId(R.string.kk_user_report_yellow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendReport(2, info);
                d.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        d.addItemByResId(R.string.kk_user_report_green, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendReport(3, info);
                d.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        d.addItemByResId(R.string.kk_user_report_other, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendReport(4, info);
                d.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        d.setupTitleNotice();
        d.show();
    }

    /**
     * Fills in the same ReportInfo fields as showReportDialog but sends no request. A card
     * belonging to the room owner goes to onBlacklistOther, and every other card goes to
     * onBlacklistAdd. Nothing happens without a listener.
     */
    public final void addToBlacklist() {
        if (roomInfo == null || cardInfo == null) {
            return;
        }
        ReportInfo info = new ReportInfo();
        if (roomInfo.getUserId() == cardInfo.getUserId()) {
            info.setKind(1);
        } else {
            info.setKind(2);
        }
        info.setStartTime(roomInfo.getUserId());
        if (cardInfo.getUserId() > 0) {
            info.setTotalSize(cardInfo.getUserId());
        }
        if (!TextUtils.isEmpty(cardInfo.getNickName())) {
            info.setTitle(cardInfo.getNickName());
        }
        if (listener != null) {
            if (roomInfo.getUserId() == cardInfo.getUserId()) {
                this.listener.onBlacklistOther(info);
            } else {
                this.listener.onBlacklistAdd(info);
            }
        }
    }

    /**
     * Builds a new dialog on each call. The set/unset admin item is left out for stealth targets,
     * and it sends 15 when the target is already admin or 14 when not. The menu then offers mute,
     * boot and blacklist (action 18).
     */
    public final void showAdminMenu() {
        if (context == null) {
            return;
        }
        int menuTitle = isAdmin  ? R.string.kk_room_mem_list_unset_admin : R.string.kk_room_mem_list_set_admin;

        BottomMenuDialog c = new BottomMenuDialog(context);
        c.setListBackground(com.galmeto.kkcommon.R.drawable.kk_game_with_circle_ffffff);
        if (!isStealth) {
            c.addItemByResId(menuTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        if (isAdmin){
                            listener.onMenuAction(15,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                        }else {
                            listener.onMenuAction(14,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                        }
                    }
                    c.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        c.addItemByResId(R.string.kk_room_mem_list_mute_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showMuteDialog();
                c.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        c.addItemByResId(R.string.kk_room_mem_list_boot_user, (v) -> {
            onBootItemClick(c, v);
        });

        c.addItemByResId(R.string.kk_room_mem_list_add_black_list, v -> onBlacklistClick(c, v));

        c.show();
    }

    private void onBlacklistClick(BottomMenuDialog dialog, View view) {
        if (listener != null) {
            listener.onMenuAction(18,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
        }
        dialog.dismiss();
    }

    /**
     * Dismisses menuDialog, which is safe here because this handler is only attached to items of
     * menuDialog.
     */
    private void onMuteItemClick(View view) {
        showMuteDialog();
        menuDialog.dismiss();
    }

    private void onBootItemClick(BottomMenuDialog dialog, View view) {
        showBootDialog();
        dialog.dismiss();
    }

    private void onBootItemClickFromMute(BottomMenuDialog dialog, View view) {
        showBootDialog();
        dialog.dismiss();
    }

    private void onReportItemClick(View view) {
        showReportDialog();
        menuDialog.dismiss();
    }

    /**
     * Unlike the other menus, this dialog is cached. Its two items are added only when it is
     * created, so repeated taps do not duplicate entries.
     */
    public final void showMuteMenu() {
        if (context == null) {
            return;
        }

        if (menuDialog == null) {
            menuDialog = new BottomMenuDialog(context);
            menuDialog.setListBackground(com.galmeto.kkcommon.R.drawable.kk_game_with_circle_ffffff);

            menuDialog.addItemByResId(R.string.kk_room_mem_list_mute_user,v -> onMuteItemClick(v));
            menuDialog.addItemByResId(R.string.kk_user_report_title, v -> onReportItemClick(v));
        }
        menuDialog.show();
    }

    /**
     * A fresh two-item dialog each time, with mute and boot. Each item dismisses this dialog after
     * opening its follow-up dialog.
     */
    public final void showMuteBootMenu() {
        if (context == null) {
            return;
        }
        BottomMenuDialog c = new BottomMenuDialog(context);
        c.setListBackground(com.galmeto.kkcommon.R.drawable.kk_game_with_circle_ffffff);
        c.addItemByResId(R.string.kk_room_mem_list_mute_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showMuteDialog();
                c.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        c.addItemByResId(R.string.kk_room_mem_list_boot_user, (v) -> {
            onBootItemClickFromMute(c, v);
        });
        c.show();
    }

    /**
     * Built once and reused. It is shown only when not already on screen, so a second request
     * while it is open does nothing.
     */
    public final void showMuteDialog() {
        if (muteDialog == null) {
            muteDialog = new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.kk_room_mem_list_mute_user))
                    .items(new String[]{context.getString(R.string.kk_room_mem_list_no_speak), context.getString(R.string.kk_room_mem_list_no_speak_one_hour),
                            context.getString(R.string.kk_room_mem_list_no_speak_one_day), context.getString(R.string.kk_room_mem_list_no_speak_seven_day)})
                    .itemsCallback((dialog, view, which, text) -> {
                        onMuteOptionSelected(dialog, view, which, text);
                    }).build();
        }
        if (muteDialog != null && !muteDialog.isShowing()) {
            muteDialog.show();
        }
    }

    /**
     * Maps the option index to an action code: 0 to 1, 1 to 19, 2 to 20, 3 to 21. The statistics
     * event is recorded for any index, even with no listener.
     */
    private void onMuteOptionSelected(MaterialDialog dialog, View v, int which, CharSequence text) {
        switch (which) {
            case 0:
                if (listener != null) {
                    listener.onMenuAction(1,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onMenuAction(19,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onMenuAction(20,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onMenuAction(21,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            default:
                break;
        }
        StatRemarkReporter.insertPageWithContext(context, "303", "30303");
    }

    /**
     * Built once like the mute dialog. It offers three kick options, in the order of its items
     * array.
     */
    public final void showBootDialog() {
        if (kickDialog == null) {
            kickDialog = new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.kk_room_mem_list_boot_user))
                    .items(new String[]{context.getString(R.string.kk_room_mem_list_kick_one_minute), context.getString(R.string.kk_room_mem_list_kick_out), context.getString(R.string.kk_room_mem_list_kick_out_day)})
                    .itemsCallback((dialog, view, which, text) -> {
                        onBootOptionSelected(dialog, view, which, text);
                    }).build();
        }
        if (kickDialog != null && !kickDialog.isShowing()) {
            kickDialog.show();
        }
    }

    /**
     * Maps the option index to an action code: 0 to 2, 1 to 3, 2 to 17. As with muting, the
     * statistics event is always recorded.
     */
    private void onBootOptionSelected(MaterialDialog dialog, View v, int which, CharSequence text) {
        switch (which) {
            case 0:
                if (listener != null) {
                    listener.onMenuAction(2,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onMenuAction(3,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onMenuAction(17,userId,nickName,isStealth,cardInfo.getPortraitUrl(),cardInfo.isActor());
                }
                break;
            default:
                break;
        }
        StatRemarkReporter.insertPageWithContext(context, "303", "30304");
    }

    /**
     * Does nothing when cardBgView is empty, so it is only effective after getView has found the
     * view.
     */
    public final void applyCardHeight(int cardHeight) {
        EmptyUtil.ifNotEmpty(cardBgView, bgView -> applyCardLayout(cardHeight, bgView));
    }

    /**
     * Replaces cardBgView's layout params with new full-width params of the given height. Any
     * margins or relative rules from the layout file are dropped. The bgView argument is not used,
     * since the field is set directly.
     */
    private void applyCardLayout(int cardHeight, ImageView bgView) {
        RelativeLayout.LayoutParams cardLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cardHeight);
        cardBgView.setLayoutParams(cardLayout);
    }

    /**
     * Writes the level into the shared ReportInfo before submitting. A successful result logs the
     * level and shows a success toast, and a failed result shows nothing.
     */
    public final void sendReport(int level,ReportInfo info) {
        info.setLevel(level);
        HttpTaskManager.getInstance().submitDefault(new SubmitTask(new ResultCallback<TagCodeParser>() {
            @Override
            public void onResult(TagCodeParser result) throws Exception {
                if (result.isSuccess()) {
                    Util.logAction(context, info.getLevel());
                    Util.showToastById(R.string.kk_user_report_success);
                }
            }
        }, info));
    }

    @Override
    public void release() {
    }

}
