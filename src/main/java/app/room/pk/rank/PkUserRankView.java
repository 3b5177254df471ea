/*
 * Bottom popup showing a PK honor board: a header with both anchors' avatars, names and follow
 * buttons above a list of each team's top contributors. setTeams stores the two PkScore teams and
 * the current room id, redraws the header through refreshTeams, then feeds both fans lists to a
 * lazily created PkUserRankAdapter; reset blanks both. Avatar taps and the gate on follow buttons
 * are delegated to the RankListener, while follow-button taps submit HTTP tasks through
 * HttpTaskManager. Views are looked up once in initViews and initHeaderView, and the refreshes
 * rely on that setup having run.
 */
package app.room.pk.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.http.request.HttpTaskManager;
import app.http.task.GetUserTask;
import app.http.task.QueryTask;
import app.popup.FullBottomPopup;
import app.resource.PkScore;
import app.user.UserConfig;
import app.util3.ImageLoader;
import app.util3.ResourceUtils;
import app.util3.StatRemarkReporter;
import app.util3.TextTruncator;

/**
 * pk荣誉贡献头像信息列表和相关操作点击
 */
public class PkUserRankView extends FullBottomPopup {
    private TextView titleText;
    private ListView rankListView;
    private ImageView leftBackButton;
    /**
     * Created on the first refreshRankList that has both fans lists; null until then, which reset
     * allows for.
     */
    private PkUserRankAdapter adapter;
    private RankListener listener;
    private View rootView;
    private Context context;
    /**
     * Room id captured by setTeams and sent with the QueryTask from unfollow.
     */
    private long roomId;

    //头像部分
    private TextView leftTeamNameView;
    private TextView rightTeamNameView;
    private CircleImageView leftAnchorHead;
    private CircleImageView rightAnchorHead;
    private TextView leftAnchorName;
    private TextView rightAnchorName;
    private ImageView leftAttentionBtn;
    private ImageView rightAttentionBtn;
    private ImageView leftLevelImg;
    private ImageView rightLevelImg;
    private View emptyView;

    /**
     * Inflated once and attached to the list as a non-selectable header.
     */
    private View headerView;
    /**
     * Teams currently shown. Either may be null, and every header click and refresh checks for
     * that.
     */
    private PkScore leftTeam;
    private PkScore rightTeam;

