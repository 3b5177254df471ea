/*
 * Shows a horizontal strip of room members that pages in more members on demand, backed by the
 * inner adapter. setup must run first: it stores the callback and handler, builds the delayed load
 * task, and attaches the layout manager, adapter and item spacing. loadMore asks the callback for
 * the next index range of up to 10 members past those already loaded. onRoomNobleMember feeds each
 * reply into the adapter and, while fewer than 10 are loaded, schedules another load one second
 * later, but only until two load rounds have run since the last reset. onUserIn and onUserOut
 * patch single entries, and reset and release cancel the pending task and empty the list.
 */
package com.galmeto.meshow.room.UI.vert.mgr.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.commonres.widget.view.round.RoundedImageView;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.widget.CommonAvatarView;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;

import com.aspsine.irecyclerview.OnLoadMoreListener;
import app.room.parser.UserInParser;
import app.util3.Util;
import app.util3.ImageLoader;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;
import app.room.parser2.RoomMemberListParser;
import app.room.overlay.MemberCallback;

import java.util.ArrayList;

public class NobleTopLineView extends IRecyclerView {

    public static final String TAG = NobleTopLineView.class.getSimpleName();

    public MemberCallback memberLoader;

    public NobleRecyclerAdapter adapter;

    public Handler handler;

    /**
     * The one Runnable instance is kept so that removeCallbacks can find and cancel the same task
     * that was posted.
     */
    public Runnable loadMoreTask;
    /**
     * Counts loadMore calls since the last reset, whether or not they requested anything; it only
     * limits the automatic delayed loads, not scroll-triggered ones.
     */
    public int loadMoreRounds;

    public NobleTopLineView(Context context) {
        super(context);
    }

    public NobleTopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NobleTopLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * reset runs first to cancel the delayed task and empty the list; then the adapter's listener
     * and memberLoader are dropped, so later clicks and loads no longer reach the callback.
     */
    public void release() {
        reset();
        EmptyUtil.ifNotEmpty(adapter, NobleRecyclerAdapter::clearListener);
        memberLoader = null;
    }


