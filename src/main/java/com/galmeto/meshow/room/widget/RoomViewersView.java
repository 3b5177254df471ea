/*
 * Shows a room's audience as one RecyclerView list with two sections: a type 1 (noble) block and a
 * type 0 (normal) block. Each section is led by a shared header entry whose header text holds that
 * section's user count. Paged loads arrive through onMembersLoaded, and live joins and leaves
 * arrive through onUserIn and onUserOut. All three edit the adapter data together with
 * nobleMembers and normalMembers, so those lists must keep mirroring the members shown in each
 * section. loadMembers picks the section and offset to request next from the ViewerListener, and
 * the adapter's load-more trigger calls it.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.melot.adapter.base.BaseQuickAdapter;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.api.response.RoomMemberNobleBeaan;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.adapter.RoomAudienceAdapter;

import app.room.parser2.RoomMemberListParser;
import app.ui.loadmore.CustomLoadMoreView;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomViewersView extends FrameLayout {
    public static final String TAG = RoomViewersView.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public RoomAudienceAdapter adapter;
    public SimpleItemAnimator itemAnimator;

    public ViewerListener listener;
    /**
     * Members of each section in adapter order, headers not included. Their sizes decide whether a
     * header must be inserted and the offset of the next page request.
     */
    public List<RoomMemberNobleBeaan> nobleMembers = new ArrayList<>();
    public List<RoomMemberNobleBeaan> normalMembers = new ArrayList<>();

    /**
     * Each header is kept as a single instance so later calls can find it in the adapter data with
     * indexOf and update its header text in place.
     */
    public RoomMemberNobleBeaan nobleHeader;
    public RoomMemberNobleBeaan normalHeader;

    public View guestView;
    public TextView guestNameView;
    public ProgressBar progressBar;


    public RoomViewersView(@NonNull Context context) {
        this(context, null);
    }

    public RoomViewersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomViewersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.kk_view_room_audience_new, this);
        progressBar = findViewById(R.id.kk_room_audience_progress);
        recyclerView = findViewById(R.id.kk_room_audience_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Turning off change animations keeps rows from crossfading when the adapter reports them
        // changed, which happens on every header count update.
        itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

        adapter = new RoomAudienceAdapter();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The guest row is inflated without a parent and stays hidden until setGuestCount reports
        // at least one guest. As the adapter footer, it stays after every member row.
        guestView = LayoutInflater.from(context).inflate(R.layout.kk_room_mem_item_guest, null);
        guestView.setVisibility(GONE);
        guestNameView = guestView.findViewById(R.id.guest_name);
        recyclerView.setAdapter(adapter);
        adapter.addFooterView(guestView);
        // Reaching the end of the list calls loadMembers with refresh set to true.
        adapter.setOnLoadMoreListener(this::onRefresh, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);

        // Headers start with the text "0" until a count arrives. The last argument is 1 for the
        // noble header and 0 for the normal one, the same codes this class uses for section types.
        nobleHeader = new RoomMemberNobleBeaan(true, "0", 1);
        normalHeader = new RoomMemberNobleBeaan(true, "0", 0);
    }



    private void onRefresh() {
        loadMembers(true);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // Passes the wrapped RoomMember of the tapped row. Its adapter position counts header
            // rows.
            listener.onMemberClick(position, ((RoomMemberNobleBeaan) this.adapter.getItem(position)).t);
        }
    }

    /**
     * Returns what the adapter's getData gives, header rows included, or null if no adapter
     * exists.
     */
    public List<RoomMemberNobleBeaan> getMember() {
        if (adapter == null) {
            return null;
        }
        return adapter.getData();
    }

    public void setCallback(ViewerListener listener) {
        this.listener = listener;
    }

    public void setGuestCount(int count) {
        if (guestView != null && guestNameView != null) {
            // The footer hides at zero or below, but its text is set in every case.
            guestView.setVisibility(count > 0 ? VISIBLE : GONE);
            guestNameView.setText(context.getString(R.string.kk_guest, count + ""));
        }
    }

    public void setRoomId(long roomId) {
        if (adapter != null) {
            adapter.setRoomId(roomId);
        }
    }

    /**
     * Merges one parsed page into the list. An empty normal page while rows are already shown ends
     * load-more and reveals the guest count; an empty normal page with nothing shown is ignored.
     * Otherwise the section's header count is updated and the page is either set as the adapter
     * data (first load) or appended.
     */
    public void onMembersLoaded(RoomMemberListParser roomMemListParser) {
        DebugLogger.debug(TAG, "onGetRoomMember  roomMemListParser = " + roomMemListParser);
        if (roomMemListParser == null || adapter == null) {
            return;
        }

        EmptyUtil.ifNotEmpty(progressBar, pb -> {
            hideProgress(pb);
        });

        boolean hasData = adapter.getData().size() > 0;
        List<RoomMemberNobleBeaan> members = new ArrayList<>();
        for (RoomMember loadedMember : roomMemListParser.getMembers()) {
            members.add(new RoomMemberNobleBeaan(loadedMember));
        }
        if (members.isEmpty() && roomMemListParser.getType() == 0) {
            if (hasData) {
                adapter.loadMoreEnd(true);
                setGuestCount(roomMemListParser.getGuestCount());
            }
            return;
        }

        // Nobles lead the list, so the noble header is prepended only when neither section has
        // members yet. It is prepended only for a non-empty page, so an empty first noble page
        // leaves no header behind.
        if (roomMemListParser.getType() == 1) {
            nobleHeader.header = String.valueOf(roomMemListParser.getTypeUserCount());
            adapter.refreshNotifyItemChanged(adapter.getData().indexOf(nobleHeader));
            if (normalMembers.size() == 0 && nobleMembers.size() == 0) {
                nobleMembers.addAll(members);
                if (members.size() > 0) {
                    members.add(0, nobleHeader);
                }
            } else {
                nobleMembers.addAll(members);
            }
        } else if (roomMemListParser.getType() == 0) {
            normalHeader.header = String.valueOf(roomMemListParser.getTypeUserCount());
            adapter.refreshNotifyItemChanged(adapter.getData().indexOf(normalHeader));
            if (normalMembers.size() == 0) {
                normalMembers.addAll(members);
                if (members.size() > 0) {
                    members.add(0, normalHeader);
                }
            } else {
                normalMembers.addAll(members);
            }
        }

        if (!hasData) {
            adapter.setNewData(members);
            // A first normal page with fewer than 10 rows still enables load-more; 10 is the page
            // size loadMembers requests.
            if (roomMemListParser.getType() == 0 && members.size() < 10) {
                adapter.setEnableLoadMore(true);
            }

            // If the noble section comes back empty and no normal members exist yet, the first
            // normal page (offset 0, 10 rows, type 0) is requested at once so the list does not
            // stay blank.
            if (roomMemListParser.getType() == 1 && members.size() == 0 && normalMembers.size() == 0) {
                EmptyUtil.ifNotEmpty(listener, l -> l.onLoadMore(0, 10, 0));
            }
        } else {
            adapter.addData(members);
            // Marks the pending load-more as finished so the trigger can fire again.
            adapter.loadMoreComplete();
            if (roomMemListParser.getType() == 1 && members.size() == 0 && normalMembers.size() == 0) {
                EmptyUtil.ifNotEmpty(listener, l -> l.onLoadMore(0, 10, 0));
            }
        }

    }

    private void hideProgress(ProgressBar pb) {
        progressBar.setVisibility(GONE);
    }


    /**
     * Refreshes the row of a user whose profile changed. copyMemberInfo updates the existing
     * RoomMember field by field, and the rewrapped member replaces the row at the same position.
     */
    public void onRefreshUserInfo(RoomMember roomMember) {
        DebugLogger.debug(TAG, "onRefreshUserInfo roomMember = " + roomMember);
        if (adapter == null || roomMember == null) {
            return;
        }
        List<RoomMemberNobleBeaan> members = adapter.getData();
        int index = members.indexOf(new RoomMember(roomMember.getUserId()));
        if (index >= 0) {
            RoomMember oldMember = members.get(index).t;

            RoomMember newMember = copyMemberInfo(roomMember, oldMember);

            adapter.setData(index, new RoomMemberNobleBeaan(newMember));
        }
    }

    /**
     * Copies display fields from roomMember onto member only when both share a user ID. member is
     * changed in place and returned either way, so on a mismatch it comes back untouched.
     */
    public final RoomMember copyMemberInfo(RoomMember roomMember, RoomMember member) {
        if (member.getUserId() == roomMember.getUserId()) {
            member.setNickName(roomMember.getNickName());
            member.setPortraitUrl(roomMember.getPortraitUrl());
            member.setSex(roomMember.getSex());
            member.actorLevel = roomMember.actorLevel;
            member.setActorTag(roomMember.getActorTag());
            member.setRicheLv(roomMember.getRicheLv());
            member.setVip(roomMember.getVip());
            member.identity = roomMember.identity;
            member.setMedalList(roomMember.getMedalList());
            member.luckId = roomMember.luckId;
            member.luckidType = roomMember.luckidType;
            member.luckNewIdType = roomMember.luckNewIdType;
            member.luckidIslight = roomMember.luckidIslight;
            member.platform = roomMember.platform;
            member.setMys(roomMember.isMys());
        }
        return member;
    }

    /**
     * Inserts a user who just joined; index is the user's position within its section, and a user
     * already in the list is ignored. For type 1 the noble header is inserted at the top if the
     * noble section was empty, and the user goes at index + 1 to step over it. For type 0 the
     * normal header is appended if needed.
     */
    public void onUserIn(int index, RoomMemberNobleBeaan member, int type, int newCount) {
        DebugLogger.verbose(TAG, "onUserIn index == " + index);
        if (adapter == null || member == null || index < 0) {
            return;
        }
        EmptyUtil.ifNotEmpty(progressBar, pb -> {
            hideProgressBar(pb);
        });


        List<RoomMemberNobleBeaan> members = adapter.getData();
        // size is read before any header insertion, so the bounds checks below compare against the
        // list as it was on entry.
        int size = adapter.getData().size();

        for (RoomMemberNobleBeaan rmb : members) {
            if (rmb != null && rmb.t != null && rmb.t.getUserId() == member.t.getUserId()) {
                return;
            }
        }

        if (type == 1) {
            nobleHeader.header = String.valueOf(newCount);
            adapter.refreshNotifyItemChanged(adapter.getData().indexOf(nobleHeader));
            if (nobleMembers.size() == 0) {
                adapter.addData(0, nobleHeader);
            }
            nobleMembers.add(member);

            if (index < size) {
                adapter.addData(index + 1, member);
            } else {
                adapter.addData(member);
            }
        } else if (type == 0) {
            normalHeader.header = String.valueOf(newCount);
            adapter.refreshNotifyItemChanged(adapter.getData().indexOf(normalHeader));
            if (normalMembers.size() == 0) {
                adapter.addData(normalHeader);
            }

            if (index < size) {
                if (nobleMembers.size() > 0) {
                    // Skips the noble header, every noble member and the normal header. With 3
                    // nobles and index 0, the user lands at 0 + 2 + 3 = 5, right after the normal
                    // header at position 4. Positions past the end fall back to appending.
                    if (index + 2 + nobleMembers.size() < size) {
                        adapter.addData(index + 2 + nobleMembers.size(), member);
                    } else {
                        adapter.addData(member);
                    }
                } else {
                    // With no nobles only the normal header comes first, so index 0 maps to
                    // position 1.
                    if (index + 1 < size) {
                        adapter.addData(index + 1, member);
                    } else {
                        adapter.addData(member);
                    }
                }
            } else {
                adapter.addData(member);
            }
            normalMembers.add(member);
        }
    }

    private void hideProgressBar(ProgressBar pb) {
        progressBar.setVisibility(GONE);
    }


    /**
     * Removes a departing user from the adapter and from both section lists. It then updates the
     * count for the given type and drops any header whose section is now empty.
     */
    public void onUserOut(RoomMemberNobleBeaan member, int type, int newCount) {
        DebugLogger.debug(TAG, "onUserOut member = " + member);
        if (adapter == null) {
            return;
        }
        List<RoomMemberNobleBeaan> members = adapter.getData();
        if (members.isEmpty()) {
            return;
        }
        int index = -1;
        // The scan covers the whole list, so the index of the last matching row is kept. Rows with
        // no wrapped member are skipped.
        for (RoomMemberNobleBeaan rmb : members) {
            if (rmb.t != null && rmb.t.getUserId() == member.t.getUserId()) {
                index = members.indexOf(rmb);
            }
        }
        if (index >= 0) {
            adapter.remove(index);
        }

        Iterator<RoomMemberNobleBeaan> normalIterator = normalMembers.iterator();
        while (normalIterator.hasNext()) {
            RoomMemberNobleBeaan entry = normalIterator.next();
            if (entry.t.getUserId() == member.t.getUserId()) {
                normalIterator.remove();
            }
        }
        Iterator<RoomMemberNobleBeaan> nobleIterator = nobleMembers.iterator();
        while (nobleIterator.hasNext()) {
            RoomMemberNobleBeaan entry = nobleIterator.next();
            if (entry.t.getUserId() == member.t.getUserId()) {
                nobleIterator.remove();
            }
        }

        if (type == 1) {
            nobleHeader.header = String.valueOf(newCount);
            adapter.refreshNotifyItemChanged(adapter.getData().indexOf(nobleHeader));
        } else if (type == 0) {
            normalHeader.header = String.valueOf(newCount);
            adapter.refreshNotifyItemChanged(adapter.getData().indexOf(normalHeader));
        }

        // Headers are removed last, so their indexes are looked up after the member row is gone.
        if (nobleMembers.size() == 0 && adapter.getData().contains(nobleHeader)) {
            adapter.remove(adapter.getData().indexOf(nobleHeader));
        }
        if (normalMembers.size() == 0 && adapter.getData().contains(normalHeader)) {
            adapter.remove(adapter.getData().indexOf(normalHeader));
        }
    }

    /**
     * Picks the next request, 10 rows at a time, and both values of refresh lead to the same
     * requests. While no normal members are loaded, a noble count that is a multiple of 10 asks
     * for more nobles from that offset. For example, 20 nobles gives (20, 10, 1), while 13 nobles
     * starts normal loading at (0, 10, 0). Zero nobles counts as a multiple of 10, so the first
     * request is for nobles. Once normal members exist, the next normal page starts at their
     * count.
     */
    public void loadMembers(boolean refresh) {
        if (refresh) {
            if (normalMembers.size() == 0) {
                if (nobleMembers.size() % 10 == 0) {
                    int size = nobleMembers.size();
                    EmptyUtil.ifNotEmpty(listener, l -> {
                        l.onLoadMore(size, 10, 1);
                    });
                } else {
                    EmptyUtil.ifNotEmpty(listener, l -> {
                        l.onLoadMore(0, 10, 0);
                    });
                }
            } else {
                EmptyUtil.ifNotEmpty(listener, l -> {
                    loadNormalPage(l);
                });
            }
        } else {
            if (normalMembers.size() == 0) {
                if (nobleMembers.size() % 10 == 0) {
                    EmptyUtil.ifNotEmpty(listener, l -> {
                        loadNoblePage(l);
                    });
                } else {
                    EmptyUtil.ifNotEmpty(listener, l -> {
                        l.onLoadMore(0, 10, 0);
                    });
                }
            } else {
                EmptyUtil.ifNotEmpty(listener, l -> {
                    loadNormalPageAgain(l);
                });
            }
        }

    }

    private void loadNormalPage(ViewerListener l) {
        l.onLoadMore(normalMembers.size(), 10, 0);
    }

    private void loadNoblePage(ViewerListener l) {
        l.onLoadMore(nobleMembers.size(), 10, 1);
    }

    private void loadNormalPageAgain(ViewerListener l) {
        l.onLoadMore(normalMembers.size(), 10, 0);
    }

    /**
     * Callbacks to the host: a row tap, and a request for count members of userType starting at
     * startIndex.
     */
    public interface ViewerListener {
        void onMemberClick(int position, RoomMember roomMember);

        void onLoadMore(int startIndex, int count, int userType);
    }

}
