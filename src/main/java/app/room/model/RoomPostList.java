/*
 * Holds a titled list of room posts as plain public fields.
 */
package app.room.model;

import com.galmeto.meshow.room.chat.RoomPost;

import java.util.ArrayList;

/**
 * RoomPost数据
 */
public class RoomPostList {
    public String title;
    public ArrayList<RoomPost> posts;
}
