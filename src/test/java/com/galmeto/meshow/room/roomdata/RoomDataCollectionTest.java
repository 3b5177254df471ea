/*
 * Unit checks of RoomDataCollection's two static helpers, with Robolectric supplying the
 * application Util needs. getDataByFrom maps an entry source string to one of the shared
 * constants, and the returned value is that constant itself, so fields set from the source, such
 * as id and from, stay on it between calls. filterOffline removes rooms from the given list in
 * place and keeps the order of the rest.
 */
package com.galmeto.meshow.room.roomdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.util3.Util;

/** The room list a swipe in the room walks through: which list an entry source loads, and which rooms it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class RoomDataCollectionTest {

    @Test
    public void entrySourcePicksTheList() {
        String prefix = Util.getActionPrefix();
        // The number after "Channel." becomes the id: "Channel.25.banner" gives 25 with the
        // ".banner" tail ignored, and "Channel.7" gives 7.
        RoomDataCollection channel = RoomDataCollection.getDataByFrom(prefix + "Channel.25.banner");
        assertSame(RoomDataCollection.CHANNEL, channel);
        assertEquals(25, channel.id);
        assertEquals(7, RoomDataCollection.getDataByFrom(prefix + "Channel.7").id);

        // the hot prefix is checked before the channel one
        RoomDataCollection hot = RoomDataCollection.getDataByFrom(Util.getChannelAction("Hot", null) + ".banner");
        assertSame(RoomDataCollection.HOT, hot);
        // The hot list reports ALL_TYPE as its type.
        assertEquals(RoomDataCollection.ALL_TYPE, hot.type);

        String follow = Util.getChannelAction(null, "My.Follow");
        RoomDataCollection me = RoomDataCollection.getDataByFrom(follow);
        assertSame(RoomDataCollection.ME, me);
        assertEquals(follow, me.from);
        // A source with no recognised prefix falls back to DEFAULT.
        assertSame(RoomDataCollection.DEFAULT, RoomDataCollection.getDataByFrom(prefix + "Search"));
    }

    @Test
    public void offlineAndSource12RoomsAreDropped() {
        ArrayList<RoomNode> rooms = new ArrayList<>();
        // Five rooms where only room 2 is offline (playState 0) and only room 4 has roomSource 12,
        // so rooms 1, 3 and 5 remain in their original order.
        for (int i = 1; i <= 5; i++) {
            RoomNode room = new RoomNode(i);
            room.playState = i == 2 ? 0 : 1;
            room.roomSource = i == 4 ? 12 : 9;
            rooms.add(room);
        }
        RoomDataCollection.filterOffline(rooms);
        assertEquals(3, rooms.size());
        assertEquals(1, rooms.get(0).roomId);
        assertEquals(3, rooms.get(1).roomId);
        assertEquals(5, rooms.get(2).roomId);
    }
}
