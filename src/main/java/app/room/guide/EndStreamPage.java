/*
 * Builds the screen shown when a stream ends: the host's avatar and name, a blurred background, a
 * one-row follow status list and up to three recommended rooms. The constructor stores its data,
 * registers for bus events and calls initViews. initViews wires the views and fills them through
 * reloadData and updateData. Clicks go to an EndStreamListener set later with setListener; until
 * then only the stats calls run. A background drawable can arrive as a bus event; otherwise the
 * image is fetched and blurred. release unregisters and drops the context, which turns reloadData
 * into a no-op.
 */
package app.room.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.RoomFollowStatusAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.common.AppSetting;
import app.message.CustomEvent;
import app.message.EventBus;
import app.util3.EmptyUtil;
import app.util3.ImageLoader;
import app.util3.DebugLogger;
import app.util3.StatRemarkReporter;
import app.util3.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EndStreamPage {
    /**
     * Tag for the verbose logs in the image load listener.
     */
    public final static String TAG = EndStreamPage.class.getSimpleName();
    public Context context;
    public View rootView;
    public EndStreamListener listener;

    public View divider;
    public View recommendLayout;
    public View roomPanel1;
    public View roomPanel2;
    public View roomPanel3;

    public ImageView avatar;
    public TextView nickName;
    public RecyclerView followRecycler;
    public ImageView endStreamBg;

    public Drawable background;
    public RoomFollowStatusAdapter followAdapter;
    public boolean followed;
    /**
     * Always holds an ArrayList, because the constructor and updateData only accept ArrayList;
     * reloadData's cast relies on this.
     */
    public List<RoomNode> recommendNodes;
    public BlurTransformation blurTransform;

    public RoomInfo roomInfo;

    public interface EndStreamListener {
        void onClose();

        void onFollow(boolean followed);

        void onRoomClick(RoomNode roomInfo);

        void onAvatarClick(RoomInfo roomInfo);
    }

    public EndStreamPage(Context context, boolean followed, View rootView, RoomInfo roomInfo, ArrayList<RoomNode> recommendations) {
        this.context = context;
        this.followed = followed;
        this.rootView = rootView;
        this.roomInfo = roomInfo;
        // Fields are set before initViews, because its final reloadData reads roomInfo and
        // recommendNodes.
        this.recommendNodes = recommendations;
        EventBus.registerOnce(this);
        initViews();
    }

    public void release() {
        EventBus.unregister(this);
        // With the context null, later reloadData calls return early.
        context = null;
    }

    private void applyBackground(Drawable drawable) {
        // Shows the stored background drawable only if the portrait or the poster URL passes
        // Util.isKkImageUrl; otherwise the fixed default image is used.
        if (Util.isKkImageUrl(roomInfo.getPortrait256Url()) || Util.isKkImageUrl(roomInfo.poster272)) {
            endStreamBg.setImageDrawable(background);
        } else {
            endStreamBg.setImageResource(R.drawable.kk_meshow_vert_bg);
        }
    }

    @SuppressLint("CheckResult")
    private void loadAvatar() {
        // Loads into the background view, not the avatar. It uses the 256 portrait, or the 272
        // poster when the portrait URL is empty, blurs it, skips the memory cache and keeps all
        // variants on disk.
        Glide.with(context)
                .load(TextUtils.isEmpty(roomInfo.getPortrait256Url()) ? roomInfo.poster272 : roomInfo.getPortrait256Url())
                .placeholder(R.drawable.kk_meshow_vert_bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(blurTransform)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLogger.verbose(TAG, "thread = " + Thread.currentThread().getName());
                        DebugLogger.verbose(TAG, "model = " + model
                                + "\nisFromCache = " + (dataSource == DataSource.MEMORY_CACHE ? "true" : "false"));
                        // Returning false from either callback leaves Glide to set the image or
                        // the error state itself; the listener only logs.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(endStreamBg);
    }

    public final void initViews() {
        // Blur radius 15 with a sampling factor of 3, so the image is downscaled three times
        // before blurring.
        blurTransform = new BlurTransformation(15, 3);
        View closeBtn = rootView.findViewById(R.id.close_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(DotOnclickListener.getDotOnclickListener((View.OnClickListener) v -> onCloseClicked(v)));
        }

        endStreamBg = rootView.findViewById(R.id.end_stream_bg);

        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        avatar.setOnClickListener(DotOnclickListener.getDotOnclickListener((View.OnClickListener) v -> onAvatarClicked(v)));

        nickName = (TextView) rootView.findViewById(R.id.name);
        followRecycler = (RecyclerView) rootView.findViewById(R.id.kk_room_rec_follow_rv);
        followRecycler.setLayoutManager(new LinearLayoutManager(context));
        followAdapter = new RoomFollowStatusAdapter();
        // The spinner shows whenever the follow list is empty. This covers the first frame and the
        // wait after a follow click.
        followAdapter.setEmptyView(new ProgressBar(context));
        followRecycler.setAdapter(followAdapter);
        followAdapter.setOnItemClickListener((adapter, view, position) -> onFollowClicked(adapter, view, position));

        roomPanel1 = rootView.findViewById(R.id.room1panel);
        roomPanel2 = rootView.findViewById(R.id.room2panel);
        roomPanel3 = rootView.findViewById(R.id.room3panel);

        divider = rootView.findViewById(R.id.end_stream_div_ly);
        recommendLayout = rootView.findViewById(R.id.end_stream_recommend_ly);

        reloadData();
    }

    private void onCloseClicked(View v) {
        StatRemarkReporter.insertRemarkPairs("live_end_page", "close_btn_click", "", "");
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onAvatarClicked(View v) {
        if (listener != null) {
            listener.onAvatarClick(roomInfo);
        }
    }

    private void onFollowClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // Clearing the data brings back the spinner until the new status is pushed in. The
            // listener gets the state before the click, not a toggled one.
            followAdapter.setNewData(null);
            listener.onFollow(followed);
            StatRemarkReporter.insertRemarkPairs("live_end_page", "follow_btn_click", "", "");
        }
    }

    private void onRoomClicked(RoomNode node, View v) {
        StatRemarkReporter.insertRemarkPairs("live_end_page",
                "" + 99,
                "pos", "" + recommendNodes.indexOf(node),
                "roomId", "" + node.roomId);
        if (listener != null) {
            listener.onRoomClick(node);
        }
    }

    public final void reloadData() {
        if (context == null) {
            return;
        }
        updateData(followed, roomInfo, (ArrayList<RoomNode>) recommendNodes);
    }

    public void updateData(boolean followed, RoomInfo roomInfo, ArrayList<RoomNode> recommendNodes) {
        this.followed = followed;
        this.roomInfo = roomInfo;
        this.recommendNodes = recommendNodes;

        // The avatar is loaded at 78 dp.
        ImageLoader.loadImageSized(context, roomInfo.getSex(), Util.dpToPx(78.0F), this.roomInfo.getPortrait128Url(), avatar);

        /**
         * 如果这里的Drawable为空
         */
        EmptyUtil.ifEmptyElse(background, drawable -> applyBackground(drawable), () -> loadAvatar());

        nickName.setText(this.roomInfo.getNickName());
        // The section needs at least three rooms. Only the first three are bound; with two, for
        // example, the whole section and its divider are hidden.
        if (recommendNodes.size() >= 3) {
            recommendLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bindRoomPanel(roomPanel1, recommendNodes.get(0));
            bindRoomPanel(roomPanel2, recommendNodes.get(1));
            bindRoomPanel(roomPanel3, recommendNodes.get(2));
        } else {
            recommendLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The follow list always holds one item: 1 when followed, 0 when not.
        final List<Integer> list = Collections.singletonList(followed ? 1 : 0);
        followAdapter.setNewData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        switch (event.type) {
            // event that carries the end page background drawable
            case -65436:
                background = (Drawable) event.payload;
                break;
            default:
                break;
        }
    }

    public void setListener(EndStreamListener listener) {
        this.listener = listener;
    }

    public void refreshFollowStatus() {
        // Does nothing before initViews built the adapter, without room info, or when no login
        // token is stored.
        if (roomInfo == null || followAdapter == null || AppSetting.getInstance().getUserInfoToken() == null) {
            return;
        }
        final List<Integer> list = Collections.singletonList(followed ? 1 : 0);
        followAdapter.setNewData(list);
    }

    public void setFollowed(boolean followed) {
        // Only stores the flag; refreshFollowStatus or updateData puts it on screen.
        this.followed = followed;
    }

    public final void bindRoomPanel(final View view, final RoomNode roomInfo) {
        // A missing panel view is skipped, and a null room hides its panel.
        if (view == null) {
            return;
        } else if (roomInfo != null) {

            final TextView roomNameTxt = (TextView) view.findViewById(R.id.room_name);
            final TextView followNumTxt = (TextView) view.findViewById(R.id.follow_num);
            final ImageView head = (ImageView) view.findViewById(R.id.head);
            roomNameTxt.setText(roomInfo.roomName);
            followNumTxt.setText(String.valueOf(roomInfo.curMembers));

            // The room thumbnail is loaded at 48 dp.
            ImageLoader.loadRoomBackground(context, Util.dpToPx(48.0F), roomInfo.roomThumb_small, head);

            // The layout's anim_play image must hold an AnimationDrawable, or this cast throws.
            final AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view.findViewById(R.id.anim_play)).getDrawable();
            animationDrawable.start();

            head.setOnClickListener(DotOnclickListener.getDotOnclickListener((View.OnClickListener) v -> onRoomClicked(roomInfo, v)));
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
