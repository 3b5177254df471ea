/*
 * Matches room-member lookups with member data that arrives later over the socket. init must run
 * first, because every static entry point does nothing or returns false while instance is null.
 * requestMember answers from memberCache when it can. Otherwise it queues a PendingRequest and
 * sends a user request, unless one for that user is already waiting. onMemberArrived then calls
 * back, caches and removes every matching request, and prunes stale ones.
 */
package app.common.util;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.cache.LRUCache;

import app.socket.message.MessageFactory;
import app.socket.message.SocketSession;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 需要获取 roomMember用户的列表
 */
public class MemberRequestQueue {
    public static MemberRequestQueue instance;
    public ArrayList<PendingRequest> pendingRequests;
    /**
     * Holds members delivered through onMemberArrived, keyed by user id and built with 100 as its
     * size argument.
     */
    public LRUCache<Long, RoomMember> memberCache;

    public static void clearInstance() {
        if (instance != null) {
            instance.pendingRequests.clear();
            instance = null;
        }
    }

    public static void init() {
        instance = new MemberRequestQueue();
        instance.pendingRequests = new ArrayList<>();
    }

    public MemberRequestQueue() {
        this.memberCache = new LRUCache<>(100);
    }

    /**
     * Null entries are skipped, and an exception thrown during the scan is printed and reported as
     * false.
     */
    public static boolean hasPendingMember(long userId) {
        if (instance == null) {
            return false;
        }
        if (instance.pendingRequests == null || instance.pendingRequests.size() == 0) {
            return false;
        }
        try {
            for (PendingRequest pendingRequest : instance.pendingRequests) {
                if (pendingRequest != null) {
                    PendingMember member = pendingRequest.waiter;
                    if (member != null && member.getUserId() == userId) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every matching request gets its callback and is removed, so one arrival answers all waiters
     * for that user. Non-matching requests are removed only once they have expired, so stale
     * entries are pruned only when some member arrives. Returns true if at least one request
     * matched.
     */
    public static boolean onMemberArrived(RoomMember member) {
        if (instance == null) {
            return false;
        }
        boolean get = false;
        Iterator<PendingRequest> it = instance.pendingRequests.iterator();
        while (it.hasNext()) {
            PendingRequest req = it.next();
            if (req.waiter.matches(member)) {
                req.callback.onMemberLoaded(member);
                instance.memberCache.put(member.getUserId(), member);
                it.remove();
                get = true;
            } else if (req.waiter.isExpired()) {
                it.remove();
            }
        }
        return get;
    }

    /**
     * Checks for a pending request before adding this one, so only the first waiter for a user
     * sends a request and later waiters share its answer. A cache hit calls back at once and
     * queues nothing.
     */
    public static void requestMember(PendingMember member, MemberCallback callback) {
        if (instance == null) {
            return;
        }
        RoomMember cached = instance.memberCache.get(member.getUserId());
        if (cached == null){
            boolean hasPending = hasPendingMember(member.getUserId());
            instance.pendingRequests.add(new PendingRequest(member, callback));
            if (SocketSession.getInstance() != null && !hasPending) {
                SocketSession.getInstance().send(MessageFactory.buildUserVersion(member.getUserId()));
            }
        }else {
            callback.onMemberLoaded(cached);
        }
    }

    /**
     * Skips both the cache and the pending check, so it always queues the request and sends one
     * whenever a session exists.
     */
    public static void enqueueMember(PendingMember member, MemberCallback callback) {
        if (instance == null) {
            return;
        }
        instance.pendingRequests.add(new PendingRequest(member, callback));
        if (SocketSession.getInstance() != null) {
            SocketSession.getInstance().send(MessageFactory.buildUserVersion(member.getUserId()));
        }
    }

    public static class PendingRequest {
        public MemberCallback callback;
        public PendingMember waiter;
        public PendingRequest(PendingMember member, MemberCallback callback) {
            this.callback = callback;
            this.waiter = member;
        }
    }

    public static class PendingMember {
        public final long userId;
        public long timestamp;

        public PendingMember(long userId) {
            this.userId = userId;
            this.timestamp = System.currentTimeMillis();
        }

        public boolean matches(RoomMember member) {
            return this.getUserId() == member.getUserId();
        }

        public long getUserId() {
            return userId;
        }

        /**
         * The age must be strictly more than 30000 ms: a member created at t is still live at t +
         * 30000 and expired at t + 30001.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > 30000;
        }
    }

    public interface MemberCallback {
        void onMemberLoaded(RoomMember member);
    }
}