    /**
     * Until this runs, memberLoader and adapter are null, so loadMore only logs and
     * onRoomNobleMember, onUserIn and onUserOut do nothing.
     */
    public void setup(MemberCallback listener, Handler handler) {
        this.memberLoader = listener;
        this.handler = handler;

        this.loadMoreTask = () ->
                loadMore();

        setItemAnimator(new DefaultItemAnimator());
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NobleRecyclerAdapter(getContext(), listener);
        setAdapter(adapter);
        // The same margin goes on both sides of every item, so neighbouring items end up twice
        // that distance apart.
        final int margin = Util.getDimenPx(R.dimen.dp_3);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = margin;
                outRect.right = margin;
            }
        });
    }

    /**
     * Requests an inclusive index range starting right after the loaded members. For example, with
     * a total of 25 and 10 loaded, needCount 15 is capped to 10 and onRankChanged(10, 19) is
     * called; with a total of 12, it becomes onRankChanged(10, 11).
     */
    public final void loadMore() {
        if (handler != null) {
            // Cancels any pending delayed run, so a scroll-triggered load and the scheduled one do
            // not both fire for the same range.
            handler.removeCallbacks(this.loadMoreTask);
        }
        this.loadMoreRounds++;
        if (memberLoader != null && adapter != null) {
            int itemCount = adapter.getMemberCount();
            int needCount = adapter.getTotalCount() - itemCount;

            // When the total is already reached, or the list holds more than the total, nothing is
            // requested and the call is only logged.
            if (needCount > 0) {
                // request at most 10 members at a time
                int pageSize = 10;
                if (needCount > pageSize) {
                    needCount = pageSize;
                }
                DebugLogger.d(TAG, "[adapter getview] add loadMore task:" + itemCount + "->" + (itemCount + needCount));
                int sIndex = itemCount;
                int eIndex = itemCount + needCount - 1;
                DebugLogger.d(TAG, "loadMore startIndex = " + sIndex + " endIndex = " + eIndex + " itemCount = " + itemCount + " needCount = " + needCount);
                memberLoader.onRankChanged(sIndex, eIndex);
            } else {
                DebugLogger.i(TAG, "[adapter getview] TYPE_LOADMORE but totalMemberCount = " + adapter.getTotalCount() + ",gettedCount = " + itemCount);
            }
        } else {
            DebugLogger.d(TAG, "[adapter getview] add loadMore task: object null");
        }
    }

    /**
     * A reply whose start index is above 0 is appended; a start index of 0 replaces the list. For
     * example, a first page of 6 members with a count of 30 replaces the list, enables load-more,
     * and, since 6 < 10 and no rounds have run yet, posts loadMore to run after 1000 ms.
     */
    public void onRoomNobleMember(RoomMemberListParser roomMemberParser) {
        DebugLogger.d(TAG, "onGetRoomNobleMember roomMemberParser = " + roomMemberParser);
        if (roomMemberParser != null && adapter != null) {
            adapter.setMembers(roomMemberParser.getMembers(), roomMemberParser.getCount(),
                    roomMemberParser.getStartIndex() > 0);

            if (adapter.getTotalCount() > adapter.getMemberCount()) {
                setLoadMoreEnabled(true);
                if (adapter.getMemberCount() < 10) {
                    // After two rounds, no further delayed loads are posted, even if fewer than 10
                    // members arrived.
                    if (loadMoreRounds < 2) {
                        if (handler != null) {
                            handler.removeCallbacks(loadMoreTask);
                            handler.postDelayed(loadMoreTask, 1000);
                        }
                    }
                } else {
                    // Once 10 or more members are shown, any pending automatic load is cancelled
                    // and further pages come only through the load-more listener.
                    if (handler != null) {
                        handler.removeCallbacks(loadMoreTask);
                    }
                }
            } else {
                // Load-more turns off once every counted member is loaded, which stops
                // scroll-triggered requests.
                setLoadMoreEnabled(false);
            }
        }
    }

    public void onUserIn(UserInParser memberParser) {
        DebugLogger.d(TAG, "onUserIn parser = " + memberParser);
        if (memberParser != null && adapter != null) {
            // Guests are subtracted from the user count, and the result becomes the adapter's new
            // total.
            final int total = memberParser.getUserCount() - memberParser.getGuestCount();
            final int index = memberParser.getFrontSortIndex();
            RoomMember roomMember = memberParser.getMember();
            adapter.insertMember(index, roomMember, total);
        }
    }

    public void onUserOut(UserInParser memberParser) {
        DebugLogger.d(TAG, "onUserOut parser = " + memberParser);
        if (memberParser != null && adapter != null) {
            final int total = memberParser.getUserCount() - memberParser.getGuestCount();
            RoomMember roomMember = memberParser.getMember();
            adapter.removeMember(roomMember, total);
        }
    }

    /**
     * Holder for view type 1, members without a named noble entry, which show only a poster image.
     */
    public static class ItemNormalViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundedImageView posterImage;

        public ItemNormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            posterImage = itemView.findViewById(R.id.rimg_poster);
        }
    }

    /**
     * Holder for view type 2, members with a named noble entry, which show an avatar with a
     * border.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public CommonAvatarView avatarView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * members holds the loaded members in display order. totalCount is the reported total, which
     * may exceed members.size(); the view compares the two to decide whether to request more.
     */
    public class NobleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<RoomMember> members;
        public MemberCallback listener;
        public int totalCount;
        public LayoutInflater inflater;

        public NobleRecyclerAdapter(Context context, MemberCallback listener) {
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
            members = new ArrayList<>();
        }

        public void clearListener() {
            this.listener = null;
        }

        public void clearMembers() {
            if (members != null) {
                members.clear();
                notifyDataSetChanged();
            }
        }

        public int getTotalCount() {
            return totalCount;
        }

        @Override
        public int getItemCount() {
            return members == null ? 0 : members.size();
        }

        public int getMemberCount() {
            return members == null ? 0 : members.size();
        }

        /**
         * A null list leaves both the members and totalCount unchanged. Otherwise the whole list
         * is redrawn, even when appending.
         */
        public void setMembers(ArrayList<RoomMember> datas, int totalCount, boolean append) {
            if (datas == null) {
                return;
            }
            if (append) {
                this.members.addAll(datas);
            } else {
                this.members.clear();
                this.members.addAll(datas);
            }
            this.totalCount = totalCount;
            notifyDataSetChanged();
        }

        /**
         * Ignores negative indexes, null members and members already present (checked by equals).
         * An index past the end appends instead. For example, with 5 members, index 8 adds at
         * position 5. The stored total is raised to at least the list size, so a reported total of
         * 3 becomes 6.
         */
        public void insertMember(int index, RoomMember roomMember, int totalCount) {
            DebugLogger.d(getLogTag(), "insertData index = " + index + " total = " + totalCount + " roomMember = " + roomMember);
            if (index < 0 || roomMember == null || members == null) {
                return;
            }

            if (members.contains(roomMember)) {
                return;
            }

            if (index < members.size()) {
                members.add(index, roomMember);
                if (members.size() > totalCount) {
                    totalCount = members.size();
                }
                this.totalCount = totalCount;
                notifyItemInserted(index);
            } else {
                members.add(roomMember);
                index = members.size() - 1;
                if (members.size() > totalCount) {
                    totalCount = members.size();
                }
                this.totalCount = totalCount;
                notifyItemInserted(index);
            }
        }


        /**
         * A member not in the loaded list is ignored, and the reported total is not applied in
         * that case.
         */
        public void removeMember(RoomMember roomMember, int totalCount) {
            DebugLogger.d(getLogTag(), "removeData total = " + totalCount + " roomMember = " + roomMember);
            if (roomMember == null || members == null) {
                return;
            }

            int position = members.indexOf(roomMember);
            if (position < 0) {
                return;
            }
            members.remove(position);
            this.totalCount = totalCount;
            notifyItemRemoved(position);
        }


        /**
         * Only the width is forced to 34 dp; the height keeps whatever the layout gives it.
         */
        private void bindNormalItem(ItemNormalViewHolder holder, RoomMember roomMember) {
            int avatarSize = Util.dpToPx(34f);

            ViewGroup.LayoutParams layoutParams = holder.posterImage.getLayoutParams();
            layoutParams.width = avatarSize;
            holder.posterImage.setLayoutParams(layoutParams);
            ImageLoader.loadImageWithPlaceholder(NobleTopLineView.this.getContext(), roomMember.getSex(), roomMember.getPortraitUrl(), holder.posterImage);
        }


        /**
         * Returns 2 when the member has noble info with a non-empty name, and 1 otherwise.
         * onCreateViewHolder and onBindViewHolder branch on these same values, so the holder casts
         * match the inflated layouts.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 1;
            RoomMember userProfile = members.get(position);
            if (userProfile.getNobleInfo() != null
                    && !TextUtils.isEmpty(userProfile.getNobleInfo().getName())) {
                type = 2;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 2) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (members == null || members.isEmpty()) return;
                EmptyUtil.ifNotEmpty(members.get(position), (roomMember) -> {
                    ViewGroup.LayoutParams layoutParams = itemViewHolder.avatarView.getLayoutParams();
                    // The avatar container is sized to 48 dp, while the portrait itself is drawn
                    // at 34 dp, leaving room for the border.
                    layoutParams.width = Util.dpToPx(48f);
                    layoutParams.height = Util.dpToPx(48f);
                    itemViewHolder.avatarView.setLayoutParams(layoutParams);
                    itemViewHolder.avatarView.setAvatarWithWidth(roomMember.getSex(), Util.dpToPx(34f), roomMember.getPortraitUrl());
                    if (roomMember.getNobleInfo() != null
                            && !TextUtils.isEmpty(roomMember.getNobleInfo().getName())) {
                        int borderType = 1;
                        // A name ending in ".svga" selects border type 2; any other non-empty name
                        // uses type 1.
                        if (roomMember.getNobleInfo().getName().endsWith(".svga")) {
                            borderType = 2;
                        }
                        itemViewHolder.avatarView.setAvatarBorder(roomMember.getSex(), borderType, roomMember.getNobleInfo().getName());
                    } else {
                        itemViewHolder.avatarView.hideBackground();
                    }
                });
                // The click listener is set again on every bind, and both item types end up
                // calling listener.onEnd, which does nothing once release has cleared the
                // listener.
                itemViewHolder.avatarView.setOnClickListener(DotOnclickListener.getDotOnclickListener((view) -> onAvatarClick(view)));
            } else  {
                ItemNormalViewHolder itemViewHolder = (ItemNormalViewHolder) holder;
                if (members == null || members.isEmpty()) return;

                EmptyUtil.ifNotEmpty(members.get(position), (roomMember) -> {
                    bindNormalItem(itemViewHolder, roomMember);
                });
                itemViewHolder.posterImage.setOnClickListener(DotOnclickListener.getDotOnclickListener((v) -> onNormalItemClick(v)));
            }
        }

        private void onNormalItemClick(View v) {
            if (listener != null) {
                listener.onEnd();
            }
        }

        private void onAvatarClick(View v) {
            if (listener != null) {
                listener.onEnd();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if (viewType == 2) {
                return new ItemViewHolder(inflater.inflate(R.layout.kk_room_noble_top_line_item, parent, false));
            } else {
                return new ItemNormalViewHolder(inflater.inflate(R.layout.kk_room_normal_top_line_item, parent, false));
            }

        }
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Setting the round count back to zero allows the automatic delayed loads to run again after
     * the next first page arrives.
     */
    public void reset() {
        loadMoreRounds = 0;
        if (handler != null) {
            handler.removeCallbacks(this.loadMoreTask);
        }
        if (adapter != null) {
            adapter.clearMembers();
        }
    }
}
