/*
 * Holds two integer id lists with a session id, a count and a maximum count.
 */
package app.resource;

import java.util.ArrayList;

public class IdListRecord {

    public ArrayList<Integer> primaryIds; // 第一id列表
    public ArrayList<Integer> secondaryIds; // 第二id列表
    public long sessionId;
    public int count, maxCount;

}
