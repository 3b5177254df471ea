/*
 * Holds the latest room list in one lazily created instance and picks recommendation candidates
 * from it.
 */
package app.util3;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;
import java.util.List;

public class RoomNodeCache {
    public final String TAG = RoomNodeCache.class.getSimpleName();
    public ArrayList<RoomNode> roomNodes = new ArrayList<>();
    public static RoomNodeCache instance;

    public static RoomNodeCache getInstance(){
        if(instance == null){
            instance = new RoomNodeCache();
        }
        return instance;
    }

    public synchronized List<RoomNode> getRecommendRooms(long userId){
        List<RoomNode> nodes = new ArrayList<>();
        for(int i = 0; i < roomNodes.size(); i++){
            // Keeps list order and takes at most the first three rooms that have a nonzero userId
            // other than the caller's and a positive playState.
            if(roomNodes.get(i).userId != 0 && roomNodes.get(i).userId != userId && roomNodes.get(i).playState > 0){
                nodes.add(roomNodes.get(i));
                if(nodes.size() >= 3){
                    break;
                }
            }
        }
        return nodes;
    }

    public synchronized void setRooms(ArrayList<RoomNode> roomNodes){
        // A null list leaves the current rooms in place. Otherwise the contents are copied in, so
        // later changes to the argument do not affect the cache.
        if(roomNodes != null){
            this.roomNodes.clear();
            this.roomNodes.addAll(roomNodes);
        }
    }

}
