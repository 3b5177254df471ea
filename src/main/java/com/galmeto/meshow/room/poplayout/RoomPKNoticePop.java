/*
 * Builds a fixed-width popup that lists PK notices in a RecyclerView and reports taps to an
 * optional listener. getView inflates the layout once, then wires the close button and the
 * adapter's child-click callback; later calls return the cached root. A close tap becomes
 * listener.dismiss(). A tap on a notice's left or right avatar becomes listener.onActorClick with
 * that side's actor id. setRoomId only stores the id on the public roomId field.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.okhttp.bean.ActorAdvanceNoticeBean;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.RoomPKNoticeAdapter;
import com.tendcloud.dot.DotOnclickListener;

import app.popup.PopupHost;
import app.util3.EmptyUtil;
import app.util3.ResourceUtils;
import app.util3.Util;

public class RoomPKNoticePop implements PopupHost {

    private Context context;

    private View rootView;

    private ImageView closeButton;

    private RecyclerView recyclerView;
    private ProgressBar emptyView;
    private RoomPKNoticeAdapter adapter;

    /**
     * Null until setListener is called. Every click path goes through EmptyUtil.ifNotEmpty on this
     * field before it reaches the listener.
     */
    private @Nullable RoomPKNoticePop.OnNoticeActionListener listener;

    public RoomPKNoticePop(Context ctx) {
        context = ctx;
    }

    @Override
    public void release() {

    }

    @Override
    public View getView() {
        // One-time setup: all view fields stay null until the first getView call, so none of the
        // click handlers below can fire before it.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_pop_room_pk_notice, null);

            closeButton = rootView.findViewById(R.id.kk_room_pk_notice_close);
            recyclerView = rootView.findViewById(R.id.kk_room_pk_notice_rv);

            // A spinner is the adapter's empty view, so a progress indicator shows in place of a
            // blank area while the list holds no notices.
            emptyView = new ProgressBar(context);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RoomPKNoticeAdapter();
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);

            closeButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onCloseClick));
            adapter.setOnItemChildClickListener(this::onItemChildClick);
        }

        return rootView;
    }

    private void onCloseClick(View v) {
        EmptyUtil.ifNotEmpty(listener, this::dismissPop);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        int viewId = v.getId();
        // Reads from the adapter field, not the callback's adapter parameter. If no item exists at
        // this position, the click ends with no action.
        ActorAdvanceNoticeBean.AdvanceNotices notices = (ActorAdvanceNoticeBean.AdvanceNotices) this.adapter.getItem(position);
        if (notices == null) {
            return;
        }

        // Only the two avatar ids are handled, and clicks on any other child view are ignored.
        // Each side is also skipped when its actor info is null.
        if (viewId == R.id.kk_room_pk_notice_avatar_left) {
            ActorAdvanceNoticeBean.ActorInfo actorInfo = notices.leftActorInfo;
            if (actorInfo != null) {
                EmptyUtil.ifNotEmpty(listener,
                        onListener -> this.onLeftAvatarClick(actorInfo, onListener));
            }
        } else if (viewId == R.id.kk_room_pk_notice_avatar_right) {
            ActorAdvanceNoticeBean.ActorInfo actorInfo = notices.rightActorInfo;
            if (actorInfo != null) {
                EmptyUtil.ifNotEmpty(listener,
                        onListener -> this.onRightAvatarClick(actorInfo, onListener));
            }
        }
    }

    private void dismissPop(@NonNull RoomPKNoticePop.OnNoticeActionListener listener) {
        this.listener.dismiss();
    }

    private void onLeftAvatarClick(@NonNull ActorAdvanceNoticeBean.ActorInfo actor,
                                   @NonNull RoomPKNoticePop.OnNoticeActionListener listener) {
        this.listener.onActorClick(actor.actorId);
    }

    private void onRightAvatarClick(@NonNull ActorAdvanceNoticeBean.ActorInfo actor,
                                    @NonNull RoomPKNoticePop.OnNoticeActionListener listener) {
        this.listener.onActorClick(actor.actorId);
    }

    @Override
    public int getWidth() {
        // A fixed 313dp width converted to pixels, while the height wraps the list content.
        return Util.dpToPx(313.0F);
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public Drawable getBackground() {
        return ResourceUtils.getDrawable(R.drawable.kk_bg_transparent);
    }

    @Override
    public boolean isDismissable() {
        // Reported as not dismissable through PopupHost. The close button, routed to the
        // listener's dismiss, is the closing path this class provides.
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

    public void onCountdown(long millis) {}

    /** The room whose PK notices the popup lists. */
    public long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setListener(@Nullable RoomPKNoticePop.OnNoticeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupShareAnimation;
    }

    public interface OnNoticeActionListener {

        void onActorClick(long actorId);

        void dismiss();

    }
}
