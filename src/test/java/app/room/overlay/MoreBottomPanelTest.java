package app.room.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.popup.RoomPopupManager;
import app.room.popup.MoreBottomPopup;

/** R23: the room's "more" bottom sheet opens from the bottom bar and hands its effects / top-up taps to the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class MoreBottomPanelTest {

    @Test
    public void moreSheetShowsAndForwardsItsTwoEntries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RoomPopupManager panel = new RoomPopupManager(root);
        List<String> taps = new ArrayList<>();
        OverlayListener room = new OverlayListener() {
            @Override
            public void onShow() {
                taps.add("effects");
            }

            @Override
            public void onHide() {
                taps.add("top-up");
            }
        };

        // as RoomMenuController.showBottomPanel attaches and shows it
        MoreBottomPopup sheet = new MoreBottomPopup(activity, room);
        panel.attachHost(sheet);
        panel.showWithSoftInput(android.view.Gravity.BOTTOM);

        assertTrue(panel.isShowing());
        sheet.getView().findViewById(R.id.more_effects_view).performClick();
        sheet.getView().findViewById(R.id.more_topup_view).performClick();
        assertEquals(List.of("effects", "top-up"), taps);
    }
}