    /**
     * Only this constructor calls initViews, so the other constructor used alone leaves every view
     * field null.
     */
    public PkUserRankView(Context context, RankListener listener) {
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_room_pk_user_rank_list, null));
        this.listener = listener;
        initViews();
    }

    /**
     * Stores the context and root view only; the popup content is the contentView handed to the
     * superclass.
     */
    public PkUserRankView(Context context, View contentView) {
        super(contentView);
        this.context = context;
        this.rootView = contentView;
    }

    @Override
    public void showAtBottom(View attachView) {
        super.showAtBottom(attachView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Must run after rankListView is found, because the header is attached to it here; initViews
     * keeps that order.
     */
    private void initHeaderView(){
        if(this.headerView == null){
            this.headerView = LayoutInflater.from(context).inflate(R.layout.kk_room_pk_user_rank_anchor_item, null);
        }
        leftAnchorHead = (CircleImageView) headerView.findViewById(R.id.left_anchor_head);
        leftLevelImg = (ImageView) headerView.findViewById(R.id.left_actor_level_img);
        leftAnchorName = (TextView) headerView.findViewById(R.id.left_anchor_name);
        leftAttentionBtn = (ImageView) headerView.findViewById(R.id.left_anchor_attention);
        rightAnchorHead = (CircleImageView) headerView.findViewById(R.id.right_anchor_head);
        rightLevelImg = (ImageView) headerView.findViewById(R.id.right_actor_level_img);
        rightAnchorName = (TextView) headerView.findViewById(R.id.right_anchor_name);
        emptyView =  headerView.findViewById(R.id.ll_empty);
        // Tapping the header's empty area closes this popup directly, while the rows ask the
        // listener instead.
        emptyView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rightAttentionBtn = (ImageView) headerView.findViewById(R.id.right_anchor_attention);

        if(rankListView != null) {
            // Passing false makes the header non-selectable. Adding it here also puts it in place
            // before refreshRankList first sets an adapter.
            rankListView.addHeaderView(headerView, null, false);
        }

        // Anchor avatar taps pass the team's userId to the listener; nothing happens while that
        // team is null.
        leftAnchorHead.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(leftTeam != null) {
                    listener.onAvatarClick(leftTeam.userId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        rightAnchorHead.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(rightTeam != null) {
                    listener.onAvatarClick(rightTeam.userId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        leftAttentionBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The listener can veto the tap. The early return still calls onClickEventExit, so
                // each enter stays paired with an exit.
                if (listener.shouldIgnoreClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Only positive user ids act. When UserConfig reports the anchor as followed, this
                // submits a GetUserTask via follow, otherwise a QueryTask via unfollow.
                if(leftTeam != null && leftTeam.userId > 0) {
                    if (UserConfig.getInstance().isFollowed(leftTeam.userId)) {
                        follow(leftTeam.userId);
                    } else {
                        unfollow(leftTeam.userId);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Same gate and branching as the left button, for the right anchor.
        rightAttentionBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener.shouldIgnoreClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if(rightTeam != null && rightTeam.userId > 0) {
                    if (UserConfig.getInstance().isFollowed(rightTeam.userId)) {
                        follow(rightTeam.userId);
                    } else {
                        unfollow(rightTeam.userId);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

    }

    /**
     * Submits a GetUserTask for userId to HttpTaskManager's default queue.
     */
    public void follow(final Long userId) {
        HttpTaskManager.getInstance().submitDefault(new GetUserTask(context, userId));
    }

    /**
     * Clears both teams, blanks the header and empties the rank rows to placeholders. roomId and
     * the adapter instance are kept.
     */
    public void reset() {
        this.leftTeam = null;
        this.rightTeam = null;
        refreshTeams();
        if (adapter != null) {
            adapter.clear();
        }
    }

    /**
     * Submits a QueryTask carrying the roomId saved by the last setTeams, which is 0 if setTeams
     * has not run, then records a room-page stat event.
     */
    public void unfollow(Long userId) {
        HttpTaskManager.getInstance().submitDefault(new QueryTask(context, userId, this.roomId));
        StatRemarkReporter.insertRoomPage("315", "31501", this.roomId, null);
    }

    /**
     * Finds the title bar, list and team-name views under rootView, then builds the header, which
     * needs rankListView already set.
     */
    private void initViews() {
        leftBackButton = (ImageView) rootView.findViewById(R.id.left_bt);
        leftBackButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        titleText = (TextView) rootView.findViewById(R.id.kk_title_text);
        titleText.setText(context.getResources().getString(R.string.kk_pk_user_rank_title));
        rankListView = (ListView) rootView.findViewById(R.id.pk_user_rank_list);
        this.leftTeamNameView = (TextView) rootView.findViewById(R.id.left_team_name);
        this.rightTeamNameView = (TextView) rootView.findViewById(R.id.right_team_name);
        initHeaderView();
    }

    /**
     * Redraws each header side on its own from leftTeam and rightTeam. A null team blanks its name
     * and avatar and hides its follow button.
     */
    public void refreshTeams() {
        if(leftTeam != null) {
            // The team label is the string resource formatted with the nickname truncated to 6.
            this.leftTeamNameView.setText(context.getString(R.string.kk_pk_user_rank_team_name,
                    TextTruncator.truncateWithEllipsis(leftTeam.nickname, 6)));//xx队
            ImageLoader.loadImageWithPlaceholder(context, leftTeam.placeholderRes, leftTeam.portrait, leftAnchorHead);
            leftAnchorName.setText(TextTruncator.truncateWithEllipsis(leftTeam.nickname, 6));

            // The follow button is hidden when that anchor is the logged-in user, and its icon
            // reflects UserConfig's followed state.
            if(leftTeam.userId == AppSetting.getInstance().getUserId()){
                this.leftAttentionBtn.setVisibility(View.GONE);
            }else{
                this.leftAttentionBtn.setVisibility(View.VISIBLE);
            }

            if(UserConfig.getInstance().isFollowed(leftTeam.userId)) {
                this.leftAttentionBtn.setImageResource(R.drawable.kk_pk_user_rank_followed);
            }else{
                this.leftAttentionBtn.setImageResource(ResourceUtils.getDrawableResId("kk_rank_head_follow_icon"));
            }
        } else{
            this.leftTeamNameView.setText("");
            this.leftAnchorName.setText("");
            leftAnchorHead.setImageDrawable(null);
            this.leftAttentionBtn.setVisibility(View.GONE);
        }

        if(rightTeam != null) {
            this.rightTeamNameView.setText(context.getString(R.string.kk_pk_user_rank_team_name,
                    TextTruncator.truncateWithEllipsis(rightTeam.nickname, 6)));//xx队
            ImageLoader.loadImageWithPlaceholder(context, rightTeam.placeholderRes, rightTeam.portrait, rightAnchorHead);
            rightAnchorName.setText(TextTruncator.truncateWithEllipsis(rightTeam.nickname, 6));

            if(rightTeam.userId == AppSetting.getInstance().getUserId()){
                this.rightAttentionBtn.setVisibility(View.GONE);
            }else{
                this.rightAttentionBtn.setVisibility(View.VISIBLE);
            }

            if(UserConfig.getInstance().isFollowed(rightTeam.userId)) {
                this.rightAttentionBtn.setImageResource(R.drawable.kk_pk_user_rank_followed);
            }else{
                this.rightAttentionBtn.setImageResource(ResourceUtils.getDrawableResId("kk_rank_head_follow_icon"));
            }
        } else{
            this.rightTeamNameView.setText("");
            this.rightAnchorName.setText("");
            rightAnchorHead.setImageDrawable(null);
            this.rightAttentionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless both teams and both fansList are present, so a half-filled update leaves
     * the previous rows on screen.
     */
    public void refreshRankList(){
        if(leftTeam != null && rightTeam != null && leftTeam.fansList != null && rightTeam.fansList != null) {
            if (adapter == null) {
                // The adapter is made on the first complete data and reused afterwards. setData
                // sorts the teams' own fansList in place.
                adapter = new PkUserRankAdapter(context, listener);
                adapter.setData(leftTeam.fansList, rightTeam.fansList);
                rankListView.setAdapter(adapter);
            } else {
                adapter.setData(leftTeam.fansList, rightTeam.fansList);
            }
        }
    }

    /**
     * The header is redrawn before the rank list. Either team may be null. The room the user is in
     * is taken as the roomId a follow from the header carries.
     */
    public void setTeams(PkScore leftTeam, PkScore rightTeam){
        // Global.currentRoomId is read on each call, so a later setTeams in another room changes
        // what unfollow sends.
        this.roomId = Global.currentRoomId;
        this.leftTeam = leftTeam;
        this.rightTeam = rightTeam;
        refreshTeams();
        refreshRankList();
    }

    /**
     * Implemented by whoever builds the popup. onAvatarClick gets the tapped user's id from both
     * the header and the rows, shouldIgnoreClick can block the follow buttons, and dismiss is what
     * the adapter's rows call to close.
     */
    public interface RankListener {
        void onAvatarClick(long userId);

        boolean shouldIgnoreClick();

        void dismiss();
    }
}
