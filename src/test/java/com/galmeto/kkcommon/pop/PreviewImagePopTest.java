/*
 * Grants the storage permission group, opens a plain activity and gives PreviewImagePop one local
 * image address, then calls save. Saving counts as started when the pop's progress dialog exists
 * and is showing.
 */
package com.galmeto.kkcommon.pop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galmeto.commonbase.base.LibApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.permission.PermissionMessages;

/** Save with the storage permission granted starts saving the shown picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class PreviewImagePopTest {

    @Test
    public void saveWithStorageGrantedStartsSaving() {
        // The permission is granted before save is called, so save takes the granted path rather
        // than a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionMessages.PermissionGroups.storagePermissions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImagePop pop = new PreviewImagePop(activity);
        pop.setImageUrls(Collections.singletonList("file:///sdcard/DCIM/a.jpg"));
        pop.save();
        // The null check comes first, so a missing dialog fails the assertion instead of throwing.
        assertTrue(pop.progressDialog != null && pop.progressDialog.isShowing());
    }
}
