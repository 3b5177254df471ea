/*
 * Checks that the room effect screen reads three UserConfig flags and writes them back on toggle.
 * The flags are seeded, the screen is built, and each switch must match its flag. Two switches are
 * then clicked, and the stored flags must follow while the untouched one keeps its value. No
 * server is involved: the state lives in the UserConfig singleton.
 */
package com.galmeto.module_live.ui.roommanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.user.UserConfig;

/** The room effect switches show the stored settings and a toggle stores the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class RoomAnimationSetTest {

    @Test
    public void switchesShowAndStoreTheRoomEffectSettings() {
        // Mixed values (true, false, true) make a switch bound to the wrong flag show up in the
        // checks below.
        UserConfig.getInstance().setShowGiftAnim(true);
        UserConfig.getInstance().setShowGuard(false);
        UserConfig.getInstance().setGiftAnimSound(true);

        RoomAnimationSet screen = Robolectric.buildActivity(RoomAnimationSet.class).setup().get();
        SwitchCompat gift = screen.findViewById(R.id.gift_effects_set);
        // The car switch stands for the guard flag: it is unchecked while showGuard is false, and
        // clicking it stores true.
        SwitchCompat car = screen.findViewById(R.id.car_effects_set);
        SwitchCompat sound = screen.findViewById(R.id.gift_sound_effects_set);
        assertTrue(gift.isChecked());
        assertFalse(car.isChecked());
        assertTrue(sound.isChecked());

        // performClick toggles each SwitchCompat: gift goes from true to false and car from false
        // to true, while sound is not clicked and stays true.
        gift.performClick();
        car.performClick();
        assertFalse(UserConfig.getInstance().isShowGiftAnim());
        assertTrue(UserConfig.getInstance().isShowGuard());
        assertTrue(UserConfig.getInstance().isGiftAnimSound());
    }
}
