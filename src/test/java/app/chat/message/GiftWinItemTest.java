/*
 * Robolectric tests for room chat items, run under LibApplication. The first test builds an own
 * combo and another user's combo of the same gift for anchor 88. It records each (level, progress)
 * pair the listener reports, then checks base levels, hit matching and the flag. The second test
 * binds a gift chat line to views inflated from the room's chat row layout, listens through a
 * proxy and taps the avatar.
 */
package app.chat.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.chat.emo.ChatBubbleStyle;
import app.chat.emo.ChatItemHolder;

/** Gift combos: one's own combo goes to the top queue and reports its level; a win hits only its own combo step. A gift line's avatar opens its sender's card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class GiftWinItemTest {

    /**
     * A profile with only its id and nickname set.
     */
    private static UserProfile user(long id, String nick) {
        UserProfile user = new UserProfile();
        user.setUserId(id);
        user.setNickName(nick);
        return user;
    }

    @Test
    public void ownComboReportsLevelProgressAndWinsHitOnlyTheSameStep() {
        List<int[]> heard = new ArrayList<>();
        // Not signed in: the own user id is -1. Ten roses at 100 each, third combo step: 3000 of the 26000 level bound.
        GiftWinItem own = new GiftWinItem(RuntimeEnvironment.getApplication(), (level, progress) -> heard.add(new int[]{level, progress}),
                88, user(-1, "Me"), user(88, "Star"), 10, 100, "rose", "Rose", "", "hit-1", 3, 0L);

        assertEquals(GiftLevelAdapter.LEVEL_COUNT, own.baseLevel);
        assertEquals(1, heard.size());
        // 11 is 3000 of 26000 as a whole percent, rounded down from 11.5.
        assertArrayEquals(new int[]{1, 11}, heard.get(0));

        // Both the hit id and the combo step must match; the third argument stays 500 in all three
        // checks.
        assertTrue(own.matchesUser("hit-1", 3, 500));
        assertFalse(own.matchesUser("hit-1", 2, 500));
        assertFalse(own.matchesUser("hit-2", 3, 500));

        GiftWinItem other = new GiftWinItem(RuntimeEnvironment.getApplication(), (level, progress) -> heard.add(new int[]{level, progress}),
                88, user(7, "Fan"), user(88, "Star"), 10, 100, "rose", "Rose", "", "hit-3", 1, 0L);
        // Another sender starts at base level 1 rather than LEVEL_COUNT.
        assertEquals(1, other.baseLevel);
        // Still one report: the other user's combo does not call the listener.
        assertEquals(1, heard.size());
        assertTrue(other.isFlagSet());
    }

    @Test
    public void tappingAGiftLinesAvatarAsksForTheSendersCard() {
        RoomMember chen = new RoomMember(10002, "Chen");
        ChatMessageItem line = new ChatMessageItem(RuntimeEnvironment.getApplication(), chen, new RoomMember(20001, "Anchor Mei"),
                "", 1, 9, "Rose", 1, 20001);
        List<UserProfile> cards = new ArrayList<>();
        // the room's chat listener: an avatar tap (onUserAction) opens that user's card
        line.register((ChatBubbleStyle.ItemEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatBubbleStyle.ItemEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUserAction")) cards.add((UserProfile) args[0]);
                    return null;
                }));
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.kk_room_chat_list_item, null);
        // The holder's views are filled by hand from the inflated row before bind.
        ChatItemHolder holder = new ChatItemHolder();
        holder.avatar = row.findViewById(R.id.head);
        holder.chatItemView = row.findViewById(R.id.content);
        holder.secondaryView = row.findViewById(R.id.king);
        holder.mHolderLayout = row.findViewById(R.id.chat_other_view);
        line.bind(holder);

        holder.avatar.performClick();
        assertEquals(1, cards.size());
        // An identity check: the tapped avatar reports the very RoomMember object given to the
        // line.
        assertTrue(cards.get(0) == chen);
    }
}
