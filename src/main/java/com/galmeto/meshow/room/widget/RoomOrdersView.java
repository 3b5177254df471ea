/*
 * Shows the room audience as a vertical RecyclerView list filled by a RoomAudienceAdapter. A tap
 * on a row is forwarded to a MemberClickListener with the row position and the RoomMember held by
 * that row's item. Change animations are turned off on the list's item animator, so an updated row
 * is redrawn in place without a cross-fade. The room id goes straight to the adapter, while room
 * info and the member list are only stored on this view.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.api.response.RoomMemberNobleBeaan;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.RoomAudienceAdapter;

import app.util3.EmptyUtil;

import java.util.List;

public class RoomOrdersView extends FrameLayout {

    public static final String TAG = RoomOrdersView.class.getSimpleName();
    public Context context;
    public SimpleItemAnimator itemAnimator;
    public RoomAudienceAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public List<RoomMemberNobleBeaan> roomMembers;
    public RoomInfo roomInfo;
    public MemberClickListener callback;

    public void setCallback(MemberClickListener callback) {
        this.callback = callback;
    }

    public RoomOrdersView(@NonNull Context context) {
        this(context, null);
    }

    public RoomOrdersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomOrdersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.kk_view_room_audience_new, this);

        progressBar = findViewById(R.id.kk_room_audience_progress);
        recyclerView = findViewById(R.id.kk_room_audience_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The cast fits RecyclerView's default animator, a SimpleItemAnimator; the null check
        // covers a list with no animator set.
        itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        adapter = new RoomAudienceAdapter();
        recyclerView.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field; onAudienceItemClick receives the
        // BaseQuickAdapter that was clicked.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onAudienceItemClick(adapter, view, position);
        });
        EmptyUtil.ifNotEmpty(progressBar, pb -> hideProgressBar(pb));

    }

    private void onAudienceItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (callback != null) {
            // The item is cast to RoomMemberNobleBeaan and its t field is passed as the member;
            // with no callback the click is dropped.
            callback.onMemberClick(position, ((RoomMemberNobleBeaan) (adapter.getItem(position))).t);
        }

    }

    /**
     * Works on the progressBar field, so the view hidden is the one found in initView.
     */
    private void hideProgressBar(ProgressBar pb) {
        progressBar.setVisibility(GONE);
    }


    /**
     * Counts the adapter's data, so it reflects what the list shows, not the roomMembers field.
     */
    public int getCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getData().size();
    }

    /**
     * The null check only matters for a call before initView; afterwards the id goes straight to
     * the adapter.
     */
    public void setRoomId(long roomId) {
        if (adapter != null) {
            adapter.setRoomId(roomId);
        }
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setRoomMembers(List<RoomMemberNobleBeaan> roomMembers) {
        this.roomMembers = roomMembers;
    }

    public interface MemberClickListener {
        void onMemberClick(int position, RoomMember roomMember);
    }

}
