/*
 * Feeds RoomViewersView hand-built member pages and records every onLoadMore request, to check the
 * paging order. Nobles (type 1) are asked for ten at a time and share a single header across
 * pages. An empty noble page makes the view ask for normal members (type 0) from index zero. No
 * server is involved.
 */
package com.galmeto.meshow.room.widget;

import static org.junit.Assert.assertEquals;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.magic.ShadowMagic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.room.parser2.RoomMemberListParser;

/** The viewers list pages its nobles, then its normal members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RoomViewersViewTest {

    /**
     * Builds a parser whose JSON has only the type, parses it, then adds size members numbered
     * from `from`; page(1, 0, 0) is an empty noble page.
     */
    private static RoomMemberListParser page(int type, int from, int size) throws Exception {
        RoomMemberListParser parser = new RoomMemberListParser(new JSONObject().put("type", type));
        parser.parse();
        for (int i = 0; i < size; i++) parser.getMembers().add(new RoomMember(from + i, "m" + (from + i)));
        return parser;
    }

    /** A room of exactly 20 nobles: their second page goes under the one noble header, and once the next noble page
     *  comes back empty the normal members are asked for. */
    @Test
    public void theNoblesPageUnderOneHeaderThenTheNormalMembersAreAskedFor() throws Exception {
        RoomViewersView view = new RoomViewersView(RuntimeEnvironment.getApplication());
        List<String> asked = new ArrayList<>();
        view.setCallback(new RoomViewersView.ViewerListener() {
            @Override
            public void onMemberClick(int position, RoomMember roomMember) {
            }

            @Override
            public void onLoadMore(int startIndex, int count, int userType) {
                // Each request is recorded as "start,count,type", and the assertions read the most
                // recent one.
                asked.add(startIndex + "," + count + "," + userType);
            }
        });
        view.onMembersLoaded(page(1, 1, 10));
        view.loadMembers(true);
        // After 10 nobles, the next request starts at index 10 and asks for 10 more of type 1.
        assertEquals("10,10,1", asked.get(asked.size() - 1));
        view.onMembersLoaded(page(1, 11, 10));
        // 21 rows means 20 nobles plus one header; a frequency of 1 shows the second page added no
        // header of its own.
        assertEquals(21, view.adapter.getData().size());
        assertEquals(1, java.util.Collections.frequency(view.adapter.getData(), view.nobleHeader));
        view.loadMembers(true);
        assertEquals("20,10,1", asked.get(asked.size() - 1));

        view.onMembersLoaded(page(1, 0, 0));
        // The empty noble page alone triggers the normal-member request at index 0, with no
        // loadMembers call in between.
        assertEquals("0,10,0", asked.get(asked.size() - 1));
    }
}
