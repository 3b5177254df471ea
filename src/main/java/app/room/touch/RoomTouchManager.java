/*
 * Keeps an ordered list of rooms and tells a NeighborListener which rooms come before and after
 * the current one, wrapping around at both ends. A RoomDataCollection is chosen from the from
 * value and loads pages. It calls back into onRoomsLoaded or onRoomsFilled, which merge or replace
 * the list and then notify the listener. Nothing is sent until both a listener and a current node
 * are set. Bus events of type 40 and 41 reset or recompute the paging fields that
 * RoomDataCollection holds statically.
 */
package app.room.touch;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;

import app.event.CustomEvent;
import app.event.EventBusUtils;
import app.http.parser.AbstractParser;
import app.http.request.HttpCallbackManager;
import app.http.request.ResultCallback;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomTouchManager implements ResultCallback<AbstractParser>, RoomDataCollection.RoomDataListener {
    public final String busKey;
    public RoomDataCollection dataCollection;
    /**
     * Shared order used for neighbour lookups; init, onRoomsLoaded and onRoomsFilled can replace
     * it with the list object they receive, so that list itself becomes roomNodes and later edits
     * here change it.
     */
    public List<RoomNode> roomNodes = new ArrayList<>();
    public static String TAG = "b";
    public RoomNode currentNode;
    /**
     * Set to the wall-clock time in milliseconds on every requestData call, even when no data
     * collection is set.
     */
    public long lastRequestTime = 0;
    public NeighborListener listener;
    public String from;

    /**
     * Filled lazily by getInstance and cleared by release, after which the next getInstance builds
     * and registers a fresh manager.
     */
    public static RoomTouchManager instance;

    /**
     * Creating an instance registers it with both HttpCallbackManager and the event bus. release()
     * unregisters it from both.
     */
    private RoomTouchManager() {
        // The returned key is kept so release can unregister this exact registration.
        busKey = HttpCallbackManager.getInstance().register(this);
        EventBusUtils.registerIfNeeded(this);
    }

    public static void release() {
        if (instance != null) {
            HttpCallbackManager.getInstance().unregisterByKey(instance.busKey);
            EventBusUtils.dispatch(instance);
        }
        instance = null;
    }

    public static class Factory {
        public RoomTouchManager create() {
            return new RoomTouchManager();
        }
    }

    public static RoomTouchManager getInstance() {
        if (instance == null) {
            instance = new Factory().create();
        }
        return instance;
    }

    @Override
    public void onRoomsLoaded(ArrayList<RoomNode> newNodes, boolean refresh) {
        DebugLogger.verbose(TAG, "RoomDataCollection refresh data onGotListFirst " + newNodes.size());
        // Existing rooms are indexed by roomId so incoming rooms already present can be skipped.
        Map<Long, RoomNode> oldNodeMap = new HashMap<>();
        for (RoomNode oldNode : roomNodes) {
            oldNodeMap.put(oldNode.roomId, oldNode);
        }
        // With nothing loaded yet, the incoming list object itself becomes roomNodes.
        if (roomNodes.isEmpty()) {
            roomNodes = newNodes;
        } else if (refresh) {
            for (RoomNode newNode : newNodes) {
                if (!oldNodeMap.containsKey(newNode.roomId)) {
                    roomNodes.add(newNode);
                }
            }
        } else {
            List<RoomNode> realNewNodes = new ArrayList<>();
            for (RoomNode newNode : newNodes) {
                if (!oldNodeMap.containsKey(newNode.roomId)) {
                    realNewNodes.add(newNode);
                }
            }
            roomNodes.addAll(0, realNewNodes);
        }
        notifyListener();
    }

    @Override
    public void onRoomsFilled(ArrayList<RoomNode> roomNodesSecond) {
        DebugLogger.verbose(TAG, "RoomDataCollection refresh data onGotListSecond " + roomNodesSecond.size());
        // Replaces the whole list instead of merging; notifyListener then puts currentNode back at
        // the front if the new list lacks it.
        this.roomNodes = roomNodesSecond;
        notifyListener();
    }

    public void notifyListener() {
        if (listener != null && currentNode != null) {
            if (!roomNodes.contains(currentNode)) {
                roomNodes.add(0, currentNode);
            }
            if (listener != null) {
                listener.onNeighborsChanged(getPrevNode(currentNode.roomId), getNextNode(currentNode.roomId));
            }
        }
    }


    @Override
    public void onResult(AbstractParser parser) throws Exception {

    }

    public interface NeighborListener {
        void onNeighborsChanged(RoomNode prevNode, RoomNode nextNode);
    }

    public void requestData(boolean refresh) {
        DebugLogger.verbose(TAG, "executeRequest");
        lastRequestTime = System.currentTimeMillis();
        // The collection gets this manager as its RoomDataListener, so results come back through
        // onRoomsLoaded or onRoomsFilled.
        if (dataCollection != null) {
            dataCollection.execute(this, refresh);
        }
    }


    public RoomDataCollection getDataCollection() {
        return dataCollection;
    }

    public final synchronized RoomNode getNodeAt(int index) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        return (index >= 0 && index < roomNodes.size()) ? roomNodes.get(index) : null;
    }

    public synchronized RoomNode getNextNode(long curRoomID) {
        int size = roomNodes.size();
        // With one room or none there is no neighbour. The lookup below uses indexOf with a probe
        // node holding only the roomId, so a match depends on RoomNode equality going by roomId.
        if (size <= 1) return null;
        RoomNode tempNode = new RoomNode();
        tempNode.roomId = curRoomID;
        int nextIndex = roomNodes.indexOf(tempNode) + 1;
        // Wraps past the end to the first room: with 3 rooms and the current at index 2, next is
        // index 0. A room not found gives -1 + 1 = 0, the first room.
        nextIndex = (nextIndex >= size) ? 0 : nextIndex;

        return getNodeAt(nextIndex);
    }

    public synchronized RoomNode getPrevNode(long curRoomID) {
        int size = roomNodes.size();
        if (size <= 1) return null;
        RoomNode tempNode = new RoomNode();
        tempNode.roomId = curRoomID;
        int prevIndex = roomNodes.indexOf(tempNode) - 1;
        // Wraps before the start to the last room: the current at index 0 of 3 gives index 2. A
        // room not found gives -2, which also maps to the last room.
        prevIndex = (prevIndex < 0) ? size - 1 : prevIndex;
        return getNodeAt(prevIndex);
    }

    public boolean isNearEnd(long curRoomID) {
        RoomNode tempNode = new RoomNode();
        tempNode.roomId = curRoomID;
        int curNodeIndex = roomNodes.indexOf(tempNode);
        // True when the current room is among the last five: with 20 rooms, index 15 gives 20 - 15
        // = 5. A room not found has index -1, so it counts only while the list holds four rooms or
        // fewer.
        if (roomNodes.size() - curNodeIndex <= 5) {
            return true;
        }
        return false;
    }

    public boolean isNearStart(long curRoomID) {
        RoomNode tempNode = new RoomNode();
        tempNode.roomId = curRoomID;
        int curNodeIndex = roomNodes.indexOf(tempNode);
        // Indexes 0 through 5 count, six positions in all; a room not found has index -1 and
        // always counts as near the start.
        if (curNodeIndex <= 5) {
            return true;
        }
        return false;
    }

    public void init(List<RoomNode> roomList, String from) {
        // A null list keeps whatever roomNodes already holds.
        if (roomList != null) {
            this.roomNodes = roomList;
        }
        this.from = from;
        // The data source is picked from the from value, then a non-refresh load starts at once.
        dataCollection = RoomDataCollection.getDataByFrom(from);
        requestData(false);
    }

    public void setCurrentNode(RoomNode node) {
        this.currentNode = node;
        // The listener hears of it only when the node was missing and has just been inserted at
        // the front; a node already present changes currentNode without a notification.
        if (!roomNodes.contains(currentNode)) {
            roomNodes.add(0, currentNode);
            if (listener != null) {
                listener.onNeighborsChanged(getPrevNode(currentNode.roomId), getNextNode(currentNode.roomId));
            }

        }

    }


    public void logRoomList() {
        StringBuilder sb = new StringBuilder();
        // Room names are joined with semicolons in list order.
        for (RoomNode node : roomNodes) {
            sb.append(node.roomName).append(";");
        }
        app.util3.Logger.info("RoomTouchManager1", "toCurrentList" + sb);

    }


    /**
     * 根据事件类型重置分页加载的状态值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomEvent event) {
        // Runs on the main thread; event types other than 40 and 41 are ignored.
        switch (event.type) {
            case 40://重置分页状态并清空列表
                //重置位置
                RoomDataCollection.position = -1;
                //重置从服务器拉取数据，第一页与结束页的状态值
                RoomDataCollection.loadPrePage = 1;
                RoomDataCollection.needLoadPre = true;
                RoomDataCollection.loadEndPage = 1;
                RoomDataCollection.needLoadEnd = true;
                RoomDataCollection.isLoading = false;
                //清除滑动列表的缓存数据
                RoomTouchManager.getInstance().roomNodes.clear();
                break;
            case 41://按当前位置所在页重新计算分页状态
                app.util3.Logger.info("RoomTouchManager1", "SKRoomTouchManager");
                // Integer division with 40 rooms a page: position 95 gives 95 / 40 = 2, page 3, so
                // the previous page becomes 2 and the next page 4. Position -1 truncates toward
                // zero and lands on page 1.
                int currentPage = RoomDataCollection.position / 40 + 1;//一页40条
                if (currentPage == 1) {
                    // The first page has nothing before it, so only forward loading from page 2
                    // stays on.
                    RoomDataCollection.loadPrePage = 1;
                    RoomDataCollection.needLoadPre = false;

                    RoomDataCollection.loadEndPage = 2;
                    RoomDataCollection.needLoadEnd = true;
                    RoomDataCollection.isLoading = false;
                } else {
                    RoomDataCollection.loadPrePage = currentPage - 1;
                    RoomDataCollection.needLoadPre = true;

                    RoomDataCollection.loadEndPage = currentPage + 1;
                    RoomDataCollection.needLoadEnd = true;
                    RoomDataCollection.isLoading = false;
                }
                break;
        }
    }
}
