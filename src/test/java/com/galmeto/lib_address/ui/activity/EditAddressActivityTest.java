/*
 * Fills in EditAddressActivity against the stub server and checks what saving, the region picker
 * and back do. fillIn types consignee, mobile and street, then walks the BottomDialog picker
 * through province, city and district with pick. pick clicks the first matching row and fails the
 * test if a name is not offered. The picker must close after the third pick, and the city field
 * must show the three names joined by slashes. listed reads the stored list through a fresh
 * AddressManageViewModel, so a save is confirmed on the server's side, not only on the screen.
 */
package com.galmeto.lib_address.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.lib_address.ui.weight.BottomDialog;
import com.galmeto.lib_address.viewmodel.AddressManageViewModel;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SignedInServer;

/** A new address typed in, its region picked from the server's areas, saved and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class EditAddressActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    /**
     * Returns after the first match, because the click replaces the adapter's rows with the next
     * level.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((app.address.model.AddressArea) list.getAdapter().getItem(i)).areaName)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private static List<UserAddressListBean.DataBean.ListBean> listed() {
        // Only the lifecycle and toast events are prepared, enough for loadAddressList; the value
        // is read with no looper idle in between.
        AddressManageViewModel manage = new AddressManageViewModel(LibApplication.getSyncInstance());
        manage.initLifecycleRegistry();
        manage.getMUiChangeLiveData().initToastEvents();
        manage.loadAddressList();
        return manage.addressList.getValue().getData().getList();
    }

    private EditAddressActivity fillIn(String mobile) {
        EditAddressActivity activity = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        activity.binding.etConsignee.setText("Chen");
        activity.binding.etPhone.setText(mobile);
        activity.binding.etDetailAddress.setText("9 Tianmushan Road");
        activity.binding.tvAddressCity.performClick();
        BottomDialog picker = (BottomDialog) ShadowDialog.getLatestDialog();
        pick(picker.areaList, "Zhejiang");
        pick(picker.areaList, "Hangzhou");
        pick(picker.areaList, "Xihu");
        // The picker closes itself after the district is picked.
        assertFalse(picker.isShowing());
        assertEquals("Zhejiang/Hangzhou/Xihu", activity.binding.tvAddressCity.getText().toString());
        return activity;
    }

    @Test
    public void aNewAddressIsSavedAndListed() {
        EditAddressActivity activity = fillIn("13900000002");
        // With every field filled and a region chosen, save is enabled.
        assertTrue(activity.binding.btnSave.isEnabled());
        activity.binding.btnSave.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        // The returned address carries the id the server gave the new entry.
        UserAddressListBean.DataBean.ListBean saved = (UserAddressListBean.DataBean.ListBean) result.getSerializableExtra("key_address");

        List<UserAddressListBean.DataBean.ListBean> list = listed();
        // The stub starts with two addresses, so three means exactly one was added.
        assertEquals(3, list.size());
        UserAddressListBean.DataBean.ListBean listed = list.stream()
                .filter(a -> a.getAddressId() == saved.getAddressId()).findFirst().get();
        assertEquals("Chen", listed.getConsigneeName());
        assertEquals("Hangzhou", listed.getCity());
        assertEquals("Xihu", listed.getDistrict());
    }

    @Test
    public void aWrongMobileNumberIsRefused() {
        // Ten digits starting with 2 fail the screen's own check: the right_mobile toast shows and
        // the stored list stays at two.
        EditAddressActivity activity = fillIn("2390000000");
        activity.binding.btnSave.performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.right_mobile), ShadowToast.getTextOfLatestToast());
        assertEquals(2, listed().size());

        // twelve digits pass the screen's check; the server refuses them and the screen stays
        activity = fillIn("139000000021");
        activity.binding.btnSave.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(2, listed().size());
    }

    @Test
    public void leavingAnEditedAddressAsksFirst() {
        // Index 1 of the stub's list is the Lin Office address.
        UserAddressListBean.DataBean.ListBean office = listed().get(1);
        Intent intent = new Intent(LibApplication.getSyncInstance(), EditAddressActivity.class).putExtra("key_address", office);
        EditAddressActivity unchanged = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        assertEquals("Lin Office", unchanged.binding.etConsignee.getText().toString());
        // Nothing changed, so back finishes at once.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        EditAddressActivity changed = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        changed.binding.etDetailAddress.setText("90 Caoxi Road");
        changed.onBackPressed();
        ShadowLooper.idleMainLooper();
        // After an edit, back does not finish; the screen stays open and asks first.
        assertFalse(changed.isFinishing());
    }
}
