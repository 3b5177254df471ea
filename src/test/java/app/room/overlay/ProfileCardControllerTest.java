package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.popup.RoomPopupManager;
import app.room.popup.RoomMemberMenuPopup;

/** R28: tapping a user in the room opens their card with their name and fans count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ProfileCardControllerTest {

    @Test
    public void userCardShowsTheTappedUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RoomPopupManager popups = new RoomPopupManager(root);
        RoomInfo room = new RoomInfo();
        room.setUserId(500);
        ProfileCardController cards = new ProfileCardController(activity, null, null, null, room, popups);

        UserProfile carol = new UserProfile();
        carol.setUserId(77);
        carol.setNickName("Carol");
        carol.setFansCount(12);
        cards.showProfile(carol, 0, -1, false);

        assertTrue(popups.isShowing());
        RoomMemberMenuPopup card = (RoomMemberMenuPopup) popups.getHost();
        View view = card.getView();
        assertEquals("Carol", ((TextView) view.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.kk_room_mem_pop_fans_count)).getText().toString().contains("12"));
    }
}
