/*
 * Drives the room-info strip of a program room: the owner name with its follow button, room name,
 * visitor count, themed images, and a panel that announces the next actor. showGuideAt must run
 * first because it looks up every view the other methods touch. onRoomInfoChanged, onNewActor and
 * hideActorName decide whose name and follow state are shown, sharing roomInfo, currentActor,
 * actorUserId and two flags. showNextActorName and showChannelInfoAnimation form a timed cycle:
 * the channel cover slides out, the next actor is shown, then the cover slides back.
 */
package app.room.guide;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.MeshowProgramFragment;
import com.tendcloud.dot.DotOnclickListener;

import app.homekey.SimpleAnimationListener;
import app.room.overlay.OverlayLifecycle;
import app.user.UserConfig;
import app.util3.AnimationFactory;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.TextTruncator;
import app.util3.Util;

public class ProgramRoomInfoView implements GuideCallback {

    /**
     * Switches the strip to a new actor, so the owner name and follow button refer to this
     * profile. hasNewActor then stops onRoomInfoChanged from overwriting them, and this class
     * never clears that flag. A null profile is ignored. Clearing the cover animation stops a
     * slide in progress but not a restore already posted by showNextActorName.
     */
    public void onNewActor(UserProfile userProfile) {
        DebugLogger.debug("MeshowProgramRoomInfoView", "onNewActor newActor = " + userProfile);
        if (userProfile == null) return;
        hasNewActor = true;
        currentActor = userProfile;
        actorUserId = userProfile.getUserId();
        final String actorName = makeShowName(userProfile.getNickName());
        EmptyUtil.ifNotEmpty(ownerNameView, (view) -> {
            setOwnerName(actorName, view);
        });
        updateFollowState(userProfile.getUserId());
        channelCoverView.clearAnimation();
    }

