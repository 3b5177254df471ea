/*
 * Picks and runs the request that loads a room list for an entry source, then hands the rooms to a
 * RoomDataListener. getDataByFrom maps the source string to one enum constant and stores type,
 * from or id on it. execute then builds a task from those fields and the static position, and each
 * callback ends in doRoomParser or doRoomParserAdd, which drop offline rooms before onRoomsLoaded.
 * The constants are singletons and the paging fields are static, so every caller shares this state
 * and each getDataByFrom call overwrites the last. One doRoomParser overload sends a second
 * request to top up short results.
 */
package com.galmeto.meshow.room.roomdata;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.struct.ColumnItem;

import app.util3.Logger;
import app.common.AppSetting;
import app.common.CityManager;
import app.http.parser.NearbyRoomParser;
import app.http.parser.RecommendRoomParser;
import app.http.parser.RoomListParser;
import app.http.request.HttpTaskManager;
import app.http.request.ResultCallback;
import app.http.task.RoomListTask;
import app.util3.DebugLogger;
import app.util3.Util;
import app.user.UserConfig;
import app.room.task.CdnStateStreamTask;
import app.room.task.CdnStateTypedTask;
import app.room.task.ColumnTask;
import app.room.task.IndexedTask;
import app.room.task.RoomHistoryTask;
import app.room.task.LevelTask;
import app.room.task.PairIntTask;
import app.room.task.QuadIntTask;
import app.room.task.RoomPageTask;
import app.room.task.RoomQuadTask;
import app.room.task.StatusTask;
import app.room.task.TimedTask;
import app.room.touch.RoomTouchManager;

import java.util.ArrayList;
import java.util.Iterator;

