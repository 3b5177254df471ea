/*
 * Opens AddressManageActivity on the stub server's two addresses in both of its modes and drives
 * it by tapping RecyclerView rows. open builds and sets up the activity, idles the main looper so
 * the loaded list reaches the adapter, then measures and lays out the RecyclerView. Without that
 * layout pass row would get no view holder. Picking mode is chosen by the key_is_order and
 * key_addressId extras, and its result is read from the Robolectric shadow as a result code plus a
 * serialized address. The edit test crosses into EditAddressActivity and returns through pause and
 * resume, relying on the list refreshing when it comes back.
 */
package com.galmeto.lib_address.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.lib_address.R;
import com.galmeto.lib_address.api.response.UserAddressListBean;
import com.galmeto.magic.ShadowMagic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import android.widget.ListView;

import com.galmeto.lib_address.ui.weight.BottomDialog;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SignedInServer;

/** The address list screen: managing (taps do not pick) and picking for an order (a tap returns the address). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AddressManageActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private static AddressManageActivity open(Intent intent) {
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        // Runs the posted load result so the adapter holds both rows before layout.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.binding.recyclerView;
        list.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs; the layout at a phone-sized 1080x1920 frame is
        // what creates and binds holders for the visible rows.
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static View row(AddressManageActivity activity, int position) {
        // Works only for laid-out positions: an unbound position returns a null holder, and
        // itemView then throws a NullPointerException.
        return activity.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void managingListsTheAddressesAndATapPicksNothing() {
        AddressManageActivity activity = open(new Intent(LibApplication.getSyncInstance(), AddressManageActivity.class));
        assertEquals(View.VISIBLE, activity.binding.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.binding.layoutEmpty.getVisibility());
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Lin", ((TextView) row(activity, 0).findViewById(R.id.tv_name)).getText().toString());

        // In managing mode a tap on the row content must not finish the screen with a result.
        row(activity, 1).findViewById(R.id.layout_content).performClick();
        assertFalse(activity.isFinishing());
    }

    /** 编辑 on Lin's address, a new region picked from the server's areas and saved: the list shows it on return. */
    @Test
    public void anEditedRegionShowsInTheListOnReturn() {
        // Kept as a controller, not just the activity, so the list can be paused and resumed after
        // the edit screen closes.
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class,
                new Intent(LibApplication.getSyncInstance(), AddressManageActivity.class)).setup();
        AddressManageActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1080, 1920);
        // tv_edit starts EditAddressActivity; Robolectric only records the intent, so the edit
        // screen is built by hand from getNextStartedActivity.
        row(activity, 0).findViewById(R.id.tv_edit).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, opened).setup().get();
        edit.binding.tvAddressCity.performClick();
        // The region picker is a BottomDialog. Each name is searched in areaList as it stands
        // after the previous click: province, then city, then district.
        ListView areas = ((BottomDialog) ShadowDialog.getLatestDialog()).areaList;
        for (String name : new String[]{"Shanghai", "Shanghai City", "Xuhui"}) {
            for (int i = 0; i < areas.getAdapter().getCount(); i++) {
                // A name that is not offered clicks nothing, and the final text assertion then
                // fails.
                if (name.equals(((app.address.model.AddressArea) areas.getAdapter().getItem(i)).areaName)) areas.performItemClick(null, i, i);
            }
        }
        edit.binding.btnSave.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());

        // back on the list, as the phone brings it to the front
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1080, 1920);
        // The expected detail is province, city and district run together without separators,
        // followed by the street kept from the original address.
        assertEquals("ShanghaiShanghai CityXuhui1 Longjing Road",
                ((TextView) row(activity, 0).findViewById(R.id.tv_address_detail)).getText().toString());
    }

    @Test
    public void pickingForAnOrderReturnsTheTappedAddress() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), AddressManageActivity.class)
                .putExtra("key_is_order", true).putExtra("key_addressId", 9002);
        AddressManageActivity activity = open(intent);
        // Order mode changes the title to address_select.
        assertEquals(activity.getString(R.string.address_select), activity.titleView.getText().toString());
        TextView flag = row(activity, 1).findViewById(R.id.tv_flag);
        // Row 1 is the address whose id 9002 came in key_addressId, so it carries the now_address
        // flag.
        assertEquals(activity.getString(R.string.now_address), flag.getText().toString());

        row(activity, 1).findViewById(R.id.layout_content).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        UserAddressListBean.DataBean.ListBean picked = (UserAddressListBean.DataBean.ListBean)
                Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("key_address");
        // The returned address is the tapped row's, which here is also the preselected one.
        assertEquals(9002, picked.getAddressId());
    }

    @Test
    public void backFromPickingForAnOrderReturnsAResult() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), AddressManageActivity.class)
                .putExtra("key_is_order", true).putExtra("key_addressId", 9002);
        AddressManageActivity activity = open(intent);
        // In order mode, back also finishes with RESULT_OK and a key_address extra rather than
        // cancelling.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Shadows.shadowOf(activity).getResultIntent().hasExtra("key_address"));
    }
}
