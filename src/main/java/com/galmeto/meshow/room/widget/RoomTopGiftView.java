/*
 * Shows the room's top members in a horizontal, paged RecyclerView with a count label. Taps and
 * load-more requests go to a TopGiftCallback. setMembers loads the first page, and appendMembers
 * adds later pages once onLoadMore has asked for them; both copy the incoming list and take the
 * server total as count. addMember and removeMember change single rows and move count by one, so
 * the label tracks the total as edited locally. updateCountText writes count into the label after
 * each of these changes.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.AudienceTopAdapter;

import app.util3.EmptyUtil;
import app.ui.loadmore.HorizontalLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class RoomTopGiftView extends LinearLayout {
    public Context context;
    public RecyclerView recyclerView;
    public AudienceTopAdapter adapter;
    public TextView countView;
    /**
     * Total shown in the label: set from the server total, then moved by one for each local add or
     * remove.
     */
    public int count;

    public void setCallback(TopGiftCallback callback) {
        this.callback = callback;
    }

    public TopGiftCallback callback;

    public RoomTopGiftView(Context context) {
        this(context, null);
    }

    public RoomTopGiftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomTopGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.kk_view_top_gifters, this);
        countView = findViewById(R.id.kk_audience_top_count);
        recyclerView = findViewById(R.id.kk_audience_top_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new AudienceTopAdapter();
        adapter.setLoadMoreView(new HorizontalLoadMoreView());
        recyclerView.setAdapter(adapter);
        // 设置加载更多
        adapter.setOnLoadMoreListener(() -> notifyLoadMore(), recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onTopItemClick(adapter, view, position);
        });
    }

    private void notifyLoadMore() {
        if (callback != null) {
            callback.onLoadMore();
        }
    }

    private void onTopItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (callback != null) {
            // The item is cast to RoomMember and passed with its position; with no callback the
            // tap is dropped.
            callback.onMemberSelected((RoomMember) adapter.getItem(position), position);
        }
    }

    public int getCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getData().size();
    }

    public void setRoomId(long roomId) {
        if (adapter != null) {
            adapter.setRoomId(roomId);
        }
    }

    public void setMembers(List<RoomMember> members, int total) {
        // An empty first page leaves the adapter and count untouched and only hands isEmpty to
        // EmptyUtil.ifNotEmpty with the callback.
        if (members == null || members.isEmpty()) {
            EmptyUtil.ifNotEmpty(callback, TopGiftCallback::isEmpty);
            return;
        }
        // Copied so later changes to the caller's list do not alter the adapter's data.
        List<RoomMember> data = new ArrayList<>(members);

        adapter.setNewData(data);
        // Example: total 50 with 20 loaded enables paging; total 20 with 20 loaded disables it.
        adapter.setEnableLoadMore(total > data.size());
        this.count = total;
        updateCountText();
        EmptyUtil.ifNotEmpty(callback, TopGiftCallback::onVisible);
    }

    public void appendMembers(List<RoomMember> members, int total) {
        // An empty page returns after adapter.loadMoreEnd(true). count and the label are left unchanged.
        if (members == null || members.isEmpty()) {
            adapter.loadMoreEnd(true);
            return;
        }
        List<RoomMember> data = new ArrayList<>(members);
        adapter.addData(data);
        // Unlike setMembers, this does not compare total with the loaded size, so paging ends
        // through an empty page.
        adapter.loadMoreComplete();
        this.count = total;
        updateCountText();
    }

    public void removeMember(RoomMember member) {
        if (member == null) {
            return;
        }
        // This is the adapter's own data, so the index found below is the adapter position to
        // remove.
        List<RoomMember> currentList = adapter.getData();
        if (currentList.isEmpty()) {
            return;
        }
        // indexOf relies on RoomMember equality, whereas addMember matches by user id.
        int index = currentList.indexOf(member);
        if (index >= 0) {
            adapter.remove(index);
            count--;
            updateCountText();
        }
        // Checked after removal so that isEmpty is passed on when the last row goes.
        if (adapter.getData().isEmpty()) {
            EmptyUtil.ifNotEmpty(callback, TopGiftCallback::isEmpty);
        }
    }

    public final void updateCountText() {
        // Shows count, the server total as adjusted locally.
        countView.setText(context.getString(R.string.kk_vip_bonle_title, String.valueOf(count)));
    }

    public void addMember(RoomMember member, int index) {
        if (member == null) {
            return;
        }
        List<RoomMember> currentList = adapter.getData();
        int listSize = currentList.size();
        // A negative index means append. Example: with 5 rows, index 2 inserts before the third
        // row, while -1 or 9 adds at position 5.
        if (index < 0) {
            index = listSize;
        }
        // 如果已经在列表中，不再添加
        for (RoomMember m : currentList) {
            // Matches on getUserId and skips null rows; a match returns before count or the label
            // change.
            if (m == null) {
                continue;
            }
            if (m.getUserId() == member.getUserId()) {
                return;
            }
        }
        if (index < listSize) {
            adapter.addData(index, member);
        } else {
            adapter.addData(member);
        }
        // count rises past the server total, so the label shows one more than the last total
        // received.
        count++;
        updateCountText();
        EmptyUtil.ifNotEmpty(callback, TopGiftCallback::onVisible);
    }

    /**
     * setMembers and addMember route onVisible, and setMembers and removeMember route isEmpty,
     * through EmptyUtil.ifNotEmpty with the callback.
     */
    public interface TopGiftCallback {

        void onMemberSelected(RoomMember roomMember, int position);

        void onLoadMore();

        /**
         * ui出现
         */
        void onVisible();

        /**
         * 数据为空
         */
        void isEmpty();

    }
}
