package com.galmeto.kkroom.room.redpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.struct.CydeNixDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.common.AppSetting;

/** R31: a red packet's details page lists the sender, the packet's state for the viewer and who got how much. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class RedPacketDetailsActivityTest {

    private static CydeNixDetailBean.GetListBean receiver(long userId, String name, long amount) {
        CydeNixDetailBean.GetListBean bean = new CydeNixDetailBean.GetListBean();
        bean.userId = userId;
        bean.nickName = name;
        bean.amount = amount;
        return bean;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowSenderOwnShareAndReceivers() {
        long me = AppSetting.getInstance().getUserId();
        CydeNixDetailBean detail = new CydeNixDetailBean();
        detail.sendId = "bag-1";
        detail.nickName = "Alice";
        detail.count = 2;
        detail.amount = 500;
        detail.state = 2;
        detail.getList = new ArrayList<>();
        detail.getList.add(receiver(me + 7, "Carol", 300));
        detail.getList.add(receiver(me, "Bob", 200));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailsActivity.class)
                .putExtra("redPacketDetail", detail);
        RedPacketDetailsActivity screen = Robolectric.buildActivity(RedPacketDetailsActivity.class, intent).setup().get();
        ListAdapter adapter = screen.listView.getAdapter();

        assertEquals(3, adapter.getCount());
        View header = adapter.getView(0, null, screen.listView);
        assertEquals(screen.getString(R.string.kk_whos_redpacket, "Alice"), text(header, R.id.name));
        // The viewer is among the receivers, so the header shows the viewer's share, not the state text.
        assertTrue(text(header, R.id.state).contains("200"));
        View second = adapter.getView(2, null, screen.listView);
        assertEquals("2.", text(second, R.id.rank));
        assertEquals("Bob", text(second, R.id.get_name));
    }

    @Test
    public void withoutDetailsThePageCloses() {
        RedPacketDetailsActivity screen = Robolectric.buildActivity(RedPacketDetailsActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