    /**
     * Swaps the panels at once, without the slide that showChannelInfoAnimation uses.
     */
    public void showChannelInfo() {
        DebugLogger.debug("MeshowProgramRoomInfoView", "showChannelInfo");
        nextActorPanel.setVisibility(View.GONE);
        roomInfoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the strip to the room owner: the name is rebuilt from currentNickName and the follow
     * state from roomInfo, so onRoomInfoChanged must have run first.
     */
    public void hideActorName() {
        DebugLogger.debug("MeshowProgramRoomInfoView", "hideActorName");
        actorNameShown = false;
        EmptyUtil.ifNotEmpty(ownerNameView, (view) -> {
            restoreOwnerName(view);
        });
        // With actorUserId back on the owner, the click handlers set in showGuideAt report the
        // room instead of currentActor.
        actorUserId = roomInfo.getUserId();
        updateFollowState(actorUserId);
    }

    /**
     * Announces the next actor in two phases. The cover slides out, and only when that animation
     * ends are the panels swapped and the name set. Ten seconds later showChannelInfoAnimation
     * undoes this. Each call posts its own delayed restore, and nothing here cancels earlier ones.
     */
    public void showNextActorName(String nickName) {
        DebugLogger.debug("MeshowProgramRoomInfoView", "showNextActorName  name = " + nickName + "bug 7654 showNextActorName start 开始动画 名字左移出来");

        channelCoverView.clearAnimation();
        TranslateAnimation translateAnimation1 = AnimationFactory.createTranslateAnimation(500, 0.0F, -320.0F, 0.0F, 0.0F);
        translateAnimation1.setRepeatCount(0);
        channelCoverView.startAnimation(translateAnimation1);
        // The listener is attached after startAnimation but still receives onAnimationEnd, because
        // the animation cannot finish before the next frame.
        translateAnimation1.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                DebugLogger.debug("MeshowProgramRoomInfoView", "showNextActorName  bug 7654 showNextActorName start 开始动画 名字左移完");
                roomInfoPanel.setVisibility(View.GONE);
                nextActorPanel.setVisibility(View.VISIBLE);
                nextTitleView.setVisibility(View.VISIBLE);
                nextActorNameView.setVisibility(View.VISIBLE);
                nextActorNameView.setText(nickName);

                // switch back to the channel info after ten seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showChannelInfoAnimation();
                    }
                }, 10 * 1000);

            }
        });
    }

    /**
     * Hides the next-actor texts at once, then waits 500 ms before sliding the cover back and
     * restoring the room-info panel. Its arguments mirror the slide-out in showNextActorName. The
     * end listener only logs. new Handler() binds to the calling thread, which must have a Looper.
     */
    public final void showChannelInfoAnimation() {
        DebugLogger.debug("MeshowProgramRoomInfoView", "showChannelInfoAnimation   bug 7654 showChannelInfoAnimation 黄条开始 ");
        nextTitleView.setVisibility(View.GONE);
        nextActorNameView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                channelCoverView.clearAnimation();
                TranslateAnimation translateAnimation = AnimationFactory.createTranslateAnimation(500, -320.0F, 0.0F, 0.0F, 0.0F);
                translateAnimation.setRepeatCount(0);
                channelCoverView.startAnimation(translateAnimation);
                nextActorPanel.setVisibility(View.GONE);
                roomInfoPanel.setVisibility(View.VISIBLE);
                translateAnimation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        DebugLogger.debug("MeshowProgramRoomInfoView", "bug 7654 showChannelInfoAnimation 黄条结束 ");
                    }
                });

            }
        }, 500);

    }

    /**
     * Loads the themed images only when four of the URLs are non-empty; baseMoreImageUrl is not
     * part of that test. Each load goes through EmptyUtil.ifNotEmpty, so a view that showGuideAt
     * did not find is skipped. Note the pairing: roomImageUrl goes to the base frame and
     * baseImageUrl to the channel cover.
     */
    public void refreshLogo(String baseImageUrl, String baseMoreImageUrl, String roomImageUrl, String actListImageUrl, String followButtonImageUrl) {
        DebugLogger.debug("MeshowProgramRoomInfoView", "refreshLogo baseImageUrl = " + baseImageUrl + " baseMoreImageUrl = " + baseMoreImageUrl + " roomImageUrl = " + roomImageUrl + " actListImageUrl = " + actListImageUrl + " followButtonImageUrl = " + followButtonImageUrl);
        if (!(TextUtils.isEmpty(baseImageUrl) || TextUtils.isEmpty(roomImageUrl) || TextUtils.isEmpty(actListImageUrl) || TextUtils.isEmpty(followButtonImageUrl))) {
            EmptyUtil.ifNotEmpty(baseFrameImage, (view) -> {
                loadBaseImage(roomImageUrl, view);
            });
            EmptyUtil.ifNotEmpty(actListIcon, (view) -> {
                loadActListImage(actListImageUrl, view);
            });
            EmptyUtil.ifNotEmpty(channelCoverImage, (view) -> {
                loadChannelCover(baseImageUrl, view);
            });
            EmptyUtil.ifNotEmpty(nextActorBgImage, (view) -> {
                loadNextActorBg(baseMoreImageUrl, view);
            });
            EmptyUtil.ifNotEmpty(ownerFollowButton, (view) -> {
                loadFollowImage(followButtonImageUrl, view);
            });
        }
    }

    /**
     * Only sets the flag; while it is true, onRoomInfoChanged leaves the owner name and follow
     * state alone.
     */
    public void showActorName() {
        DebugLogger.debug("MeshowProgramRoomInfoView", "showActorName");
        actorNameShown = true;
    }

    public long getActorUserId() {
        return actorUserId;
    }

    public void onDetach() {

    }

    public void onRelease() {

    }

    /**
     * The count is formatted into the kk_onlive_num string resource; visitorNumView must have been
     * found by showGuideAt.
     */
    @Override
    public void onStepChanged(int count) {
        DebugLogger.debug("MeshowProgramRoomInfoView", "onCountChange");
        visitorNumView.setText(ResourceUtils.getFormattedString(R.string.kk_onlive_num, String.valueOf(count)));
    }

    /**
     * roomInfo must be non-null. The room name always follows the room. The owner name,
     * actorUserId and follow button follow it only while no actor name is shown and no new actor
     * has arrived, so a room update cannot replace an actor set by onNewActor.
     */
    @Override
    public void onRoomInfoChanged(RoomInfo roomInfo) {
        DebugLogger.debug("MeshowProgramRoomInfoView", "update roomInfo = " + roomInfo);
        this.roomInfo = roomInfo;
        currentNickName = roomInfo.getNickName();
        roomNameView.setText(currentNickName);
        if (!(actorNameShown || hasNewActor)) {
            final String actorName = makeShowName(roomInfo.getNickName());
            ownerNameView.setText(actorName);
            actorUserId = this.roomInfo.getUserId();
            updateFollowState(roomInfo.getUserId());
        }
    }

    /**
     * Binds views from rootView and installs click handlers. The handlers cast callback to
     * MeshowProgramFragment.ProfileActionListener, so the lifecycle object passed in must
     * implement it.
     */
    @Override
    public void showGuideAt(Context context, View rootView, OverlayLifecycle callback) {
        this.callback = callback;
        this.rootView = rootView;
        roomInfoPanel = rootView.findViewById(R.id.program_roominfo_panel);
        ownerNameView = (TextView) rootView.findViewById(R.id.program_owner_name);
        // When the owner name is not in the layout yet, the stub_run_way ViewStub is inflated and
        // the lookup repeated. ownerFollowButton is looked up only in this branch, so it stays
        // null when the name view already existed.
        if (ownerNameView == null) {
            View runWayStub = rootView.findViewById(R.id.stub_run_way);
            ((ViewStub) runWayStub).inflate();
            ownerNameView = (TextView) rootView.findViewById(R.id.program_owner_name);
            ownerFollowButton = rootView.findViewById(R.id.program_owner_follow);
        }
        if (ownerNameView != null) {
            ownerNameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An actorUserId that differs from the room owner means an actor is being
                    // shown, so that actor's profile is reported; it falls back to the room when
                    // currentActor is null. With no roomInfo at all, the same branch is taken.
                    if (roomInfo == null || actorUserId != roomInfo.getUserId()) {
                        if (currentActor != null) {
                            ((MeshowProgramFragment.ProfileActionListener) callback).onUserClick(currentActor);
                        } else {
                            ((MeshowProgramFragment.ProfileActionListener) callback).onUserClick(roomInfo);
                        }
                    } else {
                        ((MeshowProgramFragment.ProfileActionListener) callback).onUserClick(roomInfo);
                    }
                    // A missing room or actor id is sent as an empty string.
                    StatRemarkReporter.insertRemarkPairs("page_program_room"
                            , "program_current_actor_click", "roomId"
                            , roomInfo == null ? "" : String.valueOf(roomInfo.getUserId())
                            , "actor_id"
                            , currentActor == null ? "" : String.valueOf(currentActor.getUserId())

                    );
                }
            }));
        }
        if (ownerFollowButton != null) {
            ownerFollowButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same test as the name click, but currentActor is passed as it is, without
                    // the room fallback.
                    if (roomInfo == null || actorUserId != roomInfo.getUserId()) {
                        ((MeshowProgramFragment.ProfileActionListener) callback).onFollowClick(currentActor);
                    } else {
                        ((MeshowProgramFragment.ProfileActionListener) callback).onFollowClick(roomInfo);
                    }
                    StatRemarkReporter.insertRemarkPairs("page_program_room"
                            , "program_current_actor_follow_click", "roomId"
                            , roomInfo == null ? "" : String.valueOf(roomInfo.getUserId())
                            , "actor_id"
                            , currentActor == null ? "" : String.valueOf(currentActor.getUserId())

                    );
                }
            }));
        }
        baseFrameImage = (ImageView) rootView.findViewById(R.id.program_base_frame_img);
        actListIcon = (ImageView) rootView.findViewById(R.id.program_act_list_icon_img);
        channelCoverImage = (ImageView) rootView.findViewById(R.id.program_channel_cover);
        nextActorBgImage = (ImageView) rootView.findViewById(R.id.program_nextactor_panel_bg_img);

        roomNameView = (TextView) rootView.findViewById(R.id.program_room_name);
        visitorNumView = (TextView) rootView.findViewById(R.id.program_visitor_num);

        nextActorPanel = rootView.findViewById(R.id.program_nextactor_panel);
        nextTitleView = (TextView) rootView.findViewById(R.id.program_next_title);
        nextActorNameView = (TextView) rootView.findViewById(R.id.program_next_actor_name);

        // Same id as channelCoverImage; this reference is the one that carries the slide
        // animations.
        channelCoverView = this.rootView.findViewById(R.id.program_channel_cover);
    }

    /**
     * Shows the follow button and narrows the name's right margin from 8 dp to 4 dp beside it. The
     * cast requires ownerNameView to sit in a LinearLayout.
     */
    @Override
    public void onGuideShown() {
        DebugLogger.debug("MeshowProgramRoomInfoView", "unFollow");
        if (ownerFollowButton != null && ownerNameView != null) {
            ownerFollowButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ownerNameView.getLayoutParams();
            params.setMargins(Util.dpToPx(8), 0, Util.dpToPx(4), 0);
        }
    }

    /**
     * Inverse of onGuideShown: hides the follow button and sets the right margin back to 8 dp.
     */
    @Override
    public void onGuideHidden() {
        DebugLogger.debug("MeshowProgramRoomInfoView", "followSuccess");

        if (ownerFollowButton != null && ownerNameView != null) {
            ownerFollowButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ownerNameView.getLayoutParams();
            params.setMargins(Util.dpToPx(8), 0, Util.dpToPx(8), 0);
        }
    }

    /**
     * Each of these loaders draws into its matching field, not into target. refreshLogo passes
     * that same field as target, so the view is the same.
     */
    private void loadBaseImage(String url, ImageView target) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), url, baseFrameImage);
    }

    private void loadActListImage(String url, ImageView target) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), url, actListIcon);
    }

    private void loadChannelCover(String url, ImageView target) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), url, channelCoverImage);
    }

    private void loadNextActorBg(String url, ImageView target) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), url, nextActorBgImage);
    }

    private void loadFollowImage(String url, ImageView target) {
        ImageLoader.loadImageWithOptions(Util.getAppContext(), url, ownerFollowButton);
    }

    /**
     * Uses currentNickName, the owner's name saved by onRoomInfoChanged, run through makeShowName.
     */
    private void restoreOwnerName(TextView ownerNameView) {

        ownerNameView.setText(makeShowName(currentNickName));

    }

    private void setOwnerName(String name, TextView ownerNameView) {
        ownerNameView.setText(name);
    }

    /**
     * Shows the follow button when nobody is logged in (empty token). Hides it when the user
     * already follows userId or is userId, and shows it otherwise. Example: logged-in user 42
     * viewing owner 42 sees no button.
     */
    public final void updateFollowState(long userId) {
        if (TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
            onGuideShown();
        } else {
            if (UserConfig.getInstance().isFollowed(userId) || (UserConfig.getInstance().getUserId() == userId)) {
                onGuideHidden();
            } else {
                onGuideShown();
            }
        }
    }

    /**
     * Returns "" for null or empty input. A name whose display width is at most 10 is returned
     * unchanged; a wider one is passed to TextTruncator.truncateWithEllipsis with a limit of 4.
     */
    public final String makeShowName(String nickName) {
        DebugLogger.debug("MeshowProgramRoomInfoView", "makeShowName nickName = " + nickName);
        if (TextUtils.isEmpty(nickName)) return "";
        if (!TextUtils.isEmpty(nickName) && Util.getDisplayWidth(nickName) > 10) {
            return TextTruncator.truncateWithEllipsis(nickName, 4);
        } else {
            return nickName;
        }
    }

    /**
     * Must also implement MeshowProgramFragment.ProfileActionListener for the click handlers to
     * work.
     */
    public OverlayLifecycle callback;
    /**
     * Latest profile from onNewActor; null until one arrives.
     */
    public UserProfile currentActor;
    public ImageView baseFrameImage;
    public ImageView actListIcon;
    public ImageView channelCoverImage;
    public ImageView nextActorBgImage;

    public View roomInfoPanel;
    public TextView ownerNameView;
    public ImageView ownerFollowButton;
    public TextView roomNameView;
    public TextView visitorNumView;

    // next actor show
    public View nextActorPanel;
    public TextView nextTitleView;
    public TextView nextActorNameView;
    public RoomInfo roomInfo;
    /**
     * Set by showActorName and cleared by hideActorName.
     */
    public boolean actorNameShown;
    public String currentNickName;
    public View rootView;
    /**
     * Whose profile the name and follow clicks target: the room owner or the current actor.
     */
    public long actorUserId;
    public View channelCoverView;
    /**
     * Set by onNewActor and never cleared in this class; it blocks owner updates in
     * onRoomInfoChanged.
     */
    public boolean hasNewActor = false;

}
