/*
 * Caches per-room socket and stream results in a shared 50-entry LruCache keyed by room id, and
 * fetches missing ones through ApiRequests. Lookup methods answer from the cache when the field is
 * set; otherwise they issue a request whose success writes the result into the room's entry before
 * calling back. Every request first gets its entry through getOrCreateEntry, so an entry exists
 * from the moment a request starts, even while its fields are still null. Prefetching requests one
 * room at once and, from that room's stream and socket callbacks, fans out to the rest of the
 * list.
 */
package room.url;

import android.util.Log;
import android.util.LruCache;

import com.galmeto.kkcommon.okhttp.bean.RoomSocketRes;
import com.galmeto.kkcommon.okhttp.bean.RoomStreamRes;
import com.galmeto.kkcommon.struct.RoomNode;

import app.net.ApiRequests;
import app.net.ResultCallback;
import app.util3.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 抓取房间信息URL管理
 */
public class GrabRoomUrlManager {
    public static volatile GrabRoomUrlManager instance;

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * threads that skip the lock.
     */
    public static GrabRoomUrlManager getInstance() {
        if (instance == null) {
            synchronized (GrabRoomUrlManager.class) {
                if (instance == null) {
                    instance = new GrabRoomUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * LruCache counts each entry as one unit by default, so at most 50 rooms are kept and the
     * least recently used one is evicted; each get also marks its entry as recently used.
     */
    public static LruCache<Long, CacheEntry> roomCache = new LruCache<>(50);

    /**
     * 获取房间URL （socket）
     */
    public synchronized void getSocketUrl(long roomId, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        CacheEntry entry = roomCache.get(roomId);
        // An entry can exist with a null socket when its request failed, is still pending or was
        // cleared by removeInvalidSocket; all of these fall through to a new request.
        if (entry != null && entry.socket != null) {
            Log.i("GrabRoomUrlManager", "roomId:" + roomId + " getWSUrl => found in cache " + entry.socket.toString());
            // Flags the cached object itself, so the flag stays set on that instance for every
            // later hit until requestSocket stores a new object.
            entry.socket.isFromCache = true;
            callback.onResult(entry.socket);
        } else {
            // Lookups made through these getters pass true for ignoreCache, while the preload
            // paths pass false.
            requestSocket(roomId, true, callback);
        }
    }

    /**
     * 获取房间URL （流地址）
     *
     * @param callback   不能为null
     */
    public synchronized void getStreamUrl(long roomId, int roomSource, final ResultCallback callback) {
        Log.i("GrabRoomUrlManager", "getStreamUrl roomId = " + roomId + " roomSource = " + roomSource + " callback = " + callback);
        // A null callback returns before the cache is read, so no request is started either.
        if (callback == null) {
            return;
        }
        CacheEntry entry = roomCache.get(roomId);
        if (entry != null && entry.stream != null) {
            Log.i("GrabRoomUrlManager", "roomId:" + roomId + " getStreamUrl => found in cache " + entry.stream.toString());
            callback.onResult(entry.stream);
        } else {
            Log.i("GrabRoomUrlManager", "roomId:" + roomId + " getStreamUrl => need send request");
            requestStream(roomId, roomSource, true, callback);
        }
    }

    /**
     * On a miss, stores an empty entry and returns it, so callers never get null and request
     * callbacks can fill it in later; being synchronized, concurrent requests for one room share
     * one entry.
     */
    public final synchronized CacheEntry getOrCreateEntry(long roomId) {
        CacheEntry entry = roomCache.get(roomId);
        if (entry == null) {
            entry = new CacheEntry();
            roomCache.put(roomId, entry);
        }
        return entry;
    }

    public static class CacheEntry {
        //socket
        public RoomSocketRes socket;
        //流地址
        public RoomStreamRes stream;
    }

    /**
     * 预加载房间URL socket
     */
    public final void preloadSockets(List<RoomNode> list) {
        // 房间列表预加载房间信息（socket）
        if (list != null && list.size() > 0) {
            // One request per room with no callback, so results only land in the cache.
            for (RoomNode roomNode : list) {
                requestSocket(roomNode.roomId, false, null);
            }
        }
    }

    /**
     * 预加载房间流地址
     */
    public final void preloadStreams(List<RoomNode> list) {
        // 房间列表预加载房间流地址
        if (list != null && list.size() > 0) {
            for (RoomNode roomNode : list) {
                requestStream(roomNode.roomId, roomNode.roomSource, false, null);
            }
        }
    }

    /**
     * 预加载房间信息
     */
    public synchronized void prefetchPlayingRooms(final List<RoomNode> list) {
        // Offline, nothing is filtered or requested and the caller's list is left untouched.
        if (!Util.isNetworkConnected()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        final List<RoomNode> candidates = new ArrayList<>();
        // A room is kept only if it is non-null, has no cache entry at all and has playState above
        // zero; any existing entry, even one whose fields are still null, excludes it.
        for (RoomNode roomNode : list) {
            if (roomNode == null) {
                continue;
            }

            //已经缓存过的就不预加载了
            if (roomCache.get(roomNode.roomId) != null) {
                continue;
            }

            //不是在播状态的主播，不预加载
            if (roomNode.playState <= 0) {
                continue;
            }

            candidates.add(roomNode);
        }
        // Empties the caller's list once filtering is done; candidates is a separate list, so the
        // later preloads do not depend on what the caller does with its list.
        list.clear();

        // With candidates [A, B, C], A is removed and requested at once; B and C are preloaded
        // only when A's stream request, and separately A's socket request, finishes, whether it
        // succeeds or fails.
        if (candidates.size() > 0) {
            //额外处理第一个房间
            RoomNode first = candidates.remove(0);

            //先预加载第一个房间流地址
            requestStream(first.roomId, first.roomSource, false, new ResultCallback() {
                // Both branches run the same preload, so a failed first request still lets the
                // remaining rooms be fetched.
                @Override
                public void onResult(Object data) {
                    // 房间列表预加载剩余房间流地址
                    preloadStreams(candidates);
                }

                @Override
                public void onError(long code, String result) {
                    // 房间列表预加载剩余房间流地址
                    preloadStreams(candidates);
                }
            });

            //再预加载第一个房间依赖的socket
            requestSocket(first.roomId, false, new ResultCallback() {
                // Independent of the stream callback above; both iterate the same candidates list,
                // which is no longer changed after the first room is removed.
                @Override
                public void onResult(Object data) {
                    // 房间列表预加载房间信息（socket）
                    preloadSockets(candidates);
                }

                @Override
                public void onError(long code, String result) {
                    // 房间列表预加载房间信息（socket）
                    preloadSockets(candidates);
                }
            });
        }
    }

    /**
     * 把ws缓存移除
     */
    public synchronized void removeInvalidSocket(long roomId) {
        Log.w("GrabRoomUrlManager", "removeInvalidSocket roomId => " + roomId);
        // Clears only the socket: the entry and any stream remain, so prefetching still treats the
        // room as cached while the next getSocketUrl sends a new request.
        CacheEntry entry = roomCache.get(roomId);
        if (entry != null) {
            entry.socket = null;
        }
    }

    /**
     * 接口请求房间信息
     */
    public final void requestSocket(final long roomId, boolean ignoreCache, final ResultCallback callback) {
        // The entry is captured before the request, so the result goes into this object even if
        // the LruCache evicts it meanwhile; in that case later lookups do not see the result.
        final CacheEntry entry = getOrCreateEntry(roomId);

        Log.i("GrabRoomUrlManager", "requestSocket roomId => " + roomId);
        final long startTime = System.currentTimeMillis();
        ApiRequests.getInstance().requestRoomSocket(roomId, ignoreCache, new ResultCallback<RoomSocketRes>() {
            @Override
            public void onResult(RoomSocketRes socketRes) {
                long costTime = System.currentTimeMillis() - startTime;
                Log.i("GrabRoomUrlManager", "requestSocket ok cost=" + costTime + socketRes.toString());

                // The cache is filled before the callback runs, so a caller that asks again from
                // inside the callback gets a hit.
                entry.socket = socketRes;

                if (callback != null) {
                    callback.onResult(socketRes);
                }
            }

            @Override
            public void onError(long code, String message) {
                long costTime = System.currentTimeMillis() - startTime;
                // Failure leaves entry.socket unchanged, keeping whatever value it had before.
                Log.i("GrabRoomUrlManager", "requestSocket error cost=" + costTime + ",code=" + code);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 接口请求流地址
     */
    public final void requestStream(final long roomId, int roomSource, boolean ignoreCache, final ResultCallback callback) {
        Log.i("GrabRoomUrlManager", "requestStream roomId = " + roomId + " roomSource = " + roomSource + " ignoreCache = " + ignoreCache + " callback = " + callback);

        // 这些房间类型不请求流地址
        if (roomSource == 13
            || roomSource == 14
            || roomSource == 17
            || roomSource == 23
            || roomSource == 24
            || roomSource == 31
            || roomSource == 27
        ) {
            // For the listed roomSource values no request is made and no entry is created; the
            // callback gets code -1 with an empty message, which still lets prefetchPlayingRooms
            // move on to its other rooms.
            if (callback != null) {
                callback.onError(-1, "");
            }
            return;
        }

        final CacheEntry entry = getOrCreateEntry(roomId);

        Log.i("GrabRoomUrlManager", "requestStream roomId => " + roomId);
        final long startTime = System.currentTimeMillis();
        ApiRequests.getInstance().requestRoomStream(roomId, ignoreCache, new ResultCallback<RoomStreamRes>() {
            @Override
            public void onError(long code, String message) {
                long costTime = System.currentTimeMillis() - startTime;
                Log.i("GrabRoomUrlManager", "requestStream error cost=" + costTime + ",code=" + code + " callback = " + callback);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onResult(RoomStreamRes streamRes) {
                long costTime = System.currentTimeMillis() - startTime;
                Log.i("GrabRoomUrlManager", "requestStream ok cost=" + costTime + streamRes.toString() + " callback = " + callback);

                // Only success overwrites entry.stream; an error leaves the earlier value in
                // place.
                entry.stream = streamRes;

                if (callback != null) {
                    callback.onResult(streamRes);
                }
            }
        });
    }
}
