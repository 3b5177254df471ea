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

import stubserver.SignedInServer;

/** The address list screen: managing (taps do not pick) and picking for an order (a tap returns the address). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class AddressManageActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    private static AddressManageActivity open(Intent intent) {
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static View row(AddressManageActivity activity, int position) {
        return activity.binding.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void managingListsTheAddressesAndATapPicksNothing() {
        AddressManageActivity activity = open(new Intent(LibApplication.getSyncInstance(), AddressManageActivity.class));
        assertEquals(View.VISIBLE, activity.binding.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.binding.layoutEmpty.getVisibility());
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Lin", ((TextView) row(activity, 0).findViewById(R.id.tv_name)).getText().toString());

        row(activity, 1).findViewById(R.id.layout_content).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickingForAnOrderReturnsTheTappedAddress() {
        Intent intent = new Intent(LibApplication.getSyncInstance(), AddressManageActivity.class)
                .putExtra("key_is_order", true).putExtra("key_addressId", 9002);
        AddressManageActivity activity = open(intent);
        assertEquals(activity.getString(R.string.address_select), activity.titleView.getText().toString());
        TextView flag = row(activity, 1).findViewById(R.id.tv_flag);
        assertEquals(activity.getString(R.string.now_address), flag.getText().toString());

        row(activity, 1).findViewById(R.id.layout_content).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        UserAddressListBean.DataBean.ListBean picked = (UserAddressListBean.DataBean.ListBean)
                Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("key_address");
        assertEquals(9002, picked.getAddressId());
    }
}