public enum RoomDataCollection {
    /**
     * CHANNEL pages in both directions around the current position. Its boolean chooses the next
     * page (true) or the previous one (false).
     */
    CHANNEL {
        @Override
        public void execute(final RoomDataListener listener, boolean down) {
            // With no rooms held yet, the page comes from position; otherwise the tracked first or
            // last page is used.
            final boolean isEmpty = RoomTouchManager.getInstance().roomNodes.isEmpty();
            final int page = position / DEFAULT_COUNT;
            // Skips while a request is pending or when the requested direction has already reached
            // its end.
            if (!isLoading && ((down && needLoadEnd) || (!down && needLoadPre))) {
                final int pageIndex;
                if (isEmpty) {
                    // Example: position 85 gives 85 / 40 + 1 = page 3, which requests offset 80.
                    pageIndex = position / DEFAULT_COUNT + 1;
                } else {
                    pageIndex = (down ? loadEndPage : loadPrePage);
                }
                // Page 1 has nothing before it, so backward loading stops.
                if (pageIndex == 1) {
                    needLoadPre = false;
                }
                int cityId = CityManager.getInstance().getCurrentCityId();
                // Only the id 0 branch sets isLoading and moves the page bounds. Id 16 and any
                // other id make a single request.
                if (id == 0) {
                    isLoading = true;
                    if (isEmpty) {
                        Logger.info("RoomTouchManager1", "初始化数据列表");
                    } else {
                        Logger.info("RoomTouchManager1", "加载" + pageIndex);
                    }
                    HttpTaskManager.getInstance().submitDefault(new RoomQuadTask(new ResultCallback<app.json.parse.RoomListParser>() {
                        @Override
                        public void onResult(app.json.parse.RoomListParser object) throws Exception {
                            // Cleared before the success check, so a failed response also allows
                            // the next request.
                            isLoading = false;
                            if (object.isSuccess()) {
                                // A page shorter than 40 is the last one in that direction. On the
                                // first load it closes both directions.
                                if (object.rooms.size() < DEFAULT_COUNT) { //最后一页
                                    if (isEmpty) {
                                        needLoadEnd = false;
                                        needLoadPre = false;
                                    } else if (down) {
                                        needLoadEnd = false;
                                    } else {
                                        needLoadPre = false;
                                    }
                                } else {
                                    // The counters only move once rooms are held: loadEndPage
                                    // advances after a full forward page, and loadPrePage steps
                                    // back after a full backward page.
                                    if (!isEmpty) {
                                        if (down) {
                                            loadEndPage++;
                                        } else {
                                            loadPrePage--;
                                        }
                                    }
                                }
                            }
                            // Called even on failure, because doRoomParserAdd checks success
                            // itself. It passes down on, so the listener knows which end to
                            // extend.
                            doRoomParserAdd(object, listener, down);
                        }
                    }, id, cityId, (pageIndex - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
                } else if (id == 16) {
                    doRecommend(listener, pageIndex);
                } else {
                    HttpTaskManager.getInstance().submitDefault(new CdnStateTypedTask(new ResultCallback<RoomListParser>() {
                        @Override
                        public void onResult(RoomListParser object) throws Exception {
                            doRoomParser(object, listener);
                        }
                    }, (int) id, ColumnItem.cdnState.API, (pageIndex - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
                }
            }
        }
    },
    HOT {
        @Override
        public void execute(final RoomDataListener listener, boolean resetIndex) {
            // The page is 1-based: position -1 or 0 to 39 gives 0 + 1 = page 1 and offset 0, since
            // integer division truncates -1 / 40 to 0.
            final int page = (position / DEFAULT_COUNT) + 1;
            HttpTaskManager.getInstance().submitDefault(new ColumnTask(new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser object) throws Exception {
                    doRoomParser(object, listener);
                }
            }, this.type, ColumnItem.cdnState.API, (page - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
        }
    },
    HOME {
        @Override
        public void execute(final RoomDataListener listener, boolean resetIndex) {
            final int page = (position / DEFAULT_COUNT) + 1;
            // Only these two sources send a request; any other from leaves the listener uncalled.
            if (from.startsWith(Util.getChannelAction(null, "Home.Floating.LiveDynamic"))) {
                HttpTaskManager.getInstance().submitDefault(new IndexedTask(new ResultCallback<RecommendRoomParser>() {
                    @Override
                    public void onResult(RecommendRoomParser object) {
                        doRoomParser(object, listener);
                    }
                }, (page - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
            } else if (from.startsWith(Util.getChannelAction(null, "Home.Floating.FirstRecommend"))) {
                HttpTaskManager.getInstance().submitDefault(new PairIntTask(new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser object) {
                        doRoomParser(object, listener);
                    }
                }, (page - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
            }
        }
    },
    ME {
        @Override
        public void execute(final RoomDataListener listener, boolean down) {
            final int page = (position / DEFAULT_COUNT) + 1;
            // File.Follow loads the follows of the user held in id. My.Follow uses the signed-in
            // user and does nothing for a visitor.
            if (from.equals(Util.getChannelAction(null, "File.Follow"))) {
                requestFollows(id, page, listener);
            } else if (from.startsWith(Util.getChannelAction(null, "My.Follow"))) {
                if (!UserConfig.getInstance().isVisitor()) {
                    requestFollows(UserConfig.getInstance().getUserId(), page, listener);
                }
            } else if (from.startsWith(Util.getChannelAction(null, "My.RecFollow"))) {
                // This source asks for one batch of 40 with no page number.
                HttpTaskManager.getInstance().submitDefault(new StatusTask(DEFAULT_COUNT, new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser object) throws Exception {
                        doRoomParser(object, listener);
                    }
                }));
            } else if (from.startsWith(Util.getChannelAction(null, "My.Manage"))) {
                HttpTaskManager.getInstance().submitDefault(new LevelTask(page, new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser object) throws Exception {
                        doRoomParser(object, listener);
                    }
                }));
            } else if (from.startsWith(Util.getChannelAction(null, "My.History"))) {
                // The stored history is a comma-separated string. It is sent whole, and only when
                // it is non-empty.
                String keyword = AppSetting.getInstance().getUserRoomHistory();
                int keylength = 0;
                if (!TextUtils.isEmpty(keyword)) {
                    String keywords[] = keyword.split(",");
                    if (keywords != null) {
                        keylength = keywords.length;
                    }
                }
                if (keylength > 0) {
                    HttpTaskManager.getInstance().submitDefault(new RoomHistoryTask(keyword, new ResultCallback<RoomListParser>() {
                        @Override
                        public void onResult(RoomListParser object) throws Exception {
                            doRoomParser(object, listener);
                        }
                    }));
                }
            } else if (from.startsWith(Util.getChannelAction(null, "My.Guard"))) {
                HttpTaskManager.getInstance().submitDefault(new RoomListTask(new ResultCallback<RoomListParser>() {
                    @Override
                    public void onResult(RoomListParser object) throws Exception {
                        doRoomParser(object, listener);
                    }
                }, AppSetting.getInstance().getUserId(), page, DEFAULT_COUNT / 4));
            } else if (from.startsWith(Util.getChannelAction(null, "My.Fans"))) {
                HttpTaskManager.getInstance().submitDefault(new RoomPageTask(object -> doRoomParser(object, listener), page, AppSetting.getInstance().getUserId()));
            }
        }

        // Shared by both follow sources. Results go through the doRoomParser that tops up short
        // lists.
        public void requestFollows(long followingId, int page, RoomDataListener listener) {
            HttpTaskManager.getInstance().submitDefault(new TimedTask(followingId, page, new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser object) throws Exception {
                    doRoomParser(object, listener);
                }
            }));
        }
    },
    DEFAULT {
        @Override
        public void execute(final RoomDataListener listener, boolean resetIndex) {
            // Passing null makes requestFillUp hand the fill-up column's rooms to onRoomsLoaded
            // without the offline filter.
            requestFillUp(listener, null);
        }
    };

    /**
     * These live on the singleton constants, so they hold whatever the last getDataByFrom call
     * stored.
     */
    public int type;
    public String from;
    public long id;
    public static final int LV_TYPE = 3;
    public static final int SOON_TYPE = 4;
    public static final int POP_TYPE = 2;
    public static final int ALL_TYPE = 1;
    /**
     * Page size for every paged request here: offset = (page - 1) * 40.
     */
    public final static int DEFAULT_COUNT = 40;// 默认页数数量
    public final static int DEFAULT_ADD_COUNT = 5;

    /**
     * Lists shorter than this after filtering trigger requestFillUp.
     */
    private static int NEED_FILL_UP_COUNT = 15;
    //补足数据时请求的栏目
    private static int FILL_UP_ID = 886;


    /**
     * Paging is computed from this index; -1 still yields page 1.
     */
    public static int position = -1;//当前位置
    public static int loadPrePage = 1;//当前首页
    public static boolean needLoadPre = true;//是否需要加载首页
    public static int loadEndPage = 1;//当前尾页
    public static boolean needLoadEnd = true;//是否需要加载尾页
    /**
     * Set only by the CHANNEL id 0 path, so two page loads there cannot overlap.
     */
    public static boolean isLoading = false;


    public abstract void execute(final RoomDataListener listener, boolean resetIndex);

    /**
     * A positive province requests rooms for that province and city. Otherwise a stream-state
     * request is made with an empty key. Both use page size 40.
     */
    private static void doProvince(int province, int cityId, final RoomDataListener listener, final int page) {
        if (province > 0) {
            HttpTaskManager.getInstance().submitDefault(new QuadIntTask(province, cityId, (page - 1) * DEFAULT_COUNT, DEFAULT_COUNT, new ResultCallback<RoomListParser>() {
                @Override
                public void onResult(RoomListParser object) {
                    doRoomParser(object, listener);
                }
            }));
        } else {
            HttpTaskManager.getInstance().submitDefault(new CdnStateStreamTask(new ResultCallback<NearbyRoomParser>() {
                @Override
                public void onResult(NearbyRoomParser object) throws Exception {
                    doRoomParser(object, listener);
                }
            }, "", ColumnItem.cdnState.API, (page - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
        }
    }

    /**
     * Requests the given 1-based page through PairIntTask, the same task the HOME first-recommend
     * source uses.
     */
    private static void doRecommend(final RoomDataListener listener, int page) {
        HttpTaskManager.getInstance().submitDefault(new PairIntTask(new ResultCallback<RoomListParser>() {
            @Override
            public void onResult(RoomListParser object) {
                doRoomParser(object, listener);
            }
        }, (page - 1) * DEFAULT_COUNT, DEFAULT_COUNT));
    }

    /**
     * Handles app.json parser results. Unlike the other doRoomParser, it never tops up short lists
     * and always reports down as false.
     */
    public static void doRoomParser(app.json.parse.RoomListParser object, RoomDataListener listener) {
        if (listener != null && object.isSuccess()) {
            ArrayList<RoomNode> lists = object.rooms;
            filterOffline(lists);
            listener.onRoomsLoaded(lists, false);
        }
    }

    //down 加载尾页
    public static void doRoomParserAdd(app.json.parse.RoomListParser object, RoomDataListener listener, boolean down) {
        if (listener != null && object.isSuccess()) {
            ArrayList<RoomNode> lists = object.rooms;
            filterOffline(lists);
            listener.onRoomsLoaded(lists, down);
        }
    }

    /**
     * Removes rooms in place through the iterator, which avoids a ConcurrentModificationException.
     * Rooms with playState 0 or roomSource 12 are dropped.
     */
    public static void filterOffline(ArrayList<RoomNode> roomNodes) {
        Iterator<RoomNode> iterator = roomNodes.iterator();
        while (iterator.hasNext()) {
            RoomNode roomNode = iterator.next();
            if (roomNode.playState == 0) {
                iterator.remove();
            } else if (roomNode.roomSource == 12) {
                iterator.remove();
            }
        }
    }

    /**
     * Checks run in order, so a Hot prefix is matched before Channel, My or File.Follow. Anything
     * unmatched falls to DEFAULT.
     */
    public static RoomDataCollection getDataByFrom(String from) {
        DebugLogger.verbose("dev", "RoomDataCollection from " + from);
        if (from.startsWith(Util.getChannelAction("Hot", null))) {
            RoomDataCollection channel = HOT;
            channel.type = ALL_TYPE;
            return channel;
        }
        if (from.startsWith(Util.getActionPrefix() + "Channel.")) {
            RoomDataCollection channel = CHANNEL;
            channel.from = Util.getActionPrefix() + "Channel.";
            // The id is the text after the Channel prefix, minus a trailing ".banner" (7
            // characters), so prefix + "Channel.25.banner" gives 25. A non-numeric remainder makes
            // Long.parseLong throw NumberFormatException.
            channel.id = Long.parseLong(from.endsWith(".banner") ? from.substring(channel.from.length(), from.length() - 7) : from.substring(channel.from.length()));
            return channel;
        }
        if (from.startsWith(Util.getChannelAction(null, "My"))) {
            RoomDataCollection me = ME;
            me.from = from;
            return me;
        }
        if (from.equals(Util.getChannelAction(null, "File.Follow"))) {
            RoomDataCollection me = ME;
            me.from = from;
            return me;
        }


        RoomDataCollection channel = DEFAULT;
        channel.from = from;
        return channel;
    }

    public interface RoomDataListener {
        void onRoomsLoaded(ArrayList<RoomNode> rooms, boolean down);

        void onRoomsFilled(ArrayList<RoomNode> fill);
    }

    /**
     * Fetches the first 40 rooms of column FILL_UP_ID. With a null origin, the raw list is
     * delivered as loaded rooms. Otherwise online rooms not already in origin are appended until
     * origin holds 40, and onRoomsFilled gets that same list object.
     */
    private static void requestFillUp(final RoomDataListener listener, final ArrayList<RoomNode> origin) {
        HttpTaskManager.getInstance().submitDefault(new CdnStateTypedTask(new ResultCallback<RoomListParser>() {
            @Override
            public void onResult(RoomListParser object) throws Exception {
                ArrayList<RoomNode> roomList = object.getRoomList();
                Iterator<RoomNode> iterator = roomList.iterator();
                if (origin == null) {
                    //null不补足
                    listener.onRoomsLoaded(roomList, false);
                } else {
                    while (iterator.hasNext()) {
                        RoomNode roomNode = iterator.next();
                        //离线
                        if (roomNode.playState == 0) {
                            continue;
                        }
                        // Example: an origin of 10 and a fill list of 40 with 3 offline rooms and
                        // 2 duplicates leave 35 candidates. The loop adds 30 of them and stops at
                        // 40.
                        if (!origin.contains(roomNode)) {
                            origin.add(roomNode);
                            if (origin.size() >= DEFAULT_COUNT) {
                                break;
                            }
                        }
                    }
                    listener.onRoomsFilled(origin);
                }
            }
        }, FILL_UP_ID, ColumnItem.cdnState.API, 0, DEFAULT_COUNT));
    }

    /**
     * Handles app.http parser results. The filtered list is delivered first; if fewer than 15
     * rooms remain, that same list is topped up and sent again through onRoomsFilled, so 12 rooms
     * left starts a fill-up request.
     */
    public static void doRoomParser(RoomListParser object, RoomDataListener listener) {
        if (listener != null && object.isSuccess()) {
            ArrayList<RoomNode> lists = object.getRoomList();
            filterOffline(lists);
            listener.onRoomsLoaded(lists, false);
            if (lists.size() < NEED_FILL_UP_COUNT) {
                requestFillUp(listener, lists);
            }
        }
    }
}
